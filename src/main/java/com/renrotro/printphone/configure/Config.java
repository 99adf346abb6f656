/*
 * Holds compile-time boolean switches; fields in an interface are implicitly public static final,
 * so each one is a constant.
 */
package com.renrotro.printphone.configure;

public interface Config {

    public static final boolean bugResportOpen = false;

    /**
     * 是否显示日记
     */
    boolean debuged = true;

    /**
     * 捕获失败错误
     */
    boolean catchUncaughtException = false;


}
