/*
 * Runs the clip screen end to end on a 3 s file holding a tone, a silent second and a tone again.
 * The waveform view is seeked and cut at 1 s and 2 s, a piece is deleted, and undo and redo are
 * checked through the repository's timeline end time and asset list. Saving is first refused for
 * lack of a free use, then opens the export screen, which is built from the same intent. There a
 * taken file name must bring a toast and spend no use; after the name is freed the export must
 * spend one use, close both screens, open the player and leave a WAV about 2 s long with no silent
 * stretch.
 */
package com.tools.audioeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;

import com.huawei.hms.audioeditor.sdk.HAEAudioExpansionTest;
import com.huawei.hms.audioeditor.sdk.HAETimeLine;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioVolumeObject;
import com.huawei.hms.audioeditor.sdk.engine.audio.AudioUtils;
import com.huawei.hms.audioeditor.sdk.engine.audio.thumbnail.WaveformManager;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ui.data.AuidoClipRepository;
import com.tools.audioeditor.ui.widget.waveform.WaveformView;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Clipping through the screens: a 3 s file (tone, a silent second, tone) is split at 1 s and 2 s, the
 * silent piece deleted, undone and redone, and the rest exported as WAV into the library (a
 * name already taken is refused with a toast first).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioClipTest {

    /**
     * Up to 500 rounds of 20 ms sleep plus looper idling, about 10 s; the final assert fails the
     * test when the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void splitDeleteUndoRedoAndExport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File in = new File(app.getCacheDir(), "song.wav");
        // The volume filter drops the gain to zero between 1 s and 2 s, giving tone, silence,
        // tone.
        HAEAudioExpansionTest.ffmpeg("-f", "lavfi", "-i",
            "sine=frequency=300:duration=3,volume=enable='between(t,1,2)':volume=0", in.getPath());
        AudioBean bean = new AudioBean();
        bean.filePath = in.getPath();
        bean.fileName = in.getName();
        Bundle bundle = new Bundle();
        // The screen reads the bean under "file_path" inside the bundle, and the bundle under
        // "key_bundle".
        bundle.putSerializable("file_path", bean);
        AudioClipActivity clip = Robolectric.buildActivity(AudioClipActivity.class,
            new Intent(app, AudioClipActivity.class).putExtra("key_bundle", bundle)).setup().get();
        WaveformView waveform = clip.findViewById(R.id.waveform);
        // Waveform data is decoded in the background; the repository and timeline are read only
        // once it has arrived.
        waitFor(() -> waveform.getWaveData() != null && !waveform.getWaveData().isEmpty());
        AuidoClipRepository repository = clip.getViewModel().mRepository;
        HAETimeLine timeLine = repository.getTimeLine();
        // The timeline spans the whole 3000 ms input before any edit.
        assertEquals(3000, timeLine.getEndTime());

        waveform.seekTime(1000);
        clip.findViewById(R.id.cut).performClick();
        waveform.seekTime(2000);
        clip.findViewById(R.id.cut).performClick();
        // Two cuts, at 1000 and 2000 ms, give three pieces.
        assertEquals(3, repository.getCurrentHEAAssetList().size());
        clip.findViewById(R.id.delete).performClick();
        // The end time falling from 3000 to 2000 shows one 1 s piece removed; the undo check below
        // shows it was the one starting at 1000 ms.
        assertEquals(2000, timeLine.getEndTime());

        // Undo restores the full 3000 ms with the middle piece again second in the list.
        clip.findViewById(R.id.previousStop).performClick();
        assertEquals(3000, timeLine.getEndTime());
        assertEquals(1000, repository.getCurrentHEAAssetList().get(1).getStartTime());
        // Redo removes that piece again.
        clip.findViewById(R.id.nextStep).performClick();
        assertEquals(2000, timeLine.getEndTime());

        clip.findViewById(R.id.save).performClick();
        // With no free use left the save click starts no activity.
        assertNull("no free use: the buy-VIP dialog, no export", shadowOf(clip).getNextStartedActivity());
        SettingUtils.addPlayRewardVideoCount();
        clip.findViewById(R.id.save).performClick();
        Intent next = shadowOf(clip).getNextStartedActivity();
        // After a use is granted, save opens the export screen.
        assertEquals(ExportAudioActivity.class.getName(), next.getComponent().getClassName());

        // The export screen is built from the intent the clip screen started.
        ExportAudioActivity export = Robolectric.buildActivity(ExportAudioActivity.class, next).setup().get();
        ((RadioButton) export.findViewById(R.id.format_wav)).setChecked(true);
        ((EditText) export.findViewById(R.id.editor)).setText("clip_test");
        File out = new File(SDCardUtils.getAduioPath(), "clip_test.wav");
        // Pre-creating the target file makes the save clash with an existing name.
        out.createNewFile();
        export.findViewById(R.id.savebtn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(export.getString(R.string.file_name_exists), ShadowToast.getTextOfLatestToast());
        // The refused save spent no use.
        assertEquals(0, SettingUtils.getUseCount());
        out.delete();
        export.findViewById(R.id.savebtn).performClick();
        // The use count reaching 1 is the signal that the export finished.
        waitFor(() -> SettingUtils.getUseCount() == 1);

        assertEquals(PlayMusicActivity.class.getName(),
            shadowOf(export).getNextStartedActivity().getComponent().getClassName());
        assertTrue(export.isFinishing());
        assertTrue(clip.isFinishing());
        assertTrue(out.getPath(), out.exists());
        // The value from getDurationTime divided by 1000 must be 2000 within 30.
        assertEquals(2000, AudioUtils.getDurationTime(out.getPath()) / 1000.0, 30);
        List<HAEAudioVolumeObject> points = WaveformManager.getInstance().getWaveThumbnail(out.getPath(),
            (decodedMs, totalMs) -> { });
        // Every thumbnail point but the last must be loud, so the kept pieces are the two tones
        // and the silent second is gone.
        for (HAEAudioVolumeObject point : points.subList(0, points.size() - 1)) {
            assertTrue("silence at " + point.getTime(), point.getVolume() > 1000);
        }
    }
}
