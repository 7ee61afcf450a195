package com.huawei.hms.audioeditor.fileapi;

/**
 * Analytics switch of the file effect APIs.
 */
public class FileApiConfig {
    public static boolean analyticsDisabled;
}
