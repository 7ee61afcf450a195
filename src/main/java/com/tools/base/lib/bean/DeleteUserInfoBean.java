/*
 * Request for deleting an account: public fields, each set once through the constructor.
 */
package com.tools.base.lib.bean;

/**
 * 注销帐号的请求。
 */
public class DeleteUserInfoBean {
    public String appName;
    public String packageName;
    public String openid;
    public int loginplatform;
    public String userid;
    public String clientid;
    public int platform;
    public String versionName;
    public String versionCode;
    public String systemModel;
    public String systemVersion;
    public String reason;
    public String remark;

    /**
     * Arguments map onto the fields in declaration order. Many neighbouring parameters are
     * Strings, and loginplatform and platform are both ints, so swapping two of them still
     * compiles. versionCode is a String here.
     */
    public DeleteUserInfoBean(String appName, String packageName, String openid, int loginplatform, String userid,
                              String clientid, int platform, String versionName, String versionCode,
                              String systemModel, String systemVersion, String reason, String remark) {
        this.appName = appName;
        this.packageName = packageName;
        this.openid = openid;
        this.loginplatform = loginplatform;
        this.userid = userid;
        this.clientid = clientid;
        this.platform = platform;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.systemModel = systemModel;
        this.systemVersion = systemVersion;
        this.reason = reason;
        this.remark = remark;
    }
}
