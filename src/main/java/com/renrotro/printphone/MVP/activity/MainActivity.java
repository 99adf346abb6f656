/*
 * Runs the main screen after login. It first checks that the current user has a uin and a shop_id,
 * and otherwise sends the user back to login. With a valid session it builds two fragments that
 * take turns in the fl_right container, with matching bottom bars. It draws a sample label
 * preview, fills the drawer header, binds the printer service and stores its binder in a static
 * field, and fetches the shop's customer rank list to save the highest rebate in shared
 * preferences. ButterKnife must bind the views before initView or JCBltPrintType9 touch them, and
 * fragmentList and gson must exist before initView and the rank request.
 */
package com.renrotro.printphone.MVP.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.zxing.util.QRCodeUtil;
import com.renrotro.printphone.App;
import com.renrotro.printphone.MVP.fragment.MainRightFragment;
import com.renrotro.printphone.MVP.fragment.ToBalanceFragment;
import com.renrotro.printphone.MVP.model.LocalModel;
import com.renrotro.printphone.MVP.presenter.MainPresenter;
import com.renrotro.printphone.MVP.view.IMainView;
import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BaseFragment;
import com.renrotro.printphone.bean.HuiyuanjiaBean;
import com.renrotro.printphone.bean.ToastBean;
import com.renrotro.printphone.http.HttpMethods;
import com.renrotro.printphone.util.SharedPreferencesUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.posprinter.posprinterface.IMyBinder;
import net.posprinter.service.PosprinterService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the MVP view and the host of the fragments. The presenter comes from
 * createPresenter, which BaseActivity calls.
 */
public class MainActivity extends BaseActivity<IMainView, MainPresenter> implements IMainView {

