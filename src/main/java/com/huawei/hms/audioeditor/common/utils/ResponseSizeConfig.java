package com.huawei.hms.audioeditor.common.utils;

/**
 * The response body size above which a request is logged as too big: 5 MB, the size the response
 * cache also refuses.
 */
public final class ResponseSizeConfig {
    private static final ResponseSizeConfig INSTANCE = new ResponseSizeConfig();

    private static final long MAX_BODY_SIZE = 5242880L;

    private ResponseSizeConfig() {
    }

    public static ResponseSizeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isSizeCheckEnabled() {
        return true;
    }

    public long getMaxBodySize() {
        return MAX_BODY_SIZE;
    }
}
