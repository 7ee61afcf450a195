package com.huawei.hms.audioeditor.sdk.materials.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.huawei.hms.audioeditor.common.network.download.DownloadUtil;
import com.huawei.hms.audioeditor.common.network.http.ability.component.encrypt.SHA256Encrypter;
import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.sdk.helper.InvalidParamLogger;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventMaterialInfo;
import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutContent;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.columncontent.ColumnContentListReq;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.columnlist.ColumnListReq;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.contentdetail.ContentDetailReq;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.downloadurl.DownLoadUrlReq;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.menu.MaterialMenuEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.menu.MaterialMenuReq;
import com.huawei.hms.audioeditor.sdk.materials.network.request.MaterialsCutColumnEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.request.MaterialsCutContentEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.request.MaterialsDownLoadEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.request.MaterialsDownloadResourceEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.response.MaterialsDownLoadUrlResp;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The materials library's cloud calls: menus, columns, a column's materials, download URLs and
 * the download of a material. Each request keeps its latest sender in a static field, through
 * which its callback re-sends on retry; column lists record when they were last fetched in SP.
 */
public class MaterialsCloudDataManager {
    private static final String TAG = "MCloudDataManager";

    /**
     * Set by the facade: true when the call comes from an editor screen, false from the file API.
     */
    public static boolean isUI = false;

    public static MaterialMenuReq materialMenuReq;

    public static ColumnListReq columnListReq;

    public static ColumnContentListReq columnContentListReq;

    public static ContentDetailReq contentDetailReq;

    /**
     * When each request (SHA-256 of its event text) was last sent to the cloud.
     */
    public static final RefreshTimes SP = new RefreshTimes();

    public static void setUI(boolean isUi) {
        isUI = isUi;
    }

    public static void getFatherId(CloudCallBackListener listener) {
        MaterialMenuEvent event = new MaterialMenuEvent();
        materialMenuReq = new MaterialMenuReq(new MaterialMenuHttpCallBack(new int[2], listener, event));
        dealRequestState(materialMenuReq.reqAsync(event), listener);
    }

    public static void getColumnsByFatherColumnId(MaterialsCutColumnEvent event, CloudCallBackListener listener) {
        String cacheKey = SHA256Encrypter.getInstance().encrypt(event.toString());
        columnListReq = new ColumnListReq(new ColumnListCallback(new int[2], listener, event, cacheKey, new boolean[1]));
        int ret = columnListReq.columnListReqAsync(event);
        SP.put(cacheKey, System.currentTimeMillis());
        dealRequestState(ret, listener);
    }

    public static void getMaterialsByColumnId(MaterialsCutContentEvent event, CloudCallBackListener listener) {
        columnContentListReq = new ColumnContentListReq(new ColumnContentHttpCallBack(new int[2], listener, event));
        dealRequestState(columnContentListReq.columnContentReqAsync(event), listener);
    }

    public static void getDownLoadUrlById(MaterialsDownLoadEvent event, CloudCallBackListener listener) {
        EventMaterialInfo eventInfo = new EventMaterialInfo();
        eventInfo.setStartTime(System.currentTimeMillis());
        eventInfo.setMaterialType(event.getMaterialType());
        dealRequestState(new DownLoadUrlReq(new DownloadUrlCallback(listener, eventInfo)).reqAsync(event), listener);
    }

    /**
     * Downloads the event's URL into the cache directory under its file id; ResourceDownloadListener
     * then moves it to downloadDir as contentId plus the URL's extension.
     */
    public static void downloadResource(MaterialsDownloadResourceEvent event, MaterialsDownloadListener listener) {
        String url = event.getUrl();
        String path = url.contains("?") ? url.substring(0, url.lastIndexOf("?")) : url;
        String segment = Uri.parse(path).getLastPathSegment();
        String fileSuffix = segment != null && segment.contains(".")
            ? segment.substring(segment.lastIndexOf(".")) : "";
        String targetPath = new File(event.getDownloadDir(), event.getContentId() + fileSuffix).getPath();
        DownloadUtil.download(event.getContext(), url, FileUtil.getCacheDir(event.getContext()), event.getFileId(),
            new ResourceDownloadListener(listener, event.getDownloadDir(), event, fileSuffix, targetPath));
    }

    public static void cancelDownloadTasks() {
        DownloadUtil.destroyDownLoadTask();
    }

    /**
     * A download that found its file already fetched: the file is moved to targetPath and handed on.
     */
    public static void dealWithFile(File file, String targetPath, String fileSuffix,
        MaterialsDownloadResourceEvent resourceEvent, MaterialsDownloadListener listener) throws IOException {
        File target = new File(targetPath);
        if (!file.getCanonicalPath().equals(target.getCanonicalPath())) {
            FileUtil.copyFile(file.getPath(), targetPath);
            SmartLog.d(TAG, resourceEvent.getContentId() + fileSuffix + " taken from cache: " + file.delete());
        }
        if (!target.isFile()) {
            throw new IOException("cannot write " + targetPath);
        }
        listener.onDownloadSuccess(target);
    }

    /**
     * A material whose URL came back is downloaded into its local path and then recorded locally.
     */
    public static void initMaterialsDownLoadUrlResp(MaterialsDownLoadUrlResp resp, MaterialsCutContent content,
        MaterialsLocalDataManager manager) {
        content.setDownloadUrl(resp.getDownloadUrl());
        MaterialsDownloadResourceEvent event = new MaterialsDownloadResourceEvent();
        event.setContext(AppContext.getContext());
        event.setUrl(resp.getDownloadUrl());
        event.setContentId(content.getContentId());
        event.setFileId(content.getContentId());
        event.setDownloadDir(content.getLocalPath());
        downloadResource(event, new MaterialDownloadCallback(manager, content));
    }

    /**
     * Records each material locally; true if any could not be recorded.
     */
    public static boolean isUpdateFailed(List<MaterialsCutContent> list) {
        MaterialsLocalDataManager manager = new MaterialsLocalDataManager();
        boolean failed = false;
        for (MaterialsCutContent content : list) {
            failed |= !manager.updateMaterialsCutContent(content);
        }
        return failed;
    }

    /**
     * A request that could not be sent: 9 is a missing network permission.
     */
    private static void dealRequestState(int ret, CloudCallBackListener listener) {
        if (ret != 0) {
            InvalidParamLogger.reportError(ret == 9 ? "app has no necessary permission" : "inner failed", ret, listener);
        }
    }

    /**
     * Times kept in the app's shared preferences.
     */
    public static final class RefreshTimes {
        private SharedPreferences preferences() {
            Context context = AppContext.getContext();
            return context == null ? null : context.getSharedPreferences("materials_refresh", Context.MODE_PRIVATE);
        }

        public void put(String key, long time) {
            SharedPreferences sp = preferences();
            if (sp != null) {
                sp.edit().putLong(key, time).apply();
            }
        }

        public long getLong(String key, long defaultValue) {
            SharedPreferences sp = preferences();
            return sp == null ? defaultValue : sp.getLong(key, defaultValue);
        }
    }
}
