package com.renrotro.printphone.bean;

/**
 * EventBus message with one scale reading. App posts the SUNMI reading's third and first values
 * (status, net): getStatus() gives the scale status (1 = stable), getNet() the net weight in grams.
 */
public class chengzhong {
    private int net;
    private int status;

    public chengzhong(int status, int net) {
        this.status = status;
        this.net = net;
    }

    public int getNet() {
        return net;
    }

    public int getStatus() {
        return status;
    }
}
