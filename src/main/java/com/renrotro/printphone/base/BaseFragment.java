package com.renrotro.printphone.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.renrotro.printphone.configure.Config;
import com.trello.rxlifecycle2.components.support.RxFragment;


import org.greenrobot.eventbus.EventBus;

/**
 * Base of every fragment. onCreate creates and attaches the presenter (which may be null) and
 * registers with EventBus when the fragment has @Subscribe methods. isFinishing turns true in
 * onDestroy.
 */
public abstract class BaseFragment<V, T extends BasePresenter<V>> extends RxFragment {
    public String TAG = getClass().getSimpleName();
    protected T presenter;
    public boolean isFinishing = false;
    private Dialog loadingDialog;

    protected abstract T createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        if (BaseActivity.hasSubscribeMethod(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        isFinishing = true;
        closeLoadingDialog();
        if (presenter != null) {
            presenter.detachView();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Fragments that load data override this; the list bases call it to refresh and page.
     */
    public void loadData() {
    }

    /**
     * Searches the typed text; MainActivity calls it on the Enter key (keyboard-wedge scanner).
     */
    public void search() {
    }

    public void startAcitvity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void logi(String msg) {
        if (Config.debuged) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public void loge(String msg) {
        if (Config.debuged) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    /**
     * Back closes this one.
     */
    public void showLoadingDialog() {
        showLoading(true);
    }

    public void showLoadingDialogNotCancel() {
        showLoading(false);
    }

    private void showLoading(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = BaseActivity.createLoadingDialog(getActivity());
        }
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Safe to call when no dialog is showing.
     */
    public void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
