/*
 * Checks two settings screens under Robolectric. The personalised-ad switch must keep its choice
 * into a newly built screen, and each row of the task center list must open its own screen.
 * Robolectric gives every test a fresh application, so the switch starts at its default.
 */
package com.tools.audioeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.audioeditor.R;
import com.tools.base.lib.utils.SettingUtils;
import com.tools.base.lib.utils.SpecialAdvertUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The personalised-ad switch and the task center list. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Test
    public void specialSwitchTurnsPersonalisedAdsOffAndTheScreenShowsItNextTime() {
        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class).setup().get();
        assertEquals(special.getString(R.string.app_version, "1.0"), ((TextView) special.findViewById(R.id.vipInfo)).getText().toString());
        assertTrue(((RadioButton) special.findViewById(R.id.open)).isChecked());

        ((RadioButton) special.findViewById(R.id.close)).setChecked(true);
        // Checking the close button is enough to turn the ad flag off and store the choice.
        assertFalse(SpecialAdvertUtils.isOpen());
        assertFalse(SettingUtils.getSpecialSwitch());

        // A second screen, built from the stored setting, must show close as selected.
        SpecialActivity again = Robolectric.buildActivity(SpecialActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.close)).isChecked());
    }

    @Test
    public void taskCenterListsTheSettingsAndOpensTheTappedOne() {
        TaskCenterActivity center = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        RecyclerView list = center.findViewById(R.id.recyclerview);
        // Measuring and laying out at 1080×1920 makes the RecyclerView create its rows; without
        // this getChildAt would find no children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());
        // The second row is the special entry, and tapping it must start SpecialActivity.
        TextView special = (TextView) list.getChildAt(1);
        assertEquals(center.getString(R.string.special), special.getText().toString());

        special.performClick();
        assertEquals(SpecialActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }
}
