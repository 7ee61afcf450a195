package com.huawei.hms.audioeditor.sdk.download;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.UpdateCallback;
import com.huawei.hms.audioeditor.sdk.download.impl.ModelManagerDelegate;
import com.huawei.hms.audioeditor.sdk.download.impl.utils.AIException;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The engine's models on this device: download, existence and update checks run on a worker
 * thread through ModelManagerDelegate, and their results come back as tasks.
 */
public class AILocalModelManager {
    private static volatile AILocalModelManager instance;
    private final Context context;
    private final ModelManagerDelegate delegate;

    private AILocalModelManager(Context context) {
        this.context = context;
        delegate = new ModelManagerDelegate(context);
    }

    /**
     * One manager per application context: the delegate holds the context only weakly, so a
     * manager made for an earlier application (tests start one per test) is replaced.
     */
    public static AILocalModelManager getInstance() {
        Context context = HAEApplication.getInstance().getAppContext();
        if (instance == null || instance.context != context) {
            synchronized (AILocalModelManager.class) {
                if (instance == null || instance.context != context) {
                    instance = new AILocalModelManager(context);
                }
            }
        }
        return instance;
    }

    public Task<Void> downloadModel(AIRemoteModel model, AIModelDownloadStrategy strategy,
        AIModelDownloadListener listener) {
        return call(() -> delegate.download(model, strategy, listener));
    }

    public Task<Boolean> isModelExist(AIRemoteModel model) {
        return call(() -> delegate.isModelDownloaded(model));
    }

    public void checkModelUpdate(AIRemoteModel model, AIModelDownloadStrategy strategy, UpdateCallback callback) {
        delegate.checkForUpdate(model, strategy, callback);
    }

    /**
     * @return the folder of the model's latest downloaded files
     */
    public File getSyncRecentModelFile(AIRemoteModel model) throws AIException {
        return delegate.getRecentModelFile(model);
    }

    private static <T> Task<T> call(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        }, "AILocalModelManager").start();
        return source.getTask();
    }
}
