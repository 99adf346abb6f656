package com.renrotro.printphone.bean;

import java.io.Serializable;

/**
 * The logged-in user, as returned by admin/shop_account_login.qdy plus what the login screen adds.
 * Stored by DataKeeper under "user", so it is Serializable. An empty User means logged out.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private String token;
    private String uin;
    private String shop_id;
    private String shop_name;
    private String username;
    private String headimg;
    private String role_name;
    private String password;
    private String put_shop_sn;
    private String start_time;

    public String getToken() {
        return token;
    }

    public String getUin() {
        return uin;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPut_shop_sn(String put_shop_sn) {
        this.put_shop_sn = put_shop_sn;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
