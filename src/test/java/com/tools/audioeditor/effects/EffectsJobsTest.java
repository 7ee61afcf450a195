/*
 * Runs the engine's spatial-audio and change-voice jobs on tones that ffmpeg generates, then
 * checks the written WAV samples. setUp starts a model server on this machine and publishes its
 * address; tearDown stops it and clears the API key, so each test begins without a key. Every job
 * reports through into(), which turns the callback into a future the test waits on for up to 60 s.
 * The helpers samples, rms and zeroCrossings read 16-bit interleaved stereo after a 44-byte header
 * and measure level per channel or pitch.
 */
package com.tools.audioeditor.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.ChangeSoundCallback;
import com.huawei.hms.audioeditor.sdk.ChangeVoiceOption;
import com.huawei.hms.audioeditor.sdk.HAEAudioExpansionTest;
import com.huawei.hms.audioeditor.sdk.HAESpaceRenderFile;
import com.huawei.hms.audioeditor.sdk.SpaceRenderExtensionParams;
import com.huawei.hms.audioeditor.sdk.SpaceRenderMode;
import com.huawei.hms.audioeditor.sdk.SpaceRenderPositionParams;
import com.huawei.hms.audioeditor.sdk.SpaceRenderRotationParams;
import com.huawei.hms.audioeditor.sdk.VoiceMorphFile;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ui.activity.AudioSpaceRenderActivity;
import com.tools.audioeditor.ui.activity.ToolScreens;
import com.tools.audioeditor.ui.viewmodel.ChangeVoiceViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import modelserver.ModelServer;

/** Spatial audio (with its model from the model server stand-in) and change voice on audio made here. */
@RunWith(RobolectricTestRunner.class)
public class EffectsJobsTest {
    private Application app;
    private File dir;
    private ModelServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dir = app.getCacheDir();
        // Port 0 is read back through getPort only after start, so the URL below names the port
        // the server is actually bound to.
        server = new ModelServer(0, new File("stubs/modelserver/models"));
        server.start();
        // Set before any render, so the spatial jobs fetch their model from this local server.
        System.setProperty("hae_business_url", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("hae_business_url");
        // Clearing the key matters because the first spatial test expects the engine to refuse a
        // render when no key is set.
        HAEApplication.getInstance().setApiKey(null);
    }

    private static void ffmpeg(String... args) throws Exception {
        HAEAudioExpansionTest.ffmpeg(args);
        File wav = new File(args[args.length - 1]);
        // The duration is derived from the data size in microseconds: 176400 bytes per second is
        // 44100 Hz × 2 channels × 2 bytes, so a 2 s stereo tone with 352800 data bytes gives
        // 2,000,000.
        ToolScreens.extractable(wav.getPath(), 44100, 2, (wav.length() - 44) * 1000000L / 176400);
    }

