/*
 * Manages downloadable AI models: it asks the cloud for model information, decides whether the
 * local copy is current, downloads and verifies new files, and lists or deletes stored models. The
 * four collaborators built in the constructor share one weak context reference. The file store,
 * config store and download manager also share one strategy accessor. A read-write lock lets
 * isModelDownloaded and getModels run concurrently, while download and deleteModel run
 * exclusively. needsDownload is shared by checkForUpdate and download, and it calls back into
 * isModelDownloaded, so both paths judge freshness the same way.
 */
package com.huawei.hms.audioeditor.sdk.download.impl;

import android.content.Context;

import com.huawei.hms.audioeditor.sdk.UpdateCallback;
import com.huawei.hms.audioeditor.sdk.download.AIModelDownloadListener;
import com.huawei.hms.audioeditor.sdk.download.AIModelDownloadStrategy;
import com.huawei.hms.audioeditor.sdk.download.AIRemoteModel;
import com.huawei.hms.audioeditor.sdk.download.impl.utils.AIException;
import com.huawei.hms.audioeditor.sdk.download.strategy.ModelStrategyAccessor;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 ModelManagerDelegate class: A delegate for managing AI models, responsible for checking updates, downloading models, deleting models, and querying information.
 */
public class ModelManagerDelegate {
    private static final String TAG = "AISDK_MODEL_ModelManagerDelegate";

    private DownloadConditionChecker conditions;
    private ModelFileManager fileStore;
    private ModelConfigStore configStore;
    private ModelDownloadManager cloudClient;
    /**
     * Read side is taken by isModelDownloaded and getModels, write side by download and
     * deleteModel. Reentrancy matters: download holds the write lock when needsDownload calls
     * isModelDownloaded, and ReentrantReadWriteLock lets the write-lock holder also take the read
     * lock, where a non-reentrant lock would deadlock.
     */
    private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    /**
     Constructor, initialize necessary components.

     param context The context, held through a weak reference.
     */
    public ModelManagerDelegate(Context context) {
        // One weak reference is shared by all collaborators, so none of them keeps the Context
        // reachable through it.
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        // A single accessor instance goes to the file store, config store and download manager, so
        // all three resolve strategy through the same object.
        ModelStrategyAccessor accessor = new ModelStrategyAccessor();
        conditions = new DownloadConditionChecker(contextWeakReference);
        fileStore = new ModelFileManager(contextWeakReference, accessor);
        configStore = new ModelConfigStore(contextWeakReference, accessor);
        cloudClient = new ModelDownloadManager(contextWeakReference, accessor);
    }

    /**
     Check if there is a new model version available for download.

     param model Representation of the model to check for updates.
     param settings Downloading strategy settings.
     param callback Callback to notify the result of the update check.
     */
    public void checkForUpdate(AIRemoteModel model, AIModelDownloadStrategy settings, UpdateCallback callback) {
        SmartLog.i(TAG, "start checkUpdate: " + model.getModelName());
        // The query runs on a new named thread, so the caller returns at once and the callback
        // fires on that background thread, not the caller's.
        new Thread(() -> {
            try {
                ModelResponse resp = cloudClient.queryModelInfo(model, settings.getQueryOption());
                // Any AIException raised while handling the failed or null response is caught
                // below and reported through onError.
                if (resp == null || !resp.isSuccessful()) {
                    SmartLog.e(TAG, "Failed to query model information from the cloud");
                    cloudClient.handleRequestFailure(model, resp);
                }

                // Compares local state with the cloud response; this also takes the read lock via
                // isModelDownloaded.
                boolean hasUpdate = needsDownload(model, resp);

                SmartLog.i(TAG, "check model: " + model.getModelName() + " need update:" + hasUpdate);
                callback.onFinish(hasUpdate);

            } catch (AIException aiException) {
                // Two internal codes are translated before reaching the callback, and all others
                // pass through unchanged. For example, an exception carrying code 19 is reported
                // as 4005. Only AIException is caught here, so other exceptions end the thread
                // without calling either callback method.
                int errCode = 0;
                switch (aiException.getErrCode()) {
                    case 2:
                        errCode = 2007;
                        break;
                    case 19:
                        errCode = 4005;
                        break;
                    default:
                        errCode = aiException.getErrCode();
                        break;
                }
                callback.onError(errCode, aiException.getMessage());
            }
        }, "audioCheckChangeVoiceModelUpdate").start();
    }

