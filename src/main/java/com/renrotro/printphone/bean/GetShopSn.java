package com.renrotro.printphone.bean;

/**
 * The shop lookup's flat answer, a single object carrying shop_sn.
 */
public class GetShopSn {
    private String shop_sn;

    public String getShop_sn() {
        return shop_sn;
    }
}
