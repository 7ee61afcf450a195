/*
 * setUp points the shared AppContext at Robolectric's application and works in its cache folder.
 * The ffmpeg helper builds each input file from generated sources, so the tests need an ffmpeg
 * binary on the path. The first test extracts a video's sound into a wav, the second turns a wav
 * into an mp3 of a set rate and channel count, and the third turns an m4a into a wav while pumping
 * the main looper for its callbacks. Each test checks its result with getAudioFormat.
 */
package com.huawei.hms.audioeditor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioFormat;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioTransformConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** S4: audio out of a video and a change of format, through HAEAudioExpansion and the native engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HAEAudioExpansionTest {
    private Application app;
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        dir = app.getCacheDir();
    }

    public static void ffmpeg(String... args) throws Exception {
        // Four fixed arguments go first: -v error keeps ffmpeg quiet except for errors, and -y
        // overwrites files left by an earlier run.
        String[] cmd = new String[args.length + 4];
        cmd[0] = "ffmpeg";
        cmd[1] = "-v";
        cmd[2] = "error";
        cmd[3] = "-y";
        System.arraycopy(args, 0, cmd, 4, args.length);
        // inheritIO shows ffmpeg's errors in the test output; a non-zero exit fails the calling
        // test at once.
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    @Test
    public void extractsTheSoundOfAVideoIntoAWav() throws Exception {
        File video = new File(dir, "clip.mp4");
        // A two-second 64x64 blue video with a 440 Hz tone; -shortest ends the file with the
        // shorter stream.
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=64x64:d=2", "-f", "lavfi", "-i", "sine=frequency=440:duration=2",
            "-shortest", "-c:v", "mpeg4", "-c:a", "aac", video.getPath());
        CompletableFuture<String> result = new CompletableFuture<>();
        // Output folder and base name; the test expects the result at sound.wav in that folder.
        HAEAudioExpansion.getInstance().extractAudio(app, video.getPath(), dir.getPath(), "sound",
            new AudioExtractCallBack() {
                public void onSuccess(String outputPath) { result.complete(outputPath); }
                public void onProgress(int progress) { }
                // Failure and cancel complete the future with text, so the assertion shows the
                // outcome instead of waiting out the timeout.
                public void onFail(int errCode) { result.complete("fail " + errCode); }
                public void onCancel() { result.complete("cancel"); }
            });

        assertEquals(new File(dir, "sound.wav").getPath(), result.get(60, TimeUnit.SECONDS));
        HAEAudioFormat wav = HAEAudioExpansion.getInstance().getAudioFormat(new File(dir, "sound.wav").getPath());
        assertTrue(wav.isValidAudio());
        assertEquals("wav", wav.getFormat());
        // The clip is 2 s, so getDuration / 1000 must be within 100 of 2000.
        assertEquals(2000, wav.getDuration() / 1000.0, 100);
    }

    @Test
    public void transformsAWavIntoAnMp3OfTheGivenRateAndChannels() throws Exception {
        File wav = new File(dir, "tone.wav");
        // One second of stereo at 44100 Hz, so the mp3 must differ from it in both rate and
        // channels.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=1", "-ac", "2", "-ar", "44100", wav.getPath());
        File mp3 = new File(dir, "tone.mp3");
        HAEAudioTransformConfig config = new HAEAudioTransformConfig();
        config.setSampleRate(22050);
        config.setChannels(1);
        config.setBitRate(64000);
        CompletableFuture<String> result = new CompletableFuture<>();
        HAEAudioExpansion.getInstance().transformAudio(wav.getPath(), mp3.getPath(), config,
            new OnTransformCallBack() {
                public void onProgress(int progress) { }
                public void onFail(int errorCode, String errorMsg) { result.complete("fail " + errorCode); }
                public void onSuccess(String outPutPath) { result.complete(outPutPath); }
                public void onCancel() { result.complete("cancel"); }
            });

        // Waits up to 60 s on the future alone, without idling the main looper as the third test
        // does.
        assertEquals(mp3.getPath(), result.get(60, TimeUnit.SECONDS));
        HAEAudioFormat out = HAEAudioExpansion.getInstance().getAudioFormat(mp3.getPath());
        assertEquals("mp3", out.getFormat());
        assertEquals(22050, out.getSampleRate());
        assertEquals(1, out.getChannels());
        assertEquals(1000, out.getDuration() / 1000.0, 100);
    }

    @Test
    public void transformsAnM4aFirstIntoTheCacheThenToTheTarget() throws Exception {
        File m4a = new File(app.getFilesDir(), "song.m4a");
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=1", "-c:a", "aac", m4a.getPath());
        File wav = new File(app.getFilesDir(), "song.wav");
        HAEAudioTransformConfig config = new HAEAudioTransformConfig();
        config.setSampleRate(16000);
        config.setChannels(2);
        config.setBitRate(512000);
        CompletableFuture<String> result = new CompletableFuture<>();
        AtomicInteger progress = new AtomicInteger();
        HAEAudioExpansion.getInstance().transformAudio(m4a.getPath(), wav.getPath(), config,
            new OnTransformCallBack() {
                // Keeps the largest progress seen, so the check below passes if any report reached
                // 100.
                public void onProgress(int value) { progress.accumulateAndGet(value, Math::max); }
                public void onFail(int errorCode, String errorMsg) { result.complete("fail " + errorCode); }
                public void onSuccess(String outPutPath) { result.complete(outPutPath); }
                public void onCancel() { result.complete("cancel"); }
            });
        // the first stage reports through the main looper
        for (int i = 0; i < 3000 && !result.isDone(); i++) {
            // Up to 3000 rounds of 20 ms, about 60 s; each idle runs callbacks posted to the main
            // looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // By now the future should be done; the one-second wait only covers a last callback.
        assertEquals(wav.getPath(), result.get(1, TimeUnit.SECONDS));
        assertEquals(100, progress.get());
        HAEAudioFormat out = HAEAudioExpansion.getInstance().getAudioFormat(wav.getPath());
        assertEquals(16000, out.getSampleRate());
        assertEquals(2, out.getChannels());
        // The intermediate file in the cache, named like the target, must be gone after success.
        assertTrue(!new File(app.getCacheDir(), "song.wav").exists());
    }
}
