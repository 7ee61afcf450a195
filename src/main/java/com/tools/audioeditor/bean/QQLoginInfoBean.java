/*
 * Authorization values from a QQ login response, each kept as text.
 */
package com.tools.audioeditor.bean;

/**
 * QQ 登录返回的授权信息。
 */
public class QQLoginInfoBean {
    public String openid;
    public String access_token;
    public String expires_in;
}
