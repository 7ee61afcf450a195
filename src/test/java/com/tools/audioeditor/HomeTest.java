package com.tools.audioeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.tools.audioeditor.ui.activity.MainActivity;
import com.tools.audioeditor.ui.activity.MergeVideoAndAudioActivity;
import com.tools.audioeditor.ui.activity.SelectAudioTabActivity;
import com.tools.audioeditor.ui.activity.SeparateAudioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;

/** The home page lists the tools and a tap opens the tool's first screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void theMainScreenListsTheToolsAndATapOpensTheToolsScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView hot = main.findViewById(R.id.hotRecyclerView);
        RecyclerView comm = main.findViewById(R.id.commRecyclerView);
        assertEquals(6, hot.getAdapter().getItemCount());
        assertEquals(8, comm.getAdapter().getItemCount());
        View cut = hot.getChildAt(0);
        assertEquals(main.getString(R.string.audio_cut), ((TextView) cut.findViewById(R.id.itemName)).getText().toString());

        // Cut audio (type 2) picks its audio on tab 1 of the audio picker.
        cut.performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectAudioTabActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getBundleExtra("bundle").getInt("from"));

        // Extract audio (type 1): the video gallery, one video without VIP, then the extraction screen. (The picker
        // ignores a second open within 600 ms of the clock.)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        main.findViewById(R.id.extractAudio).performClick();
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        assertEquals(1, config.maxSelectNum);
        ArrayList<LocalMedia> videos = new ArrayList<>();
        videos.add(LocalMedia.generateLocalMedia("/sdcard/Movies/clip.mp4", "video/mp4"));
        config.onResultCallListener.onResult(videos);
        assertEquals(SeparateAudioActivity.class.getName(), lastStarted(main).getComponent().getClassName());

        // Audio + video (type 10): one video, then its own screen.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        hot.getChildAt(5).performClick();
        config = SelectorProviders.getInstance().getSelectorConfig();
        assertEquals(SelectModeConfig.SINGLE, config.selectionMode);
        config.onResultCallListener.onResult(videos);
        assertEquals(MergeVideoAndAudioActivity.class.getName(), lastStarted(main).getComponent().getClassName());
    }

    /** The activity started last (the picker was started before it); the rest are dropped. */
    private static Intent lastStarted(MainActivity main) {
        Intent last = shadowOf(main).getNextStartedActivity();
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return last;
    }
}
