package com.renrotro.printphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.renrotro.printphone.bean.User;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(0);
        return activity;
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
}
