/*
 * Handles the reply to a column list query and decides whether to deliver it, retry it, or deliver
 * it and then refresh it. A non-null reply is converted to a MaterialsCutColumnResp. An empty
 * result or an error triggers a forced network re-request of the same stored event, and each case
 * is bounded by its own slot in retryCounts. Each forced request stores the current time in
 * MaterialsCloudDataManager.SP under a hash of the event. A non-empty reply whose cacheKey entry
 * is more than ten minutes old is delivered and then refreshed.
 */
package com.huawei.hms.audioeditor.sdk.materials.network;

import com.huawei.hms.audioeditor.common.network.http.ability.component.encrypt.SHA256Encrypter;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.constants.DataFromKeys;
import com.huawei.hms.audioeditor.sdk.helper.InvalidParamLogger;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.columnlist.ColumnListEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.columnlist.ColumnListResp;
import com.huawei.hms.audioeditor.sdk.materials.network.response.MaterialsCutColumnResp;
import com.huawei.hms.audioeditor.sdk.materials.network.utils.DataConvert;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

final class ColumnListCallback implements HttpCallBackListener<ColumnListEvent, ColumnListResp> {
    final ColumnListEvent columnListEvent;

    final CloudCallBackListener callBackListener;

    /**
     * Slot 0 counts error retries and slot 1 counts empty-result retries; arrays let the counts
     * change in place for everyone holding the same array.
     */
    final int[] retryCounts;

    final String cacheKey;

    /**
     * Slot 0 is set once a stale answer has been delivered and a refresh is pending.
     */
    final boolean[] refreshFlags;

    ColumnListCallback(int[] retryCounts, CloudCallBackListener callBackListener,
                              ColumnListEvent columnListEvent, String cacheKey,
                              boolean[] refreshFlags) {
        this.retryCounts = retryCounts;
        this.callBackListener = callBackListener;
        this.columnListEvent = columnListEvent;
        this.cacheKey = cacheKey;
        this.refreshFlags = refreshFlags;
    }

    @Override
    public void onComplete(ColumnListEvent event, ColumnListResp columnListResp) {
        SmartLog.i("MCloudDataManager", "column lists return");
        SmartLog.d("MCloudDataManager", "columnListEvent value is : " + event);
        SmartLog.d("MCloudDataManager", "columnListResp value is : " + columnListResp);
        if (columnListResp != null) {
            MaterialsCutColumnResp materialsCutColumnResp = DataConvert.columnResp2MTSContentsResp(columnListResp);
            if (materialsCutColumnResp.getMaterialsCutColumnList().size() == 0) {
                // The post-increment compares the old value, so starting from 0 the first two
                // empty replies are re-requested and the third (old value 2) is delivered empty.
                if (retryCounts[1]++ >= 2) {
                    callBackListener.onFinish(materialsCutColumnResp);
                    return;
                }
                // The data source is switched before hashing, so the stored timestamp is keyed by
                // the forced-network form of the event.
                columnListEvent.setDataFrom(DataFromKeys.FORCE_NETWORK);
                String md5Hash = SHA256Encrypter.getInstance().encrypt(columnListEvent.toString());
                MaterialsCloudDataManager.columnListReq.columnListReqAsync(columnListEvent);
                MaterialsCloudDataManager.SP.put(md5Hash, System.currentTimeMillis());
                SmartLog.d("MCloudDataManager", "queryColumnListEvent value is : " + event);
            } else {
                // cached data older than ten minutes: answer now and refresh from the cloud
                if (-1L != MaterialsCloudDataManager.SP.getLong(cacheKey, -1L) && (System.currentTimeMillis() - MaterialsCloudDataManager.SP.getLong(cacheKey, -1L)) > 10 * 60 * 1000) {
                    callBackListener.onFinish(materialsCutColumnResp);
                    columnListEvent.setDataFrom(DataFromKeys.FORCE_NETWORK);
                    String md5Hash = SHA256Encrypter.getInstance().encrypt(columnListEvent.toString());
                    MaterialsCloudDataManager.columnListReq.columnListReqAsync(columnListEvent);
                    refreshFlags[0] = true;
                    MaterialsCloudDataManager.SP.put(md5Hash, System.currentTimeMillis());
                } else {
                    // A set flag means this reply follows a stale delivery, so it goes out as an
                    // update, and the flag is cleared so later replies finish normally.
                    if (refreshFlags[0]) {
                        callBackListener.onUpdate(materialsCutColumnResp);
                        refreshFlags[0] = false;
                    } else {
                        callBackListener.onFinish(materialsCutColumnResp);
                    }
                }
            }
            SmartLog.i("MCloudDataManager", "response return success");
        } else {
            SmartLog.e("MCloudDataManager", "response is null");
            // A null reply is reported with code 14 and is not retried.
            InvalidParamLogger.reportError("father column result is null", 14, callBackListener);
        }
    }

    @Override
    public void onError(ColumnListEvent event, int errorCode, String errorMessage) {
        InvalidParamLogger.logError("column lists return error: ", errorCode, "MCloudDataManager");
        // This uses the same bound on slot 0: from 0 there are two retries, then the third error
        // is reported with the server's own code and message.
        if (retryCounts[0]++ >= 2) {
            InvalidParamLogger.reportError(errorMessage, errorCode, callBackListener);
            return;
        }
        columnListEvent.setDataFrom(DataFromKeys.FORCE_NETWORK);
        String md5Hash = SHA256Encrypter.getInstance().encrypt(columnListEvent.toString());
        MaterialsCloudDataManager.columnListReq.columnListReqAsync(columnListEvent);
        MaterialsCloudDataManager.SP.put(md5Hash, System.currentTimeMillis());
        SmartLog.i("MCloudDataManager", "queryColumnListEvent value is : " + event);

    }
}
