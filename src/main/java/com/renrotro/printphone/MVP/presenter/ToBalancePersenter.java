/*
 * Loads every category of the current user's shop for the balance view and hands the list to
 * getclassifylistsuccess. The request runs on a new thread, reports on the main thread and is
 * bound to the view's lifecycle. Loading is shown before the request and stopped on error or
 * completion.
 */
package com.renrotro.printphone.MVP.presenter;

import com.renrotro.printphone.App;
import com.renrotro.printphone.MVP.view.IToBalanceView;
import com.renrotro.printphone.base.BasePresenter;
import com.renrotro.printphone.base.BaseResult;
import com.renrotro.printphone.base.BaseSubScriber;
import com.renrotro.printphone.base.OnBaseListener;
import com.renrotro.printphone.bean.Classify;
import com.renrotro.printphone.http.HttpMethods;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ToBalancePersenter extends BasePresenter<IToBalanceView> {
    /**
     * The view that receives the categories and the loading and error calls.
     */
    private IToBalanceView view;

    public ToBalancePersenter(IToBalanceView view)
    {
        this.view=view;
    }

    /**
     * Requires getCurrentUser() to be set, since its shop_id scopes the request. When offline, the
     * request returns before showLoading.
     */
    public void getclassifylist() {
        if (!view.isNetworkAvailable()) {
            view.showError("无网络连接,请稍后再试");
            return;
        }
        view.showLoading();
        // "all" asks for every category of the shop, and the shop_id is taken from the current
        // user at call time.
        Observable<BaseResult<List<Classify>>> observable = HttpMethods.getInstance().getHttpApi().GetClassify("all",App.getInstance().getCurrentUser().getShop_id());
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindLifecycle())
                .subscribe(new BaseSubScriber(new OnBaseListener<BaseResult<List<Classify>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<Classify>> result) {
                        // Success only passes the data on; the indicator is stopped later, in
                        // onCompleted.
                        view.getclassifylistsuccess(result.getData());
                    }

                    @Override
                    public void onError(int code, String error) {
                        // On error the message is shown and loading stops, because onCompleted is
                        // not reached on this path.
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

    public void getgoodslist()
    {

    }

    public void selectgoodslist(boolean isscan)
    {

    }

    @Override
    public void UnBindAllHttp() {

    }
}
