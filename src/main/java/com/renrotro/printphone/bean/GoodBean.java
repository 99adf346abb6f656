/*
 * Holds one goods row, its spec entries and its rank prices as plain fields, each with a getter
 * and setter that keep the field's snake_case name. Nothing here computes or checks a value, so
 * each field holds whatever was last set: object fields start as null, numeric ones as 0, and
 * is_check as false. The nested SpacValueBean is Serializable because Goods, itself Serializable,
 * keeps a list of it, and writing a Goods whose list held a non-serializable element would fail.
 * GoodBean and UserPriceBean are not Serializable.
 */
package com.renrotro.printphone.bean;

import java.util.List;

public class GoodBean {
    /**
     * id and goods_id are separate ints, and nothing here keeps them in step.
     */
    private int id;
    private int shop_id;
    private int goods_id;
    private int uin;
    private String product_sn;
    /**
     * spac_ids is kept as one string; no code here splits it or matches it against the ids inside
     * spac_value.
     */
    private String spac_ids;
    /**
     * spac_mark, spac_img and member_goods are typed Object, so they hold whatever value was set,
     * of any type, and a reader must check the type before casting.
     */
    private Object spac_mark;
    /**
     * These three prices are held as text, not as numbers. Arithmetic needs parsing first,
     * and an unset price stays null.
     */
    private String market_price;
    private String shop_price;
    private String promote_price;
    /**
     * The price sent to the network scale, a number unlike the prices above (ToBalanceAdapter
     * sets it to the lowest positive of those three when it shows the row).
     */
    private double goods_price;
    /**
     * Stock and sale counts are ints, and nothing here compares spec_stock with warn_stock.
     */
    private int spec_stock;
    private int warn_stock;
    private int sale_num;
    /**
     * The is_ flags and online_show are ints, not booleans, so callers compare them as numbers,
     * and any value an int can hold is accepted.
     */
    private int is_default;
    private int is_weigh;
    private int is_gift;
    private Object spac_img;
    private Object member_goods;
    /**
     * buying_price, cost_price and royalty are also Strings, so the parse-before-arithmetic rule
     * applies to them too.
     */
    private String buying_price;
    private String cost_price;
    private int integral;
    private int provider_id;
    /**
     * royalty_type is an int stored apart from royalty; no code here reads one to interpret the
     * other.
     */
    private int royalty_type;
    private String royalty;
    private String goods_sn;
    private String goods_name;
    private String goods_thumb;
    private String goods_unit;
    /**
     * getGuige and getGrade here return null when unset, while the Goods getters of the same names
     * give an empty string.
     */
    private String guige;
    private String grade;
    private String production_place;
    private int is_sale;
    private int online_show;
    /**
     * Both path strings and shop_cat_id are set separately; nothing here keeps the path, its _cn
     * twin and the id in agreement.
     */
    private String shop_cat_path;
    private String shop_cat_path_cn;
    private int shop_cat_id;
    /**
     * Null until set, and getSpac_value returns the field itself rather than a copy or an empty
     * list, so a caller that adds to it changes this object.
     */
    private List<SpacValueBean> spac_value;
    /**
     * Each UserPriceBean pairs a rankid with a rankprice, both strings; the list may be null, and
     * no code here looks up a price by rank.
     */
    private List<UserPriceBean> user_price;
    /**
     * A boolean, unlike the int flags above, so it starts as false and takes only two values.
     */
    private boolean is_check;

    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getUin() {
        return uin;
    }

    public void setUin(int uin) {
        this.uin = uin;
    }

    public String getProduct_sn() {
        return product_sn;
    }

    public void setProduct_sn(String product_sn) {
        this.product_sn = product_sn;
    }

    public String getSpac_ids() {
        return spac_ids;
    }

    public void setSpac_ids(String spac_ids) {
        this.spac_ids = spac_ids;
    }

    public Object getSpac_mark() {
        return spac_mark;
    }

