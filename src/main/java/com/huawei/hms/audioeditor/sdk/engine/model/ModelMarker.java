package com.huawei.hms.audioeditor.sdk.engine.model;

/**
 * 模型标记
 */
class ModelMarker {
}
