/*
 * Carries the body of an order request. The constructor fills every field at once, and the public
 * fields let Gson write them as JSON when ApiService posts the bean.
 */
package com.tools.base.lib.bean;

/**
 * 下单请求：谁（userId、openId）用哪种支付方式（0 微信，1 支付宝）买哪个套餐。
 */
public class OrderInfoRequestBean {
    public String userId;
    public String openId;
    public String productId;
    public String productName;
    public String price;
    /**
     * Uses the same codes as OrderInfoBean.payChannel, and it decides which fields come back
     * filled in the order.
     */
    public int payChannel;
    /**
     * Stored as text, like UserInfoBean.loginplatform, whose values are "0" and "1".
     */
    public String loginPlatform;

    public OrderInfoRequestBean(String userId, String openId, String productId, String productName, String price, int payChannel, String loginPlatform) {
        this.userId = userId;
        this.openId = openId;
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.payChannel = payChannel;
        this.loginPlatform = loginPlatform;
    }
}