    /** Samples of a 44-byte-header 16-bit WAV. */
    private static short[] samples(File wav) throws Exception {
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // Any odd trailing byte is dropped by the integer division.
        short[] out = new short[(bytes.length - 44) / 2];
        ByteBuffer.wrap(bytes, 44, out.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(out);
        return out;
    }

    /** RMS of one channel (0 left, 1 right) of interleaved stereo between two seconds. */
    private static double rms(short[] s, int channel, double from, double to) {
        double sum = 0;
        int n = 0;
        // Samples alternate left and right, so the start index is frame × 2 plus the channel, and
        // the step of 2 stays on one channel; from 0.2 s on the right channel starts at 8820 × 2 +
        // 1 = 17641.
        for (int i = (int) (from * 44100) * 2 + channel; i < Math.min(s.length, (int) (to * 44100) * 2); i += 2) {
            sum += (double) s[i] * s[i];
            n++;
        }
        // An empty range leaves n at 0 and gives NaN, which makes every comparison in the asserts
        // false.
        return Math.sqrt(sum / n);
    }

    private static int zeroCrossings(short[] s) {
        int n = 0;
        // Only left-channel samples (even indices) are compared, and zero counts as non-negative,
        // so a 300 Hz tone gives about 600 crossings per second.
        for (int i = 2; i < s.length; i += 2) {
            if ((s[i - 2] < 0) != (s[i] < 0)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Success completes the future with the output path, failure with "fail " plus the code, and
     * cancel with "cancel"; progress is ignored, and only the first completion counts.
     */
    private static ChangeSoundCallback into(CompletableFuture<String> result) {
        return new ChangeSoundCallback() {
            public void onSuccess(String path) { result.complete(path); }
            public void onProgress(int progress) { }
            public void onFail(int code) { result.complete("fail " + code); }
            public void onCancel() { result.complete("cancel"); }
        };
    }

    @Test
    public void spatialAudioFetchesItsModelWithTheKeyAndPansToTheRight() throws Exception {
        File in = new File(dir, "voice.wav");
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=2", "-ac", "2", "-ar", "44100", in.getPath());

        CompletableFuture<String> refused = new CompletableFuture<>();
        new HAESpaceRenderFile(SpaceRenderMode.POSITION).applyAudioFile(in.getPath(), dir.getPath(), "first",
            into(refused));
        // Without an API key the render must fail with code 4005 rather than write a file.
        assertEquals("fail 4005", refused.get(60, TimeUnit.SECONDS));

        HAEApplication.getInstance().setApiKey("test-key");
        HAESpaceRenderFile render = new HAESpaceRenderFile(SpaceRenderMode.POSITION);
        render.setSpacePositionParams(new SpaceRenderPositionParams(1, 0, 0));
        CompletableFuture<String> result = new CompletableFuture<>();
        render.applyAudioFile(in.getPath(), dir.getPath(), "空间渲染_voice", into(result));

        // The output is named by the given name plus ".wav" inside the output directory.
        assertEquals(new File(dir, "空间渲染_voice.wav").getPath(), result.get(60, TimeUnit.SECONDS));
        short[] before = samples(in);
        short[] after = samples(new File(result.get()));
        // 88200 interleaved samples make one second of 44100 Hz stereo, so the rendered length
        // must match the input's within 0.1 s.
        assertEquals(before.length / 88200.0, after.length / 88200.0, 0.1);
        // With the source placed at (1, 0, 0), the left channel must fall below 5% of the input's
        // level while the right channel rises above it.
        assertTrue(rms(after, 0, 0.2, 1.8) < rms(before, 0, 0.2, 1.8) * 0.05);
        assertTrue(rms(after, 1, 0.2, 1.8) > rms(before, 1, 0.2, 1.8));
    }

    private short[] render(HAESpaceRenderFile render, File in, String name) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        render.applyAudioFile(in.getPath(), dir.getPath(), name, into(result));
        assertEquals(new File(dir, name + ".wav").getPath(), result.get(60, TimeUnit.SECONDS));
        return samples(new File(result.get()));
    }

    @Test
    public void spatialAudioTurnsTheSourceInItsDirectionAndSpreadsItByTheAngle() throws Exception {
        File in = new File(dir, "left.wav");
        // The pan filter keeps only channel 0, so the input's right channel is silent.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=2", "-af", "pan=stereo|c0=c0", "-ar", "44100",
            in.getPath());
        HAEApplication.getInstance().setApiKey("test-key");
        HAESpaceRenderFile clockwise = new HAESpaceRenderFile(SpaceRenderMode.ROTATION);
        // The two rotations differ only in their last argument, which picks the direction of the
        // turn.
        clockwise.setRotationParams(new SpaceRenderRotationParams(0, 0, 1, 2, 1));
        HAESpaceRenderFile counter = new HAESpaceRenderFile(SpaceRenderMode.ROTATION);
        counter.setRotationParams(new SpaceRenderRotationParams(0, 0, 1, 2, 0));
        HAESpaceRenderFile wide = new HAESpaceRenderFile(SpaceRenderMode.EXTENSION);
        wide.setExtensionParams(new SpaceRenderExtensionParams(1, 180));

        // from the front, one turn in 2 s: a quarter turn at 0.5 s is right of the listener, or left
        short[] right = render(clockwise, in, "clockwise");
        // The window 0.35–0.65 s lies around the quarter turn at 0.5 s; the channel the source has
        // turned to must be five times louder than the other.
        assertTrue(rms(right, 1, 0.35, 0.65) > rms(right, 0, 0.35, 0.65) * 5);
        short[] left = render(counter, in, "counter");
        assertTrue(rms(left, 0, 0.35, 0.65) > rms(left, 1, 0.35, 0.65) * 5);
        // 180 degrees wide: the left input channel at the far left
        short[] spread = render(wide, in, "wide");
        // Over the middle 1.6 s the right channel must stay below 5% of the left.
        assertTrue(rms(spread, 1, 0.2, 1.8) < rms(spread, 0, 0.2, 1.8) * 0.05);
    }

    @Test
    public void spatialAudioScreenRendersAFileWithAPercentSignInItsName() throws Exception {
        // The file name holds a percent sign; the screen must still render it through to success.
        File in = new File(dir, "50% mix.wav");
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=1", "-ac", "2", "-ar", "44100", in.getPath());
        AudioBean bean = new AudioBean(in.getPath(), in.getName(), "00:01", "1 KB", "wav", in.length());
        bean.isAppFile = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioBean", bean);
        AudioSpaceRenderActivity screen = Robolectric.buildActivity(AudioSpaceRenderActivity.class,
            new Intent(app, AudioSpaceRenderActivity.class).putExtra("bundle", bundle)).setup().get();
        ((Switch) screen.findViewById(R.id.switch_fixed_positioning)).setChecked(true);
        screen.findViewById(R.id.startRender).performClick();

        // The save button becomes visible only when the render has finished, and the latest toast
        // must then be the success text.
        ToolScreens.waitUntil("the render", () -> screen.findViewById(R.id.save).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.render_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeVoiceRaisesThePitchOfTheCuteVoice() throws Exception {
        File in = new File(dir, "talk.wav");
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=300:duration=2", "-ac", "2", "-ar", "44100", in.getPath());
        CompletableFuture<String> result = new CompletableFuture<>();

        new ChangeVoiceViewModel(app).changeVoice(in.getPath(), ChangeVoiceOption.VoiceType.CUTE, dir.getPath(),
            "talk_cute", into(result));

        assertEquals(new File(dir, "talk_cute.wav").getPath(), result.get(60, TimeUnit.SECONDS));
        short[] before = samples(in);
        short[] after = samples(new File(result.get()));
        assertEquals(before.length / 88200.0, after.length / 88200.0, 0.1);
        // A 300 Hz input gives about 1200 left-channel crossings in 2 s, so the cute voice must
        // give more than 1800.
        assertTrue(zeroCrossings(after) > zeroCrossings(before) * 1.5);
    }

    @Test
    public void changeVoiceRunsAfterACancelWhileIdle() throws Exception {
        File in = new File(dir, "idle.wav");
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=300:duration=1", "-ac", "2", "-ar", "44100", in.getPath());
        ChangeVoiceOption option = new ChangeVoiceOption();
        option.setVoiceType(ChangeVoiceOption.VoiceType.CUTE);
        VoiceMorphFile morph = new VoiceMorphFile(option);
        // Cancel is called before any job is running; the following processFile must still
        // complete normally.
        morph.cancel();
        CompletableFuture<String> result = new CompletableFuture<>();

        morph.processFile(app, in.getPath(), dir.getPath(), "idle_cute", into(result));

        assertEquals(new File(dir, "idle_cute.wav").getPath(), result.get(60, TimeUnit.SECONDS));
    }

    @Test
    public void changeVoiceRunsAfterAFileItCannotDecode() throws Exception {
        File bad = new File(dir, "bad.wav");
        // 4096 zero bytes that the decoder cannot read, registered as a 1 s stereo 44100 Hz file.
        Files.write(bad.toPath(), new byte[4096]);
        ToolScreens.extractable(bad.getPath(), 44100, 2, 1000000L);
        File in = new File(dir, "good.wav");
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=300:duration=1", "-ac", "2", "-ar", "44100", in.getPath());
        ChangeVoiceOption option = new ChangeVoiceOption();
        option.setVoiceType(ChangeVoiceOption.VoiceType.CUTE);
        VoiceMorphFile morph = new VoiceMorphFile(option);
        CompletableFuture<String> failed = new CompletableFuture<>();
        morph.processFile(app, bad.getPath(), dir.getPath(), "bad_cute", into(failed));
        assertEquals("fail 8008", failed.get(60, TimeUnit.SECONDS));
        CompletableFuture<String> result = new CompletableFuture<>();

        // The same VoiceMorphFile instance is reused, so a failed job must leave it able to run
        // the next one.
        morph.processFile(app, in.getPath(), dir.getPath(), "good_cute", into(result));

        assertEquals(new File(dir, "good_cute.wav").getPath(), result.get(60, TimeUnit.SECONDS));
    }
}
