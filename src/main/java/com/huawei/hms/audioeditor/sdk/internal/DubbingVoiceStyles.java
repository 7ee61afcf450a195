package com.huawei.hms.audioeditor.sdk.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The voices the dubbing service lists: the name a request reports (the speaker's id) to the style
 * analytics records (the speaker's description). Filled from each speaker list the engine reads.
 */
public class DubbingVoiceStyles {
    public static final Map<String, String> styleMap = new ConcurrentHashMap<>();
}
