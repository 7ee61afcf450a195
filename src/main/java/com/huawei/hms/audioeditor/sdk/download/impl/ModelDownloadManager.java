/*
 * Fetches model metadata from a remote service and then downloads the model file into the app
 * cache. queryModelInfo joins a resolved base URL with the strategy's request path, builds
 * authenticated JSON headers, posts the strategy's request body and wraps a 200 reply in a
 * ModelResponse. downloadModel takes that response, asks the same per-model strategy for the
 * download URL and file name, and starts a DownloadTask that writes into cache/temp. The task is
 * stored in downloadTasks under the model name, and isModelDownloaded reads from that map. All
 * per-model behaviour comes from ModelStrategyAccessor.
 */
package com.huawei.hms.audioeditor.sdk.download.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.common.agc.HAEApplicationSetting;
import com.huawei.hms.audioeditor.common.grs.GrsUtils;
import com.huawei.hms.audioeditor.common.utils.LanguageUtils;
import com.huawei.hms.audioeditor.sdk.download.AIRemoteModel;
import com.huawei.hms.audioeditor.sdk.download.impl.utils.AIException;
import com.huawei.hms.audioeditor.sdk.download.strategy.ModelDownloadStrategy;
import com.huawei.hms.audioeditor.sdk.download.strategy.ModelStrategyAccessor;
import com.huawei.hms.audioeditor.sdk.helper.DownloadCallback2;
import com.huawei.hms.audioeditor.sdk.helper.DownloadListenerAdapter;
import com.huawei.hms.audioeditor.sdk.helper.DownloadTask;
import com.huawei.hms.audioeditor.sdk.helper.HttpClientHelper;
import com.huawei.hms.audioeditor.sdk.helper.HttpContextProvider;
import com.huawei.hms.audioeditor.sdk.text.StringBuilders;
import com.huawei.hms.audioeditor.sdk.materials.network.utils.CountryResolver;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;
import com.huawei.hms.network.httpclient.Response;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ModelDownloadManager {
    /**
     * Held weakly. queryModelInfo falls back to the application context when it is cleared, but
     * the temp folder and the HTTP context read it directly.
     */
    private WeakReference<Context> contextRef;
    private ModelStrategyAccessor strategyResolver;
    /**
     * Holds started tasks keyed by model name. The same map is handed to each
     * DownloadListenerAdapter, so this manager and its listeners share it.
     */
    private Map<String, DownloadTask> downloadTasks = new HashMap<>();

    public ModelDownloadManager(WeakReference<Context> context, ModelStrategyAccessor downloadStrategyManager) {
        this.contextRef = context;
        this.strategyResolver = downloadStrategyManager;
    }

    /**
     * Returns a ModelResponse only for HTTP 200; every other code returns null. A 401 reply is
     * first handed to the strategy's handleRequestFail. Throws when the base URL is empty, when
     * the POST throws IOException, or when a required header fails validation.
     */
    public ModelResponse queryModelInfo(AIRemoteModel remoteModel, String identification) throws AIException {
        String grsResult = GrsUtils.getBusinessUrl(contextRef.get());
        // The base URL is checked before any context fallback, so an empty result throws even when
        // the application context is available.
        if (TextUtils.isEmpty(grsResult)) {
            SmartLog.e("AISDK_MODEL_ModelDownloadManager", "queryModelInfo urlList is null!");
            throw new AIException("Query Url List failed", 3);
        }

        // Falling back to the application context lets the headers still be built after the weak
        // reference has been cleared.
        Context context = contextRef.get();
        if (context == null) {
            context = HAEApplication.getInstance().getAppContext();
        }
        HAEApplicationSetting setting;
        // Settings applied at runtime take precedence; otherwise they are read from the app's
        // resources.
        if (HAEApplication.getInstance().getAppSetting() != null) {
            setting = HAEApplication.getInstance().getAppSetting();
        } else {
            setting = HAEApplicationSetting.fromResource(context);
        }

        Map<String, String> headers = new HashMap<>();
        // A new random request ID is made on every call, so retries cannot be matched by ID.
        UUID uuid = UUID.randomUUID();
        headers.put("Content-Type", "application/json");
        headers.put("X-Request-ID", uuid.toString());
        headers.put("X-User-Agent", "X-User-Agent");
        headers.put("appId", setting.getAppId());
        headers.put("HMS-APPLICATION-ID", setting.getAppId());
        headers.put("X-Package-Name", setting.getPackageName());
        headers.put("X-Country-Code", new CountryResolver(context, false).getCountryCode());
        headers.put("supplierId", "supplierId");
        headers.put("accept", "application/json");
        headers.put("certFingerprint", setting.getCertFingerprint());
        String accessToken = HAEApplication.getInstance().getAuthorizationToken();
        // An empty token gives exactly "Bearer ", which the validation below rejects.
        StringBuilder authorization = new StringBuilder("Bearer");
        authorization.append(" ");
        authorization.append(accessToken);
        headers.put("Authorization", authorization.toString());
        headers.put("X-Language", LanguageUtils.getWholeI18N());
        headers.put("X-SDK-Version", "1.11.0.302");
        // Checks run in this order: appId, then Authorization, then package name. Only the first
        // failure is logged, and every failure falls through to the throw after this chain. The
        // request is sent only when all three pass.
        if (headers.get("appId") == null
                || headers.get("appId").isEmpty()
        ) {
            SmartLog.e("AISDK_MODEL_HttpUtils", "Http request app_id is empty");
        } else if (headers.get("Authorization") == null
                || headers.get("Authorization").equals("Bearer ")
        ) {
            SmartLog.e("AISDK_MODEL_HttpUtils", "Http request Authorization is empty");
        } else if (headers.get("X-Package-Name") == null
                || headers.get("X-Package-Name").isEmpty()
        ) {
            SmartLog.e("AISDK_MODEL_HttpUtils", "header file package_name is empty");
        } else {
            ModelDownloadStrategy downloadStrategy = strategyResolver.getDownloadStrategy(remoteModel);

            String rawUrl = StringBuilders.newBuilder(grsResult)
                    .append(downloadStrategy.getRequestUrl()).toString();
            int position = rawUrl.indexOf("//");
            StringBuilder queryUrl = new StringBuilder()
                    .append(rawUrl.substring(0, position))
                    .append("//")
                    .append(rawUrl.substring(position + 2).replaceAll("/+", "/"));
            SmartLog.d("AISDK_MODEL_ModelDownloadManager", "query address is " + queryUrl);

            String postDataString = downloadStrategy.getRequestBody(remoteModel);
            SmartLog.d("AISDK_MODEL_ModelDownloadManager", "post param is " + postDataString);
            Response response;
            try {
                response = HttpClientHelper
                        .post(HttpContextProvider.provide(contextRef.get()), queryUrl.toString(), headers, postDataString);
            } catch (IOException e) {
                SmartLog.e("AISDK_MODEL_ModelDownloadManager", "post failed: " + e.getMessage());
                throw new AIException("queryModelInfo post failed", 3);
            }
            int httpCode = response.getCode();
            SmartLog.i("AISDK_MODEL_ModelDownloadManager", "queryModelInfo response code: " + httpCode);
            ModelResponse modelResponse = null;
            // Only a 200 reply is wrapped; for any other code modelResponse stays null.
            if(httpCode == 200) {
                modelResponse = new ModelResponse(response);
            }
            if (httpCode == 401) {
                // The strategy gets a wrapper of the 401 reply so it can react, but the caller
                // still receives null.
                downloadStrategy.handleRequestFail(new ModelResponse(response));
                return modelResponse;
            }
            return modelResponse;
        }

        // Reached only when one of the header checks above failed.
        SmartLog.e("AISDK_MODEL_ModelDownloadManager", "queryModelInfo headers is invalid!");
        throw new AIException("Create Http request header failed", 3);
    }

    /**
     * 查询模型列表失败处理
     * @param remoteModel remoteModel
     * @param modelResponse modelResponse
     */
    public void handleRequestFailure(AIRemoteModel remoteModel, ModelResponse modelResponse) throws AIException {
        // The failure is handled by whichever strategy the accessor resolves for this model.
        ModelDownloadStrategy strategy = strategyResolver.getDownloadStrategy(remoteModel);
        strategy.handleRequestFail(modelResponse);
    }

    /**
     * Sees only tasks this instance started. A model saved on disk in an earlier run, or never
     * started here, reports false.
     */
    public boolean isModelDownloaded(AIRemoteModel remoteModel) {
        String modelName = remoteModel.getModelName();
        DownloadTask downloadTask = null;
        for (Map.Entry<String, DownloadTask> entry : downloadTasks.entrySet()) {
            String taskKey = entry.getKey();
            // Matching ignores case, so the map is scanned in a loop instead of using a direct
            // get; the first match wins.
            if (taskKey == null || !taskKey.equalsIgnoreCase(modelName)) {
                continue;
            }
            downloadTask = entry.getValue();
            break;
        }
        if (downloadTask != null) {
            return downloadTask.isDownloaded();
        }
        return false;
    }

    public void downloadModel(AIRemoteModel remoteModel, DownloadCallback2 downloadCallback,
                                ModelResponse modelResponse) throws AIException {
        // The URL and file name both come from the response through the same strategy, so the
        // response must belong to this model.
        ModelDownloadStrategy downloadStrategy = strategyResolver.getDownloadStrategy(remoteModel);
        String downloadUrl = downloadStrategy.getDownloadUrl(modelResponse);
        // A null or empty URL means the response lists no downloadable file for this model.
        if (downloadUrl == null || downloadUrl.isEmpty()) {
            SmartLog.e("AISDK_MODEL_ModelDownloadManager", "The model does not exist");
            throw new AIException("The model does not exist", 7);
        }
        SmartLog.d("AISDK_MODEL_ModelDownloadManager", "downloadModel downloadUrl: " + downloadUrl);

        // Null when the context is gone or the folder cannot be created.
        String tempFolder = getDownloadTempFolder();
        if (tempFolder == null) {
            throw new AIException("downloadModel failed because mkdir temp folder failed", 2);
        }
        StringBuilder tempFilePath = StringBuilders.newBuilder(tempFolder)
                .append(File.separator)
                .append(downloadStrategy.getModelFileName(modelResponse));
        SmartLog.d("AISDK_MODEL_ModelDownloadManager", "downloadModel tempFile: " + tempFilePath);

        File tempFile = new File(tempFilePath.toString());
        // The listener adapter receives the shared task map along with the caller's callback.
        DownloadTask task = new DownloadTask(remoteModel.getModelName(), downloadUrl,
                tempFile, new DownloadListenerAdapter(downloadTasks, downloadCallback));
        // The task is recorded before start, so isModelDownloaded can find it while it runs. An
        // earlier task for the same name is replaced.
        downloadTasks.put(remoteModel.getModelName(), task);
        task.start(HttpContextProvider.provide(contextRef.get()), 1);
    }

    public String getHaField(AIRemoteModel remoteModel, ModelResponse modelResponse) {
        ModelDownloadStrategy downloadStrategy = strategyResolver.getDownloadStrategy(remoteModel);
        // The extra field is taken from the response by the strategy for this model.
        return downloadStrategy.getHaField(modelResponse);
    }

    /**
     * Returns cacheDir/temp, creating it with mkdir, which makes only the last level. An existing
     * folder is reused as is. Returns null when the context is gone or creation fails.
     */
    private String getDownloadTempFolder() {
        Context context = contextRef.get();
        if (context == null) {
            SmartLog.i("AISDK_MODEL_ModelDownloadManager", "getDownloadTempFolder context is invalid");
            return null;
        }

        StringBuilder modelFolderBuilder = new StringBuilder()
                .append(context.getCacheDir())
                .append(File.separator)
                .append("temp");
        String modelFolder = modelFolderBuilder.toString();
        SmartLog.d("AISDK_MODEL_ModelDownloadManager", "downloadModel tempFolder: " + modelFolder);

        File modelFolderPath = new File(modelFolderBuilder.toString());
        if (!modelFolderPath.exists()) {
            boolean create = modelFolderPath.mkdir();
            if (!create) {
                SmartLog.e("AISDK_MODEL_ModelDownloadManager", "mkdir temp folder failed");
                return null;
            }
        }
        return modelFolder;
    }
}
