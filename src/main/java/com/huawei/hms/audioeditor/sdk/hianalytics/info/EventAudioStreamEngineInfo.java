package com.huawei.hms.audioeditor.sdk.hianalytics.info;

/**
 * Analytics facts of one stream engine run.
 */
public class EventAudioStreamEngineInfo extends EventBaseInfo {
}
