package com.renrotro.printphone.bean;

/**
 * Payload of HttpApi.Addcustomer. No field is read by the app.
 */
public class AddCustomerReturn {
}
