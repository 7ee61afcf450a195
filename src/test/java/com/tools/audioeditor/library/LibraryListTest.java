/*
 * Checks the loader that scans the library folder. It writes two audio files and a text file with
 * set modification times, then loads. It expects only the two audio files, newest first, with
 * name, extension, byte size and the app-file flag filled in, and the loader's cached list equal
 * to what the callback received. Its writeFile and load helpers are reused by the other library
 * tests to seed the folder and to wait for a load.
 */
package com.tools.audioeditor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ui.audiolist.AudioListLoader;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.SDCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** "My audio": the library lists the audio files in the app's audio folder. */
@RunWith(RobolectricTestRunner.class)
public class LibraryListTest {

    /**
     * Writes 2048 zero bytes and stamps the modification time, which decides the sort order; the
     * size assert relies on the 2048.
     */
    static File writeFile(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[2048]);
        file.setLastModified(modified);
        return file;
    }

    static List<AudioBean> load() throws InterruptedException {
        // The latch and atomic reference carry the callback's list back to the test thread,
        // whichever thread the loader calls back on; the 10 second await fails the test if the
        // callback never comes.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<List<AudioBean>> result = new AtomicReference<>();
        AudioListLoader.getInstance().loadAudioList(list -> {
            result.set(list);
            latch.countDown();
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void listsTheAudioFilesOfTheFolderNewestFirst() throws Exception {
        File dir = new File(SDCardUtils.getAduioPath());
        FileUtils.deleteAllFile(dir.getAbsolutePath());
        writeFile(dir, "录音_1.wav", 1_000_000L);
        writeFile(dir, "合并_2.mp3", 2_000_000L);
        writeFile(dir, "notes.txt", 3_000_000L);

        List<AudioBean> list = load();

        assertEquals(2, list.size());
        assertEquals("合并_2.mp3", list.get(0).fileName);
        assertEquals("mp3", list.get(0).format);
        assertEquals(2048, list.get(0).size);
        assertTrue(list.get(0).isAppFile);
        assertEquals("录音_1.wav", list.get(1).fileName);
        assertTrue(AudioListLoader.getInstance().isLoadComplete());
        assertEquals(list, AudioListLoader.getInstance().getAudioList());
    }
}
