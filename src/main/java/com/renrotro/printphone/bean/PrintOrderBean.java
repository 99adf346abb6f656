/*
 * Holds one print order as plain mutable values: a list of GoodBean items, several double money
 * amounts, payment and customer strings, a Balance, a creation time and two ints. Every field is
 * written and read only through its paired setter and getter, which do no checks or conversions,
 * so no amount is derived from another or from the list. toString joins all twelve fields into one
 * line for logging.
 */
package com.renrotro.printphone.bean;

import java.util.List;

public class PrintOrderBean {
    /**
     * The fields are package-private, so classes in the same package can read or write them
     * directly without the accessors. Unset doubles and ints read as 0 and unset references as
     * null.
     */
    double allmoney;
    Balance balance;
    int bddj;
    String createTime;
    String customername;
    /**
     * setList stores the caller's list reference and getList hands that same reference back, so
     * later changes to it show through this bean.
     */
    List<GoodBean> list;
    int number;
    String paytype;
    double reductionmoney;
    double shmoney;
    double ysmoney;
    double zlmoney;

    @Override
    public String toString() {
        // The fields print in a different order from their declaration, starting with list. Null
        // strings print as 'null' inside the quotes, and list and balance print through their own
        // toString.
        return "PrintOrderBean{" +
                "list=" + list +
                ", allmoney=" + allmoney +
                ", reductionmoney=" + reductionmoney +
                ", shmoney=" + shmoney +
                ", ysmoney=" + ysmoney +
                ", zlmoney=" + zlmoney +
                ", paytype='" + paytype + '\'' +
                ", customername='" + customername + '\'' +
                ", balance=" + balance +
                ", createTime='" + createTime + '\'' +
                ", number=" + number +
                ", bddj=" + bddj +
                '}';
    }

    public int getBddj() {
        return bddj;
    }

    public void setBddj(int bddj) {
        this.bddj = bddj;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public List<GoodBean> getList() {
        return list;
    }

    public void setList(List<GoodBean> list) {
        this.list = list;
    }

    public double getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(double allmoney) {
        this.allmoney = allmoney;
    }

    public double getReductionmoney() {
        return reductionmoney;
    }

    public void setReductionmoney(double reductionmoney) {
        this.reductionmoney = reductionmoney;
    }

    public double getShmoney() {
        return shmoney;
    }

    public void setShmoney(double shmoney) {
        this.shmoney = shmoney;
    }

    public double getYsmoney() {
        return ysmoney;
    }

    public void setYsmoney(double ysmoney) {
        this.ysmoney = ysmoney;
    }

    public double getZlmoney() {
        return zlmoney;
    }

    public void setZlmoney(double zlmoney) {
        this.zlmoney = zlmoney;
    }

    public Balance getBalance() {
        return balance;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

}
