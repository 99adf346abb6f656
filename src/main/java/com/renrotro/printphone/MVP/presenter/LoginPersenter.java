/*
 * Signs a user in through two chained requests. The view's username, password and phone are
 * checked first, then a shop_sn is looked up for the phone, and then the app logs in with the
 * username, password and that shop_sn. On success the returned User is filled in with the entered
 * credentials, the shop_sn and a start time, and is handed to App. A per-day print counter in the
 * data keeper is also reset when its stored date is not today. Loading is shown once before the
 * first request and is stopped by an error in either request or by completion of the second.
 */
package com.renrotro.printphone.MVP.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.renrotro.printphone.App;
import com.renrotro.printphone.MVP.model.LocalModel;
import com.renrotro.printphone.MVP.view.ILoginView;
import com.renrotro.printphone.base.BasePresenter;
import com.renrotro.printphone.base.BaseResult;
import com.renrotro.printphone.base.BaseSubScriber;
import com.renrotro.printphone.base.OnBaseListener;
import com.renrotro.printphone.bean.BodyData;
import com.renrotro.printphone.bean.GetShopSn;
import com.renrotro.printphone.bean.ShopSnList;
import com.renrotro.printphone.bean.User;
import com.renrotro.printphone.http.HttpMethods;
import com.renrotro.printphone.util.MyLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPersenter extends BasePresenter<ILoginView> {
    /**
     * The view every callback below reports to. Callbacks read the username, password and phone
     * from it again when they run, not from copies taken at the start.
     */
    private ILoginView userLoginView;

    /**
     * Keeps the view in this class's own field, which all of login() and its listeners use.
     */
    public LoginPersenter(ILoginView view) {
        userLoginView = view;
    }


    /**
     * Checks stop at the first failure and show its message, in this order: empty username, empty
     * password, empty phone, phone format, then network. A value of only spaces counts as empty
     * because each one is trimmed before comparing.
     */
    public void login() {
        if ("".equals(userLoginView.getUserName().trim())) {
            userLoginView.showError("请输入用户名");
            return;
        }
        if ("".equals(userLoginView.getPassWord().trim())) {
            userLoginView.showError("请输入密码");
            return;
        }
        if ("".equals(userLoginView.getPhone().trim())) {
            userLoginView.showError("请输入手机号");
            return;
        }
        // The trimmed phone must start with 1 and be exactly 11 characters long. For example,
        // 12345678901 passes, while 1234567890 (10 characters) and 22345678901 (starts with 2) are
        // both rejected.
        if (!userLoginView.getPhone().trim().startsWith("1") || userLoginView.getPhone().trim().length() != 11) {
            userLoginView.showError("手机号错误格式");
            return;
        }
        if (!userLoginView.isNetworkAvailable()) {
            userLoginView.showError("无网络连接,请稍后再试");
            return;
        }
        // Loading starts only after every check has passed, so a rejected form never shows the
        // indicator.
        userLoginView.showLoading();
        final Map<String, Object> map = new HashMap<>();
        map.put("phone", userLoginView.getPhone());

        // The phone map is turned into JSON by Gson and wrapped in BodyData as the body of the
        // GetShopSn request.
        Observable<BaseResult> observable = HttpMethods.getInstance().getHttpApi().GetShopSn(new BodyData(new Gson().toJson(map)));
        // The request runs on the IO scheduler and its callbacks run on the main thread, so they
        // can touch the view directly. bindLifecycle ties the subscription to the view's
        // lifecycle.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(userLoginView.bindLifecycle())
                .subscribe(new BaseSubScriber(new OnBaseListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Stays null if neither parse below finds a shop. The login request is
                        // still sent in that case, with this null value.
                        String shop_sn = null;
                        try {
                            // JSONObject.get throws JSONException when "list" is absent. A flat
                            // payload with no list therefore lands in the catch, not the else
                            // branch. When a list is present, only its first entry's shop_sn is
                            // used; an empty list (a phone with no shop) leaves shop_sn null.
                            JSONObject data = new JSONObject(result.getData().toString());
                            Gson gson = new Gson();
                            if (data.get("list") != null) {
                                // The whole data object, not just its list, is parsed into
                                // ShopSnList.
                                ShopSnList shopSnList = gson.fromJson(data.toString(), ShopSnList.class);
                                if (shopSnList.getList().size() > 0) shop_sn = shopSnList.getList().get(0).getShop_sn();
                            } else {
                                Log.e("TAG", data.toString());//注意gson解析方式以及空值的判断
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Fallback for a payload without a list: the same data is read as a
                            // flat GetShopSn and its shop_sn is taken. If the data is not a JSON
                            // object at all, this parse throws too and shop_sn stays null.
                            try {
                                JSONObject data = new JSONObject(result.getData().toString());
                                Log.e("TAG", data.toString());//注意gson解析方式以及空值的判断
                                GetShopSn getShopSn = new Gson().fromJson(data.toString(), GetShopSn.class);
                                shop_sn = getShopSn.getShop_sn();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                        // Body of the second request. It is a new map that hides the phone map of
                        // the outer method.
                        final Map<String, Object> map = new HashMap<>();

                        map.put("username", userLoginView.getUserName());
                        map.put("userpwd", userLoginView.getPassWord());
                        map.put("shop_sn", shop_sn);
                        // The inner anonymous listener can only capture a final or effectively
                        // final local, and shop_sn is reassigned above, so it is copied here.
                        final String finalShop_sn = shop_sn;
                        Observable<BaseResult<User>> observable = HttpMethods.getInstance().getHttpApi().Login(new BodyData(new Gson().toJson(map)));
                        observable.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(userLoginView.bindLifecycle())
                                .subscribe(new BaseSubScriber(new OnBaseListener<BaseResult<User>>() {
                                    @Override
                                    public void onSuccess(BaseResult<User> result) {
                                        Log.d("lyll", "user=" + result.getData().toString());
                                        // The returned User is overwritten with the typed password
                                        // and username, the shop_sn used for this login, and the
                                        // current time formatted by LocalModel.DataToString.
                                        User user = result.getData();
                                        user.setPassword(userLoginView.getPassWord());
                                        user.setUsername(userLoginView.getUserName());
                                        user.setPut_shop_sn(finalShop_sn);
                                        user.setStart_time(LocalModel.DataToString(new Date()));
                                        App.getInstance().setUser(user);

                                        App.getInstance().getDataKeeper().put("old_shop_sn",userLoginView.getPhone());
                                        App.getInstance().getDataKeeper().put("old_phone_number",userLoginView.getUserName());

                                        //查询是否是当天首次登录平板电脑
                                        String printNumberAndTime=App.getInstance().getDataKeeper().get("print_numberandtime","");

                                        // The stored value has the form count#date. A missing
                                        // value, or one without #, starts a fresh record of 0 for
                                        // today's DataToString2 string.
                                        if(printNumberAndTime.equals("")||!printNumberAndTime.contains("#"))
                                        {
                                            printNumberAndTime="0#"+LocalModel.DataToString2(new Date());
                                        }
                                        else
                                        {
                                            // If the stored value is 5#D and D equals today's
                                            // DataToString2 string, the value is kept as it is. If
                                            // D is another day's string, it becomes 0#today, so
                                            // the count restarts with each new day.
                                            String[] info=printNumberAndTime.split("#");
                                            if(!info[1].equals(LocalModel.DataToString2(new Date())))
                                            {
                                                printNumberAndTime="0#"+LocalModel.DataToString2(new Date());
                                            }
                                        }
                                        MyLog.Loge("",printNumberAndTime);
                                        // Written back on every successful login, even when the
                                        // value was kept unchanged.
                                        App.getInstance().getDataKeeper().put("print_numberandtime",printNumberAndTime);
                                        // The view is told of success only after the user and the
                                        // counter have been stored.
                                        userLoginView.loadSuccess();
                                    }

                                    @Override
                                    public void onError(int code, String error) {
                                        // A failed login ends here. Loading is stopped because no
                                        // later callback would stop it.
                                        userLoginView.showError(error);
                                        userLoginView.stopLoading();
                                    }

                                    @Override
                                    public void onCompleted() {
                                        // This is where the indicator shown before the first
                                        // request finally stops on the success path.
                                        userLoginView.stopLoading();
                                    }

                                    @Override
                                    public void onSubscribe(Disposable disposable) {

                                    }
                                }));
                    }

                    @Override
                    public void onError(int code, String error) {
                        // If the shop lookup fails, the login request is never sent, so loading
                        // has to stop here.
                        userLoginView.showError(error);
                        userLoginView.stopLoading();
                    }

                    // Does not stop loading, because the login request started in onSuccess still
                    // needs the indicator and stops it itself.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                }));
    }

    @Override
    public void UnBindAllHttp() {

    }
}
