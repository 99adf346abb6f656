package com.renrotro.printphone.bean;

/**
 * Payload of HttpApi.OrderPromSet. No field is read by the app.
 */
public class Discount {
}
