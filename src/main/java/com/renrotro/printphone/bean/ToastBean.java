package com.renrotro.printphone.bean;

/**
 * EventBus message asking the main screen to show msg as a toast.
 */
public class ToastBean {
    private String msg;

    public ToastBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
