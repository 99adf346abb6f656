/*
 * Runs the login screen: it collects a phone number, a name and a password, looks up the shops
 * linked to the phone number and lets the user pick one from a dropdown. Typing the 11th character
 * into the phone field calls getSnInfo. Its reply fills the parallel name and number lists
 * sortlist and snlist and preselects the first shop. The arrow beside the shop field opens
 * shottjpopup's list built from those lists, and closePop undoes everything that opening set. The
 * login button hands off to the presenter, while the getters and the loading and result callbacks
 * implement ILoginView for it.
 */
package com.renrotro.printphone.MVP.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.renrotro.printphone.MVP.model.LocalModel;
import com.renrotro.printphone.MVP.presenter.LoginPersenter;
import com.renrotro.printphone.MVP.view.ILoginView;
import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BaseResult;
import com.renrotro.printphone.base.BaseSubScriber;
import com.renrotro.printphone.base.OnBaseListener;
import com.renrotro.printphone.bean.BodyData;
import com.renrotro.printphone.bean.GetShopSnn;
import com.renrotro.printphone.bean.TypeSortAdapter;
import com.renrotro.printphone.http.HttpMethods;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity<ILoginView, LoginPersenter> implements ILoginView {
    @Bind(R.id.edt_name)
    EditText edtName;//用户名
    @Bind(R.id.edt_username)
    EditText edtUsername;//用户姓名
    @Bind(R.id.edt_password)
    EditText edtPassword;//用户密码
    @Bind(R.id.img_passwordopen)
    ImageView imgPasswordopen;//显示密码
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.edt_sn)
    EditText edt_sn;//门店号
    @Bind(R.id.ll_sn)
    LinearLayout ll_sn;
    @Bind(R.id.tv_register)
    TextView tv_register;//注册
    @Bind(R.id.tv_forgetpassword)
    TextView tv_forgetpassword;//忘记密码
    @Bind(R.id.img_sn)
    ImageView img_sn;

    private LoginPersenter loginPersenter;
    /**
     * Shop names from the last lookup that returned shops; while this is still null the dropdown
     * cannot open.
     */
    List<String> sortlist;
    /**
     * Shop numbers at the same indexes as sortlist, so one position picks a matching name and
     * number.
     */
    List<String> snlist;
    /**
     * The current dropdown, or null before the first open; closePop calls dismiss on it without
     * checking.
     */
    PopupWindow popupWindow;
    /**
     * Stays empty until a lookup returns at least one shop.
     */
    String resultSn = "";//选择的门店号

    @Override
    protected LoginPersenter createPresenter() {
        loginPersenter = new LoginPersenter(this);
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to run after setContentView so the ids resolve in the inflated layout, and
        // before the listeners below use the fields.
        ButterKnife.bind(this);
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires only when the length becomes exactly 11, for example on typing the
                // 11th digit. Going to 12 or back to 10 sends nothing, and each later return to 11
                // sends a fresh lookup.
                if (s.length() == 11) {
                    getSnInfo();
                }

            }
        });
        edtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Moving into the phone field closes an open shop list; the null check is needed
                // because closePop dereferences popupWindow.
                if (hasFocus) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        closePop();

                    }
                }
            }
        });

        edtUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The same rule applies to the name field.
                if (hasFocus) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        closePop();

                    }
                }
            }
        });
        // tv_register is not in the @OnClick list, so its click is wired up here.
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(RegisterActivity.class);

            }
        });
    }

    /**
     * 根据手机号获取门店号
     */
    public void getSnInfo() {
        // The request body is a JSON object with a single phone key holding the current phone
        // text, wrapped in BodyData.
        ArrayMap<String, Object> dataRaw = new ArrayMap<>();
        dataRaw.put("phone", edtName.getText().toString());
        Gson gson = new Gson();
        String json = gson.toJson(dataRaw);
        BodyData body = new BodyData(json);
        // The request runs on the io scheduler and the reply arrives on the main thread, which the
        // callbacks need because they change views.
        HttpMethods.getInstance().getHttpApi().GetShopSnn(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubScriber<BaseResult<GetShopSnn>>(new OnBaseListener<BaseResult<GetShopSnn>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResult<GetShopSnn> result) {
                        // A non-empty list shows the shop row and preselects its first entry: the name
                        // goes into the shop field and the number into resultSn. sortlist holds the
                        // names and snlist the numbers, in server order. An empty list hides the shop
                        // row and leaves any earlier sortlist untouched.
                        if (result.getData().getList().size() > 0) {
                            ll_sn.setVisibility(View.VISIBLE);
                            sortlist = new ArrayList<>();
                            snlist = new ArrayList<>();
                            for (int i = 0; i < result.getData().getList().size(); i++) {
                                sortlist.add(result.getData().getList().get(i).getShop_name());
                                snlist.add(result.getData().getList().get(i).getShop_sn());
                            }
                            edt_sn.setText(result.getData().getList().get(0).getShop_name());
                            resultSn = result.getData().getList().get(0).getShop_sn();
                        } else {
                            ll_sn.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Reports the message through showError and closes the loading dialog.
                        showError(msg);
                        stopLoading();
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts the plain string tologin on the default EventBus each time the screen comes back
        // to the foreground; subscribers decide what it means.
        EventBus.getDefault().post("tologin");
    }

    /**
     * Starts false, so the first tap on the eye shows the password in clear text.
     */
    boolean showpassword = false;
    /**
     * True while the shop dropdown is open; only the arrow tap sets it and only closePop clears
     * it.
     */
    boolean showSn = false;

    @OnClick({R.id.img_passwordopen, R.id.btn_login, R.id.tv_forgetpassword, R.id.img_sn})
    void click(View v) {
        switch (v.getId()) {
            case R.id.img_sn:
                // Opening needs a non-empty phone field and at least one loaded shop; otherwise
                // the tap does nothing and showSn stays false.
                if (!showSn) {
                    if (!edtName.getText().toString().equals("")) {
                        if (sortlist != null && sortlist.size() > 0) {
                            img_sn.setImageResource(R.mipmap.uppp);
                            showSn = true;
                            // The shop field cannot take focus while a choice is pending; closePop
                            // makes it focusable again.
                            edt_sn.setFocusable(false);
                            edt_sn.setFocusableInTouchMode(false);
                            shottjpopup();
                        }
                    }
                } else {
                    closePop();
                }

                break;
            case R.id.img_passwordopen://显示密码
                if (showpassword) {
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imgPasswordopen.setImageResource(R.drawable.eye_open);
                    showpassword = false;
                } else {
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgPasswordopen.setImageResource(R.drawable.eye_close);
                    showpassword = true;
                }
                // Changing the transformation method moves the cursor, so it is put back after the
                // last character.
                edtPassword.setSelection(edtPassword.getText().length());
                break;
            case R.id.btn_login://登录
                // The presenter carries out the login; this activity only supplies the inputs and
                // reacts through the ILoginView callbacks.
                loginPersenter.login();
                break;
            case R.id.tv_forgetpassword://忘记密码
                startActivity(ForgetPasswordActivity.class);
                break;
        }
    }

    public void shottjpopup() {
        // Any earlier window is dismissed and dropped, so each open builds a new list from the
        // current sortlist.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.view_listview, null);
        final ListView listView = (ListView) view.findViewById(R.id.listView);
        Log.d("lyll", "da=" + sortlist.toString());
        listView.setAdapter(new TypeSortAdapter(activity, sortlist));
        // The true focus flag passed here is overridden by setFocusable(false) below, so the popup
        // does not take focus.
        popupWindow = new PopupWindow(view, LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, true);
        int width = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // The width is the screen width minus the y30 dimension; for example, a 1080-pixel screen
        // and a 30-pixel dimension give 1050.
        popupWindow.setWidth(width - (int) this.getResources().getDimension(R.dimen.y30));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes both lists: tapping the second row shows sortlist[1]
                // and stores snlist[1] as resultSn.
                edt_sn.setText(sortlist.get(position));
                resultSn = snlist.get(position);
                closePop();
            }
        });
        // Anchors the list directly below the shop row.
        popupWindow.showAsDropDown(ll_sn);
    }

    public void closePop() {
        // popupWindow must be non-null here; every caller either checks this first or runs only
        // after shottjpopup has created it.
        popupWindow.dismiss();
        img_sn.setImageResource(R.mipmap.jiantoudown);
        showSn = false;
        edt_sn.setFocusable(true);
        edt_sn.setFocusableInTouchMode(true);
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showDataError() {

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void stopLoading() {
        closeLoadingDialog();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Returns a transformer that ends a stream when this activity's lifecycle ends it.
        return LoginActivity.this.bindToLifecycle();
    }

    @Override
    public boolean isNetworkAvailable() {
        return LocalModel.getNetworkState(this);
    }

    @Override
    public void loadSuccess() {
        // Finishing after starting the main screen takes login off the back stack, so Back does
        // not return here.
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    public String getPhone() {
        return edtName.getText().toString();
    }

    @Override
    public String getUserName() {
        return edtUsername.getText().toString();
    }

    @Override
    public String getPassWord() {
        return edtPassword.getText().toString();
    }

    @Override
    public void onBackPressed() {
        // The finish event is posted before the default back handling closes this screen.
        EventBus.getDefault().post("finish");
        super.onBackPressed();
    }

    public void callme(View v) {
        // Asks for confirmation before calling the number shown in the message; the negative
        // button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle("客服电话");
        builder.setMessage("是否拨打：055512340000");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent call = new Intent();
                // ACTION_CALL starts the call directly instead of opening the dialer, which
                // requires the CALL_PHONE permission.
                call.setAction(Intent.ACTION_CALL);
                call.setData(Uri.parse("tel:" + "055512340000"));
                startActivity(call);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }

    /**
     * Takes a View so it can serve as a click handler, and opens the guide screen.
     */
    public void guide(View v) {
        startActivity(GuideActivity.class);
    }

}
