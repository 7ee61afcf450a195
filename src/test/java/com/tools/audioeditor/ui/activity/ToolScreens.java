/*
 * Shared helpers for screen tests that run real media through the app. They call the ffmpeg and
 * ffprobe command-line tools, found on the PATH, to make tone and video files and to measure the
 * results. They also register those files with Robolectric's media shadows, which answer from
 * registered data instead of reading the files. The decode helpers return 16-bit samples that rms
 * compares over time ranges. The UI helpers run the main looper in a polling loop so that
 * asynchronous FFmpeg results reach the screen, and they find dialog widgets by walking the
 * window's view tree.
 */
package com.tools.audioeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.utils.TimeUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Media made with Debian's ffmpeg for the tool screens' tests, and the waits and dialog taps they share. */
public final class ToolScreens {

    private ToolScreens() {
    }

    /** A 440 Hz tone of the given seconds. */
    public static String tone(File dir, String name, int seconds, String options) throws Exception {
        String out = new File(dir, name).getPath();
        // options come after the lavfi input, so they act as output options, such as a codec or a
        // sample rate.
        ffmpeg("-f lavfi -i sine=frequency=440:duration=" + seconds + " " + options, out);
        describe(out, seconds);
        return out;
    }

    /** What Android's media retriever tells the app about the file. */
    private static void describe(String path, int seconds) {
        DataSource source = DataSource.toDataSource(path);
        // The duration is stored in milliseconds as text: 3 s gives "3000".
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, seconds * 1000 + "");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
    }

    /** A short video with a tone. */
    static String video(File dir, String name, int seconds) throws Exception {
        String out = new File(dir, name).getPath();
        // Two lavfi inputs, a 64×64 test pattern at 10 frames per second and a sine, are encoded
        // as MPEG-4 video; -shortest ends the file with the shorter stream.
        ffmpeg("-f lavfi -i testsrc=size=64x64:rate=10:duration=" + seconds + " -f lavfi -i sine=duration=" + seconds
                + " -c:v mpeg4 -shortest", out);
        describe(out, seconds);
        return out;
    }

    /**
     * Builds the bean that a screen receives. The ffprobe duration is rounded to whole seconds
     * (2.02 s becomes 2) and formatted by TimeUtils, and the size label is a fixed "1 KB". The
     * extension is the text after the last dot ("song.wav" gives "wav"; a name with no dot gives
     * the whole name). The real byte length is passed as the last argument.
     */
    static AudioBean bean(String path) throws Exception {
        File file = new File(path);
        String name = file.getName();
        return new AudioBean(path, name, TimeUtils.formatTimeForS((int) Math.round(duration(path))), "1 KB",
                name.substring(name.lastIndexOf('.') + 1), file.length());
    }

    public static void ffmpeg(String options, String out) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        // The options are split on runs of spaces, so no value inside them can contain a space.
        // out is added as one argument and may contain spaces, as "my clip.mp4" does.
        cmd.addAll(Arrays.asList(options.trim().split(" +")));
        cmd.add(out);
        // -y overwrites an existing output. Standard error is merged into the output and read to
        // the end before waiting, so the process cannot block on a full pipe, and the log becomes
        // the failure message when the exit code is not 0.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes());
        assertEquals(log, 0, p.waitFor());
    }

    public static String probe(String file, String entries) throws Exception {
        // Prints the requested entries of the first audio stream as bare comma-separated values.
        // Only standard output is returned, trimmed; the exit code is waited for but not used.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries", entries,
                "-of", "csv=p=0", file).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }

    public static double duration(String file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", file).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        // If ffprobe prints no duration, parsing the empty text throws NumberFormatException.
        return Double.parseDouble(out);
    }

    /** Decoded samples, mono 8 kHz. */
    public static short[] pcm(String file) throws Exception {
        // rms counts 8000 samples per second, so its time ranges only hold for this rate and a
        // single channel.
        return samples(file, "-ac", "1", "-ar", "8000");
    }

    /** Decoded 16-bit samples, in the channels and rate the ffmpeg output options give. */
    public static short[] samples(String file, String... outputOptions) throws Exception {
        // Raw little-endian 16-bit samples go to standard output ("-"), and options given after -i
        // apply to that output. The stream is read fully before waitFor.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-i", file, "-f", "s16le"));
        cmd.addAll(Arrays.asList(outputOptions));
        cmd.add("-");
        Process p = new ProcessBuilder(cmd).start();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            in.transferTo(bytes);
        }
        p.waitFor();
        // A trailing odd byte cannot form a short, so the short view leaves it out.
        ShortBuffer buffer = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        short[] samples = new short[buffer.remaining()];
        buffer.get(samples);
        return samples;
    }

    /** Tells Robolectric's media extractor, which the engine's file effects read through, about a WAV file. */
    public static void extractable(String wav, int sampleRate, int channels, long durationUs) {
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", sampleRate, channels);
        format.setLong(MediaFormat.KEY_DURATION, durationUs);
        // The track has no sample bytes; it only describes the format: raw audio, the rate, the
        // channel count and the duration.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(wav), format, new byte[0]);
    }

    public static double rms(short[] samples, double fromSec, double toSec) {
        // Seconds become sample indexes at 8 kHz: 0.5 to 1.0 s covers samples 4000 to 7999. The
        // end is clamped to the array, and an empty range divides 0 by 0 and gives NaN.
        int from = (int) (fromSec * 8000), to = Math.min(samples.length, (int) (toSec * 8000));
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += (double) samples[i] * samples[i];
        }
        return Math.sqrt(sum / (to - from));
    }

    /** Runs the main looper (where the FFmpeg callbacks land) until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is checked only while the condition is false, so a condition that already
        // holds returns without touching the looper. Each round runs pending main-thread work,
        // then sleeps 20 ms so background work can advance.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits for the screen to open its result in the player; the path of the file it opened. */
    static String waitForPlayer() throws InterruptedException {
        // The one-element array lets the lambda hand back the intent. Every started activity up to
        // the player is taken off Robolectric's queue, so other intents started before it are no
        // longer there for later checks.
        Intent[] started = new Intent[1];
        waitUntil("the player to open", () -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null
                        && intent.getComponent().getClassName().equals(PlayMusicActivity.class.getName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        // The opened file is the filePath of the AudioBean serialised inside the player's bundle
        // extra.
        return ((AudioBean) started[0].getBundleExtra(PlayMusicActivity.KEY_INTENT_BUNDLE)
                .getSerializable(PlayMusicActivity.KEY_INTENT_FILE_PATH)).filePath;
    }

    /** Waits for the toast a screen shows when its command has finished. */
    static void waitForToast(int text) throws InterruptedException {
        String expected = RuntimeEnvironment.getApplication().getString(text);
        waitUntil("the toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the name into the open input dialog and taps its OK button. */
    static void confirmInput(Activity activity, String name) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        EditText[] input = new EditText[1];
        // The dialog may be added to the view tree after the call that opens it, so the helper
        // polls for the first shown EditText.
        waitUntil("the input dialog", () -> (input[0] = find(root, EditText.class, null)) != null);
        input[0].setText(name);
        tap(activity, com.tools.audioeditor.R.string.ok);
    }

    /** Taps the shown button (or other text) that reads text. */
    static void tap(Activity activity, int text) {
        // Idling first lets pending dialogs and layouts appear. The assertion message names the
        // missing text, and idling afterwards runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = find(activity.getWindow().getDecorView(), TextView.class, activity.getString(text));
        assertNotNull(activity.getString(text), button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first, parent before children, and returns the first shown match; a null text
     * matches any view of the type. When a text is given the view is cast to TextView, so type
     * must then be a TextView type. isShown is false for a view under any invisible ancestor.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && view.isShown()
                && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
