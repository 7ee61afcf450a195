/*
 * Wraps the plan list that ApiService.getProductList returns as JSON.
 */
package com.tools.base.lib.bean;

import java.util.List;

/**
 * 套餐列表的响应。
 */
public class VipInfoRespones {
    public List<VipInfoBean> data;
}
