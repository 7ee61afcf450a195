/*
 * Drives the editor's material panel against a local catalogue server that is started before each
 * test and stopped after it. Setup opens the editor on a 2 s tone, so the timeline starts with one
 * audio lane. It then opens the materials menu and waits until the list has bound rows up to
 * position 2. One test adds row 1 and expects a second lane holding the downloaded file, whose
 * path is also recorded in shared preferences. The other stops the server first, then expects an
 * error toast, no selected row and no new lane.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.audioeditor.sdk.HAEMaterialsManageFileTest;
import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.ui.R;
import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;
import com.huawei.hms.audioeditor.ui.editor.panel.adapter.MaterialSearchAdapter;
import com.tools.audioeditor.ui.activity.ToolScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import modelserver.ModelServer;

/** The editor's sound-material panel against the model server stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class AudioMaterialSearchPanelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Started in setUp and stopped in tearDown; one test also stops it early to make the library
     * unreachable.
     */
    private ModelServer server;

    private AudioClipsActivity editor;

    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = HAEMaterialsManageFileTest.startCloud();
        String tone = ToolScreens.tone(tmp.getRoot(), "tone.wav", 2, "");
        editor = Robolectric.buildActivity(AudioClipsActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), AudioClipsActivity.class)
                .putExtra(AudioClipsActivity.EXTRA_AUDIO_PATH, tone)).setup().get();
        editor.findViewById(R.id.ui_menu_material).performClick();
        // The lambda assigns list as it polls, so add() later works on the same view. A bound
        // holder at position 2 is the sign that rows 0 and 1, used by the tests, are laid out.
        ToolScreens.waitUntil("the first column's materials", () -> (list = editor.findViewById(R.id.ui_material_list))
            != null && list.getAdapter() != null && list.findViewHolderForAdapterPosition(2) != null);
    }

    @After
    public void tearDown() {
        HAEMaterialsManageFileTest.stopCloud(server);
    }

    private void add(int position) {
        // Clicks the add button inside a row; the row must already be bound, or the holder lookup
        // returns null.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ui_material_add).performClick();
    }

    @Test
    public void addedMaterialIsDownloadedOntoTheTimeline() throws Exception {
        add(1);
        ToolScreens.waitUntil("the material's track", () -> editor.getTimeLine().getAllAudioLane().size() == 2);
        HAEAsset track = editor.getTimeLine().getAllAudioLane().get(1).getAssets().get(0);
        // The source file's length in seconds times 1000 must match the track's duration in
        // milliseconds within 50.
        assertEquals(ToolScreens.duration("stubs/modelserver/materials/bells/ding.mp3") * 1000, track.getDuration(), 50);
        // Waited for separately because the preferences entry may be written after the lane
        // appears. The key bells-ding must map to the track's local path.
        ToolScreens.waitUntil("the material recorded as used", () -> track.getPath().equals(editor
            .getSharedPreferences("materials_local", 0).getString("bells-ding", null)));
    }

    @Test
    public void unreachableLibraryUndoesTheChoiceAndAddsNothing() throws Exception {
        server.stop();
        add(0);
        String error = editor.getString(R.string.text_to_audio_error_8);
        ToolScreens.waitUntil("the error", () -> error.equals(ShadowToast.getTextOfLatestToast()));
        // -1 means the adapter has dropped the row it selected when add was clicked.
        assertEquals(-1, ((MaterialSearchAdapter) list.getAdapter()).getSelectedPosition());
        assertEquals(1, editor.getTimeLine().getAllAudioLane().size());
    }
}
