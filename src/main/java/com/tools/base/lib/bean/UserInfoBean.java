/*
 * Holds the logged-in user decoded from the login answer. isVip only reads the vip field, so it
 * stays false until a server answer sets it.
 */
package com.tools.base.lib.bean;

/**
 * 登录的用户。loginplatform "0" 微信，"1" QQ。vip、vipendtime 只来自服务器的回答。
 */
public class UserInfoBean {
    public String userid;
    public String openid;
    public String username;
    public String headerurl;
    public String loginplatform;
    public String clientid;
    /** 客户端平台，"0" 是 Android */
    public String platform;
    public String vipendtime;
    public boolean vip;

    public boolean isVip() {
        return vip;
    }
}
