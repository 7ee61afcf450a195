package com.huawei.hms.audioeditor.aidubbing;

/**
 * Switches of AI dubbing: its analytics events (the dubbing run's analytics event and the per-call report).
 */
public class AiDubbingConfig {
    public static boolean disabled;

    public static boolean analyticsDisabled;
}
