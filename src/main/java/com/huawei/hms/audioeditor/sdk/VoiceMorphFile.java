package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.engine.audio.BaseFileApiProcess;

/**
 * Voice change of a file through the stream engine's voice morph: runs each decoded step through
 * the morph in whole blocks; a shorter tail waits for the next step.
 */
public class VoiceMorphFile extends BaseFileApiProcess {
    /**
     * The voice morph takes whole blocks of this many bytes.
     */
    private static final int MORPH_BLOCK = 2560;

    private final HAEAudioStreamEngine engine = new HAEAudioStreamEngine();
    private final ChangeVoiceOption option;
    private byte[] pending = new byte[0];

    public VoiceMorphFile(ChangeVoiceOption option) {
        this.option = option;
        functionModule = "VoiceFX";
    }

    @Override
    protected byte[] changeSound(byte[] pcm, int frameIndex) {
        if (!engine.isVoiceMorphInitialized()) {
            engine.initVoiceMorph(option);
        }
        byte[] data = new byte[pending.length + pcm.length];
        System.arraycopy(pending, 0, data, 0, pending.length);
        System.arraycopy(pcm, 0, data, pending.length, pcm.length);
        int whole = data.length / MORPH_BLOCK * MORPH_BLOCK;
        byte[] blocks = new byte[whole];
        System.arraycopy(data, 0, blocks, 0, whole);
        pending = new byte[data.length - whole];
        System.arraycopy(data, whole, pending, 0, pending.length);
        return whole == 0 ? null : engine.processVoiceMorph(blocks);
    }

    @Override
    protected void release() {
        super.release();
        engine.releaseVoiceMorph();
    }
}
