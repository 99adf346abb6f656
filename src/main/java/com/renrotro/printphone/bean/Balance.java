package com.renrotro.printphone.bean;

/**
 * Payload of HttpApi.CreateOrder and the balance part of PrintOrderBean. No field is read by the app.
 */
public class Balance {
}
