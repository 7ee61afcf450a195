/*
 * Handles the answer to a material menu request. A non-null MaterialMenuResp is forwarded
 * unchanged to the listener's onFinish when a listener is set, and a null response is reported as
 * an error with code 14. On a transport error, the stored MaterialMenuEvent is resent through
 * MaterialsCloudDataManager.materialMenuReq with FORCE_NETWORK, up to two times, counted in slot 0
 * of the shared retryCounts array. Unlike the column content callback, an empty result is never
 * retried here.
 */
package com.huawei.hms.audioeditor.sdk.materials.network;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpEvent;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpResponse;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.constants.DataFromKeys;
import com.huawei.hms.audioeditor.sdk.helper.InvalidParamLogger;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.menu.MaterialMenuEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.menu.MaterialMenuResp;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * 获取FatherId
 */
final class MaterialMenuHttpCallBack implements HttpCallBackListener {
    /**
     * 重试次数
     */
    final int[] retryCounts;

    final CloudCallBackListener listener;

    final MaterialMenuEvent menuEvent;

    MaterialMenuHttpCallBack(final int[] retryCounts, final CloudCallBackListener listener,
                             final MaterialMenuEvent menuEvent) {
        this.retryCounts = retryCounts;
        this.listener = listener;
        this.menuEvent = menuEvent;
    }

    @Override
    public void onComplete(final HttpEvent event, final HttpResponse response) {
        MaterialMenuEvent materialMenuEvent = (MaterialMenuEvent) event;
        MaterialMenuResp materialMenuResp = (MaterialMenuResp) response;
        SmartLog.d("MCloudDataManager", "getFatherId value is : " + materialMenuResp);
        // 请求成功
        if (materialMenuResp != null) {
            SmartLog.i("MCloudDataManager", "response return success");
            // Without a listener, the result is dropped silently.
            if (listener != null) {
                // 通知上层成功
                listener.onFinish(materialMenuResp);
            }
        } else {
            SmartLog.e("MCloudDataManager", "response is null");
            InvalidParamLogger.logError("cutContent is null", 14, listener);
        }
    }

    @Override
    public void onError(final HttpEvent event, final int errorCode, final String errorMsg) {
        MaterialMenuEvent eventTTS = (MaterialMenuEvent) event;
        InvalidParamLogger.logError("materials getFatherId return error: ", errorCode, "MCloudDataManager");
        // 请求失败
        if (retryCounts[0]++ >= 2) {
            InvalidParamLogger.logError(errorMsg, errorCode, listener);
            return;
        }
        // 调用重试
        menuEvent.setDataFrom(DataFromKeys.FORCE_NETWORK);
        MaterialsCloudDataManager.materialMenuReq.reqAsync(menuEvent);
        SmartLog.d("MCloudDataManager", "getFatherId value is : " + eventTTS);
    }
}
