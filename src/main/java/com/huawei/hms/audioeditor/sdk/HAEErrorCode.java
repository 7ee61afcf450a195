package com.huawei.hms.audioeditor.sdk;

/**
 * Error state a lane can hold.
 */
public class HAEErrorCode {
}
