/*
 * Member status as the server reports it.
 */
package com.tools.base.lib.bean;

/**
 * 服务器回答的会员信息。isShowPaySuccess 只在客户端用：支付后查到的结果才显示“购买成功”。
 */
public class MemberInfoBean {
    public boolean vip;
    /** 会员到期时间，如 "2026-12-31"，不是会员时为空 */
    public String vipendtime;
    /**
     * transient keeps this flag out of Java serialization and out of Gson by default.
     */
    public transient boolean isShowPaySuccess;

    public boolean isVip() {
        return vip;
    }
}
