/*
 * Turns the reply to a download URL query into either a MaterialsDownLoadUrlResp for the listener
 * or an error report. In each outcome it completes the EventMaterialInfo analytics record and
 * posts it through HianalyticsEventMaterial. On success it fills the column, material and duration
 * fields with result "0"; failures post their code instead. The interface type comes from
 * MaterialsCloudDataManager.isUI. No retries are made.
 */
package com.huawei.hms.audioeditor.sdk.materials.network;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.common.utils.StringUtils;
import com.huawei.hms.audioeditor.sdk.helper.InvalidParamLogger;
import com.huawei.hms.audioeditor.sdk.hianalytics.impl.HianalyticsEventMaterial;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventMaterialInfo;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.downloadurl.DownLoadUrlEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.downloadurl.DownLoadUrlResp;
import com.huawei.hms.audioeditor.sdk.materials.network.response.MaterialsDownLoadUrlResp;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

final class DownloadUrlCallback implements HttpCallBackListener<DownLoadUrlEvent, DownLoadUrlResp> {
    final CloudCallBackListener listener;

    /**
     * This analytics record for the query gets its end time, result and interface type set before
     * being posted.
     */
    final EventMaterialInfo eventInfo;

    DownloadUrlCallback(CloudCallBackListener listener, EventMaterialInfo eventInfo) {
        this.listener = listener;
        this.eventInfo = eventInfo;
    }

    @Override
    public void onComplete(DownLoadUrlEvent downLoadUrlEvent, DownLoadUrlResp downLoadUrlResp) {
        SmartLog.i("MCloudDataManager", "query download url return");
        SmartLog.d("MCloudDataManager", "DownLoadUrlEvent value is : " + downLoadUrlEvent);

        if (downLoadUrlResp != null) {
            MaterialsDownLoadUrlResp urlResp = new MaterialsDownLoadUrlResp();
            urlResp.setDownloadUrl(downLoadUrlResp.getDownloadUrl());
            // A reply with an empty URL counts as a failure: code 2 goes both to the listener and
            // to the analytics result.
            if (StringUtils.isEmpty(urlResp.getDownloadUrl())) {
                InvalidParamLogger.reportError("download url is null", 2, listener);
                eventInfo.setEndTime(System.currentTimeMillis());
                eventInfo.setResultDetail(String.valueOf(2));
                eventInfo.setInterfaceType(MaterialsCloudDataManager.isUI ? "base" : "file");
                HianalyticsEventMaterial.postEvent(eventInfo, false);
                return;
            }
            // The listener receives the URL before the analytics fields are filled in and posted
            // as a success.
            listener.onFinish(urlResp);
            eventInfo.setColumnId(downLoadUrlResp.getTypeId());
            eventInfo.setMaterialId(downLoadUrlResp.getMaterialId());
            eventInfo.setMaterialDuration(downLoadUrlResp.getMaterialDuration());
            eventInfo.setEndTime(System.currentTimeMillis());
            eventInfo.setResultDetail("0");
            eventInfo.setInterfaceType(MaterialsCloudDataManager.isUI ? "base" : "file");
            HianalyticsEventMaterial.postEvent(eventInfo, true);
            SmartLog.i("MCloudDataManager", "response return success");
        } else {
            SmartLog.e("MCloudDataManager", "response is null");
            // A null reply is reported with code 14, which is also recorded as the analytics
            // result.
            InvalidParamLogger.reportError("cutContent is null", 14, listener);
            eventInfo.setEndTime(System.currentTimeMillis());
            eventInfo.setResultDetail(String.valueOf(14));
            eventInfo.setInterfaceType(MaterialsCloudDataManager.isUI ? "base" : "file");
            HianalyticsEventMaterial.postEvent(eventInfo, false);
        }
    }

    @Override
    public void onError(DownLoadUrlEvent downLoadUrlEvent, int errorCode, String errorMessage) {
        InvalidParamLogger.logError("queryDownLoadUrl failed, ", errorCode, "MCloudDataManager");
        // Only 401101 is passed through to the listener unchanged; every other code becomes 2,
        // while analytics records the original code.
        if (errorCode == 401101) {
            InvalidParamLogger.reportError(errorMessage, 401101, listener);
        } else {
            InvalidParamLogger.reportError(errorMessage, 2, listener);
        }
        eventInfo.setEndTime(System.currentTimeMillis());
        eventInfo.setResultDetail(String.valueOf(errorCode));
        eventInfo.setInterfaceType(MaterialsCloudDataManager.isUI ? "base" : "file");
        HianalyticsEventMaterial.postEvent(eventInfo, false);
    }
}
