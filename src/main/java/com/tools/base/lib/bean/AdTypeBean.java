package com.tools.base.lib.bean;

/**
 * One ad provider (AdConstant type) and its show rate (weight).
 */
public class AdTypeBean {
    public int adType;
    public int showRate;

    public AdTypeBean(int adType, int showRate) {
        this.adType = adType;
        this.showRate = showRate;
    }
}
