/*
 * Checks the scene and sound-field effects on a WAV file and on PCM blocks against reference
 * formulas computed in the test. setUp writes one second of seeded stereo noise as 16-bit
 * little-endian PCM, wraps it as a WAV and hands it to ToolScreens.extractable, and run turns a
 * file job's callbacks into a single string result. The file test expects, for environment type 2,
 * a per-channel moving average that restarts at every STEP-frame boundary, and, for sound field
 * type 0, mid/side widening; the stream tests cover format checks, switching types between blocks
 * and mono input.
 */
package com.huawei.hms.audioeditor.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.tools.audioeditor.ui.activity.ToolScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** S2, S10: scene and sound field on a file (40 ms steps of 44.1 kHz stereo) and on PCM blocks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SceneSoundFieldTest {
    /** Frames of one 40 ms decoded step, each a block of its own for the engine. */
    private static final int STEP = 1764;

    private Application app;
    private File dir;
    /**
     * The interleaved samples written to in.wav; every expected output is computed from them.
     */
    private short[] input;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        dir = app.getCacheDir();
        // 44100 * 2 samples make one second of stereo at 44.1 kHz; seed 1 makes the noise
        // repeatable.
        input = noise(44100 * 2, 1);
        File pcm = new File(dir, "in.pcm");
        Files.write(pcm.toPath(), bytes(input));
        File wav = new File(dir, "in.wav");
        FileUtil.convertPcm2Wav(pcm.getPath(), wav.getPath(), 44100, 2, 16);
        ToolScreens.extractable(wav.getPath(), 44100, 2, 1000000L);
    }

    private static short[] noise(int n, long seed) {
        Random random = new Random(seed);
        short[] s = new short[n];
        for (int i = 0; i < n; i++) {
            // Values lie in -8000..7999, so widened output peaks near 1.5 * 7999 + 0.5 * 8000 ≈
            // 15999 and the short casts never wrap.
            s[i] = (short) (random.nextInt(16000) - 8000);
        }
        return s;
    }

    private static byte[] bytes(short[] s) {
        // Two bytes per sample, little-endian, the layout the WAV conversion and the engine read.
        ByteBuffer buffer = ByteBuffer.allocate(s.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.asShortBuffer().put(s);
        return buffer.array();
    }

    private static short[] shorts(byte[] b, int offset) {
        // The offset lets callers skip the 44-byte WAV header; an odd trailing byte is dropped by
        // the integer division.
        short[] s = new short[(b.length - offset) / 2];
        ByteBuffer.wrap(b, offset, s.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
        return s;
    }

    /** The stand-in's stereo widening: left = mid + side, right = mid - side. */
    private static short[] widened(short[] in) {
        short[] out = new short[in.length];
        for (int i = 0; i < in.length; i += 2) {
            // Example: left 100, right 50 give mid 75 and side 50, so the output is 125 and 25;
            // the casts truncate toward zero.
            float mid = (in[i] + in[i + 1]) / 2f;
            float side = in[i] - in[i + 1];
            out[i] = (short) (mid + side);
            out[i + 1] = (short) (mid - side);
        }
        return out;
    }

    /** Runs a file job and waits for the path it gives, or how it failed. */
    private static String run(Consumer<ChangeSoundCallback> job) throws Exception {
        // Success gives the path, failure "fail " plus the code and cancel "cancel", so one
        // assertEquals checks any outcome; the wait is capped at 60 s.
        CompletableFuture<String> result = new CompletableFuture<>();
        job.accept(new ChangeSoundCallback() {
            public void onSuccess(String path) { result.complete(path); }
            public void onProgress(int progress) { }
            public void onFail(int code) { result.complete("fail " + code); }
            public void onCancel() { result.complete("cancel"); }
        });
        return result.get(60, TimeUnit.SECONDS);
    }

    @Test
    public void sceneAndSoundFieldFilesKeepTheLengthAndCarryTheTransform() throws Exception {
        HAESceneFile scene = new HAESceneFile();
        String in = new File(dir, "in.wav").getPath();
        // With no type set yet the job fails with 2008.
        assertEquals("fail 2008", run(cb -> scene.applyAudioFile(in, dir.getPath(), "none", cb)));
        scene.setTypeOfFile(2);
        // The output below still matches type 2, so setting 9 does not replace the type already
        // set.
        scene.setTypeOfFile(9);
        // The output path is the given directory plus the given name plus ".wav".
        assertEquals(new File(dir, "scene.wav").getPath(), run(cb -> scene.applyAudioFile(in, dir.getPath(), "scene", cb)));
        short[] out = shorts(Files.readAllBytes(new File(dir, "scene.wav").toPath()), 44);
        assertEquals(input.length, out.length);
        // environment type 2: each channel averaged over 4 samples within its 40 ms step
        for (int i = 0; i < input.length; i++) {
            // Example: frame 0 has 1 tap, frame 3 has 4, frame 1764 starts a new step with 1
            // again; input[i - 2 * k] steps back one frame on the same channel, and sum / taps
            // truncates like integer division.
            int frame = i / 2;
            int taps = Math.min(4, frame % STEP + 1);
            int sum = 0;
            for (int k = 0; k < taps; k++) {
                sum += input[i - 2 * k];
            }
            assertEquals("sample " + i, sum / taps, out[i]);
        }

        HAESoundFieldFile field = new HAESoundFieldFile();
        // Type 0 gives the same mid/side widening that widened computes.
        field.setTypeOfFile(0);
        assertEquals(new File(dir, "field.wav").getPath(), run(cb -> field.applyAudioFile(in, dir.getPath(), "field", cb)));
        assertArrayEquals(widened(input), shorts(Files.readAllBytes(new File(dir, "field.wav").toPath()), 44));
    }

    @Test
    public void pcmBlocksTakeATypeChangeOnTheNextBlock() {
        HAESoundFieldStream stream = new HAESoundFieldStream();
        // 8-bit samples are refused with 2008, and a refused format does not block a later 16-bit
        // one.
        assertEquals(2008, stream.setAudioFormat(2, 8, 48000));
        assertEquals(0, stream.setAudioFormat(2, 16, 48000));
        assertEquals(0, stream.setSoundType(1));
        // 3840 * 2 samples are 3840 stereo frames, 80 ms at 48 kHz.
        short[] block = noise(3840 * 2, 2);
        assertArrayEquals(widened(block), shorts(stream.applyPcmData(bytes(block)), 0));
        // an illegal type stops the processing until a legal one is set
        assertEquals(2008, stream.setSoundType(7));
        // While the type is illegal, applyPcmData returns null instead of passing the block
        // through.
        assertEquals(null, stream.applyPcmData(bytes(block)));
        // -1 is accepted and leaves the block unchanged.
        assertEquals(0, stream.setSoundType(-1));
        assertArrayEquals(block, shorts(stream.applyPcmData(bytes(block)), 0));
        stream.release();
        // After release, blocks are refused with null.
        assertEquals(null, stream.applyPcmData(bytes(block)));
    }

    @Test
    public void monoBlocksGoThroughTheEngineStereoAtTheirLevel() {
        HAESoundFieldStream stream = new HAESoundFieldStream();
        assertEquals(0, stream.setAudioFormat(1, 16, 48000));
        stream.setSoundType(1);
        // 1920 mono samples are 40 ms at 48 kHz.
        short[] block = noise(1920, 3);
        // both channels alike: widening leaves them, and back in mono the block is unchanged
        assertArrayEquals(block, shorts(stream.applyPcmData(bytes(block)), 0));
        stream.release();
    }
}
