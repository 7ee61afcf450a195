/*
 * Handles the reply to a content detail query, converting a non-null reply into a single-page
 * MaterialsCutContentResp for the CloudCallBackListener. Empty lists and errors are retried as
 * forced network requests of the stored event, limited by slots 1 and 0 of retryCounts. Each
 * forced request records its time in MaterialsCloudDataManager.SP under a hash of the event's
 * string form. When the cacheKey timestamp is more than ten minutes old, a non-empty reply is not
 * delivered, and a forced refresh is sent instead.
 */
package com.huawei.hms.audioeditor.sdk.materials.network;

import com.huawei.hms.audioeditor.common.network.http.ability.component.encrypt.SHA256Encrypter;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.constants.DataFromKeys;
import com.huawei.hms.audioeditor.sdk.helper.InvalidParamLogger;
import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutContent;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.contentdetail.ContentDetailEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.contentdetail.ContentDetailResp;
import com.huawei.hms.audioeditor.sdk.materials.network.response.MaterialsCutContentResp;
import com.huawei.hms.audioeditor.sdk.materials.network.utils.DataConvert;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.util.List;

final class ContentDetailCallback implements HttpCallBackListener<ContentDetailEvent, ContentDetailResp> {
    final CloudCallBackListener listener;

    final ContentDetailEvent contentDetailEvent;

    /**
     * Slot 0 bounds error retries and slot 1 bounds empty-result retries; both are updated in
     * place through the array.
     */
    final int[] retryCounts;

    final String cacheKey;

    ContentDetailCallback(int[] retryCounts, CloudCallBackListener listener,
                                ContentDetailEvent contentDetailEvent, String cacheKey) {
        this.retryCounts = retryCounts;
        this.listener = listener;
        this.contentDetailEvent = contentDetailEvent;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onComplete(ContentDetailEvent event, ContentDetailResp contentDetailResp) {
        SmartLog.i("MCloudDataManager", "get materials return");
        SmartLog.d("MCloudDataManager", "cutContent value is : " + event);
        SmartLog.d("MCloudDataManager", "cutContentResp value is : " + contentDetailResp);

        if (contentDetailResp != null) {
            MaterialsCutContentResp materialsCutContentResp = new MaterialsCutContentResp();
            materialsCutContentResp.setContentList(DataConvert.contentResp2MTSContents(contentDetailResp));
            // Detail results are delivered as one page, so the next-page marker is always 0.
            materialsCutContentResp.setHasNextPage(0);
            List<MaterialsCutContent> list = materialsCutContentResp.getContentList();
            if (list.size() == 0) {
                // Starting from 0, two empty replies are re-requested and the third is passed to
                // onFinish with its empty list.
                if (retryCounts[1]++ >= 2) {
                    listener.onFinish(materialsCutContentResp);
                    return;
                }
                // The data source is changed before hashing, so the stored time is keyed by the
                // forced form of the event.
                contentDetailEvent.setDataFrom(DataFromKeys.FORCE_NETWORK);
                String md5Hash = SHA256Encrypter.getInstance().encrypt(contentDetailEvent.toString());
                MaterialsCloudDataManager.contentDetailReq.columnDetailReqAsync(contentDetailEvent);
                MaterialsCloudDataManager.SP.put(md5Hash, System.currentTimeMillis());
            } else {
                // cached data older than ten minutes: refresh from the cloud
                if (-1L != MaterialsCloudDataManager.SP.getLong(cacheKey, -1L)
                        && (System.currentTimeMillis() - MaterialsCloudDataManager.SP.getLong(cacheKey, -1L)) > 10 * 60 * 1000) {
                    contentDetailEvent.setDataFrom(DataFromKeys.FORCE_NETWORK);
                    String md5Hash = SHA256Encrypter.getInstance().encrypt(contentDetailEvent.toString());
                    MaterialsCloudDataManager.contentDetailReq.columnDetailReqAsync(contentDetailEvent);
                    MaterialsCloudDataManager.SP.put(md5Hash, System.currentTimeMillis());
                } else {
                    listener.onFinish(materialsCutContentResp);
                }
                // When isUpdateFailed reports true for this list, the success log is skipped.
                if (MaterialsCloudDataManager.isUpdateFailed(list)) {
                    return;
                }
            }
            SmartLog.i("MCloudDataManager", "response return success");
        } else {
            SmartLog.e("MCloudDataManager", "response is null");
            // A null reply is reported with code 14 and is not retried.
            InvalidParamLogger.reportError("cutContent is null", 14, listener);
        }
    }

    @Override
    public void onError(ContentDetailEvent event, int errorCode, String errorMessage) {
        InvalidParamLogger.logError("get materials failed: ", errorCode, "MCloudDataManager");
        if (retryCounts[0]++ >= 2) {
            // After the third error (old value 2), the listener receives code 2 with the server's
            // message rather than the server's error code.
            InvalidParamLogger.reportError(errorMessage, 2, listener);
            return;
        }
        contentDetailEvent.setDataFrom(DataFromKeys.FORCE_NETWORK);
        String md5Hash = SHA256Encrypter.getInstance().encrypt(contentDetailEvent.toString());
        MaterialsCloudDataManager.contentDetailReq.columnDetailReqAsync(contentDetailEvent);
        MaterialsCloudDataManager.SP.put(md5Hash, System.currentTimeMillis());
        SmartLog.i("MCloudDataManager", "queryColumnListEvent value is : " + event);
    }
}
