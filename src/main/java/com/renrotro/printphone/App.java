/*
 * Application singleton that keeps process-wide state: the stored user, the scale service
 * connection, a lazily built Bluetooth printer API and the WeChat API handle. onCreate publishes
 * the static instance, opens the "qdprint" DataKeeper, and loads the user from it. It then
 * connects the printer service, initialises analytics, connects the scale only on a SUNMI S2, and
 * registers with WeChat. Scale readings go from the service callback into the net field and, on
 * the UI thread, onto the default EventBus as chengzhong events.
 */
package com.renrotro.printphone;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.support.multidex.MultiDex;

import com.litesuits.android.log.Log;
import com.litesuits.common.data.DataKeeper;
import com.litesuits.common.utils.HandlerUtil;
import com.renrotro.printphone.UsbPrint.GpAidlUtil;
import com.renrotro.printphone.bean.SystemSet;
import com.renrotro.printphone.bean.User;
import com.renrotro.printphone.bean.chengzhong;
import com.renrotro.printphone.error.DefaultUncaughtHandler;
import com.sunmi.electronicscaleservice.ScaleCallback;
import com.sunmi.scalelibrary.ScaleManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;

import org.greenrobot.eventbus.EventBus;

import zpSDK.zpSDK.zpBluetoothPrinter;

public class App extends Application {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    protected static final String TAG = App.class.getSimpleName();
    private DataKeeper dataKeeper;
    private ScaleManager mScaleManager;
    public Socket socket;
    /**
     * Set in onCreate; getInstance() returns null before then.
     */
    private static App instance;
    public BufferedReader in = null;
    public PrintWriter out = null;
    SystemSet systemSet;
    User user;
    zpBluetoothPrinter ZpAPI;
    public static IWXAPI api;
    /**
     * Last net value reported by the scale, 0 until the first reading arrives.
     */
    private int net;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Log.isPrint = true;
        dataKeeper = new DataKeeper(this, "qdprint");
        user = dataKeeper.get("user");
        GpAidlUtil.getInstance().connectPrinterService(getApplicationContext());
        // When nothing is stored under "user", an empty User is saved, so getCurrentUser() returns
        // non-null from here on.
        if (user == null) {
            setUser(new User());
        }

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        if (Build.BRAND.equalsIgnoreCase("SUNMI")
                && Build.MODEL.equalsIgnoreCase("S2")) {
            // Brand and model are both compared case-insensitively, so only that device connects
            // the scale service; elsewhere mScaleManager stays null.
            connectScaleService();
        }
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    private void connectScaleService() {
        mScaleManager = ScaleManager.getInstance(this);
        mScaleManager.connectService(new ScaleManager.ScaleServiceConnection() {

            @Override
            public void onServiceDisconnect() {
                // Reconnects on every disconnect, and each new connection registers the data
                // callback again through onServiceConnected.
                App.this.connectScaleService();
            }

            @Override
            public void onServiceConnected() {
                App.this.getScaleData();
            }
        });
    }

    private void getScaleData() {
        try {
            mScaleManager.getData(new ScaleCallback.Stub() {

                @Override
                public void getData(int net, int tare, final int status) throws RemoteException {
                    App.this.net = net;
                    // The callback arrives on a service binder thread, so the event is posted
                    // through the UI thread for subscribers that touch views.
                    HandlerUtil.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            EventBus.getDefault().post(new chengzhong
                                    (status, net));
                        }
                    });
                }
            });
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    // 捕获异常
    protected Thread.UncaughtExceptionHandler createUncaughtExceptionHandler() {
        return new DefaultUncaughtHandler() {
            @Override
            protected void handleException(Thread t, Throwable e) {

            }
        };
    }

    public void login() {

    }

    public void loginout() {
        // Logging out stores an empty User rather than null, keeping getCurrentUser() non-null.
        setUser(new User());
    }

    public DataKeeper getDataKeeper() {
        return dataKeeper;
    }

    /**
     * 获取全局context
     *
     * @return context
     */
    public static synchronized App getInstance() {
        return instance;
    }

    public User getCurrentUser() {
        return user;
    }

    public App setUser(User user) {
        this.user = user;
        // Persists under the same "user" key that onCreate reads, so the user survives restarts;
        // returns this for chaining.
        dataKeeper.put("user", user);
        return this;
    }

    public ScaleManager getmScaleManager() {
        return mScaleManager;
    }

    public int getNet() {
        return net;
    }

    public zpBluetoothPrinter getZpAPI() {
        // Built on first call and reused by later calls.
        if (ZpAPI == null) {
            ZpAPI = new zpBluetoothPrinter(this);
        }
        return ZpAPI;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // attachBaseContext runs before onCreate, so MultiDex is installed before any other app
        // code loads.
        MultiDex.install(this);
    }
}
