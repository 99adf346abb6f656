// Stand-in for LiteCommon's HandlerUtil (lite-common jar, not served by any registry): runs work on
// the main thread.
package com.litesuits.common.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {

    /**
     * Posts the runnable to the main looper; it runs after the current main-thread work.
     */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
