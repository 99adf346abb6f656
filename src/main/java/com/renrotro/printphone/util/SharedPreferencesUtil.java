/*
 * Typed get and put pairs over the private "share_data" file. Every write uses apply: a later get
 * sees the value at once, the disk write happens in the background, and no failure is reported to
 * the caller.
 */
package com.renrotro.printphone.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Print settings kept in their own preferences file, apart from the DataKeeper store "qdprint".
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        // defValue is returned only when the key is absent. A key stored under a different type
        // makes SharedPreferences throw ClassCastException.
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply returns at once. Code that needs the value on disk before going on would need
        // commit instead.
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getSp(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        getSp(context).edit().putFloat(key, value).apply();
    }
}
