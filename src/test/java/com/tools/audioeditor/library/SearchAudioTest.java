/*
 * Seeds the library with a Chinese-named file and an English-named one, loads it, and types
 * queries into the search screen's editor, waiting after each for the adapter count. The pinyin
 * query and the upper-case query each leave one row, so matching ignores case, and an empty query
 * brings back both. The test then writes a third file and posts the refresh event to check that
 * both the screen and the loader pick it up.
 */
package com.tools.audioeditor.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.R;
import com.tools.audioeditor.ui.activity.AudioListSearchActivity;
import com.tools.audioeditor.ui.audiolist.AudioListLoader;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.SDCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Searching "my audio" by file name and by the pinyin of a Chinese name. */
@RunWith(RobolectricTestRunner.class)
public class SearchAudioTest {

    @Test
    public void findsByNameAndPinyinAndReloadsOnListChange() throws Exception {
        File dir = new File(SDCardUtils.getAduioPath());
        FileUtils.deleteAllFile(dir.getAbsolutePath());
        LibraryListTest.writeFile(dir, "录音_春天.mp3", 1_000L);
        LibraryListTest.writeFile(dir, "Song.wav", 2_000L);
        // Loading first gives the search screen a filled library list to filter.
        LibraryListTest.load();

        AudioListSearchActivity activity = Robolectric.buildActivity(AudioListSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        EditText search = activity.findViewById(R.id.editor);

        search.setText("chuntian");
        ImportAudioTest.waitFor(() -> list.getAdapter().getItemCount() == 1);
        search.setText("SONG");
        ImportAudioTest.waitFor(() -> list.getAdapter().getItemCount() == 1);
        search.setText("");
        ImportAudioTest.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // the screen follows the library: a file added and "get_audio_list" posted shows up
        LibraryListTest.writeFile(dir, "new.mp3", 3_000L);
        RxBus.getDefault().post("get_audio_list");
        ImportAudioTest.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The extra idle lets the reload's remaining main-thread work run before the loader's list
        // size is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, AudioListLoader.getInstance().getAudioList().size());
    }
}