    public void setSpac_mark(Object spac_mark) {
        this.spac_mark = spac_mark;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getPromote_price() {
        return promote_price;
    }

    public void setPromote_price(String promote_price) {
        this.promote_price = promote_price;
    }

    /**
     * Returns the stored double; it has no link to the three String prices, so setting shop_price
     * leaves this value unchanged.
     */
    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public int getSpec_stock() {
        return spec_stock;
    }

    public void setSpec_stock(int spec_stock) {
        this.spec_stock = spec_stock;
    }

    public int getWarn_stock() {
        return warn_stock;
    }

    public void setWarn_stock(int warn_stock) {
        this.warn_stock = warn_stock;
    }

    public int getSale_num() {
        return sale_num;
    }

    public void setSale_num(int sale_num) {
        this.sale_num = sale_num;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public int getIs_sale() {
        return is_sale;
    }

    public void setIs_sale(int is_sale) {
        this.is_sale = is_sale;
    }

    public String getBuying_price() {
        return buying_price;
    }

    public void setBuying_price(String buying_price) {
        this.buying_price = buying_price;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public int getProvider_id() {
        return provider_id;
    }

    public void setProvider_id(int provider_id) {
        this.provider_id = provider_id;
    }

    public Object getSpac_img() {
        return spac_img;
    }

    public void setSpac_img(Object spac_img) {
        this.spac_img = spac_img;
    }

    public int getIs_gift() {
        return is_gift;
    }

    public void setIs_gift(int is_gift) {
        this.is_gift = is_gift;
    }

    public String getRoyalty() {
        return royalty;
    }

    public void setRoyalty(String royalty) {
        this.royalty = royalty;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getRoyalty_type() {
        return royalty_type;
    }

    public void setRoyalty_type(int royalty_type) {
        this.royalty_type = royalty_type;
    }

    public Object getMember_goods() {
        return member_goods;
    }

    public void setMember_goods(Object member_goods) {
        this.member_goods = member_goods;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_unit() {
        return goods_unit;
    }

    public void setGoods_unit(String goods_unit) {
        this.goods_unit = goods_unit;
    }

    public int getShop_cat_id() {
        return shop_cat_id;
    }

    public void setShop_cat_id(int shop_cat_id) {
        this.shop_cat_id = shop_cat_id;
    }

    public String getShop_cat_path() {
        return shop_cat_path;
    }

    public void setShop_cat_path(String shop_cat_path) {
        this.shop_cat_path = shop_cat_path;
    }

    public String getShop_cat_path_cn() {
        return shop_cat_path_cn;
    }

    public void setShop_cat_path_cn(String shop_cat_path_cn) {
        this.shop_cat_path_cn = shop_cat_path_cn;
    }

    public int getOnline_show() {
        return online_show;
    }

    public void setOnline_show(int online_show) {
        this.online_show = online_show;
    }

    public String getProduction_place() {
        return production_place;
    }

    public void setProduction_place(String production_place) {
        this.production_place = production_place;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public int getIs_weigh() {
        return is_weigh;
    }

    public void setIs_weigh(int is_weigh) {
        this.is_weigh = is_weigh;
    }

    public List<SpacValueBean> getSpac_value() {
        return spac_value;
    }

    public void setSpac_value(List<SpacValueBean> spac_value) {
        this.spac_value = spac_value;
    }

    public List<UserPriceBean> getUser_price() {
        return user_price;
    }

    public void setUser_price(List<UserPriceBean> user_price) {
        this.user_price = user_price;
    }

    /**
     * One spec entry, a text key and value beside their numeric ids; nothing here checks that
     * keyId and valueId match the texts.
     */
    public static class SpacValueBean implements java.io.Serializable {
        private String key;
        private int keyId;
        private int valueId;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getKeyId() {
            return keyId;
        }

        public void setKeyId(int keyId) {
            this.keyId = keyId;
        }

        public int getValueId() {
            return valueId;
        }

        public void setValueId(int valueId) {
            this.valueId = valueId;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One rank price; rankid stays a String, so comparing it with an int id means parsing it
     * first.
     */
    public static class UserPriceBean {
        private String rankid;
        private String rankprice;

        public String getRankid() {
            return rankid;
        }

        public void setRankid(String rankid) {
            this.rankid = rankid;
        }

        public String getRankprice() {
            return rankprice;
        }

        public void setRankprice(String rankprice) {
            this.rankprice = rankprice;
        }
    }
}
