/*
 * Reports a material action. postEvent copies column, material, duration, action type, material
 * type, timing and result from the info into a new event and posts it through
 * HianalyticsLogProvider unless SdkConfig disables analytics. getCustomizedData sends those fields
 * as ext entries.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics.impl;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.sdk.SdkConfig;
import com.huawei.hms.audioeditor.sdk.hianalytics.HianalyticsLogProvider;
import com.huawei.hms.audioeditor.sdk.hianalytics.event.BaseInfoGatherEvent;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventMaterialInfo;

import java.util.LinkedHashMap;

public class HianalyticsEventMaterial extends BaseInfoGatherEvent {
    private String materialDuration;

    private String materialType;

    private String columnId;

    private String materialId;

    private int actionType;

    public static void postEvent(EventMaterialInfo eventInfo, boolean isSuccess) {
        if (SdkConfig.analyticsDisabled) {
            return;
        }
        HianalyticsEventMaterial email = new HianalyticsEventMaterial();
        // A null info posts nothing.
        if (null != eventInfo) {
            String columnId = eventInfo.getColumnId();
            // Null column id, material id and duration are replaced with empty strings, so those
            // ext values are never null; materialType is copied without this guard.
            email.columnId = columnId == null ? "" : columnId;
            String materialId = eventInfo.getMaterialId();
            email.materialId = materialId == null ? "" : materialId;
            String materialDuration = eventInfo.getMaterialDuration();
            email.materialDuration = materialDuration == null ? "" : materialDuration;
            email.actionType = eventInfo.getActionType();
            email.startTime = eventInfo.getStartTime();
            email.endTime = eventInfo.getEndTime();
            email.materialType = eventInfo.getMaterialType();
            email.setApiName("Material");
            // A null or empty detail is sent as "0", while the status comes from the caller's
            // isSuccess flag.
            email.setResult(TextUtils.isEmpty(eventInfo.getResultDetail()) ? "0" : eventInfo.getResultDetail());
            email.setStatusCode(isSuccess ? SUCCEEDED : FAILED);
            email.setModule("Material");
            email.setInterfaceType(eventInfo.getInterfaceType());
            HianalyticsLogProvider.getInstance().postEvent(email);
        }
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("columnId", columnId);
        map.put("materialId", materialId);
        map.put("materialDuration", materialDuration);
        // actionType is sent as decimal text, so 2 becomes "2".
        map.put("actionType", String.valueOf(actionType));
        // materialType is reported under the key "type".
        map.put("type", materialType);
        return map;
    }
}
