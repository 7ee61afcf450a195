package com.huawei.hms.audioeditor.sdk.common;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * Base of the native effect engines: remembers which effect ran (markEffectType) and on how many
 * channels (setAuChannels), and logs it when the engine is released.
 */
public abstract class AudioProcessor {
    private int effectType = -1;

    private int auChannels;

    protected void markEffectType(int type) {
        effectType = type;
    }

    protected void setAuChannels(int channels) {
        auChannels = channels;
    }

    public void release() {
        if (effectType >= 0) {
            SmartLog.i("AudioProcessor", "effect " + effectType + " ran on " + auChannels + " channels");
        }
    }
}