    /**
     Check if the model already exists in the local storage and matches its stored config.

     param model The model to be checked.
     return True if the model exists.
     */
    public Boolean isModelDownloaded(AIRemoteModel model) throws AIException {
        SmartLog.i(TAG, "start isModelDownloaded: " + model.getModelName());
        // Read lock lets several existence checks run at once but waits while a download or delete
        // holds the write lock.
        readWriteLock.readLock().lock();
        try {
            Map<String, String> config = configStore.getConfig(model);
            if (config == null || config.isEmpty()) {
                SmartLog.e(TAG, "The model: " + model.getModelName() + " not download already");
                return false;
            }

            // A missing config or empty model path makes this throw code 7 instead of returning
            // false.
            File curModelFile = getRecentModelFile(model);

            // Hashes the file currently on disk so a file that was replaced or truncated after
            // download no longer counts as downloaded.
            String currentHash = fileStore.computeSha256(curModelFile);
            if (currentHash == null || currentHash.isEmpty()) {
                SmartLog.e(TAG, "The model: " + model.getModelName() + " not download already");
                return false;
            }

            // The fresh hash is added under "currentHash" to the config map handed to
            // isUpdateRequired, which decides using both stored values and this hash.
            config.put("currentHash", currentHash);
            SmartLog.i(TAG, "finish isModelDownloaded: " + model.getModelName());
            // True only when a config exists, a non-empty hash was computed, and isUpdateRequired
            // reports no update.
            return !configStore.isUpdateRequired(model, config);
        } finally {
            readWriteLock.readLock().unlock();
        }
    }

    /**
     Download the specified model.

     param model Representation of the model to be downloaded.
     param settings Downloading strategy settings.
     param listener Listener for monitoring download progress.
     return Always null.
     */
    public Void download(AIRemoteModel model, AIModelDownloadStrategy settings, AIModelDownloadListener listener)
        throws AIException {
        SmartLog.i(TAG, "start download: " + model.getModelName());
        // Both guards run before the write lock is taken, so a repeated or disallowed request
        // fails fast with code 8 or 3 instead of waiting behind a running download.
        if (cloudClient.isModelDownloaded(model)) {
            SmartLog.w(TAG, "The Model: " + model.getModelName() + " already in the download progress");
            throw new AIException("The model is already in the download process", 8);
        }
        if (!conditions.checkDownloadConditions(settings)) {
            SmartLog.e(TAG, "The download conditions are not met");
            throw new AIException("The download conditions are not met", 3);
        }

        // The write lock covers query, transfer, verification, save and config write, so readers
        // never see a new file without its matching config.
        readWriteLock.writeLock().lock();
        try {
            ModelResponse resp = cloudClient.queryModelInfo(model, settings.getQueryOption());

            if (resp == null || !resp.isSuccessful()) {
                SmartLog.e(TAG, "Failed to query model information from the cloud");
                cloudClient.handleRequestFailure(model, resp);
            }

            // The value is not used further in this method; a null or empty result only logs a
            // warning.
            String haField = cloudClient.getHaField(model, resp);

            if (haField == null || haField.isEmpty()) {
                SmartLog.w(TAG, "download getHaField failed, use default value");
            }

            // An up-to-date model ends here and returns null exactly like a completed download.
            if (!needsDownload(model, resp)) {
                SmartLog.i(TAG, "download model: " + model.getModelName() + " no need download");
                return null;
            }

            FileDownloadCallback fileDownloadCallback = new FileDownloadCallback(listener);
            // getFile is read right after downloadModel returns, so the downloaded file must
            // already be recorded in the callback by then. A null file is reported as code 2.
            cloudClient.downloadModel(model, fileDownloadCallback, resp);
            File downloadedFile = fileDownloadCallback.getFile();
            if (downloadedFile == null) {
                SmartLog.e(TAG, "Download model file failed");
                throw new AIException("Download model file failed", 2);
            }

            // The expected hash comes from the cloud response. On a mismatch the temporary file is
            // deleted before throwing code 18, so an unverified file is not left behind.
            String expectedHash = configStore.getExpectedHash(model, resp);
            boolean isValid = fileStore.checkIntegrity(downloadedFile, expectedHash);
            if (!isValid) {
                fileStore.deleteTempFile(downloadedFile);
                SmartLog.e(TAG, "The model downloaded from the cloud side, integrity check failed");
                throw new AIException("The model downloaded from the cloud side, integrity check failed", 18);
            }

            // The file is saved before the config is written, so the stored config always names
            // the path returned here.
            String downloadedFilePath = fileStore.saveModelFile(model, downloadedFile);
            if (downloadedFilePath == null || downloadedFilePath.isEmpty()) {
                SmartLog.e(TAG, "Failed to save the model file");
                throw new AIException("Failed to save the model file", 2);
            }

            if (!configStore.saveConfig(model, downloadedFilePath, resp)) {
                SmartLog.e(TAG, "Failed to update the model config");
                throw new AIException("Failed to update the model config", 2);
            }
            SmartLog.i(TAG, "finish download: " + model.getModelName());
        } finally {
            readWriteLock.writeLock().unlock();
        }
        return null;
    }

