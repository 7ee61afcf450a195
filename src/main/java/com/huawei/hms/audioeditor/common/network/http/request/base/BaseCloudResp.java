/*
 * Envelope for cloud responses that holds a code, a message and an optional raw JSON data element.
 * Success means the code is exactly 0, and the code is exposed as a decimal string for generic
 * handlers.
 */
package com.huawei.hms.audioeditor.common.network.http.request.base;

import com.google.gson.JsonElement;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpResponse;

/**
 * 服务器返回的基本类型
 */
public class BaseCloudResp extends HttpResponse {
    public static final int SUCCESS_RESULT_CODE = 0;

    // 返回的数据
    private JsonElement retData;

    /**
     * Starts non-zero, so an instance whose code is never set reports failure.
     */
    private int retCode = 100000;

    private String retMsg;

    public JsonElement getData() {
        return retData;
    }

    @Override
    public String getResponseResultCode() {
        return String.valueOf(retCode);
    }

    @Override
    public String getResponseResultMsg() {
        return retMsg;
    }

    /**
     * Both cache-related flags are fixed to false for every response of this type.
     */
    @Override
    public boolean isNeedResponseCache() {
        return false;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    @Override
    public boolean isResponseHavelastModify() {
        return false;
    }

    @Override
    public boolean isResponseSuccess() {
        return 0 == retCode;
    }

    public void setData(JsonElement data) {
        this.retData = data;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
