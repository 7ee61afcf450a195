/*
 * Runs a WAV through the decode, convert and encode chain. ffmpeg, through HAEAudioExpansionTest's
 * helper, writes a 1.5 s 300 Hz sine at 22050 Hz; AudioDecodeEngine returns it in 40 ms slices
 * until it gives null, Audio44K48KConvertor converts each slice, and HmcAudioEncoder writes 48 kHz
 * stereo 16-bit AAC. Both the decoded byte count and the encoded file's duration must come out
 * near 1.5 s.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.sdk.HAEAudioExpansionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** A WAV decoded into 40 ms slices, converted to 48 kHz and encoded to AAC keeps its length. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioCodecChainTest {
    @Test
    public void decodeConvertEncodeKeepsTheLength() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        File dir = app.getCacheDir();
        File wav = new File(dir, "in.wav");
        HAEAudioExpansionTest.ffmpeg("-f", "lavfi", "-i", "sine=frequency=300:duration=1.5", "-ar", "22050",
            wav.getPath());
        File m4a = new File(dir, "out.m4a");

        AudioDecodeEngine decoder = new AudioDecodeEngine(wav.getPath());
        decoder.prepare();
        Audio44K48KConvertor convertor = new Audio44K48KConvertor();
        HmcAudioEncoder encoder = HmcAudioEncoder.create(m4a.getPath(), HmcAudioEncoder.HMC_CODEC_AAC,
            HmcAudioSampleFormat.HMC_SAMPLE_FMT_S16, 48000, 2, 128000);
        assertNotNull(encoder);
        long decoded = 0;
        // The loop has no end condition of its own; a null slice from the decoder ends it.
        for (long t = 0; ; t += 40) {
            byte[] slice = decoder.getPcmDataUseCache(t, 40);
            if (slice == null) {
                break;
            }
            decoded += slice.length;
            assertEquals(HmcAudioEncoder.HMC_OK, encoder.sendFrame(convertor.startConvert(slice)));
        }
        // The encoder is released before getAudioInfo reads the file it wrote.
        encoder.release();
        decoder.done();
        convertor.release();

        // Bytes become milliseconds at 44100 frames of 4 bytes, so the decoder delivers 44.1 kHz
        // stereo 16-bit whatever the source rate: 264600 bytes give 1500 ms; the 41 ms tolerance
        // is about one slice.
        assertEquals(1500, decoded * 1000.0 / (44100 * 4), 41);
        // getDuration is divided by 1000 to compare with 1500 ms, with 60 ms of tolerance.
        assertEquals(1500, HmcAudioEncoder.getAudioInfo(m4a.getPath()).getDuration() / 1000.0, 60);
    }
}
