/*
 * Callbacks a screen offers its presenter: loading on and off, network, data or text errors,
 * success, a connectivity check and an Rx lifecycle transformer.
 */
package com.renrotro.printphone.base;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface IBaseView {

    //显示Loading页面
    void showLoading();

    //停止Loading页面
    void stopLoading();

    //无网络显示
    void showNetworkError();

    //加载Bug显示
    void showDataError();

    void showError(String msg);

    void loadSuccess();

    boolean isNetworkAvailable();

    /**
     * 绑定生命周期
     */
    <T> LifecycleTransformer<T> bindLifecycle();

}