    @Bind(R.id.tv_shopname)
    TextView tvShopname;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_since)
    TextView tvSince;
    @Bind(R.id.tv_loginout)
    TextView tvLoginout;
    @Bind(R.id.ll_top)
    LinearLayout llTop;
    @Bind(R.id.fl_right)
    FrameLayout flRight;
    @Bind(R.id.rl_main)
    RelativeLayout rlMain;
    @Bind(R.id.tv_toset)
    TextView tvToset;
    @Bind(R.id.tv_print)
    TextView tvPrint;
    @Bind(R.id.tv_tocasher)
    TextView tvTocasher;
    @Bind(R.id.ll_right)
    LinearLayout llRight;

    /**
     * Index 0 holds MainRightFragment and index 1 holds ToBalanceFragment. The click listeners in
     * initView cast by index, so changing the order in initView breaks those casts.
     */
    List<BaseFragment> fragmentList;
    @Bind(R.id.tv_balance)
    TextView tv_balance;
    @Bind(R.id.tv_fanhui)
    TextView tv_fanhui;
    @Bind(R.id.tv_queren)
    TextView tv_queren;
    @Bind(R.id.tv_all_choose)
    TextView tv_all_choose;
    @Bind(R.id.tv_all_nochoose)
    TextView tv_all_nochoose;
    @Bind(R.id.tv_fan_nochoose)
    TextView tv_fan_nochoose;
    @Bind(R.id.tv_clean)
    TextView tv_clean;
    @Bind(R.id.ly_balance)
    LinearLayout ly_balance;
    @Bind(R.id.ly_print)
    LinearLayout ly_print;
    /**
     * Refers to the same instance as fragmentList index 0. initView replaces both on every call.
     */
    MainRightFragment mainRightFragment;
    @Bind(R.id.azaz)
    ImageView azaz;

    @Bind(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @Bind(R.id.sketch)
    ImageView sketch;
    @Bind(R.id.shopname)
    TextView shopname;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.buildgood)
    LinearLayout buildgood;
    @Bind(R.id.bluetooth)
    LinearLayout bluetooth;
    @Bind(R.id.typesetting)
    LinearLayout typesetting;
    @Bind(R.id.machinelist)
    LinearLayout machinelist;
    @Bind(R.id.about)
    LinearLayout about;
    @Bind(R.id.help)
    LinearLayout help;
    @Bind(R.id.setting)
    LinearLayout setting;
    @Bind(R.id.exit)
    LinearLayout exit;


    /**
     * Stays null until onServiceConnected runs, which happens after bindService returns.
     * onServiceDisconnected does not clear it, so it keeps the last binder even after this
     * activity is destroyed.
     */
    public static IMyBinder binder;
    /**
     * True only between onResume and onPause, so it reflects whether this screen is in the
     * foreground.
     */
    boolean isshow = false;
    /**
     * True once onCreate has bound the printer service; the logout path does not bind it.
     */
    boolean isbind = false;
    /**
     * Stores the presenter in the inherited field as well as returning it.
     */
    @Override
    protected MainPresenter createPresenter() {
        presenter = new MainPresenter(this);
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isshow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isshow = false;
    }

    /**
     * Rebuilds the fragments and header text on every new intent, then repeats the session check
     * from onCreate. Unlike onCreate, this path does not finish the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initView();
        if (App.getInstance().getCurrentUser().getUin() == null || "".equals(App.getInstance().getCurrentUser().getUin().trim()) || App.getInstance().getCurrentUser().getShop_id() == null || "".equals(App.getInstance().getCurrentUser().getShop_id().trim())) {
            App.getInstance().loginout();
            startActivity(LoginActivity.class);
        }
    }

    /**
     * Holds the most recent rank list response. It is overwritten on each successful request and
     * is static, so it outlives this instance.
     */
    public static HuiyuanjiaBean huiyuanjiaBean;

    /**
     * The request runs on the io scheduler and results arrive on the main thread. On success,
     * onNext saves the response and the largest rebate. On failure, onError only logs, so the
     * value previously stored in preferences is left unchanged.
     */
    public void shop_customer_rank_list() {
        HttpMethods.getInstance().getHttpApi().shop_customer_rank_list(App.getInstance().getCurrentUser().getShop_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HuiyuanjiaBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HuiyuanjiaBean mHuiyuanjiaBean) {
                        huiyuanjiaBean = mHuiyuanjiaBean;
                        // -1 is stored when the list is empty. For example, rebates 0.9, 0.85 and
                        // 0.95 yield 0.95, while an empty list yields -1.
                        float maxRebate=-1;
                        if (huiyuanjiaBean.getData().getList().size() != 0) {
                            for (int i = 0; i < huiyuanjiaBean.getData().getList().size(); i++) {
                                if (huiyuanjiaBean.getData().getList().get(i).getRebate() > maxRebate) {
                                    maxRebate = huiyuanjiaBean.getData().getList().get(i).getRebate();
                                }
                            }
                        }
                        // Uses the gson created in onCreate, which is why onCreate creates gson
                        // before calling this method.
                        Log.d("lyll","huiyuanjiaBean="+gson.toJson(huiyuanjiaBean));
                        // Written under the same key on every success, so the latest response
                        // always replaces the earlier maximum.
                        SharedPreferencesUtil.putFloat(getApplicationContext(), "qwert", maxRebate);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("lyll","---------error="+e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        ButterKnife.bind(this);
        // Same rule as onNewIntent: a blank uin or shop_id means there is no usable session. In
        // that case nothing in the else branch runs, and gson, fragmentList and the service
        // binding stay unset, so this screen closes; a login starts a new one.
        if (App.getInstance().getCurrentUser().getUin() == null || "".equals(App.getInstance().getCurrentUser().getUin().trim()) || App.getInstance().getCurrentUser().getShop_id() == null || "".equals(App.getInstance().getCurrentUser().getShop_id().trim())) {
            App.getInstance().loginout();
            startActivity(LoginActivity.class);
            finish();
        } else {
            // Both objects are created before initView and the rank request, because initView
            // clears fragmentList and onNext serializes with gson.
            gson = new Gson();
            fragmentList = new ArrayList<>();
            initView();
            // Needs azaz, which ButterKnife.bind has already assigned.
            JCBltPrintType9();
            initDrawerLayout();
            Glide.with(this).load(App.getInstance().getCurrentUser().getHeadimg()).into(sketch);
            shopname.setText(App.getInstance().getCurrentUser().getShop_name());
            name.setText(App.getInstance().getCurrentUser().getUsername() + "(" + App.getInstance().getCurrentUser().getRole_name() + ")");
            // Binding is asynchronous, so binder is still null when this returns. It is set later
            // in conn.onServiceConnected.
            bindService(new Intent(this, PosprinterService.class), conn, BIND_AUTO_CREATE);
            isbind = true;
              shop_customer_rank_list();
        }
    }

    /**
     * Connects the printer service to the static binder field. The same connection object is
     * passed to unbindService in onDestroy.
     */
    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (IMyBinder) service;
            Log.e("binder", "connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("disbinder", "disconnected");
        }
    };
    Gson gson;


    /**
     * Handles drawer clicks. The view binder wires these ids to this method, and the switch tells
     * them apart by view id. An id with no case does nothing.
     */
    @OnClick({R.id.about, R.id.setting, R.id.aboutapp, R.id.machinelist, R.id.bluetooth, R.id.typesetting, R.id.buildgood, R.id.exit, R.id.help})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.buildgood:
                startActivity(BuildGoodActivity.class);
                break;
            case R.id.about:
                startActivity(WelfareActivity.class);
                break;
            case R.id.aboutapp:
                startActivity(AboutActivity.class);
                break;
           case R.id.bluetooth:
                startActivity(BluetoothActivity.class);
                break;
            case R.id.machinelist:
                startActivity(ShoppingActivity.class);
                break;
            case R.id.typesetting:
                startActivity(PrintSetActivity.class);
                break;
            case R.id.setting:
                startActivity(SetupActivity02.class);
                break;
            // Logout happens only after the confirm button, and then this screen finishes. Cancel
            // just closes the dialog.
            case R.id.exit:
                AlertDialog.Builder builder_exit = new AlertDialog.Builder(this);
                builder_exit.setTitle("退出账号");
                builder_exit.setMessage("退出账号需要重新登陆，是否退出账号?");
                builder_exit.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        App.getInstance().loginout();
                        startActivity(LoginActivity.class);
                        finish();
                    }
                });
                builder_exit.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder_exit.show();
                break;
            // ACTION_CALL places the call straight away instead of opening the dialer, so the app
            // needs the CALL_PHONE permission for the confirm button to work.
            case R.id.help:
                AlertDialog.Builder customerTel = new AlertDialog.Builder(this);
                customerTel.setTitle("客服电话");
                customerTel.setMessage("是否拨打：" + "01055550100");
                customerTel.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + "01055550100"));
                        startActivity(intent);
                    }
                });
                customerTel.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                customerTel.show();
                break;
        }
    }

    /**
     * Draws a 240 by 140 preview label into azaz. Two lines of bold text size 36 sit at x 10, with
     * baselines at y 40 and y 115. An 80 by 80 QR code is drawn at (150, 50), so it spans x 150 to
     * 230 and y 50 to 130, inside the canvas.
     */
    public void JCBltPrintType9() {
        Bitmap bitmap = Bitmap.createBitmap(240,
                140, Bitmap.Config.ARGB_8888);
        // copy with true returns a mutable bitmap, which the Canvas below can draw into.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(36);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);//去掉锯齿
        paint.setLinearText(true);
        paint.setFakeBoldText(true);//仿黑体
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        canvas.drawText("示例姓名", 10, 40, paint);

        canvas.drawText("￥30", 10, 115, paint);

        Bitmap qrCode = QRCodeUtil.create2DCoderBitmap("19980521",80,80);
        canvas.drawBitmap(qrCode, 150, 50, paint);//二维码图片

        azaz.setImageBitmap(bitmap);
    }

    /**
     * Clears the list first so repeated calls from onNewIntent replace the two fragments instead
     * of appending more. It then shows index 0 with the print bar and hides the balance bar.
     * Listeners are set again each call, which replaces the earlier ones.
     */
    private void initView() {
        fragmentList.clear();
        mainRightFragment = new MainRightFragment();
        fragmentList.add(mainRightFragment);
        fragmentList.add(new ToBalanceFragment());
        changeFragment(fragmentList.get(0));
        ly_balance.setVisibility(View.GONE);

        tvShopname.setText(App.getInstance().getCurrentUser().getShop_name());
        tvName.setText(App.getInstance().getCurrentUser().getUsername());

        tvLoginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().loginout();
                startActivity(LoginActivity.class);
                finish();
            }
        });
        tvToset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Printing is delegated to the fragment at index 0. The cast holds because initView always
        // puts MainRightFragment first.
        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainRightFragment) fragmentList.get(0)).print();
            }
        });
        // Opens an activity in another package by explicit component name, with a fixed flag value
        // and a "from" string extra.
        tvTocasher.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                ComponentName componentName = new ComponentName("com.renrotro.casher",
                        "com.renrotro.casher.MVP.activity.WelActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.setFlags(0x00000065);
                intent.putExtra("from", "标签助手");
                startActivity(intent);
            }
        });


        // Switches to the balance fragment and swaps the bottom bars. tv_fanhui below undoes both
        // steps.
        tv_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(fragmentList.get(1));
                ly_balance.setVisibility(View.VISIBLE);
                ly_print.setVisibility(View.GONE);
            }
        });
        tv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(fragmentList.get(0));
                ly_balance.setVisibility(View.GONE);
                ly_print.setVisibility(View.VISIBLE);
            }
        });
        // tv_queren and tv_clean both call uploadBalance, with codes 2 and 1. Both casts rely on
        // ToBalanceFragment being at index 1.
        tv_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ToBalanceFragment) fragmentList.get(1)).uploadBalance(2);
            }
        });
        tv_all_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ToBalanceFragment) fragmentList.get(1)).setChooseAll();
            }
        });
        tv_all_nochoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ToBalanceFragment) fragmentList.get(1)).setNoChooseAll();
            }
        });
        tv_fan_nochoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ToBalanceFragment) fragmentList.get(1)).setFanChooseAll();
            }
        });
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ToBalanceFragment) fragmentList.get(1)).uploadBalance(1);
            }
        });
    }

    /**
     * replace removes whatever fragment sits in fl_right before adding the new one. commit only
     * schedules the change, and it throws if called after the activity has saved its state.
     */
    private void changeFragment(BaseFragment baseFragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.fl_right, baseFragment);
        ft.commit();

    }

    /**
     * Maps the IMainView callbacks onto BaseActivity helpers: errors become toasts, and loading
     * state shows or closes the loading dialog.
     */
    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void loadSuccess() {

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
    public boolean isNetworkAvailable() {
        return LocalModel.getNetworkState(this);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return this.bindToLifecycle();
    }

    /**
     * Only an Enter key press, not its release, triggers search on fragment 0. Returning true
     * consumes it, so no view sees that Enter press. All other keys follow normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            fragmentList.get(0).search();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * EventBus delivers ToastBean on the main thread, so showToast can touch the UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToastBean event) {
        showToast(event.getMsg());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding a connection that was never bound throws IllegalArgumentException, so the
        // isbind check guards the early-logout path in onCreate.
        if (isbind) {
            unbindService(conn);
        }
    }

    /**
     * Public and takes a View, so it can be used as a layout onClick handler. It opens the drawer
     * from the start edge.
     */
    public void set(View view) {
        drawerLayout.openDrawer(Gravity.START);
    }

    private void initDrawerLayout() {
    }


}
