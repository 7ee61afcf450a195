package com.huawei.hms.audioeditor.fileapi;

public class FileApiConfig {
    /**
     * When true, the file APIs post no analytics events.
     */
    public static boolean analyticsDisabled;
}
