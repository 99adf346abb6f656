/*
 * Provides shared plumbing for every screen. The presenter and the EventBus registration both last
 * from onCreate to onDestroy. One loading dialog is created lazily, reused across show calls and
 * dismissed in onDestroy. Permission prompts run from onResume until the first answer comes back
 * for PERMISSION_REQUEST_CODE. It also offers helpers for toasts, debug-only logging and starting
 * a screen by its class.
 */
package com.renrotro.printphone.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.renrotro.printphone.R;
import com.renrotro.printphone.configure.Config;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of every screen. onCreate sets activity, creates and attaches the presenter (which may be
 * null) and registers with EventBus when the screen has @Subscribe methods. While isNeedCheck is
 * true, onResume asks for the dangerous permissions the app uses (SDK 23 and later).
 */
public abstract class BaseActivity<T, V extends BasePresenter<T>> extends RxAppCompatActivity {
    /**
     * Storage (welcome picture, app update), location (Bluetooth printer search), camera (code
     * scan) and phone (support call).
     */
    private static final String[] NEED_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE
    };
    /**
     * Every request made through checkPermissions uses this code, so any answer, granted or
     * denied, turns isNeedCheck off.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * Holds the simple name of the runtime subclass, so log lines name the actual screen.
     */
    public String TAG = getClass().getSimpleName();
    public Activity activity;
    protected V presenter;
    /**
     * It is public, so setting it to false before onResume skips the permission prompt altogether.
     */
    public boolean isNeedCheck = true;
    /**
     * One dialog per screen, made on the first show and reused after that.
     */
    private Dialog loadingDialog;

    protected abstract V createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so code reached from the superclass onCreate already sees it.
        activity = this;
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            // The subclass must implement the view type T. The cast is unchecked, so nothing
            // verifies this here.
            presenter.attachView((T) this);
        }
        if (hasSubscribeMethod(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below API 23 permissions are granted at install time, so no runtime request is made.
        if (isNeedCheck && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions(NEED_PERMISSIONS);
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed leaks its window, so it is
        // dismissed before super.onDestroy.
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
     * EventBus.register throws for a class without public @Subscribe methods.
     */
    static boolean hasSubscribeMethod(Object subscriber) {
        // getMethods returns public methods, including inherited ones, so a @Subscribe method
        // declared on a superclass also counts.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    public void checkPermissions(String... permissions) {
        List<String> denied = findDeniedPermissions(permissions);
        // Only missing permissions are requested. When all are granted no prompt appears and
        // isNeedCheck stays true, so the check simply runs again on each resume.
        if (denied.size() > 0) {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    public List<String> findDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public boolean verifyPermissions(int[] grantResults) {
        // Returns true only if every result is granted, and an empty array also gives true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asked once per screen: after the answer onResume does not ask again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            isNeedCheck = false;
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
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
            loadingDialog = createLoadingDialog(this);
        }
        // Cancelable is set again on every call, so the latest caller's choice applies even to a
        // dialog that is already showing.
        loadingDialog.setCancelable(cancelable);
        // Repeated calls while the dialog is showing do not stack dialogs.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The loading dialog of screens and fragments: dialog_loading, its image animated.
     */
    static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
        View view = View.inflate(context, R.layout.dialog_loading, null);
        Drawable anim = ((ImageView) view.findViewById(R.id.img_dialog_loadanim)).getDrawable();
        // Only an AnimationDrawable is started, and any other drawable is shown still.
        if (anim instanceof AnimationDrawable) {
            ((AnimationDrawable) anim).start();
        }
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Safe to call when no dialog is showing.
     */
    public void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Screens that load data override this; BaseListActivity calls it to refresh and page.
     */
    public void loadData() {
    }
}
