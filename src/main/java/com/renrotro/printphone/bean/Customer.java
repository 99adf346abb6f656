package com.renrotro.printphone.bean;

/**
 * Payload of HttpApi.Selectcustomer. No field is read by the app.
 */
public class Customer {
}
