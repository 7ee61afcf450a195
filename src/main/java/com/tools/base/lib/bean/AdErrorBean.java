package com.tools.base.lib.bean;

/**
 * Why an ad failed to load.
 */
public class AdErrorBean {
    public int code;
    public String message;

    public AdErrorBean(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
