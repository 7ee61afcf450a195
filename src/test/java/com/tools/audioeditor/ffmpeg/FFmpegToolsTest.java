/*
 * Builds each tool's ffmpeg command string with FFmpegKitUtils, runs it asynchronously through
 * FFmpegKitInvoke, and checks the output files with ToolScreens' probe, duration, pcm and rms
 * helpers. Inputs are tones generated into a temporary folder, and many of their names hold spaces
 * or non-ASCII characters. run() blocks on a latch until a listener callback ends the job, then
 * returns "complete", "cancel" or "error". Two tests drive the listener directly instead, one to
 * stop an endless job and one to read the error message of a failed job.
 */
package com.tools.audioeditor.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.tools.audioeditor.ui.activity.ToolScreens.duration;
import static com.tools.audioeditor.ui.activity.ToolScreens.ffmpeg;
import static com.tools.audioeditor.ui.activity.ToolScreens.pcm;
import static com.tools.audioeditor.ui.activity.ToolScreens.probe;
import static com.tools.audioeditor.ui.activity.ToolScreens.rms;

import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.utils.DurationUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Each tool's command, built by FFmpegKitUtils and run through FFmpegKitInvoke on media made here. */
public class FFmpegToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void convertSetsFormatRateAndChannels() throws Exception {
        String in = tone("in put.wav", 2, "-ar 44100 -ac 2");
        String out = path("con vert.mp3");
        assertEquals("complete", run(FFmpegKitUtils.getConvertAudio(in, "22050", "64", out, 1)));
        // The probe must show an mp3 stream at 22050 Hz with one channel.
        assertEquals("mp3,22050,1", probe(out, "stream=codec_name,sample_rate,channels"));
    }

    @Test
    public void mergeConcatenatesInOrder() throws Exception {
        String a = tone("a 1.wav", 1, "-ar 44100");
        String b = tone("b 2.mp3", 2, "-ar 22050 -ac 2");
        String out = path("merged.wav");
        assertEquals("complete", run(FFmpegKitUtils.getMergeAudio(Arrays.asList(bean(a), bean(b)), out)));
        // The two inputs differ in format, sample rate and channel count; their 1 s and 2 s must
        // add up to 3 s.
        assertEquals(3.0, duration(out), 0.1);
    }

    @Test
    public void volumeAddsGainInDecibels() throws Exception {
        String in = tone("v.wav", 1, "");
        String out = path("音量_v.wav");
        assertEquals("complete", run(FFmpegKitUtils.getAddVolume(in, 6, out)));
        // A gain of 6 dB multiplies amplitude by 10^(6/20) ≈ 1.995, hence a level ratio of 2
        // within 0.05.
        assertEquals(2.0, rms(pcm(out), 0, 1) / rms(pcm(in), 0, 1), 0.05);
    }

    @Test
    public void speedChangesTempo() throws Exception {
        String in = tone("s.wav", 2, "");
        String out = path("s fast.wav");
        assertEquals("complete", run(FFmpegKitUtils.getAudioSpeed(in, 2f, out)));
        // A 2 s tone played at twice the speed must last 1 s.
        assertEquals(1.0, duration(out), 0.05);
    }

    @Test
    public void fadeRisesAtTheStartAndFallsAtTheEnd() throws Exception {
        String in = tone("f.wav", 4, "");
        String out = path("淡入淡出_f.wav");
        assertEquals("complete", run(FFmpegKitUtils.getFadeInOrOutCmd(in, "1", "1", "3", out)));
        short[] s = pcm(out);
        double full = rms(s, 1.5, 2.5);
        // The first and last 0.1 s must be under a tenth of the middle level, and the middle
        // second must match the input within 2%.
        assertTrue(rms(s, 0, 0.1) < full / 10);
        assertTrue(rms(s, 3.9, 4) < full / 10);
        assertEquals(full, rms(pcm(in), 1.5, 2.5), full * 0.02);
    }

    @Test
    public void mixDelaysTheOtherTrackAndAppliesEachVolume() throws Exception {
        String longest = tone("long.wav", 3, "");
        String other = tone("other.wav", 1, "");
        String out = path("混合.wav");
        assertEquals("complete", run(FFmpegKitUtils.blendAudio(longest, other, out, 2, 50, 0)));
        short[] s = pcm(out);
        double half = rms(pcm(longest), 0.5, 1.5) / 2;
        assertEquals(3.0, duration(out), 0.1);
        // Only the longer track plays, at 50%, so both windows must be at half the input level.
        assertEquals(half, rms(s, 0.5, 1.5), half * 0.05);
        assertEquals(half, rms(s, 2.2, 2.8), half * 0.05);

        assertEquals("complete", run(FFmpegKitUtils.blendAudio(longest, other, out, 2, 0, 100)));
        s = pcm(out);
        // With the longer track at 0 its span is near silent, and the other track at 100%, delayed
        // 2 s, brings 2.2–2.8 s back to full level.
        assertTrue(rms(s, 0.2, 1.8) < 1);
        assertEquals(half * 2, rms(s, 2.2, 2.8), half * 0.1);
    }

    @Test
    public void splitNumbersPiecesFromZero() throws Exception {
        String in = tone("split me.mp3", 5, "");
        String prefix = path("分段_split me_");
        assertEquals("complete", run(FFmpegKitUtils.segmentByTime(in, "2", prefix, "mp3")));
        // 5 s cut every 2 s gives pieces 0, 1 and 2 (2 s, 2 s and 1 s).
        assertEquals(Arrays.asList(prefix + "0.mp3", prefix + "1.mp3", prefix + "2.mp3"), outputs(prefix));
        assertEquals(2.0, duration(prefix + "0.mp3"), 0.1);

        String count = path("count_");
        // Two cut points give three pieces; an empty list gives the whole file as piece 0.
        assertEquals("complete", run(FFmpegKitUtils.segmentByCount(in, Arrays.asList("2", "4"), count, "mp3")));
        assertEquals(Arrays.asList(count + "0.mp3", count + "1.mp3", count + "2.mp3"), outputs(count));
        String one = path("one_");
        assertEquals("complete", run(FFmpegKitUtils.segmentByCount(in, Collections.emptyList(), one, "mp3")));
        assertEquals(Collections.singletonList(one + "0.mp3"), outputs(one));
    }

    @Test
    public void extractAudioFromVideoWholeOrRange() throws Exception {
        String video = path("my video.mp4");
        ffmpeg("-f lavfi -i testsrc=size=64x64:rate=10:duration=3 -f lavfi -i sine=duration=3 -c:v mpeg4 -shortest", video);
        String whole = path("whole.m4a");
        // Null start and end take the whole audio track.
        assertEquals("complete", run(FFmpegKitUtils.getAudioFromVideo(video, null, null, whole)));
        assertEquals("aac", probe(whole, "stream=codec_name"));
        assertEquals(3.0, duration(whole), 0.1);

        String part = path("part.wav");
        String start = DurationUtils.stringForTime(1000), end = DurationUtils.stringForTime(2500);
        assertEquals("complete", run(FFmpegKitUtils.getAudioFromVideo(video, start, end, part)));
        assertEquals(1.0, duration(part), 0.05);
    }

    @Test
    public void stopCommandEndsTheProcessAndReportsCancel() throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch progressed = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        // With -re the input is read at its own pace, and a sine source without a duration never
        // ends, so the job runs until it is stopped.
        FFmpegKitInvoke.asyncCommand("-re -f lavfi -i sine -f null -", new FFmpegKitListener() {
            public void onComplete() { events.add("complete"); done.countDown(); }
            public void onProgress(int progress) { progressed.countDown(); }
            public void onCancel() { events.add("cancel"); done.countDown(); }
            public void onError(String errorMessage) { events.add("error"); done.countDown(); }
        });
        assertTrue(progressed.await(20, TimeUnit.SECONDS));
        FFmpegKitInvoke.stopCommand();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Stopping must raise cancel alone, with no complete or error.
        assertEquals(Collections.singletonList("cancel"), events);
    }

    @Test
    public void failingCommandReportsErrorWithFfmpegLog() throws Exception {
        String out = path("x.wav");
        String[] error = new String[1];
        // The input file does not exist; the error text must name it and no output file may be
        // left.
        assertEquals("error", run(FFmpegKitUtils.getAddVolume(path("missing file.wav"), 3, out), error));
        assertTrue(error[0].contains("missing file.wav"));
        assertFalse(new File(out).exists());
    }

    // --- helpers ---

    private static AudioBean bean(String path) {
        AudioBean bean = new AudioBean();
        bean.filePath = path;
        return bean;
    }

    private String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    /** A 440 Hz tone of the given seconds. */
    private String tone(String name, int seconds, String options) throws Exception {
        String out = path(name);
        ffmpeg("-f lavfi -i sine=frequency=440:duration=" + seconds + " " + options, out);
        return out;
    }

    private String run(String cmd) throws Exception {
        return run(cmd, new String[1]);
    }

    /** Runs the command through the wrapper; gives the callback that ended it and checks progress came in ms. */
    private String run(String cmd, String[] error) throws Exception {
        String[] result = new String[1];
        // Starts at -1 so that a job that never reports progress fails the check below.
        int[] lastProgress = {-1};
        CountDownLatch done = new CountDownLatch(1);
        FFmpegKitInvoke.asyncCommand(cmd, new FFmpegKitListener() {
            public void onComplete() { result[0] = "complete"; done.countDown(); }
            public void onProgress(int progress) { lastProgress[0] = progress; }
            public void onCancel() { result[0] = "cancel"; done.countDown(); }
            public void onError(String errorMessage) { result[0] = "error"; error[0] = errorMessage; done.countDown(); }
        });
        assertTrue(done.await(60, TimeUnit.SECONDS));
        if ("complete".equals(result[0])) {
            // Progress counts milliseconds: a 1 s output ends near 1000, while a percentage would
            // never pass 100.
            assertTrue("progress in ms: " + lastProgress[0], lastProgress[0] > 100);
        }
        return result[0];
    }

    private List<String> outputs(String prefix) {
        File dir = new File(prefix).getParentFile();
        String name = new File(prefix).getName();
        List<String> found = new ArrayList<>();
        // The prefix's last part is matched against each file name in its parent folder.
        for (File f : dir.listFiles()) {
            if (f.getName().startsWith(name)) {
                found.add(f.getPath());
            }
        }
        // Names are sorted as strings, so the single-digit pieces come back in order.
        Collections.sort(found);
        return found;
    }
}
