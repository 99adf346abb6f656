package com.renrotro.printphone.bean;

import java.util.List;

/**
 * The shops found for a phone number (admin/get_shop_sn.qdy), in server order.
 */
public class GetShopSnn {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String shop_name;
        private String shop_sn;

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_sn() {
            return shop_sn;
        }
    }
}
