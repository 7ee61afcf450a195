/*
 * Shared constants for analytics reporting, grouped as identity labels, interface-type tags,
 * result-detail codes, an SDK kind and action ids; the numeric-looking codes are kept as strings,
 * while the action ids are ints.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics;

public class HianalyticsConstants {

    public static final String DEFAULT_DEVICE_CATEGORY = "phone";

    public static final String KIT_SERVICE = "AudioEditorKit";

    // Hianalytics event id
    public static final String HASDK_EVENT_ID = "60000";

    // API interface: main android interface
    public static final String INTERFACE_TYPE_BASE = "base";

    // API interface: file interface
    public static final String INTERFACE_TYPE_FILE = "file";

    // API interface: stream interface
    public static final String INTERFACE_TYPE_STREAM = "stream";

    /**
     * Result details are digit strings, so they are compared as text; 0, 90000 and 90001 are never
     * parsed as numbers here.
     */
    public static final String RESULT_DETAIL_NONE = "0";

    public static final String RESULT_DETAIL_ERR = "90000";

    public static final String RESULT_DETAIL_CANCEL = "90001";

    /**
     * SDK type.
     */
    public enum HaSdkType {
        HA_SDK,
        HA_UISDK
    }

    /**
     * Download Event ID.
     */
    public static final int ACTION_DOWNLOAD = 1;

    /**
     * Use Event ID.
     */
    public static final int ACTION_USE = 2;
}
