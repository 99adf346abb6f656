/*
 * Each loading or editing method first checks the network and shows the view's loading indicator.
 * It then sends one request through HttpMethods and reports the result back to the view, stopping
 * loading on error or on completion. Requests run on a new thread and their callbacks run on the
 * main thread. The category, page size, page number and search text are read from the view when a
 * query is made, so the view has to hold the values wanted at that moment. GoodsEdit builds its
 * body from the edited fields only, and on success passes the view a flat map of those same
 * changes keyed with the goods id.
 */
package com.renrotro.printphone.MVP.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.renrotro.printphone.App;
import com.renrotro.printphone.MVP.view.IMainRightView;
import com.renrotro.printphone.base.BaseListResult;
import com.renrotro.printphone.base.BasePresenter;
import com.renrotro.printphone.base.BaseResult;
import com.renrotro.printphone.base.BaseSubScriber;
import com.renrotro.printphone.base.OnBaseListener;
import com.renrotro.printphone.base.Unit;
import com.renrotro.printphone.bean.BodyData;
import com.renrotro.printphone.bean.Classify;
import com.renrotro.printphone.bean.GoodBean;
import com.renrotro.printphone.http.HttpMethods;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads categories, goods, units and weighed goods, and edits a goods item. Every request is
 * scoped to getCurrentUser().getShop_id(), so that user must be set before any call here.
 */
public class MainRightPersenter extends BasePresenter<IMainRightView> {
    /**
     * The view that every request reads its paging and filter values from and reports results to.
     */
    private IMainRightView view;

    public MainRightPersenter(IMainRightView view)
    {
        this.view=view;
    }

