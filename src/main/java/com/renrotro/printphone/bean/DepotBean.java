package com.renrotro.printphone.bean;

/**
 * Answer of HttpApi.getWarehouseList. No field is read by the app.
 */
public class DepotBean {
}
