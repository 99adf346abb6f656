/*
 * Carries system settings as 25 String fields, each with a getter and a setter that pass the value
 * through unchanged. Version numbers, open flags and storage settings are all kept as text, and
 * nothing here parses or checks them, so every value is exactly what was last set, or null. The
 * field names start with a capital S and match the accessor names after the get or set prefix.
 */
package com.renrotro.printphone.bean;

public class SystemSet {
    /**
     * The four version fields are text. Compared as Strings they order by character, so "10" sorts
     * before "9" unless the caller parses them first.
     */
    private String SysAndroidCashVersion;
    private String SysWindowsCashVersion;
    private String SysSelfSaleVersion;
    private String SysAndroidVersion;
    private String SysName;
    private String SysTitle;
    private String SysKeyword;
    private String SysDesc;
    private String SysStatistics;
    private String SysUrl;
    private String SysMobileUrl;
    /**
     * SysOpen and SysMobieOpen are Strings, not booleans. Whatever marks the state as open is
     * decided by the code that reads them.
     */
    private String SysOpen;
    private String SysMobieOpen;
    /**
     * The contact fields hold raw text with no format checks on the phone number or mail address.
     */
    private String SysQQ;
    private String SysPhone;
    private String SysMail;
    private String SysHotWords;
    private String SysCopyRight;
    private String SysIcp;
    /**
     * The five SysOss fields form one group of object storage settings: access key, secret,
     * endpoint, bucket and domain. Each is stored and returned exactly as given.
     */
    private String SysOssAccesskey;
    private String SysOssAccesskeysecret;
    private String SysOssEndpoint;
    private String SysOssBucket;
    private String SysOssDomain;
    /**
     * Declared last, and the only getter that names its field with this.; the value it returns is
     * the same either way.
     */
    private String SysSplitOrder;

    /**
     * Returns null until the matching setter runs; no getter supplies a default.
     */
    public String getSysAndroidCashVersion() {
        return SysAndroidCashVersion;
    }

    /**
     * The parameter has the same name as the field, so this. is what makes the assignment reach
     * the field. Without it the parameter would be assigned to itself and the field would stay
     * null.
     */
    public void setSysAndroidCashVersion(String SysAndroidCashVersion) {
        this.SysAndroidCashVersion = SysAndroidCashVersion;
    }

    public String getSysWindowsCashVersion() {
        return SysWindowsCashVersion;
    }

    public void setSysWindowsCashVersion(String SysWindowsCashVersion) {
        this.SysWindowsCashVersion = SysWindowsCashVersion;
    }

    public String getSysSelfSaleVersion() {
        return SysSelfSaleVersion;
    }

    public void setSysSelfSaleVersion(String SysSelfSaleVersion) {
        this.SysSelfSaleVersion = SysSelfSaleVersion;
    }

    public String getSysAndroidVersion() {
        return SysAndroidVersion;
    }

    public void setSysAndroidVersion(String SysAndroidVersion) {
        this.SysAndroidVersion = SysAndroidVersion;
    }

    public String getSysName() {
        return SysName;
    }

    public void setSysName(String SysName) {
        this.SysName = SysName;
    }

    public String getSysTitle() {
        return SysTitle;
    }

    public void setSysTitle(String SysTitle) {
        this.SysTitle = SysTitle;
    }

    public String getSysKeyword() {
        return SysKeyword;
    }

    public void setSysKeyword(String SysKeyword) {
        this.SysKeyword = SysKeyword;
    }

    public String getSysDesc() {
        return SysDesc;
    }

    public void setSysDesc(String SysDesc) {
        this.SysDesc = SysDesc;
    }

    public String getSysStatistics() {
        return SysStatistics;
    }

    public void setSysStatistics(String SysStatistics) {
        this.SysStatistics = SysStatistics;
    }

    public String getSysUrl() {
        return SysUrl;
    }

    public void setSysUrl(String SysUrl) {
        this.SysUrl = SysUrl;
    }

    public String getSysMobileUrl() {
        return SysMobileUrl;
    }

    public void setSysMobileUrl(String SysMobileUrl) {
        this.SysMobileUrl = SysMobileUrl;
    }

    public String getSysOpen() {
        return SysOpen;
    }

    public void setSysOpen(String SysOpen) {
        this.SysOpen = SysOpen;
    }

    public String getSysMobieOpen() {
        return SysMobieOpen;
    }

    public void setSysMobieOpen(String SysMobieOpen) {
        this.SysMobieOpen = SysMobieOpen;
    }

    public String getSysQQ() {
        return SysQQ;
    }

    public void setSysQQ(String SysQQ) {
        this.SysQQ = SysQQ;
    }

    public String getSysPhone() {
        return SysPhone;
    }

    public void setSysPhone(String SysPhone) {
        this.SysPhone = SysPhone;
    }

    public String getSysMail() {
        return SysMail;
    }

    public void setSysMail(String SysMail) {
        this.SysMail = SysMail;
    }

    public String getSysHotWords() {
        return SysHotWords;
    }

    public void setSysHotWords(String SysHotWords) {
        this.SysHotWords = SysHotWords;
    }

    public String getSysCopyRight() {
        return SysCopyRight;
    }

    public void setSysCopyRight(String SysCopyRight) {
        this.SysCopyRight = SysCopyRight;
    }

    public String getSysIcp() {
        return SysIcp;
    }

    public void setSysIcp(String SysIcp) {
        this.SysIcp = SysIcp;
    }

    public String getSysOssAccesskey() {
        return SysOssAccesskey;
    }

    public void setSysOssAccesskey(String SysOssAccesskey) {
        this.SysOssAccesskey = SysOssAccesskey;
    }

    public String getSysOssAccesskeysecret() {
        return SysOssAccesskeysecret;
    }

    public void setSysOssAccesskeysecret(String SysOssAccesskeysecret) {
        this.SysOssAccesskeysecret = SysOssAccesskeysecret;
    }

    public String getSysOssEndpoint() {
        return SysOssEndpoint;
    }

    public void setSysOssEndpoint(String SysOssEndpoint) {
        this.SysOssEndpoint = SysOssEndpoint;
    }

    public String getSysOssBucket() {
        return SysOssBucket;
    }

    public void setSysOssBucket(String SysOssBucket) {
        this.SysOssBucket = SysOssBucket;
    }

    public String getSysOssDomain() {
        return SysOssDomain;
    }

    public void setSysOssDomain(String SysOssDomain) {
        this.SysOssDomain = SysOssDomain;
    }

    public String getSysSplitOrder() {
        return this.SysSplitOrder;
    }

    public void setSysSplitOrder(String SysSplitOrder) {
        this.SysSplitOrder = SysSplitOrder;
    }

}
