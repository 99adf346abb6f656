package com.renrotro.printphone.bean;

/**
 * EventBus message with one scale reading. App posts the SUNMI reading's third and first values
 * (status, net): i2 is the scale status (1 = stable), i the net weight in grams.
 */
public class chengzhong {
    private int i;
    private int i2;

    public chengzhong(int i2, int i) {
        this.i2 = i2;
        this.i = i;
    }

    public int getI() {
        return i;
    }

    public int getI2() {
        return i2;
    }
}
