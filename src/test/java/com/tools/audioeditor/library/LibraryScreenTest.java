/*
 * Hosts the list fragment in a bare AppCompatActivity and seeds the library with two files. The
 * test waits until the adapter holds them, long-presses the first file row, and checks that the
 * batch management activity was started and that the loader's first entry was marked checked. Row
 * 0 is the search header, so file rows start at index 1. Because b.wav is stamped later than
 * a.wav, it is both the first file row and the first list entry.
 */
package com.tools.audioeditor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.session.MediaSessionService;
import androidx.recyclerview.widget.RecyclerView;

import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ui.activity.EditorAudioListActivity;
import com.tools.audioeditor.ui.fragment.AudioListFragment;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.SDCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The "my audio" tab shows the library's files; a long press opens batch management with the file checked. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreenTest {

    @Test
    public void tabListsTheFilesAndLongPressOpensBatchManage() throws Exception {
        File dir = new File(SDCardUtils.getAduioPath());
        FileUtils.deleteAllFile(dir.getAbsolutePath());
        LibraryListTest.writeFile(dir, "a.mp3", 1_000L);
        LibraryListTest.writeFile(dir, "b.wav", 2_000L);

        // no media session service to bind to here: the mini player stays without a controller
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(MediaSessionService.SERVICE_INTERFACE);
        // A plain AppCompatActivity is enough as host because the fragment goes straight into
        // android.R.id.content; commitNow makes its views exist before findViewById runs.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AudioListFragment.newInstance()).commitNow();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // one row per file under the search header
        ImportAudioTest.waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.getChildAt(1).performLongClick();

        // getNextStartedActivity reads the intent the shadow recorded, since nothing is really
        // launched.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorAudioListActivity.class.getName(), started.getComponent().getClassName());
        AudioBean first = com.tools.audioeditor.ui.audiolist.AudioListLoader.getInstance().getAudioList().get(0);
        assertEquals("b.wav", first.fileName);
        assertTrue(first.isChecked);
    }
}
