/*
 * Drives the denoise screen on a generated file holding a 1 s tone followed by 1 s of faint noise.
 * The test clicks denoise, reads the private result path by reflection until it is set, saves
 * through the naming dialog, and waits until the saved file matches the temp result in size. It
 * then reads both WAV files directly and compares left-channel RMS: the tone section must keep its
 * level within 10% while the noise section must fall from above 20 to below 1. until() pumps the
 * looper while polling, and find() walks the view tree to reach the dialog's field and OK button.
 */
package com.tools.audioeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Denoise from its screen: the quiet noise is silenced, the tone kept, and the result saved under a name. */
@RunWith(RobolectricTestRunner.class)
public class DenoiseScreenTest {

    /**
     * Checks first, then idles the main looper and sleeps 20 ms per round; fails with "timed out"
     * after 60 s.
     */
    private static void until(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first search for the first view of the given type; a null text matches any, otherwise
     * the view is cast to TextView, so a text needs a TextView type.
     */
    private static View find(View root, Class<?> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(String.valueOf(((android.widget.TextView) root).getText())))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void denoisesAndSavesTheResultUnderTheGivenName() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "talk.wav");
        // Concatenates the tone and the low-level noise into one stereo 44.1 kHz file.
        ToolScreens.ffmpeg("-f lavfi -i sine=frequency=440:duration=1 -f lavfi -i anoisesrc=a=0.002:d=1"
            + " -filter_complex [0][1]concat=n=2:v=0:a=1 -ac 2 -ar 44100", source.getPath());
        File copy = new File(SDCardUtils.getAudioTempPath(), "talk.wav");
        // Prepares the copy in the temp directory with the source's rate and channel count and the
        // given length value.
        ToolScreens.extractable(copy.getPath(), 44100, 2, 2000000L);
        SettingUtils.addPlayRewardVideoCount();

        // The second argument is passed as false.
        AudioBean bean = AudioBeanUtils.createAudioBean(source, false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioBean", bean);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioDenoisingActivity.class)
            .putExtra("bundle", bundle);
        ActivityController<AudioDenoisingActivity> controller =
            Robolectric.buildActivity(AudioDenoisingActivity.class, intent).setup();
        AudioDenoisingActivity activity = controller.get();

        activity.findViewById(R.id.denoise).performClick();
        // Temp result the screen writes; the saved file is later compared with it in length.
        File denoised = new File(SDCardUtils.getAudioTempPath(), "降噪_talk.wav");
        // The field is private, so reflection reads it; it turning non-null marks the end of
        // denoising.
        Field result = AudioDenoisingActivity.class.getDeclaredField("mDenoiseFilePath");
        result.setAccessible(true);
        until(() -> {
            try {
                return result.get(activity) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        activity.findViewById(R.id.savebtn).performClick();
        // Saving opens a naming dialog, so the test waits until an EditText is in the tree.
        until(() -> find(activity.getWindow().getDecorView().getRootView(), EditText.class, null) != null);
        View root = activity.getWindow().getDecorView().getRootView();
        ((EditText) find(root, EditText.class, null)).setText("quiet talk");
        // The OK button is found by its text.
        find(root, android.widget.TextView.class, activity.getString(R.string.ok)).performClick();

        File saved = new File(SDCardUtils.getAduioPath(), "quiet talk.wav");
        // Equal lengths show the save finished copying the temp result.
        until(() -> saved.exists() && saved.length() == denoised.length());
        short[] before = samples(source);
        short[] after = samples(saved);
        // 88200 samples a second is 44100 Hz times two channels, so the durations must match
        // within 0.1 s.
        assertEquals(before.length / 88200.0, after.length / 88200.0, 0.1);
        // Over 0.2-0.8 s the tone must keep its RMS within 10%.
        assertEquals(rms(before, 0.2, 0.8), rms(after, 0.2, 0.8), rms(before, 0.2, 0.8) * 0.1);
        // Over 1.2-1.8 s the noise must be audible before and nearly silent after.
        assertTrue(rms(before, 1.2, 1.8) > 20);
        assertTrue(rms(after, 1.2, 1.8) < 1);
    }

    /** Samples of a 44-byte-header 16-bit WAV. */
    private static short[] samples(File wav) throws Exception {
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // The header is assumed to be exactly 44 bytes; an odd trailing byte is dropped by the
        // division.
        short[] out = new short[(bytes.length - 44) / 2];
        ByteBuffer.wrap(bytes, 44, out.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(out);
        return out;
    }

    /** RMS of the left channel of interleaved 44.1 kHz stereo between two seconds. */
    private static double rms(short[] s, double from, double to) {
        double sum = 0;
        int n = 0;
        // Starts at the frame for from and steps by two so only left samples count; the bound is
        // clipped to the array, and an empty range gives NaN.
        for (int i = (int) (from * 44100) * 2; i < Math.min(s.length, (int) (to * 44100) * 2); i += 2) {
            sum += (double) s[i] * s[i];
            n++;
        }
        return Math.sqrt(sum / n);
    }
}
