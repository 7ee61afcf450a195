/*
 * Uploads local files, together with headers and form parameters, to a URL through the file upload
 * library's UploadManager and reports the outcome to an UpLoadEventListener. The constructor keeps
 * the caller's three maps and builds one manager with an eight-thread pool. upload() reads those
 * maps each time it runs, so later changes to them affect the next upload. The method type chooses
 * between a PUT and a POST builder; the built request is started on the manager and its id is kept
 * so cancelTask or cancelRequest can stop it. UploadCallbackAdapter turns the library callbacks
 * into listener calls.
 */
package com.huawei.hms.audioeditor.common.network.upload;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;
import com.huawei.hms.network.file.api.GlobalRequestConfig;
import com.huawei.hms.network.file.api.Progress;
import com.huawei.hms.network.file.api.Request;
import com.huawei.hms.network.file.api.RequestConfig;
import com.huawei.hms.network.file.api.Response;
import com.huawei.hms.network.file.api.exception.NetworkException;
import com.huawei.hms.network.file.upload.api.BodyRequest;
import com.huawei.hms.network.file.upload.api.FileEntity;
import com.huawei.hms.network.file.upload.api.FileUploadCallback;
import com.huawei.hms.network.file.upload.api.PostRequest;
import com.huawei.hms.network.file.upload.api.PutRequest;
import com.huawei.hms.network.file.upload.api.UploadManager;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UploadUtil
 */
public class UploadUtil {

    private static final String TAG = "UploadUtil";
    private final UploadManager manager; // 管理网络请求
    private final Map<String, String> mHeader;// 请求头
    private final Map<String, String> mParamsMap;// 参数
    private final Map<String, List<String>> mFilePathListMap;// 上传参数对应的文件路径
    /**
     * Only the exact string PUT selects a PUT request. Any other non-empty value builds a POST,
     * and a null or empty value makes upload do nothing.
     */
    private String methodType;
    /**
     * Id of the most recently started request. It is 0 until upload starts one, and each new
     * upload overwrites it, so cancelling reaches only the latest request.
     */
    private long mRequestId;

    /**
     * UploadUtil
     *
     * @param header header
     * @param paramsMap paramsMap
     * @param filePathListMap filePathListMap
     */
    public UploadUtil(Map<String, String> header, Map<String, String> paramsMap,
        Map<String, List<String>> filePathListMap) {
        // The maps are kept by reference, not copied. The header map and the file map must be
        // non-null when upload runs, because both are iterated there.
        this.mHeader = header;
        this.mParamsMap = paramsMap;
        this.mFilePathListMap = filePathListMap;
        GlobalRequestConfig globalRequestConfig = UploadManager.newGlobalRequestConfigBuilder()
            .threadPoolSize(8)
            .build();
        this.manager = new UploadManager.Builder("uploadManager").commonConfig(globalRequestConfig)
            .build(AppContext.getContext());
        // PUT is the default until setUploadMethod changes it.
        setUploadMethod("PUT");
    }

    /**
     * Returns a fresh HashMap copy of mHeader on each call, so every request builder gets its own
     * map rather than the shared field.
     */
    private Map<String, String> getRequestHeader() {
        Map<String, String> headerMap = new HashMap<>();
        for (Map.Entry<String, String> entry : mHeader.entrySet()) {
            headerMap.put(entry.getKey(), entry.getValue());
        }
        return headerMap;
    }

    /**
     * cancel request
     */
    public void cancelRequest() {
        // Cancels the latest request by id and then also closes the manager's thread pools, which
        // cancelTask does not do. The manager is final and built once, so this instance never
        // creates a new one.
        getUploadManager().cancelRequest(mRequestId);
        getUploadManager().closeThreadPools();
    }

    /**
     * cancel upload task
     */
    public void cancelTask() {
        getUploadManager().cancelRequest(mRequestId);
    }

    /**
     * get request config
     *
     * @return RequestConfig
     */
    public RequestConfig getRequestConfig() {
        // Builds a new config on every call. The same -100 value goes to all four timeout and ping
        // settings, and up to 5 retries are allowed.
        return UploadManager.newRequestConfigBuilder()
            .callTimeoutMillis(-100)
            .connectTimeoutMillis(-100)
            .readTimeoutMillis(-100)
            .pingIntervalMillis(-100)
            .retryTimes(5)
            .build();
    }

    /**
     * get upload manager
     *
     * @return UploadManager
     */
    public UploadManager getUploadManager() {
        return this.manager;
    }

    /**
     * set upload method
     *
     * @param type POST / PUT
     */
    public void setUploadMethod(String type) {
        // Read only inside upload, so it must be set before upload is called.
        this.methodType = type;
    }

