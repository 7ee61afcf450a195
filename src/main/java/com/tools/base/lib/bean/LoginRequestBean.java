/*
 * Login request held in public fields that the constructor fills.
 */
package com.tools.base.lib.bean;

/**
 * 登录请求。微信登录带授权得到的 code；QQ 登录带 QQ 的 openid、昵称和头像。
 */
public class LoginRequestBean {
    public String appName;
    public String packageName;
    public int loginplatform;
    public String code;
    public String openid;
    public String username;
    public String headerurl;

    /**
     * code, openid, username and headerurl are adjacent Strings, so swapping any two still
     * compiles; argument order must match the fields.
     */
    public LoginRequestBean(String appName, String packageName, int loginplatform, String code, String openid, String username, String headerurl) {
        this.appName = appName;
        this.packageName = packageName;
        this.loginplatform = loginplatform;
        this.code = code;
        this.openid = openid;
        this.username = username;
        this.headerurl = headerurl;
    }
}
