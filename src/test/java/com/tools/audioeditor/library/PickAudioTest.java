/*
 * Seeds the library with one file whose duration is faked through Robolectric's metadata
 * retriever, then loads the library. It opens the pick screen with from set to 14, finds the tab
 * fragment whose list_type argument is list_recorder, waits for its single row and taps it. The
 * split activity must then have been started with the tapped file serialized under audioBean,
 * carrying its path and its duration formatted as minutes and seconds.
 */
package com.tools.audioeditor.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;

import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ui.activity.AudioSegmentActivity;
import com.tools.audioeditor.ui.activity.SelectAudioTabActivity;
import com.tools.audioeditor.ui.fragment.SelectAudioFragment;
import com.tools.base.lib.app.BaseApplication;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.SDCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/** Picking source audio: a tap on a file of "my audio" hands it to the tool the code names (14 = split). */
@RunWith(RobolectricTestRunner.class)
public class PickAudioTest {

    @Test
    public void tapOnAnAppFileOpensTheSplitToolWithIt() throws Exception {
        File dir = new File(SDCardUtils.getAduioPath());
        FileUtils.deleteAllFile(dir.getAbsolutePath());
        File song = LibraryListTest.writeFile(dir, "song.mp3", 1_000L);
        // 65000 ms is 65 seconds, which the asserted text shows as 01:05: one minute and five
        // seconds.
        ShadowMediaMetadataRetriever.addMetadata(song.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        LibraryListTest.load();

        Bundle bundle = new Bundle();
        bundle.putInt("from", 14);
        Intent intent = new Intent(BaseApplication.getInstance(), SelectAudioTabActivity.class).putExtra("bundle", bundle);
        SelectAudioTabActivity activity = Robolectric.buildActivity(SelectAudioTabActivity.class, intent).setup().get();
        RecyclerView list = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Several SelectAudioFragment instances may be attached; the list_type argument tells
            // the wanted one apart, and the cast relies on that fragment's root view being the
            // RecyclerView itself.
            if (fragment instanceof SelectAudioFragment && "list_recorder".equals(fragment.requireArguments().getString("list_type"))) {
                list = (RecyclerView) fragment.requireView();
            }
        }
        // The lambda passed to waitFor needs an effectively final variable, so the found list is
        // copied into one.
        RecyclerView recorderList = list;
        ImportAudioTest.waitFor(() -> recorderList.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioSegmentActivity.class.getName(), started.getComponent().getClassName());
        AudioBean bean = (AudioBean) started.getBundleExtra("bundle").getSerializable("audioBean");
        assertEquals(song.getAbsolutePath(), bean.filePath);
        assertEquals("01:05", bean.duration);
    }
}
