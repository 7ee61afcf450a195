/*
 * One failure callback carrying an int error code and a message.
 */
package com.huawei.hms.audioeditor.sdk;

public interface LaunchCallback {
    void onFailed(int errCode, String errMsg);
}
