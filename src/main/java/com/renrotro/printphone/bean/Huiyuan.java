package com.renrotro.printphone.bean;

/**
 * Answer of HttpApi.gethuiyuan. No field is read by the app.
 */
public class Huiyuan {
}
