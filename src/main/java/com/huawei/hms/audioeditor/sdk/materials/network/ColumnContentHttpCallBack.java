/*
 * Handles the answer to a column content list request. A non-null response is converted with
 * DataConvert into a MaterialsCutContentResp that carries the total and the material list, and is
 * passed to the listener's onFinish. An empty material list or a transport error resends the same
 * ColumnContentListEvent through MaterialsCloudDataManager.columnContentListReq, with
 * FORCE_NETWORK set. The retryCounts array holds two separate counters: slot 0 counts errors and
 * slot 1 counts empty results. Anything that shares the array shares those retry budgets.
 */
package com.huawei.hms.audioeditor.sdk.materials.network;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpEvent;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpResponse;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.constants.DataFromKeys;
import com.huawei.hms.audioeditor.sdk.helper.InvalidParamLogger;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.columncontent.ColumnContentListEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.columncontent.ColumnContentListResp;
import com.huawei.hms.audioeditor.sdk.materials.network.response.MaterialsCutContentResp;
import com.huawei.hms.audioeditor.sdk.materials.network.utils.DataConvert;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.util.List;

/**
 * 获取素材列表信息
 */
final class ColumnContentHttpCallBack implements HttpCallBackListener {
    /**
     * 重试次数
     */
    final int[] retryCounts;

    /**
     * Receives either the converted result or the reported error.
     */
    final CloudCallBackListener listener;

    /**
     * The request is kept so that a retry can resend it; the event handed to the callbacks is only
     * logged.
     */
    final ColumnContentListEvent columnContentEvent;

    ColumnContentHttpCallBack(final int[] retryCounts, final CloudCallBackListener listener,
                              final ColumnContentListEvent columnContentEvent) {
        this.retryCounts = retryCounts;
        this.listener = listener;
        this.columnContentEvent = columnContentEvent;
    }

    @Override
    public void onComplete(final HttpEvent event, final HttpResponse response) {
        ColumnContentListEvent contentListEvent = (ColumnContentListEvent) event;
        ColumnContentListResp columnContentListResp = (ColumnContentListResp) response;
        SmartLog.i("MCloudDataManager", "materials lists return");
        SmartLog.d("MCloudDataManager", "getCutContentListEvent value is : " + contentListEvent);
        SmartLog.d("MCloudDataManager", "columnContentListResp value is : " + columnContentListResp);
        // 请求成功
        if (columnContentListResp != null) {
            MaterialsCutContentResp materialsCutContentResp =
                DataConvert.contentResp2MTSContentsResp(columnContentListResp);
            materialsCutContentResp.setTotal(columnContentListResp.getTotal());
            materialsCutContentResp.setContentList(columnContentListResp.getMaterialList());
            // 请求数据为空 重试 通知上层
            List materialsCutContents = columnContentListResp.getMaterialList();
            SmartLog.i("MCloudDataManager", "materialsCutContents  materialsCutContents" + materialsCutContents);
            if (materialsCutContents.size() == 0) {
                // 调用重试
                if (retryCounts[1]++ >= 2) {
                    listener.onFinish(materialsCutContentResp);
                    return;
                }
                // The same event object is reused, so the FORCE_NETWORK data source stays set for
                // every later retry.
                columnContentEvent.setDataFrom(DataFromKeys.FORCE_NETWORK);
                MaterialsCloudDataManager.columnContentListReq.columnContentReqAsync(columnContentEvent);
            } else {
                SmartLog.d("MCloudDataManager", "columnId is: " + columnContentEvent.getColumnId() + "; "
                    + "materialsCutContents value is : " + materialsCutContents.size());
                // 通知上层成功
                listener.onFinish(materialsCutContentResp);
            }
            SmartLog.i("MCloudDataManager", "response return success");
        } else {
            SmartLog.e("MCloudDataManager", "response is null");
            // A null response is not retried; it reaches the listener as an error with code 14
            // through InvalidParamLogger.
            InvalidParamLogger.logError("cutContent is null", 14, listener);
        }
    }

    @Override
    public void onError(final HttpEvent event, final int errorCode, final String errorMsg) {
        ColumnContentListEvent contentListEvent = (ColumnContentListEvent) event;
        InvalidParamLogger.logError("materials lists return error: ", errorCode, "MCloudDataManager");
        // 请求失败
        if (retryCounts[0]++ >= 2) {
            InvalidParamLogger.logError(errorMsg, errorCode, listener);
            return;
        }
        // 调用重试
        columnContentEvent.setDataFrom(DataFromKeys.FORCE_NETWORK);
        MaterialsCloudDataManager.columnContentListReq.columnContentReqAsync(columnContentEvent);
        SmartLog.d("MCloudDataManager", "columnContentListEvent value is : " + contentListEvent);
    }
}
