/*
 * Covers the two ways to save a copy of a file outside the library. FileListActivity receives a
 * root folder and the file to copy through its rootpath and filepath extras. Its list shows the
 * folders under the browsed folder, its path bar shows the browsed segments, and its paste button
 * copies the file into the folder currently shown. DialogHelper.copyToMusic copies straight into
 * the public Music directory. In both routes, copying again onto an existing name must leave the
 * existing file's bytes untouched.
 */
package com.tools.audioeditor.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.tools.audioeditor.R;
import com.tools.audioeditor.ui.activity.FileListActivity;
import com.tools.audioeditor.ui.audiolist.DirectoryAdapter;
import com.tools.audioeditor.ui.widget.DialogHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Saving a copy: into a folder chosen in the folder browser, or into Music. */
@RunWith(RobolectricTestRunner.class)
public class SaveCopyTest {

    /**
     * Gives each test fresh folders, so the storage root holds only what that test creates.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pasteCopiesTheFileIntoTheBrowsedFolderAndKeepsAnExistingOne() throws Exception {
        File root = folder.newFolder("storage");
        File song = folder.newFile("song.mp3");
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        new File(root, "Music").mkdir();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileListActivity.class);
        intent.putExtra("rootpath", root.getAbsolutePath());
        intent.putExtra("filepath", song.getAbsolutePath());
        FileListActivity activity = Robolectric.buildActivity(FileListActivity.class, intent).setup().get();

        // song.mp3 sits beside the root, not inside it, so the only entry listed is the Music
        // folder.
        assertEquals(1, activity.mFileListAdapter.getData().size());
        assertEquals("Music", activity.mFileListAdapter.getData().get(0).name);
        activity.findViewById(R.id.past).performClick();
        File copy = new File(root, "song.mp3");
        // The copy may land after the click returns, so this polls for up to about 5 seconds until
        // the copy reaches the source's length.
        for (int i = 0; i < 250 && copy.length() < song.length(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));

        // a second paste leaves the existing copy as it is
        Files.write(copy.toPath(), new byte[]{9});
        activity.findViewById(R.id.past).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[]{9}, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void thePathBarFolderJustBelowTheRootGoesBackToTheRoot() throws Exception {
        File root = folder.newFolder("storage");
        new File(root, "Music/Live").mkdirs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileListActivity.class);
        intent.putExtra("rootpath", root.getAbsolutePath());
        intent.putExtra("filepath", folder.newFile("song.mp3").getAbsolutePath());
        FileListActivity activity = Robolectric.buildActivity(FileListActivity.class, intent).setup().get();
        RecyclerView files = activity.findViewById(R.id.recyclerView);
        // These clicks open Music and then Live, leaving the path bar with segments down to Live.
        files.getChildAt(0).performClick(); // Music
        shadowOf(Looper.getMainLooper()).idle();
        files.getChildAt(0).performClick(); // Live
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView bar = activity.findViewById(R.id.dirRecyclerView);
        List<String> segments = ((DirectoryAdapter) bar.getAdapter()).getData();
        bar.findViewHolderForAdapterPosition(segments.indexOf("Music")).itemView.performClick();
        // After jumping back to Music through the bar, one back press must return to the root
        // rather than finish the screen; the root then lists Music first again.
        activity.getOnBackPressedDispatcher().onBackPressed();

        assertFalse(activity.isFinishing());
        assertEquals("Music", activity.mFileListAdapter.getData().get(0).name);
    }

    @Test
    public void saveToMusicCopiesTheFileAndRefusesAnExistingName() throws Exception {
        File song = folder.newFile("tune.mp3");
        Files.write(song.toPath(), new byte[]{4, 5});
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        File copy = new File(music, "tune.mp3");
        // Removes any copy an earlier run left in the shared Music directory, so the first save
        // starts with no file there.
        copy.delete();

        DialogHelper.copyToMusic(RuntimeEnvironment.getApplication(), song.getAbsolutePath());
        for (int i = 0; i < 250 && copy.length() < song.length(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(copy.toPath()));

        // Overwriting the copy with one distinct byte makes a second copy detectable: had it been
        // overwritten, the bytes would read 4, 5 again.
        Files.write(copy.toPath(), new byte[]{9});
        DialogHelper.copyToMusic(RuntimeEnvironment.getApplication(), song.getAbsolutePath());
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[]{9}, Files.readAllBytes(copy.toPath()));
    }
}
