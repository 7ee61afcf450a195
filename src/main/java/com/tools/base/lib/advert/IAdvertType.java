package com.tools.base.lib.advert;

/**
 * 定义广告类型
 */
public interface IAdvertType {

    /**
     * 广告类型
     *
     * @return
     */
    int getAdvertType();
}
