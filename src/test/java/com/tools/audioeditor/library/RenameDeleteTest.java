/*
 * Works a library file's menu on the search screen through its DialogX dialogs: the adapter opens
 * a rename, delete or bottom-sheet dialog, and answer types into the dialog's input and presses
 * its positive button. The first test tries three rejected names and then a valid one, and
 * afterwards deletes the other file. The second test opens the bottom sheet, recreates the
 * activity, and checks that the sheet tagged bottom came back showing the same file name.
 */
package com.tools.audioeditor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ui.activity.AudioListSearchActivity;
import com.tools.audioeditor.ui.audiolist.AudioListAdapter;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.SDCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

/** A library file's menu: rename (a legal name that is not taken) and delete. */
@RunWith(RobolectricTestRunner.class)
public class RenameDeleteTest {

    /**
     * Idles the main looper before the lookup so a just-requested dialog is in the activity's
     * decor view, and again after the click so its result runs; a null text presses the button
     * without typing, as for the delete confirmation.
     */
    private static void answer(AudioListSearchActivity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        if (text != null) {
            ((EditText) decor.findViewById(com.kongzue.dialogx.R.id.txt_input)).setText(text);
        }
        decor.findViewById(com.kongzue.dialogx.R.id.btn_selectPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renameTakesOnlyAFreeLegalNameAndDeleteRemovesTheFile() throws Exception {
        File dir = new File(SDCardUtils.getAduioPath());
        FileUtils.deleteAllFile(dir.getAbsolutePath());
        File a = LibraryListTest.writeFile(dir, "a.mp3", 1_000L);
        File b = LibraryListTest.writeFile(dir, "b.mp3", 2_000L);
        List<AudioBean> beans = LibraryListTest.load();
        AudioListSearchActivity activity = Robolectric.buildActivity(AudioListSearchActivity.class).setup().get();
        AudioListAdapter adapter = (AudioListAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter();

        // Each rejected answer must leave the dialog up, since the next answer finds the same
        // input field again; a.mp3 has to still exist after all three.
        adapter.showReNameDialog(a.getAbsolutePath());
        answer(activity, "b");       // taken
        answer(activity, "x:y");     // illegal
        answer(activity, "");        // empty
        assertTrue(a.exists());
        answer(activity, "春天");
        assertFalse(a.exists());
        // The extension is kept: typing the bare name turns a.mp3 into 春天.mp3.
        assertTrue(new File(dir, "春天.mp3").exists());

        // beans is sorted newest first, so index 0 is b.mp3, the file the wait below expects to
        // vanish.
        adapter.showDeleteDialog(beans.get(0));
        answer(activity, null);
        ImportAudioTest.waitFor(() -> !b.exists());
    }

    @Test
    public void aFileMenuOpenWhileTheScreenIsRecreatedShowsTheSameFile() throws Exception {
        File dir = new File(SDCardUtils.getAduioPath());
        FileUtils.deleteAllFile(dir.getAbsolutePath());
        LibraryListTest.writeFile(dir, "a.mp3", 1_000L);
        AudioBean bean = LibraryListTest.load().get(0);
        ActivityController<AudioListSearchActivity> controller = Robolectric.buildActivity(AudioListSearchActivity.class).setup();
        ((AudioListAdapter) ((RecyclerView) controller.get().findViewById(R.id.recyclerview)).getAdapter())
                .showBottomDialog(bean);
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment sheet = controller.get().getSupportFragmentManager().findFragmentByTag("bottom");
        assertEquals(bean.fileName, ((TextView) sheet.requireView().findViewById(R.id.fileName)).getText().toString());
    }
}
