package com.huawei.hms.audioeditor.sdk.support;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Times the stages of one request. A group defines its delays once (defineDelay), each from a start
 * point to an end point; an analyzer of that group marks points as the request passes them, and
 * getDelay gives the milliseconds between a delay's two points, or -1 while either is unmarked.
 */
public class DelayAnalyzer {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private static final Map<String, Map<String, Delay>> DELAYS = new ConcurrentHashMap<>();

    private final int id = NEXT_ID.getAndIncrement();

    private final String group;

    private final Map<String, Long> firstMarks = new HashMap<>();

    private final Map<String, Long> lastMarks = new HashMap<>();

    public DelayAnalyzer(String group) {
        this.group = group;
    }

    /**
     * Defines a delay of the group. fromLastMark: a point marked more than once (as each retry of a
     * send marks it) counts from its last mark; otherwise from its first.
     */
    public static void defineDelay(String group, String delayName, String startPoint, String endPoint,
        boolean fromLastMark) {
        DELAYS.computeIfAbsent(group, key -> new ConcurrentHashMap<>())
            .put(delayName, new Delay(startPoint, endPoint, fromLastMark));
    }

    public int getId() {
        return id;
    }

    public synchronized void markPoint(String point) {
        long now = SystemClock.elapsedRealtime();
        firstMarks.putIfAbsent(point, now);
        lastMarks.put(point, now);
    }

    public synchronized long getDelay(String delayName) {
        Map<String, Delay> delays = DELAYS.get(group);
        Delay delay = delays == null ? null : delays.get(delayName);
        if (delay == null) {
            return -1;
        }
        Map<String, Long> marks = delay.fromLastMark ? lastMarks : firstMarks;
        Long start = marks.get(delay.startPoint);
        Long end = lastMarks.get(delay.endPoint);
        return start == null || end == null ? -1 : end - start;
    }

    private static final class Delay {
        private final String startPoint;
        private final String endPoint;
        private final boolean fromLastMark;

        Delay(String startPoint, String endPoint, boolean fromLastMark) {
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.fromLastMark = fromLastMark;
        }
    }
}
