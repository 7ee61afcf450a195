/*
 * Checks that SettingUtils' use counter, the discuss-shown flag and the play-start counter each
 * read back, through their getters, what was written.
 */
package com.tools.base.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tools.base.lib.app.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The counters the free-use gate and the player's prompts rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SettingUtilsTest {

    @Test
    public void eachSavedResultSpendsOneUseUntilTheLaunchReset() {
        // Starts from 0 because Robolectric gives each test a fresh application with empty
        // preferences.
        assertEquals(0, SettingUtils.getUseCount());
        SettingUtils.addUseCount();
        SettingUtils.addUseCount();
        assertEquals(2, SettingUtils.getUseCount());
        SettingUtils.cleanUseCount();
        assertEquals(0, SettingUtils.getUseCount());
    }

    @Test
    public void valuesAreReadUnderTheKeyTheyAreWrittenUnder() {
        assertFalse(SettingUtils.getIsShowedDiscuss());
        SettingUtils.setIsShowDiscuss(true);
        assertTrue(SettingUtils.getIsShowedDiscuss());

        // Each call adds one, so two calls read back as 2.
        SettingUtils.setStartPlayMusicCount();
        SettingUtils.setStartPlayMusicCount();
        assertEquals(2, SettingUtils.getStartPlayMusicCount());
    }
}
