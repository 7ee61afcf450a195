package com.huawei.hms.audioeditor.sdk.support;

/**
 * Marks points on a request's DelayAnalyzer, if it has one.
 */
public final class DelayRecorder {
    private final DelayAnalyzer analyzer;

    private DelayRecorder(DelayAnalyzer analyzer) {
        this.analyzer = analyzer;
    }

    /**
     * A recorder for the analyzer; with a null analyzer marks are dropped.
     */
    public static DelayRecorder of(DelayAnalyzer analyzer) {
        return new DelayRecorder(analyzer);
    }

    public void markPoint(String point) {
        if (analyzer != null) {
            analyzer.markPoint(point);
        }
    }
}
