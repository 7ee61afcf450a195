/*
 * Plain holder of a queued task's inputs, its callback and the SeparationState that runs it.
 */
package com.huawei.hms.audioeditor.sdk.separation;

import com.huawei.hms.audioeditor.sdk.AudioSeparationCallBack;

import java.util.List;

/**
 * One queued on-device separation task.
 */
public class SeparationRequest {
    public String taskId;
    public String srcPath;
    public String zipFilePath;
    public List<String> instruments;
    public AudioSeparationCallBack callBack;
    public SeparationState state;
}
