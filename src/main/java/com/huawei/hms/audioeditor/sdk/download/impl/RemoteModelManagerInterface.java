package com.huawei.hms.audioeditor.sdk.download.impl;

import java.util.Map;
import java.util.Set;

/**
 * Lists the downloaded models of one model type from its stored configuration.
 */
public interface RemoteModelManagerInterface {
    Set<?> getDownloadedModels(Map<String, String> config);
}
