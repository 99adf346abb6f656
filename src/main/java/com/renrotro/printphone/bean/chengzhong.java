package com.renrotro.printphone.bean;

/**
 * EventBus message with one scale reading: i is the net weight in grams, i2 the scale status
 * (1 = stable).
 */
public class chengzhong {
    private int i;
    private int i2;

    public chengzhong(int i, int i2) {
        this.i = i;
        this.i2 = i2;
    }

    public int getI() {
        return i;
    }

    public int getI2() {
        return i2;
    }
}
