package com.tools.audioeditor.bean;

/**
 * QQ 用户资料；openid 在解析后由 QQLoginManager 填入。
 */
public class QQUserInfoBean {
    public String openid;
    public String nickname;
    /** 100x100 的 QQ 头像 */
    public String figureurl_qq_2;
}
