package com.tools.base.lib.bean;

/**
 * 下单的响应，下单失败时 data 为空。
 */
public class OrderInfoRespones {
    public OrderInfoBean data;
}
