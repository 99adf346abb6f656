// Stand-in for LiteCommon's Log (lite-common jar, not served by any registry): only the library's
// global print switch, which the app turns on at start.
package com.litesuits.android.log;

public class Log {

    /**
     * Whether the library's own log calls print.
     */
    public static boolean isPrint = false;
}
