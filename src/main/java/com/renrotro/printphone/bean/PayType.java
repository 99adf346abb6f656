package com.renrotro.printphone.bean;

/**
 * One entry of HttpApi.PaymentList. No field is read by the app.
 */
public class PayType {
}
