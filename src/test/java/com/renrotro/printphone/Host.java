package com.renrotro.printphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.gprinter.aidl.GpService;
import com.gprinter.service.GpPrintService;
import com.renrotro.printphone.UsbPrint.GpAidlUtil;
import com.renrotro.printphone.bean.BodyData;
import com.renrotro.printphone.bean.User;
import com.renrotro.printphone.http.HttpMethods;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.posprinter.service.PosprinterService;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** What Android and the shop do around the app in the tests: the stand-in server, permissions, the looper. */
public final class Host {
    private static ShopServer server;

    private Host() {
    }

    /** The shop server stand-in, started once per test run; the app is pointed at it before its first request. */
    public static synchronized ShopServer server() throws Exception {
        if (server == null) {
            server = new ShopServer(new File("stubs/shopserver/shop-data.json"));
            server.start(0);
            System.setProperty("shop.base.url", server.baseUrl());
        }
        return server;
    }

    /** The user taps "allow" on every runtime permission the manifest asks for. */
    public static void grantAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        tapsReady();
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(0);
        return activity;
    }

    /**
     * ButterKnife's click listeners ignore taps until a frame posted after the last tap has run. A test that
     * ended right after such a tap leaves that frame unrun (the main looper is cleared between tests), so a
     * new screen marks it as run: a user's first tap comes frames later.
     */
    private static void tapsReady() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for the given time (and what is due by then). */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (requests run on real threads against the stand-in). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A stored session as a login leaves it (token issued by the stand-in). */
    public static User user(String json) {
        User user = new Gson().fromJson(json, User.class);
        App.getInstance().setUser(user);
        return user;
    }

    /** Logs in at the stand-in as LoginPersenter does (admin/shop_account_login.qdy) and stores the user it returns. */
    public static User login(String username, String password, String shopSn) throws Exception {
        server();
        Map<String, Object> body = new HashMap<>();
        body.put("username", username);
        body.put("userpwd", password);
        body.put("shop_sn", shopSn);
        User user = HttpMethods.getInstance().getHttpApi().Login(new BodyData(new Gson().toJson(body))).blockingFirst().getData();
        App.getInstance().setUser(user);
        return user;
    }

    /**
     * Android runs the services the app binds; Robolectric binds null unless handed their binders: the
     * Xprinter and the Gprinter service. App.onCreate bound the Gprinter one before a test could hand it
     * over, so it is bound again as App.onCreate binds it.
     */
    public static void services() {
        hand(PosprinterService.class);
        hand(GpPrintService.class);
        GpAidlUtil.getInstance().connectPrinterService(RuntimeEnvironment.getApplication());
    }

    private static <S extends Service> void hand(Class<S> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        hand(cls, Robolectric.buildService(cls, intent).create().get().onBind(intent));
    }

    private static void hand(Class<? extends Service> cls, IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, cls);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    /** The Gprinter service bound as the given printer port instead of the stand-in's. */
    public static void gprinter(GpService.Stub port) {
        hand(GpPrintService.class, port);
        GpAidlUtil.getInstance().connectPrinterService(RuntimeEnvironment.getApplication());
        idle(0);
    }

    /** The printer connection dialog is up with its failure image. */
    public static boolean connectionFailed() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = dialog == null ? null : dialog.findViewById(R.id.img_dialog_loadanim);
        return image != null && dialog.isShowing() && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.connection_failed;
    }

    /**
     * Port 2 as a printer may leave it when the app closes it: still letting go (2) for a second,
     * then free (0), or held on (3), as afterClose says; opening connects it (3).
     */
    public static class HeldPort extends GpService.Stub {
        public volatile int status = 3;
        public volatile int afterClose;

        @Override
        public int openPort(int id, int type, String name, int port) {
            status = 3;
            return 0;
        }

        @Override
        public void closePort(int id) {
            status = afterClose;
            if (status == 2) {
                new Thread(() -> {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    status = 0;
                }).start();
            }
        }

        @Override
        public int getPrinterConnectStatus(int id) {
            return status;
        }

        @Override
        public int queryPrinterStatus(int id, int timeout, int requestCode) {
            return 0;
        }

        @Override
        public int getPrinterCommandType(int id) {
            return 1;
        }

        @Override
        public int sendEscCommand(int id, String b64) {
            return 0;
        }

        @Override
        public int sendLabelCommand(int id, String b64) {
            return 0;
        }
    }
}
