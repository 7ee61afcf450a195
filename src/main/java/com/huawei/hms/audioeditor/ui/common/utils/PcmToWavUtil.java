package com.huawei.hms.audioeditor.ui.common.utils;

import android.media.AudioFormat;

import com.huawei.hms.audioeditor.sdk.util.FileUtil;

import java.io.File;

/**
 * Wraps raw 16-bit PCM in a WAV header (the engine's FileUtil.convertPcm2Wav).
 */
public class PcmToWavUtil {
    /**
     * Writes the PCM file as a WAV file.
     *
     * @param channelConfig AudioFormat.CHANNEL_IN_MONO or CHANNEL_IN_STEREO
     * @param audioFormat AudioFormat.ENCODING_PCM_16BIT
     * @return the WAV file's path, or null when it could not be written
     */
    public static String pcmToWav(String pcmPath, String wavPath, int sampleRate, int channelConfig, int audioFormat) {
        File wav = new File(wavPath);
        wav.delete();
        FileUtil.convertPcm2Wav(pcmPath, wavPath, sampleRate, channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1, 16);
        return wav.length() >= 44 ? wavPath : null;
    }
}
