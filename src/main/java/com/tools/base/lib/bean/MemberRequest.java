/*
 * Request for member information, filled once through the constructor.
 */
package com.tools.base.lib.bean;

/**
 * 查询会员信息的请求。
 */
public class MemberRequest {
    public String appName;
    public String packageName;
    public String openId;
    public int loginPlatform;
    public String userId;
    public int type;

    /**
     * Arguments follow the field order; openId and userId are adjacent-type Strings, so a swapped
     * pair still compiles.
     */
    public MemberRequest(String appName, String packageName, String openId, int loginPlatform, String userId, int type) {
        this.appName = appName;
        this.packageName = packageName;
        this.openId = openId;
        this.loginPlatform = loginPlatform;
        this.userId = userId;
        this.type = type;
    }
}
