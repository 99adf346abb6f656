package com.renrotro.printphone.bean;

/**
 * One row of HttpApi.OrderList. No field is read by the app.
 */
public class Order {
}
