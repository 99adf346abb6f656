/*
 * Forwards to Log.e, Log.i and Log.v. Config.debuged is checked on every call, and messages sent
 * while it is off are dropped, not kept.
 */
package com.renrotro.printphone.util;

import android.util.Log;

import com.renrotro.printphone.configure.Config;

/**
 * Log wrappers that print only while Config.debuged is on.
 */
public class MyLog {

    public static void Loge(String tag, String msg) {
        if (Config.debuged) {
            Log.e(tag, msg);
        }
    }

    public static void Logi(String tag, String msg) {
        if (Config.debuged) {
            Log.i(tag, msg);
        }
    }

    public static void Logv(String tag, String msg) {
        if (Config.debuged) {
            Log.v(tag, msg);
        }
    }
}
