/*
 * One callback taking a Boolean show flag, which may be null.
 */
package com.renrotro.printphone.base;

public interface Soujianmoshi {
    public void showShoujianmoshi(Boolean show);
}
