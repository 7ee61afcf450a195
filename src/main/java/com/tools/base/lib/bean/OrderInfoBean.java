/*
 * Holds an order the server has created. payChannel decides which of the other fields are filled,
 * and the client passes those fields on to the chosen payment channel.
 */
package com.tools.base.lib.bean;

/**
 * 服务器下的订单。payChannel 0 是微信支付（mch_id、prepay_id、nonce_str、timeStamp、sign），
 * 1 是支付宝（sign 是整个订单串）。
 */
public class OrderInfoBean {
    public String orderid;
    public int payChannel;
    public String sign;
    public String mch_id;
    public String prepay_id;
    public String nonce_str;
    public String timeStamp;

    /**
     * Prints every field in the order they are declared.
     */
    @Override
    public String toString() {
        return "OrderInfoBean{orderid=" + orderid + ", payChannel=" + payChannel + ", sign=" + sign + ", mch_id=" + mch_id
                + ", prepay_id=" + prepay_id + ", nonce_str=" + nonce_str + ", timeStamp=" + timeStamp + "}";
    }
}
