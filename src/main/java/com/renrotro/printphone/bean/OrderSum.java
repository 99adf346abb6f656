/*
 * Holds one summary of orders, refunds and recharges as plain fields: who and since when, then
 * counts and amounts for each group, split by payment channel. Nothing here adds or checks
 * anything, so each amount is only what was last set, and the totals are not tied to the channel
 * fields. Counts are ints and amounts doubles, both starting at 0.
 */
package com.renrotro.printphone.bean;

public class OrderSum {
    private String username;//用户名称
    private double petty_cash;//    备用金
    /**
     * start_time is kept as text; no parsing or format check happens here.
     */
    private String start_time;//统计开始时间
//退款总数据
    private int refund_total_num;//退款总单数
    /**
     * refund_total_money is its own field, so it equals the sum of the refund channels only if
     * whoever fills this object sets it so.
     */
    private double refund_total_money;//退款总金额
    private double refund_cash;//    现金
    /**
     * refund_usermoney has no label, and the recharge group has no counterpart to it.
     */
    private double refund_usermoney;
    private double refund_bank;//    银行卡
    private double refund_alipay;//    支付宝扫码
    private double refund_wechat;//    微信扫码
    private double refund_alitag;//    支付宝挂单
    private double refund_weixintag;//    微信挂单
//充值总数据
    private int recharge_total_num;//充值总单数
    private double recharge_cash;//    现金
    private double recharge_bank;//    银行卡
    private double recharge_alipay;//    支付宝扫码
    private double recharge_wechat;//    微信扫码
    private double recharge_alitag;//    支付宝挂单
    private double recharge_weixintag;//    微信挂单
    //订单消费数据
    private int total_num;//订单总单数
    /**
     * Amounts are doubles, so summing channels can miss the total in the last digits: 0.1 + 0.2
     * gives 0.30000000000000004, not 0.3.
     */
    private double total_money;//订单总金额
    private double cash;//    现金
    /**
     * usermoney, like refund_usermoney, carries no label.
     */
    private double usermoney;
    private double bank;//    银行卡
    private double alipay;//    支付宝扫码
    private double wechat;//    微信扫码
    private double weixintag;//    微信挂单
    private double alitag;//    支付宝挂单
    /**
     * other exists only in the order group; refunds and recharges have no catch-all channel.
     */
    private double other;//    其他

    /**
     * The accessors below keep the snake_case field names and only read or write the field; no
     * setter rejects negative or non-finite amounts.
     */
    public double getPetty_cash() {
        return petty_cash;
    }

    public void setPetty_cash(double petty_cash) {
        this.petty_cash = petty_cash;
    }

    /**
     * Returns the text as set, or null if it was never set.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * With no recharge amount total, a recharge sum means adding recharge_cash through
     * recharge_weixintag: cash 10 and bank 5 with the rest at 0 give 15.
     */
    public int getRecharge_total_num() {
        return recharge_total_num;
    }

    public void setRecharge_total_num(int recharge_total_num) {
        this.recharge_total_num = recharge_total_num;
    }

    public double getRecharge_cash() {
        return recharge_cash;
    }

    public void setRecharge_cash(double recharge_cash) {
        this.recharge_cash = recharge_cash;
    }

    public double getRecharge_bank() {
        return recharge_bank;
    }

    public void setRecharge_bank(double recharge_bank) {
        this.recharge_bank = recharge_bank;
    }

    public double getRecharge_alipay() {
        return recharge_alipay;
    }

    public void setRecharge_alipay(double recharge_alipay) {
        this.recharge_alipay = recharge_alipay;
    }

    public double getRecharge_wechat() {
        return recharge_wechat;
    }

    public void setRecharge_wechat(double recharge_wechat) {
        this.recharge_wechat = recharge_wechat;
    }

    public double getRecharge_alitag() {
        return recharge_alitag;
    }

    public void setRecharge_alitag(double recharge_alitag) {
        this.recharge_alitag = recharge_alitag;
    }

    public double getRecharge_weixintag() {
        return recharge_weixintag;
    }

    public void setRecharge_weixintag(double recharge_weixintag) {
        this.recharge_weixintag = recharge_weixintag;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    /**
     * Returns total_money as set; it is not recomputed from cash, bank, alipay and the other
     * channels.
     */
    public double getTotal_money() {
        return total_money;
    }

    public void setTotal_money(double total_money) {
        this.total_money = total_money;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public double getUsermoney() {
        return usermoney;
    }

    public void setUsermoney(double usermoney) {
        this.usermoney = usermoney;
    }

    public double getBank() {
        return bank;
    }

    public void setBank(double bank) {
        this.bank = bank;
    }

    public double getAlipay() {
        return alipay;
    }

    public void setAlipay(double alipay) {
        this.alipay = alipay;
    }

    public double getWechat() {
        return wechat;
    }

    public void setWechat(double wechat) {
        this.wechat = wechat;
    }

    public double getWeixintag() {
        return weixintag;
    }

    public void setWeixintag(double weixintag) {
        this.weixintag = weixintag;
    }

    public double getAlitag() {
        return alitag;
    }

    public void setAlitag(double alitag) {
        this.alitag = alitag;
    }

    /**
     * Read back as set; nothing here derives it as total_money minus the named channels.
     */
    public double getOther() {
        return other;
    }

    public void setOther(double other) {
        this.other = other;
    }

    public int getRefund_total_num() {
        return refund_total_num;
    }

    public void setRefund_total_num(int refund_total_num) {
        this.refund_total_num = refund_total_num;
    }

    /**
     * Returns the refund total as set, with whatever sign it was given; nothing here makes refunds
     * negative.
     */
    public double getRefund_total_money() {
        return refund_total_money;
    }

    public void setRefund_total_money(double refund_total_money) {
        this.refund_total_money = refund_total_money;
    }

    public double getRefund_cash() {
        return refund_cash;
    }

    public void setRefund_cash(double refund_cash) {
        this.refund_cash = refund_cash;
    }

    public double getRefund_usermoney() {
        return refund_usermoney;
    }

    public void setRefund_usermoney(double refund_usermoney) {
        this.refund_usermoney = refund_usermoney;
    }

    public double getRefund_bank() {
        return refund_bank;
    }

    public void setRefund_bank(double refund_bank) {
        this.refund_bank = refund_bank;
    }

    public double getRefund_alipay() {
        return refund_alipay;
    }

    public void setRefund_alipay(double refund_alipay) {
        this.refund_alipay = refund_alipay;
    }

    public double getRefund_wechat() {
        return refund_wechat;
    }

    public void setRefund_wechat(double refund_wechat) {
        this.refund_wechat = refund_wechat;
    }

    public double getRefund_alitag() {
        return refund_alitag;
    }

    public void setRefund_alitag(double refund_alitag) {
        this.refund_alitag = refund_alitag;
    }

    public double getRefund_weixintag() {
        return refund_weixintag;
    }

    public void setRefund_weixintag(double refund_weixintag) {
        this.refund_weixintag = refund_weixintag;
    }
}
