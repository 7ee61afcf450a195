package com.huawei.hms.audioeditor.sdk.monitor;

import com.huawei.hms.audioeditor.sdk.support.DelayAnalyzer;

/**
 * Makes the DelayAnalyzer of one request of a group.
 */
public final class DelayAnalyzerFactory {
    private DelayAnalyzerFactory() {
    }

    public static DelayAnalyzer create(String group) {
        return new DelayAnalyzer(group);
    }
}
