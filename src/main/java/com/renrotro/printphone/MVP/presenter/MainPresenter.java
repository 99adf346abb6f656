/*
 * Presenter for the main view that keeps the view it was built with and sends no requests.
 */
package com.renrotro.printphone.MVP.presenter;

import com.renrotro.printphone.MVP.view.IMainView;
import com.renrotro.printphone.base.BasePresenter;

public class MainPresenter extends BasePresenter<IMainView> {
    private IMainView mainView;

    public MainPresenter(IMainView view) {
        mainView = view;
    }

    @Override
    public void UnBindAllHttp() {

    }
}
