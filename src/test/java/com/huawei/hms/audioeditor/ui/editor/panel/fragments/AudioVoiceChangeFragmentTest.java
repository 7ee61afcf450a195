/*
 * Opens the editor on the shared 2 s mono tone, picks the cute voice and waits until the lane's
 * asset path differs from the tone's. The new file must be the lane's only asset and last about 2
 * s. It must also cross zero over 1.5 times as often as the tone, as a higher frequency would.
 * Pressing back must bring the menu back.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hms.audioeditor.ui.R;
import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;
import com.tools.audioeditor.ui.activity.ToolScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voice change from the editor's menu. */
@RunWith(RobolectricTestRunner.class)
public class AudioVoiceChangeFragmentTest {
    /**
     * Counts sign changes between neighbouring samples, with zero counted as positive. A 440 Hz
     * tone crosses about 880 times a second, so near 1760 in 2 s.
     */
    private static int zeroCrossings(short[] samples) {
        int n = 0;
        for (int i = 1; i < samples.length; i++) {
            if ((samples[i - 1] < 0) != (samples[i] < 0)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theCuteVoiceReplacesTheTimelinesToneAndBackReturnsToTheMenu() throws Exception {
        String tone = AudioSpaceRenderPanelFragmentTest.tone();
        AudioClipsActivity activity = AudioSpaceRenderPanelFragmentTest.open(tone);
        activity.findViewById(R.id.ui_menu_voice_change).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.ui_voice_cute).performClick();
        String[] path = new String[1];
        ToolScreens.waitUntil("the changed voice", () -> !(path[0] =
            activity.getTimeLine().getAllAudioLane().get(0).getAssets().get(0).getPath()).equals(tone));

        assertEquals(1, activity.getTimeLine().getAllAudioLane().get(0).getAssets().size());
        assertEquals(2.0, ToolScreens.duration(path[0]), 0.1);
        assertTrue(zeroCrossings(ToolScreens.pcm(path[0])) > zeroCrossings(ToolScreens.pcm(tone)) * 1.5);

        // Back from the voice panel must return to the editor's menu, checked by finding its
        // button again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.ui_menu_voice_change));
    }
}