    /**
     Get the most recent file for the specified model.

     param model Representation of the model.
     return The file of the most recent model.
     */
    public synchronized File getRecentModelFile(AIRemoteModel model) throws AIException {
        SmartLog.i(TAG, "start getRecentModelFile: " + model.getModelName());
        Map<String, String> config = configStore.getConfig(model);
        if (config == null || config.isEmpty()) {
            SmartLog.e(TAG, "The model: " + model.getModelName() + " not download already");
            throw new AIException("The model not download already", 7);
        }
        // Both a missing config and an empty path give the same code 7, so callers cannot tell
        // them apart.
        String modelPath = fileStore.getModelPath(model, config);
        if (modelPath.isEmpty()) {
            SmartLog.e(TAG, "The model: " + model.getModelName() + " not download already");
            throw new AIException("The model not download already", 7);
        }
        SmartLog.i(TAG, "finish getRecentModelFile: " + model.getModelName());
        return new File(modelPath);
    }

    /**
     Delete the model file and configuration for the specified model.

     param model Representation of the model to be deleted.
     return Always null.
     */
    public Void deleteModel(AIRemoteModel model) throws AIException {
        SmartLog.i(TAG, "start deleteModel: " + model.getModelName());
        // The model file is deleted before its config. A missing config fails with code 7 before
        // anything is touched.
        readWriteLock.writeLock().lock();
        try {
            Map<String, String> config = configStore.getConfig(model);
            if (config == null || config.isEmpty()) {
                SmartLog.i(TAG, "The model: " + model.getModelName() + " not download already");
                throw new AIException("The model not download already", 7);
            }
            if (!fileStore.deleteModelFile(model, config)) {
                SmartLog.e(TAG, "Delete model file failed");
                throw new AIException("Delete model file failed", 2);
            }
            if (!configStore.deleteConfig(model)) {
                SmartLog.e(TAG, "Delete config failed");
                throw new AIException("Delete model file failed", 2);
            }
            SmartLog.i(TAG, "finish deleteModel: " + model.getModelName());
        } finally {
            readWriteLock.writeLock().unlock();
        }
        return null;
    }

