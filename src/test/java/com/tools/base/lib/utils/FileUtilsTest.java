/*
 * Checks FileUtils' two name checks, which answer in opposite senses, against accepted and refused
 * names. It also checks that renameFile gives a file a new name in the same folder with its bytes
 * unchanged.
 */
package com.tools.base.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tools.base.lib.app.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The file-name rule every save and rename dialog checks, and the rename they end in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void namesWithPathOrReservedCharactersAreRefused() {
        // Non-ASCII letters, spaces, hyphens, underscores and digits are all accepted.
        assertTrue(FileUtils.correctNameWithoutSuff("录音 2024-01-01_v2"));
        for (String bad : new String[]{"", "  ", "a/b", "a\\b", "a:b", "a*b", "a?b", "a\"b", "a<b", "a>b", "a|b", "..", "a\nb"}) {
            // Each refused name is passed as the assertion message, so a failure shows which name
            // got through.
            assertFalse(bad, FileUtils.correctNameWithoutSuff(bad));
        }
        // Builds 256 'a' characters by replacing the NULs of a 256-char array; this name is
        // refused for its length alone.
        assertFalse(FileUtils.correctNameWithoutSuff(new String(new char[256]).replace('\0', 'a')));
        // correctName answers the other way round: true means the name is refused.
        assertTrue(FileUtils.correctName("a/b.mp3"));
        assertFalse(FileUtils.correctName("song.mp3"));
    }

    @Test
    public void renameKeepsTheFolderAndTheContent() throws Exception {
        File old = folder.newFile("old.mp3");
        Files.write(old.toPath(), "pcm".getBytes(StandardCharsets.UTF_8));

        // The new name is a bare file name; the test expects the renamed file in the old file's
        // folder.
        FileUtils.renameFile("new.mp3", old.getAbsolutePath());

        File renamed = new File(folder.getRoot(), "new.mp3");
        assertFalse(old.exists());
        assertEquals("pcm", new String(Files.readAllBytes(renamed.toPath()), StandardCharsets.UTF_8));
    }
}
