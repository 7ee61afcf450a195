/*
 * Declares no methods; it only tags the dubbing JSON model classes.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing.engine.online.cloud;

public interface DubbingJsonModel {
}
