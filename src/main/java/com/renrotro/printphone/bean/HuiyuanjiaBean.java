/*
 * Holds the member rank list nested as data.list, where each rank carries an id and a rebate.
 */
package com.renrotro.printphone.bean;

import java.util.List;

/**
 * The shop's member ranks (admin/shop_customer_rank_list.qdy). A rank's member price is
 * shop_price * rebate / 10.
 */
public class HuiyuanjiaBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            /**
             * Example: a rebate of 8.5 on a shop_price of 20 gives a member price of 20 * 8.5 / 10
             * = 17.
             */
            private float rebate;

            public int getId() {
                return id;
            }

            public float getRebate() {
                return rebate;
            }
        }
    }
}
