/*
 * Holds the parsed model list reply, which Gson fills from the response body; every caller treats
 * a null or empty retData as no usable model.
 */
package com.huawei.hms.audioeditor.sdk.engine.download.data;

import java.util.List;

/**
 * Model url query response.
 */
public class ModelUrlQueryResponse {
    private String retCode;

    private List<ModelUrl> retData;

    private String retMsg;

    public String getRetCode() {
        return retCode;
    }

    public List<ModelUrl> getRetData() {
        return retData;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetData(List<ModelUrl> retData) {
        this.retData = retData;
    }
}
