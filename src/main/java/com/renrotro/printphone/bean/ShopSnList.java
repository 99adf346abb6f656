/*
 * Wraps a list of shop entries, each holding four string fields with plain accessors. Nothing is
 * parsed or validated, and is_default stays text.
 */
package com.renrotro.printphone.bean;

import java.util.List;

public class ShopSnList {

    /**
     * Stays null until setList is called; getList returns the stored reference unchanged.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * The class is static, so entries can be created without an outer ShopSnList instance.
     */
    public static class ListBean{
        private String shop_id;
        private String shop_sn;
        private String shopname;
        /**
         * Kept as a String, so any test of whether a shop is the default is a string comparison
         * done by the caller.
         */
        private String is_default;

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getShop_sn() {
            return shop_sn;
        }

        public void setShop_sn(String shop_sn) {
            this.shop_sn = shop_sn;
        }

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }
}
