/*
 * Checks how TimeUtils parses colon-separated durations into milliseconds and formats them as
 * mm:ss, or as hh:mm:ss once an hour is reached.
 */
package com.tools.audioeditor.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The duration rules the tools' progress and the player's clock rest on. */
public class TimeUtilsTest {
    @Test
    public void durationStringsTurnIntoMillisecondsWithoutTheFraction() {
        // 11 h 29 m 13 s is 41353 s; the .400 is dropped, so the result is 41353000 rather than
        // 41353400.
        assertEquals(41353000L, TimeUtils.getMsFromTime("11:29:13.400"));
        assertEquals(125000L, TimeUtils.getMsFromTime("02:05"));
        assertEquals(7000L, TimeUtils.getMsFromTime("7"));
        assertEquals(0L, TimeUtils.getMsFromTime(""));
        assertEquals(0L, TimeUtils.getMsFromTime("1:2:3:4"));
    }

    @Test
    public void secondsFormatWithHoursOnlyOnceAnHourIsReached() {
        assertEquals("02:05", TimeUtils.formatTimeForS(125));
        assertEquals("01:02:05", TimeUtils.formatTimeForS(3725));
        // The 3725999 ms are cut to 3725 s, not rounded, so the text matches formatTimeForS(3725).
        assertEquals("01:02:05", TimeUtils.formatTimeRorLong(3725999L));
    }
}
