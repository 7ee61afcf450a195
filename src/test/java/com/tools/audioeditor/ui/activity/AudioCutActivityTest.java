/*
 * Opens the cut screen on generated tone files and drives it through its views. The first test
 * marks two ranges by scrolling the cut layout to pixel offsets and tapping the cut button at
 * each, deletes them, saves under a name and checks the player opens a file 3 s shorter, with one
 * use spent. The second feeds a FLAC file, which must load no waveform and show a dialog whose
 * cancel button closes the screen; find() locates that button by its text.
 */
package com.tools.audioeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.cut.AudioCutLayout;
import com.tools.audioeditor.cut.WaveformView_1;
import com.tools.base.lib.utils.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The cut screen: two ranges marked on the waveform are removed, and the result is saved. */
@RunWith(RobolectricTestRunner.class)
public class AudioCutActivityTest {

    @Test
    public void removesTwoMarkedRangesAndSavesTheRest() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // A 10 s tone saved as MP3.
        AudioBean bean = ToolScreens.bean(ToolScreens.tone(dir, "song.mp3", 10, ""));
        SettingUtils.addPlayRewardVideoCount();
        Bundle bundle = new Bundle();
        bundle.putSerializable(AudioCutActivity.KEY_INTENT_FILE_PATH, bean);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioCutActivity.class)
                .putExtra(AudioCutActivity.KEY_INTENT_BUNDLE, bundle);
        AudioCutActivity activity = Robolectric.buildActivity(AudioCutActivity.class, intent).setup().get();
        AudioCutLayout layout = activity.findViewById(R.id.audiocutlayout);
        WaveformView_1 wave = activity.findViewById(R.id.bottomwaveview);
        // Marking needs the pixel scale, so the test waits until the waveform reports a total
        // time.
        ToolScreens.waitUntil("the waveform", () -> wave.pixelsToMillisecsTotal() > 0);

        // 10 s over 600 px at 60 px a second: cut 1-2 s and 5-7 s.
        for (int x : new int[]{60, 120, 300, 420}) {
            // Each offset moves the cursor and the cut click marks it: at 60 px a second, 60 and
            // 120 give 1-2 s and 300 and 420 give 5-7 s.
            layout.onScrollChanged(null, x, 0, 0, 0, true);
            activity.findViewById(R.id.audiocut).performClick();
        }
        activity.findViewById(R.id.delete).performClick();
        // isNeedSave turns on once the marked ranges have been removed.
        ToolScreens.waitUntil("the cut", () -> activity.isNeedSave);

        activity.findViewById(R.id.savebtn).performClick();
        // Names the output "cut"; the screen keeps the MP3 extension.
        ToolScreens.confirmInput(activity, "cut");
        String saved = ToolScreens.waitForPlayer();
        assertTrue(saved.endsWith("/cut.mp3"));
        // 10 s minus the 1 s and 2 s ranges leaves 7 s, within 0.15 s.
        assertEquals(7.0, ToolScreens.duration(saved), 0.15);
        // Saving spent exactly one use.
        assertEquals(1, SettingUtils.getUseCount());
    }

    @Test
    public void flacIsRefusedAndNothingLoads() throws Exception {
        AudioBean bean = ToolScreens.bean(ToolScreens.tone(RuntimeEnvironment.getApplication().getCacheDir(),
                "song.flac", 2, ""));
        Bundle bundle = new Bundle();
        bundle.putSerializable(AudioCutActivity.KEY_INTENT_FILE_PATH, bean);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioCutActivity.class)
                .putExtra(AudioCutActivity.KEY_INTENT_BUNDLE, bundle);
        AudioCutActivity activity = Robolectric.buildActivity(AudioCutActivity.class, intent).setup().get();
        // No condition can be polled for a load that must not happen, so a fixed wait and one idle
        // stand in for it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The waveform reporting zero total time shows nothing was loaded.
        assertEquals(0, ((WaveformView_1) activity.findViewById(R.id.bottomwaveview)).pixelsToMillisecsTotal());
        TextView cancel = find(activity.getWindow().getDecorView(), activity.getString(R.string.cancel));
        assertNotNull("the not-supported dialog", cancel);
        cancel.performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search for a shown TextView whose text equals the given string; returns the
     * first match in child order, or null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
