package com.huawei.hms.audioeditor.ui.common.utils;

import android.media.AudioFormat;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Wraps raw PCM in a WAV header.
 */
public class PcmToWavUtil {
    private static final String TAG = "PcmToWavUtil";

    /**
     * Writes the PCM file as a WAV file.
     *
     * @param channelConfig AudioFormat.CHANNEL_IN_MONO or CHANNEL_IN_STEREO
     * @param audioFormat AudioFormat.ENCODING_PCM_16BIT or ENCODING_PCM_8BIT
     * @return the WAV file's path, or null when it could not be written
     */
    public static String pcmToWav(String pcmPath, String wavPath, int sampleRate, int channelConfig, int audioFormat) {
        int channels = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int bits = audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        try (FileInputStream in = new FileInputStream(pcmPath); OutputStream out = new FileOutputStream(wavPath)) {
            long dataLength = in.getChannel().size();
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt((int) (dataLength + 36)).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                .putInt(sampleRate * channels * bits / 8).putShort((short) (channels * bits / 8))
                .putShort((short) bits).put("data".getBytes()).putInt((int) dataLength);
            out.write(header.array());
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return wavPath;
        } catch (IOException e) {
            SmartLog.e(TAG, "pcmToWav " + pcmPath + ": " + e.getMessage());
            return null;
        }
    }
}
