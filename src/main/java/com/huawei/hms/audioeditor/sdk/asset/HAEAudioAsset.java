package com.huawei.hms.audioeditor.sdk.asset;

import com.huawei.hms.audioeditor.sdk.internal.AudioResourceManager;

/**
 * An audio file piece on an audio lane. Its sound comes as 44.1 kHz stereo 16-bit PCM through the
 * decoder AudioResourceManager keeps for it.
 */
public class HAEAudioAsset extends HAEAsset implements ReleasableAsset {
    private float speed = 1;

    private int fadeInTimeMs;

    private int fadeOutTimeMs;

    /**
     * The whole file, placed at 0.
     */
    public HAEAudioAsset(String path, long durationMs) {
        super(path);
        endTime = durationMs;
    }

    private HAEAudioAsset(String path) {
        super(path);
    }

    public float getSpeed() {
        return speed;
    }

    public int getFadeInTimeMs() {
        return fadeInTimeMs;
    }

    public void setFadeInTimeMs(int fadeInTimeMs) {
        this.fadeInTimeMs = fadeInTimeMs;
    }

    public int getFadeOutTimeMs() {
        return fadeOutTimeMs;
    }

    public void setFadeOutTimeMs(int fadeOutTimeMs) {
        this.fadeOutTimeMs = fadeOutTimeMs;
    }

    public void setFadeEffect(int fadeInTimeMs, int fadeOutTimeMs) {
        this.fadeInTimeMs = fadeInTimeMs;
        this.fadeOutTimeMs = fadeOutTimeMs;
    }

    /**
     * PCM of the timeline range [time, time + length) ms, which must lie inside this asset.
     */
    public byte[] getPcm(long time, long length) {
        return AudioResourceManager.getInstance().read(uuid, path, trimIn + (time - startTime), length);
    }

    @Override
    public void releaseInvisible() {
        AudioResourceManager.getInstance().release(uuid);
    }

    @Override
    public HAEAsset copy() {
        HAEAudioAsset asset = new HAEAudioAsset(path);
        copyTo(asset);
        asset.speed = speed;
        asset.fadeInTimeMs = fadeInTimeMs;
        asset.fadeOutTimeMs = fadeOutTimeMs;
        return asset;
    }
}
