package com.huawei.hms.audioeditor.sdk.download;

import com.huawei.hms.audioeditor.sdk.download.strategy.ModelConfigManagerStrategy;
import com.huawei.hms.audioeditor.sdk.download.strategy.ModelDownloadStrategy;
import com.huawei.hms.audioeditor.sdk.download.strategy.ModelFileManagerStrategy;

/**
 * A model kept in the engine's cloud, with the strategies that query, store and configure it.
 */
public abstract class AIRemoteModel {
    public abstract String getModelName();

    public abstract int getModelLevel();

    public abstract ModelDownloadStrategy getDownloadStrategy();

    public abstract ModelConfigManagerStrategy getConfigStrategy();

    public abstract ModelFileManagerStrategy getFileStrategy();
}