    /**
     * upload
     *
     * @param url path
     * @param fileObserver file observer
     */
    public void upload(String url, UpLoadEventListener fileObserver) {
        PostRequest.Builder postBuilder = null;
        PutRequest.Builder putBuilder = null;
        // With an empty method type, no builder is made and neither the manager nor the listener
        // is ever called.
        if (!TextUtils.isEmpty(methodType)) {
            if (methodType.equals("PUT")) {
                putBuilder = UploadManager.newPutRequestBuilder().url(url).config(this.getRequestConfig());
                putBuilder.params(mParamsMap);
                // 增加header参数
                putBuilder.headers(getRequestHeader());
            } else {
                postBuilder = UploadManager.newPostRequestBuilder().url(url).config(this.getRequestConfig());
                postBuilder.params(mParamsMap);
                // 增加header参数
                postBuilder.headers(getRequestHeader());
            }
            // 增加的文件
            for (Map.Entry<String, List<String>> entry : mFilePathListMap.entrySet()) {
                // Each map key becomes one field name. Keys whose list is null or empty are
                // skipped entirely, and blank paths inside a list are dropped.
                List<FileEntity> fileEntities = new ArrayList<>();
                if (entry.getValue() != null && entry.getValue().size() != 0) {
                    for (String path : entry.getValue()) {
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        File file = new File(path);
                        // Each entity covers the whole file, from offset 0 to file.length().
                        // java.io.File reports length 0 for a missing file.
                        FileEntity fileEntity = new FileEntity(entry.getKey(), path, file, 0, file.length());
                        fileEntities.add(fileEntity);
                    }
                    // PUT passes the entities without the field name, while POST registers them
                    // under entry.getKey(). For PUT this call happens once per non-empty key.
                    if (methodType.equals("PUT") && putBuilder != null) {
                        putBuilder.fileParams(fileEntities);
                    } else if (postBuilder != null) {
                        postBuilder.fileParams(entry.getKey(), fileEntities);
                    }
                }
            }
            if (methodType.equals("PUT")) {
                if (putBuilder != null) {
                    PutRequest request = putBuilder.build();
                    // The result of start is only logged. mRequestId is read from the built
                    // request after it has been handed to the manager.
                    SmartLog.i(TAG,
                        "upload result :" + getUploadManager().start(request, new UploadCallbackAdapter(fileObserver)));
                    mRequestId = request.getId();
                }
            } else {
                if (postBuilder != null) {
                    PostRequest request = postBuilder.build();
                    SmartLog.i(TAG,
                        "upload result :" + getUploadManager().start(request, new UploadCallbackAdapter(fileObserver)));
                    mRequestId = request.getId();
                }
            }
        }
    }

    /**
     * Adapts the library's FileUploadCallback to UpLoadEventListener. One adapter is created per
     * upload call and holds the listener given to it.
     */
    private static class UploadCallbackAdapter extends FileUploadCallback {
        UpLoadEventListener listener;

        /**
         * UploadCallbackAdapter
         *
         * @param fileObserver file observer
         */
        public UploadCallbackAdapter(UpLoadEventListener fileObserver) {
            listener = fileObserver;
        }

        @Override
        public void onException(Request req, NetworkException exception, Response resp) {
            BodyRequest bodyRequest = (BodyRequest) req;
            // Logs the message and forwards the library's NetworkException unchanged as the
            // failure cause.
            SmartLog.e(TAG, "onException: " + exception.getMessage());
            listener.onUploadFailed(exception);
        }

        @Override
        public void onProgress(Request req, Progress progress) {
            BodyRequest bodyRequest = (BodyRequest) req;
            // A new UploadProgress is made for each callback, so a listener that keeps earlier
            // snapshots does not see them change.
            UploadProgress uploadProgress = new UploadProgress();
            uploadProgress.setTotalSize(progress.getTotalSize());
            uploadProgress.setSpeed(progress.getSpeed());
            uploadProgress.setProgress(progress.getProgress());
            uploadProgress.setFinishedSize(progress.getFinishedSize());
            SmartLog.i(TAG, "upload progressing, " + uploadProgress.toString());
            listener.onUploading(uploadProgress);
        }

        @Override
        public Request onStart(Request req) {
            BodyRequest bodyRequest = (BodyRequest) req;
            SmartLog.i(TAG, "upload start");
            listener.onStart();
            // Returns the request it was given, so the upload proceeds unmodified.
            return bodyRequest;
        }

        @Override
        public void onSuccess(Response<BodyRequest, String, Closeable> response) {
            SmartLog.i(TAG, response.toString());
            UploadInfo info = new UploadInfo();
            // Success is reported with a fixed code 200 and the message "success", whatever the
            // response contains; the JSON object is never set.
            info.setRetCode(200);
            info.setMessage("success");
            SmartLog.i(TAG, "upload success");
            if (listener != null) {
                listener.onUploadSuccess(info);
            }
        }
    }
}
