/*
 * Describes one plan from the server's list. All prices stay strings, so any arithmetic on them
 * needs parsing first.
 */
package com.tools.base.lib.bean;

/**
 * 会员套餐（服务器的套餐列表里的一项）。isChecked、isBetter 只在界面上用。
 */
public class VipInfoBean {
    public String productid;
    public String productname;
    /** 现价，如 "19.90" */
    public String presentprice;
    /** 每天的价格（显示用） */
    public String dayprice;
    /** 原价（显示用） */
    public String originalprice;
    public boolean isChecked;
    public boolean isBetter;
}
