package com.huawei.hms.audioeditor.sdk.engine.dubbing;

/**
 * HAEAiDubbingConstants
 */
public class HAEAiDubbingConstants {

    /**
     * AI_DUBBING_ONLINE_MODE
     */
    public static final String AI_DUBBING_ONLINE_MODE = "online";

    /**
     * AI_DUBBING_OFFLINE_MODE
     */
    public static final String AI_DUBBING_OFFLINE_MODE = "offline";

    /**
     * AI_DUBBING_OUTPUT_WAV
     */
    public static final int AI_DUBBING_OUTPUT_WAV = 0;

    /**
     * AI_DUBBING_OUTPUT_MP3
     */
    public static final int AI_DUBBING_OUTPUT_MP3 = 1;

    /**
     * LANGUAGE_AVAILABLE
     */
    public static final int LANGUAGE_AVAILABLE = 0;

    /**
     * LANGUAGE_NOT_SUPPORT
     */
    public static final int LANGUAGE_NOT_SUPPORT = 1;

    /**
     * LANGUAGE_UPDATING
     */
    public static final int LANGUAGE_UPDATING = 2;

    /**
     * EVENT_PLAY_START
     */
    public static final int EVENT_PLAY_START = 1;

    /**
     * EVENT_PLAY_RESUME
     */
    public static final int EVENT_PLAY_RESUME = 2;

    /**
     * EVENT_PLAY_PAUSE
     */
    public static final int EVENT_PLAY_PAUSE = 3;

    /**
     * EVENT_PLAY_STOP
     */
    public static final int EVENT_PLAY_STOP = 4;

    /**
     * EVENT_PLAY_STOP_INTERRUPTED
     */
    public static final String EVENT_PLAY_STOP_INTERRUPTED = "interrupted";

    /**
     * EVENT_SYNTHESIS_START
     */
    public static final int EVENT_SYNTHESIS_START  = 5;

    /**
     * EVENT_SYNTHESIS_END
     */
    public static final int EVENT_SYNTHESIS_END = 6;

    /**
     * EVENT_SYNTHESIS_COMPLETE
     */
    public static final int EVENT_SYNTHESIS_COMPLETE = 7;

    /**
     * EVENT_SYNTHESIS_INTERRUPTED
     */
    public static final String EVENT_SYNTHESIS_INTERRUPTED = "interrupted";
}
