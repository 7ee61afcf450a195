package com.tools.audioeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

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
        AudioBean bean = ToolScreens.bean(ToolScreens.tone(dir, "song.mp3", 10, ""));
        SettingUtils.addPlayRewardVideoCount();
        Bundle bundle = new Bundle();
        bundle.putSerializable(AudioCutActivity.KEY_INTENT_FILE_PATH, bean);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioCutActivity.class)
                .putExtra(AudioCutActivity.KEY_INTENT_BUNDLE, bundle);
        AudioCutActivity activity = Robolectric.buildActivity(AudioCutActivity.class, intent).setup().get();
        AudioCutLayout layout = activity.findViewById(R.id.audiocutlayout);
        WaveformView_1 wave = activity.findViewById(R.id.bottomwaveview);
        ToolScreens.waitUntil("the waveform", () -> wave.pixelsToMillisecsTotal() > 0);

        // 10 s over 600 px at 60 px a second: cut 1-2 s and 5-7 s.
        for (int x : new int[]{60, 120, 300, 420}) {
            layout.onScrollChanged(null, x, 0, 0, 0, true);
            activity.findViewById(R.id.audiocut).performClick();
        }
        activity.findViewById(R.id.delete).performClick();
        ToolScreens.waitUntil("the cut", () -> activity.isNeedSave);

        activity.findViewById(R.id.savebtn).performClick();
        ToolScreens.confirmInput(activity, "cut");
        String saved = ToolScreens.waitForPlayer();
        assertTrue(saved.endsWith("/cut.mp3"));
        assertEquals(7.0, ToolScreens.duration(saved), 0.15);
    }
}
