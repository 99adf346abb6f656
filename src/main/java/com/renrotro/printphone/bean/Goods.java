/*
 * Holds one goods item with prices and stock as doubles, text fields, and a list of
 * GoodBean.SpacValueBean spec entries. Several getters repair nulls on read. Those that assign the
 * default back change the object, so after getGoods_name a null name is stored as an empty string.
 * The class is Serializable, which needs every element of spac_value to be serializable too.
 */
package com.renrotro.printphone.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Goods implements Serializable {
    private String id;
    private String goods_id;
    private String goods_sn;
    private String goods_name;
    private String goods_thumb;
    /**
     * Prices and stock are doubles here, where GoodBean keeps most prices as Strings, so moving a
     * price between the two types needs parsing.
     */
    private double market_price;
    private double shop_price;
    /**
     * goods_stock and buy_size are doubles and can hold fractional amounts such as 1.5, while
     * goods_weigh below is an int.
     */
    private double goods_stock;
    /**
     * sale_num and is_sale are Strings here but ints in GoodBean.
     */
    private String sale_num;
    private String is_sale;
    private int is_weigh;
    private String goods_unit;
    private String prom_price_type;
    private double buy_size;
    private boolean is_check;
    private String production_place;//	产地
    private String grade;//	品质等级
    private String guige;//	商品规格
    private String product_sn;//	商品货号
    private double goods_price;//	定价
    private double promote_price;//	执行价
    private String plu;//	称重商品固定码
    private int goods_weigh;//	商品重量
    private List<GoodBean.SpacValueBean> spac_value;


    public double getPromote_price() {
        return promote_price;
    }

    public void setPromote_price(double promote_price) {
        this.promote_price = promote_price;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public int getGoods_weigh() {
        return goods_weigh;
    }

    public void setGoods_weigh(int goods_weigh) {
        this.goods_weigh = goods_weigh;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so a null String field prints as null.
        // spac_value is read directly, not through getSpac_value, so no empty list is created
        // here.
        return "Goods{" + "id='" + id + '\'' + ", goods_id='" + goods_id + '\'' + ", goods_sn='" + goods_sn + '\'' + ", goods_name='" + goods_name + '\'' + ", goods_thumb='" + goods_thumb + '\'' + ", market_price=" + market_price + ", shop_price=" + shop_price + ", goods_stock=" + goods_stock + ", sale_num='" + sale_num + '\'' + ", is_sale='" + is_sale + '\'' + ", is_weigh=" + is_weigh + ", goods_unit='" + goods_unit + '\'' + ", prom_price_type='" + prom_price_type + '\'' + ", is_check=" + is_check + ", production_place='" + production_place + '\'' + ", grade='" + grade + '\'' + ", guige='" + guige + '\'' + ", product_sn='" + product_sn + '\'' + ", goods_price=" + goods_price + ", promote_price=" + promote_price + ", plu='" + plu + '\'' + ", goods_weigh=" + goods_weigh + ", spac_value=" + spac_value + ", buy_size=" + buy_size + '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores "" into the field when it is null, so from the first call on the object itself holds
     * the empty string; getGuige and getGrade do the same.
     */
    public String getProduct_sn() {
        if(product_sn==null){
            product_sn="";
        }
        return product_sn;
    }

    public void setProduct_sn(String product_sn) {
        this.product_sn = product_sn;
    }


    public String getGuige() {
        if(guige==null){
            guige="";
        }
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    /**
     * Unlike getGuige and getGrade, returns null as is when unset.
     */
    public String getProduction_place() {
        return production_place;
    }

    public void setProduction_place(String production_place) {
        this.production_place = production_place;
    }

    public String getGrade() {
        if(grade==null){
            grade="";
        }
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    public String getProm_price_type() {
        return prom_price_type;
    }

    public void setProm_price_type(String prom_price_type) {
        this.prom_price_type = prom_price_type;
    }

    /**
     * Returns "" for a null unit but leaves the field null, so toString still shows null.
     */
    public String getGoods_unit() {
        return goods_unit==null?"":goods_unit;
    }

    public void setGoods_unit(String goods_unit) {
        this.goods_unit = goods_unit;
    }

    public int getIs_weigh() {
        return is_weigh;
    }

    public void setIs_weigh(int is_weigh) {
        this.is_weigh = is_weigh;
    }

    public double getBuy_size() {
        return buy_size;
    }

    public void setBuy_size(double buy_size) {
        this.buy_size = buy_size;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    /**
     * Same null-to-empty repair as getProduct_sn, so a name can be shown or compared without a
     * null check.
     */
    public String getGoods_name() {
        if(goods_name==null){
            goods_name = "";
        }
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

    public double getMarket_price() {
        return market_price;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }

    public double getShop_price() {
        return shop_price;
    }

    public void setShop_price(double shop_price) {
        this.shop_price = shop_price;
    }

    public double getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(double goods_stock) {
        this.goods_stock = goods_stock;
    }

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public String getIs_sale() {
        return is_sale;
    }

    public void setIs_sale(String is_sale) {
        this.is_sale = is_sale;
    }

    /**
     * Creates and stores an empty ArrayList when the field is null, so the caller may add entries
     * to the returned list and they stay on this object.
     */
    public List<GoodBean.SpacValueBean> getSpac_value() {
        if(spac_value==null){
            spac_value= new ArrayList<>();
        }
        return spac_value;
    }

    /**
     * Keeps the given list itself; null is accepted, and the next getSpac_value replaces it with
     * an empty list.
     */
    public void setSpac_value(List<GoodBean.SpacValueBean> spac_value) {
        this.spac_value = spac_value;
    }
}