    /**
     * Requests every category ("all") of the current shop and passes the list to
     * getclassifylistsuccess. Loading stops in onCompleted or onError, not in onSuccess.
     */
    public void getclassifylist() {
        if (!view.isNetworkAvailable()) {
            view.showError("无网络连接,请稍后再试");
            return;
        }
        view.showLoading();
        Observable<BaseResult<List<Classify>>> observable = HttpMethods.getInstance().getHttpApi().GetClassify("all",App.getInstance().getCurrentUser().getShop_id());
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindLifecycle())
                .subscribe(new BaseSubScriber(new OnBaseListener<BaseResult<List<Classify>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<Classify>> result) {
                        view.getclassifylistsuccess(result.getData());
                        Log.d("lyll","data 1="+result.getData());
                    }

                    @Override
                    public void onError(int code, String error) {
                        view.showError(error);
                        view.stopLoading();
                    }

                    @Override
                    public void onCompleted() {
                        view.stopLoading();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                }));
    }

    /**
     * Goods page for the view's current category, page size, page number and search text, sent
     * through GetGoodslist2. The fixed 1 is passed to the API as it is.
     */
    public void getgoodslist()
    {
        if (!view.isNetworkAvailable()) {
            view.showError("无网络连接,请稍后再试");
            return;
        }
        view.showLoading();
        Observable<BaseResult<BaseListResult<GoodBean>>> observable = HttpMethods.getInstance().getHttpApi().GetGoodslist2(
        App.getInstance().getCurrentUser().getShop_id(),
        view.getshopCatId(),1,view.getPageSize(),view.getPageNo(),view.geteditText());

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubScriber(new OnBaseListener<BaseResult<BaseListResult<GoodBean>>>() {
            @Override
            public void onSuccess(BaseResult<BaseListResult<GoodBean>> result) {
                // Only code 200 reaches the view. Any other code arriving in onSuccess is dropped
                // without a message, whereas getWeightGoodsList shows result.getMsg() in that
                // case.
                if(result.getCode()==200)
                {
                    view.getgoodslistsuccess(result.getData());
                }
            }

            @Override
            public void onError(int code, String error) {
                view.showError(error);
                view.stopLoading();
            }

            @Override
            public void onCompleted() {
                view.stopLoading();
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        }));
    }

    /**
     * The same query as getgoodslist, but sent through GetGoodslist, with the search text given by
     * the caller instead of read from the view. isscan is passed unchanged as the second argument
     * of selectgoodslistsuccess.
     */
    public void selectgoodslist(final boolean isscan,String edittext)
    {
        if (!view.isNetworkAvailable()) {
            view.showError("无网络连接,请稍后再试");
            return;
        }
        view.showLoading();
        Log.d("lyll","view.getshopCatId="+view.getshopCatId());
        Observable<BaseResult<BaseListResult<GoodBean>>> observable = HttpMethods.getInstance().getHttpApi().GetGoodslist(
                App.getInstance().getCurrentUser().getShop_id(),view.getshopCatId(),1,view.getPageSize(),view.getPageNo(),edittext);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubScriber(new OnBaseListener<BaseResult<BaseListResult<GoodBean>>>() {
            @Override
            public void onSuccess(BaseResult<BaseListResult<GoodBean>> result) {
                if(isscan)
                {
                    // A data object whose toString is shorter than 3 characters is treated as no
                    // result, and an empty list is sent instead of getList(). For example, a
                    // two-character text such as {} gives an empty list.
                    if (result.getData().toString().length() < 3)//可能是空的
                    {
                        view.selectgoodslistsuccess(new ArrayList<GoodBean>(), true);
                    } else {
                        view.selectgoodslistsuccess(result.getData().getList(), true);
                    }
                }
                else
                {
                    if (result.getData().toString().length() < 3)//可能是空的
                    {
                        view.selectgoodslistsuccess(new ArrayList<GoodBean>(), false);
                    } else {
                        view.selectgoodslistsuccess(result.getData().getList(), false);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                // The search field is cleared on the error path as well, so a failed search also
                // resets the input.
                view.showError(error);
                view.clearEdt();
                view.stopLoading();
            }

            @Override
            public void onCompleted() {
                // The search field is cleared when the search ends, together with stopLoading.
                view.clearEdt();
                view.stopLoading();
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        }));

    }

    /**
     * Loads the unit list of the current shop and hands it to setUnit. Loading stops on completion
     * or error.
     */
    public void get_unit() {
        if (!view.isNetworkAvailable()) {
            view.showError("无网络连接,请稍后再试");
            return;
        }
        view.showLoading();
        Observable<BaseResult<List<Unit>>> observable = HttpMethods.getInstance().getHttpApi().get_unit(App.getInstance().getCurrentUser().getShop_id());
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindLifecycle())
                .subscribe(new BaseSubScriber(new OnBaseListener<BaseResult<List<Unit>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<Unit>> result) {
                        view.setUnit(result.getData());
                    }

                    @Override
                    public void onError(int code, String error) {
                        view.showError("44444444444"+error);
                        view.stopLoading();
                    }

                    @Override
                    public void onCompleted() {
                        view.stopLoading();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                }));
    }

    /**
     * An empty string in any of the five edit fields means "leave unchanged", and at least one
     * must be non-empty. The spec entry is always sent with id and product_sn. When hasAttr is false,
     * a new price is also written to the top-level shop_price and market_price.
     */
    public void GoodsEdit(String jiage,String chandi,String danwei,String dengji,String guige,String id,String specId,boolean hasAttr,String goods_sn,String product_sn)
    {
        // Stays null until the network check passes, because the offline branch builds no request.
        Map<String,Object> map=null;

        // When offline, only the message is shown. No loading is started and nothing is sent.
        if (!view.isNetworkAvailable())
        {
            view.showError("无网络连接,请稍后再试");
        }
        else
        {
            map = new HashMap<>();
            List<Map<String,Object>> goods_spec=new ArrayList<>();
            Map<String,Object> goods_spec_map=new HashMap<>();

            // This check comes before showLoading, so an edit with no changed field never starts
            // the indicator.
            if(jiage.equals("")&&chandi.equals("")&&danwei.equals("")&&dengji.equals("")&&guige.equals(""))
            {
                view.showError("至少修改一个");
                return;
            }
            view.showLoading();
            map.put("shop_id",App.getInstance().getCurrentUser().getShop_id());
            map.put("goods_sn",goods_sn);
            // A new price fills both shop_price and market_price of the single spec entry. For
            // example, jiage 9.5 gives the entry {id: specId, shop_price: 9.5, market_price: 9.5,
            // product_sn}.
            if(!jiage.equals(""))
            {
                goods_spec_map.put("id",specId);
                goods_spec_map.put("shop_price",jiage);
                goods_spec_map.put("market_price",jiage);
                goods_spec_map.put("product_sn",product_sn);
                goods_spec.add(goods_spec_map);
                // The list under goods_spac holds exactly one map in both branches. That map
                // carries the price only when jiage is non-empty.
                map.put("goods_spac",goods_spec);
                if(!hasAttr)
                {
                    map.put("shop_price", jiage);
                    map.put("market_price", jiage);
                }
            }
            else
            {
                goods_spec_map.put("id",specId);
                goods_spec_map.put("product_sn",product_sn);
                goods_spec.add(goods_spec_map);
                map.put("goods_spac",goods_spec);
            }
            if(!chandi.equals(""))
            {
                map.put("production_place", chandi);
            }
            if(!danwei.equals(""))
            {
                // The units 斤 and 两 are sent as 500g and 50g, and any other unit text is sent
                // exactly as typed. The success map below repeats this same conversion.
                if(danwei.equals("斤"))
                {
                    map.put("goods_unit", "500g");
                }
                else if(danwei.equals("两"))
                {
                    map.put("goods_unit", "50g");
                }
                else
                {
                    map.put("goods_unit", danwei);
                }

            }
            if(!dengji.equals(""))
            {
                map.put("grade", dengji);
            }
            if(!guige.equals(""))
            {
                map.put("guige", guige);
            }

            // The shop_id and goods id are passed as separate call arguments, while the JSON body
            // carries the edited fields.
            Observable<BaseResult> observable = HttpMethods.getInstance().getHttpApi().GoodsEdit(App.getInstance().getCurrentUser().getShop_id(),id, new BodyData(new Gson().toJson(map)));
            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(view.bindLifecycle())
                    .subscribe(new BaseSubScriber(new OnBaseListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            // The map for the view is flat and keyed with the goods id. It holds
                            // only shop_price for a price (no market_price and no spec entry),
                            // plus the same unit conversion and the other fields that were
                            // changed.
                            Map<String,Object> map2=new HashMap<>();
                            map2.put("id",id);
                            if(!jiage.equals(""))
                            {
                                map2.put("shop_price", jiage);
                            }
                            if(!chandi.equals(""))
                            {
                                map2.put("production_place", chandi);
                            }
                            if(!danwei.equals(""))
                            {
                                if(danwei.equals("斤"))
                                {
                                    map2.put("goods_unit", "500g");
                                }
                                else if(danwei.equals("两"))
                                {
                                    map2.put("goods_unit", "50g");
                                }
                                else
                                {
                                    map2.put("goods_unit", danwei);
                                }
                            }
                            if(!dengji.equals(""))
                            {
                                map2.put("grade", dengji);
                            }
                            if(!guige.equals(""))
                            {
                                map2.put("guige", guige);
                            }
                            view.UpdataSuccess(map2);
                        }

                        @Override
                        public void onError(int code, String error) {
                            view.showError(error);
                            view.stopLoading();
                        }

                        @Override
                        public void onCompleted() {
                            view.stopLoading();
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }
                    }));

        }
    }

    /**
     * Queries the shop's weighed goods with the fixed arguments 1, 7, 1 and 10000 and the view's
     * page number. Results go to getgoodslistsuccess, the same entry point a category query uses.
     */
    public void getWeightGoodsList()
    {
        if (!view.isNetworkAvailable())
        {
            view.showError("无网络连接,请稍后再试");
        }
        else
        {
            view.showLoading();
            Observable<BaseResult<BaseListResult<GoodBean>>> observable = HttpMethods.getInstance().getHttpApi().GetWeightGoodslist(
                    App.getInstance().getCurrentUser().getShop_id(),1,7,1,10000,view.getPageNo());

            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(view.bindLifecycle())
                    .subscribe(new BaseSubScriber(new OnBaseListener<BaseResult<BaseListResult<GoodBean>>>() {
                        @Override
                        public void onSuccess(BaseResult<BaseListResult<GoodBean>> result) {
                            // Unlike getgoodslist, a non-200 code here shows the server's message
                            // through showError.
                            if(result.getCode()==200)
                            {
                                view.getgoodslistsuccess(result.getData());
                            }
                            else
                            {
                                view.showError(result.getMsg());
                            }
                        }

                        @Override
                        public void onError(int code, String error) {
                            view.showError(error);
                            view.stopLoading();
                        }

                        @Override
                        public void onCompleted() {
                            view.stopLoading();
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }
                    }));

        }


    }

    @Override
    public void UnBindAllHttp() {

    }

}
