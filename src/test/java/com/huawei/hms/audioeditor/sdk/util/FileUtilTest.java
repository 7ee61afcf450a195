/*
 * Checks that deleting a folder keeps the excluded files. A cache folder gets two subfolders, each
 * with a file named keep.txt and one named old.txt. The folder is then deleted with keep.txt
 * excluded. Delete must report false, since the folder cannot fully go. Yet both old files must be
 * gone and both kept files left, whichever subfolder is walked first.
 */
package com.huawei.hms.audioeditor.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

/** Deleting a folder while keeping the files of given names. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aSubfolderKeptForAnExcludedFileDoesNotStopTheRestFromGoing() throws Exception {
        File root = tmp.newFolder("cache");
        // Each subfolder keeps a file, so whichever is walked first, the other comes after it.
        File[] kept = {new File(root, "a/keep.txt"), new File(root, "b/keep.txt")};
        File[] gone = {new File(root, "a/old.txt"), new File(root, "b/old.txt")};
        for (int i = 0; i < 2; i++) {
            // The && chain stops at the first false, so one assertion catches any subfolder or
            // file that setup failed to create.
            assertTrue(kept[i].getParentFile().mkdirs() && kept[i].createNewFile() && gone[i].createNewFile());
        }

        // The exclusion list holds a bare file name, so it matches keep.txt in both subfolders.
        assertFalse(FileUtil.delete(RuntimeEnvironment.getApplication(), root.getPath(),
            Collections.singletonList("keep.txt")));
        for (int i = 0; i < 2; i++) {
            assertTrue(kept[i].exists());
            assertFalse(gone[i].exists());
        }
    }
}