    /**
     Retrieve a set of downloaded models for the specified model class.
     The models are listed by the "ModelManager" class found in the same package as the model class.

     param modelType Class of the remote model.
     return Set of downloaded models.
     */
    public <T extends AIRemoteModel> Set<T> getModels(Class<T> modelType) throws AIException {
        SmartLog.i(TAG, "start getModels: " + modelType.getName());
        readWriteLock.readLock().lock();
        try {
            String typeName = modelType.getName();

            AIRemoteModel model;
            try {
                // Builds a throwaway instance through the model class's String constructor with an
                // empty name, only to look up the type-level config. setAccessible allows a
                // non-public constructor. A class without such a constructor ends in
                // NoSuchMethodException, reported as code 7.
                Class<?> clazz = Class.forName(typeName);
                Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
                constructor.setAccessible(true);
                model = (AIRemoteModel) constructor.newInstance("");
                constructor.setAccessible(false);
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | NoSuchMethodException
                    | InvocationTargetException e) {
                SmartLog.e(TAG, "getModels failed: " + e.getMessage());
                throw new AIException("getModels failed: " + e.getMessage(), 7);
            }

            // A null map means no config exists for this model type. Code 7 is thrown before the
            // manager class is looked up.
            Map<String, String> stringStringMap = configStore.getModelTypeConfig(model);
            if (stringStringMap == null) {
                throw new AIException("The specificed model type not found", 7);
            }

            String className;
            // The manager class name is derived from the model's package. For example,
            // "a.b.VoiceModel" gives "a.b.ModelManager". A name without a dot has no package and
            // fails with code 5.
            int lastDotIndex = typeName.lastIndexOf(".");
            if (lastDotIndex != -1) {
                className = typeName.substring(0, lastDotIndex + 1) + "ModelManager";
            } else {
                SmartLog.e(TAG, "Invalid className: " + typeName);
                throw new AIException("GetModels invalid className", 5);
            }

            RemoteModelManagerInterface modelManagerInterface;
            try {
                Class<?> clazz = Class.forName(className);
                // Requires an accessible no-argument constructor. The cast to
                // RemoteModelManagerInterface is not inside the catch, so a class of another type
                // throws ClassCastException to the caller.
                modelManagerInterface = (RemoteModelManagerInterface) clazz.newInstance();
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                SmartLog.e(TAG, "getModels failed: " + e.getMessage());
                throw new AIException("getModels failed: " + e.getMessage(), 7);
            }

            SmartLog.i(TAG, "finish getModels: " + modelType.getName());
            // The cast is unchecked; the returned elements are not verified to be of type T here.
            return (Set<T>) modelManagerInterface.getDownloadedModels(stringStringMap);
        } finally {
            readWriteLock.readLock().unlock();
        }
    }

    /**
     Check if the model needs to be downloaded.

     param model Representation of the model.
     param resp Response from the server.
     return True if  model needs to be downloaded.
     */
    private boolean needsDownload(AIRemoteModel model, ModelResponse resp) throws AIException {
        // There are three reasons to download: the local copy fails isModelDownloaded, the config
        // is missing, or the stored config is outdated against the response. In download this runs
        // under the write lock; in checkForUpdate only isModelDownloaded's read lock applies.
        if (!isModelDownloaded(model)) {
            SmartLog.w(TAG, "the model: " + model.getModelName() + " not download already");
            return true;
        }

        // The config is read again after isModelDownloaded, which added "currentHash" to the map
        // it was given.
        Map<String, String> config = configStore.getConfig(model);
        if (config == null || config.isEmpty()) {
            SmartLog.w(TAG, "The model: " + model.getModelName() + " not download already");
            return true;
        }

        // isConfigOutdated decides from the stored config and the cloud response whether the cloud
        // holds a different model than the one stored.
        if (configStore.isConfigOutdated(model, resp, config)) {
            SmartLog.w(TAG, "The model: " + model.getModelName() + " not download already");
            return true;
        }

        return false;
    }
}
