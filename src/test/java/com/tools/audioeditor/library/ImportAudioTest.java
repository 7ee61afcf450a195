/*
 * Drives the import screen end to end under Robolectric: device storage gets one audio file, one
 * image and a file already in the library, and the test waits for the screen's scan to finish and
 * checks there is a single row. It then taps that row and the complete button, waits for the
 * activity to finish and compares the copied bytes. The static waitFor helper is reused by the
 * other library tests as their polling loop for work that completes after the call that started
 * it.
 */
package com.tools.audioeditor.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.audioeditor.R;
import com.tools.audioeditor.ui.activity.ImportAudioActivity;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.SDCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Importing copies the audio files picked from the device storage into the library folder. */
@RunWith(RobolectricTestRunner.class)
public class ImportAudioTest {

    /**
     * Polls up to 250 times, 20 ms apart (about 5 seconds of real time), idling the main looper
     * after each sleep so posted results get delivered; the final assert fails the test if the
     * condition never became true.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void importCopiesTheCheckedFileIntoTheLibrary() throws Exception {
        File library = new File(SDCardUtils.getAduioPath());
        // Clears the library folder first so files from earlier runs can't add rows or already
        // hold a song.mp3.
        FileUtils.deleteAllFile(library.getAbsolutePath());
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        Files.write(new File(music, "song.mp3").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(music, "cover.jpg").toPath(), new byte[]{4});
        Files.write(new File(library, "mine.wav").toPath(), new byte[]{5});

        ActivityController<ImportAudioActivity> controller = Robolectric.buildActivity(ImportAudioActivity.class).setup();
        ImportAudioActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The path view going GONE is used as the sign the scan is done; counting rows before that
        // could see a list still being filled.
        waitFor(() -> activity.findViewById(R.id.path).getVisibility() == View.GONE);
        // only the audio file outside the library is offered
        assertEquals(1, list.getAdapter().getItemCount());
        // Measure and layout give the RecyclerView real child views; without them getChildAt(0)
        // would have no row to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.complete).performClick();

        File imported = new File(library, "song.mp3");
        waitFor(activity::isFinishing);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(imported.toPath()));
        assertFalse(new File(library, "cover.jpg").exists());
    }
}
