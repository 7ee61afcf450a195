/*
 * Opens the editor on a 1 s tone, then the record panel, and feeds the recorder through
 * Robolectric's ShadowAudioRecord source with synthetic microphone data. One test records the same
 * noisy input twice, with the noise switch on and then off, and compares the files. The tone's
 * level must match, while the noise-only second must drop below a tenth. The other test covers the
 * permission request, a microphone whose reads fail, and the automatic stop after MAX_RECORD_TIME.
 * tearDown clears the source so that no microphone outlasts its test.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.lane.HAEAudioLane;
import com.huawei.hms.audioeditor.ui.R;
import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;
import com.tools.audioeditor.ui.activity.RecorderAudioActivityTest.Microphone;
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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Random;

/** The recorder panel records the microphone into a new track, through the noise reduction while it is on. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderPanelFragmentTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private AudioClipsActivity activity;

    @Before
    public void setUp() throws Exception {
        String tone = ToolScreens.tone(dir.getRoot(), "tone.wav", 1, "");
        activity = Robolectric.buildActivity(AudioClipsActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), AudioClipsActivity.class)
                .putExtra(AudioClipsActivity.EXTRA_AUDIO_PATH, tone)).setup().get();
        activity.findViewById(R.id.ui_menu_record).performClick();
        // Runs pending main-thread work so that the record panel's views exist before any test
        // looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordingWithTheNoiseSwitchOnAddsADenoisedTrack() throws Exception {
        // Granted before the first record click; without it the click only requests the
        // permission, as the other test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.ui_record_noise_switch).performClick();
        // The lane counts are 2 and then 3 because the opening tone already fills lane 1.
        String denoised = record(microphone(true), 2);
        activity.findViewById(R.id.ui_record_noise_switch).performClick();
        String plain = record(microphone(true), 3);

        // The microphone supplies 2 s of audio, so the denoised file must last 2 s within 0.15.
        assertEquals(2.0, ToolScreens.duration(denoised), 0.15);
        short[] on = ToolScreens.pcm(denoised);
        short[] off = ToolScreens.pcm(plain);
        // the tone stays, the noise alone is taken out
        assertEquals(ToolScreens.rms(off, 0.2, 0.8), ToolScreens.rms(on, 0.2, 0.8), 300);
        // The window from 1.3 to 1.9 holds only noise. Uniform values from -200 to 200 give an RMS
        // near 115, so the check of over 30 shows the noise reached the plain recording.
        double noise = ToolScreens.rms(off, 1.3, 1.9);
        assertTrue("noise recorded " + noise, noise > 30);
        // With about 115 recorded, the denoised file must stay under roughly 11.5 in the same
        // window.
        assertTrue("noise left " + ToolScreens.rms(on, 1.3, 1.9), ToolScreens.rms(on, 1.3, 1.9) < noise / 10);
    }

    @Test
    public void recordingNeedsThePermissionAndAWorkingMicrophoneAndStopsAtTheLimit() throws Exception {
        TextView button = activity.findViewById(R.id.ui_record_button);
        // Permission is not granted yet, so the click requests RECORD_AUDIO and the button keeps
        // its start label.
        button.performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(activity.getString(R.string.recording_start), button.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every read fails, so the recording must end with the failure toast, no new lane and the
        // button back on its start label.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                return -3; // AudioRecord.ERROR_INVALID_OPERATION
            }
        });
        button.performClick();
        String failed = activity.getString(R.string.recording_failed);
        ToolScreens.waitUntil("the failure toast", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, activity.getTimeLine().getAllAudioLane().size());
        assertEquals(activity.getString(R.string.recording_start), button.getText().toString());

        // A quiet microphone: a 1 s tone followed by 1 s of zeros.
        Microphone microphone = microphone(false);
        ShadowAudioRecord.setSource(microphone);
        button.performClick();
        assertEquals(activity.getString(R.string.recording_stop), button.getText().toString());
        // Once all data is read, advancing the main looper by MAX_RECORD_TIME must stop the
        // recording with no second click and still add the second lane.
        microphone.awaitDrained();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AudioRecorderPanelFragment.MAX_RECORD_TIME));
        String start = activity.getString(R.string.recording_start);
        ToolScreens.waitUntil("the recording to stop at the limit", () -> start.contentEquals(button.getText()));
        assertEquals(2, activity.getTimeLine().getAllAudioLane().size());
    }

    /** Records what the microphone gives with the record button; the new track's file. */
    private String record(Microphone microphone, int lanes) throws Exception {
        // One click starts the recording, and a second click after the data is drained stops it.
        // The lane count confirms that the track was added.
        ShadowAudioRecord.setSource(microphone);
        activity.findViewById(R.id.ui_record_button).performClick();
        microphone.awaitDrained();
        activity.findViewById(R.id.ui_record_button).performClick();
        ToolScreens.waitUntil("the recorded track", () -> activity.getTimeLine().getAllAudioLane().size() == lanes);
        List<HAEAsset> assets = activity.getTimeLine().getAllAudioLane().get(lanes - 1).getAssets();
        // A null toast means the recording produced no error message.
        assertNull(ShadowToast.getTextOfLatestToast());
        return assets.get(0).getPath();
    }

    /**
     * Two seconds of 44.1 kHz mono: a 440 Hz tone with low noise, then the noise alone (or silence without noise);
     * then nothing more.
     */
    private static Microphone microphone(boolean noisy) {
        // 44100 samples per second, times 2 seconds, times 2 bytes per 16-bit sample, makes 176400
        // bytes.
        byte[] sent = new byte[44100 * 2 * 2];
        // A fixed seed gives each recording made by a test the same noise, so on and off can be
        // compared sample window by sample window.
        Random random = new Random(1);
        for (int i = 0; i < sent.length / 2; i++) {
            // The noise is uniform in -200 to 200; the 440 Hz sine of amplitude 8000 is added only
            // to the first 44100 samples, the first second.
            double sample = (noisy ? random.nextInt(401) - 200 : 0)
                + (i < 44100 ? 8000 * Math.sin(2 * Math.PI * 440 * i / 44100) : 0);
            // Each sample is written little-endian, low byte first and then the high byte from the
            // right shift by 8.
            sent[2 * i] = (byte) (int) sample;
            sent[2 * i + 1] = (byte) ((int) sample >> 8);
        }
        return new Microphone(sent);
    }
}
