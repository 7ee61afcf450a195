/*
 * Drives the recorder screen under Robolectric with a fake microphone that hands out exactly one
 * second of patterned PCM, so each test can tell when all the audio has been consumed. setUp
 * grants the microphone permission, registers plenty of free storage for the audio folder and
 * plugs the fake source into the shadowed AudioRecord. Each test then clicks record to start,
 * waits for the source to drain, and clicks again to pause. Saving goes through a DialogX input
 * dialog and discarding through a message dialog, and the test calls their listeners directly.
 * tearDown resets the shared recorder singleton so no state carries into the next test.
 */
package com.tools.audioeditor.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.view.View;

import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.tools.audioeditor.R;
import com.tools.audioeditor.recorder.RecordState;
import com.tools.audioeditor.recorder.RecorderHelper;
import com.tools.audioeditor.service.RecorderService;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.SettingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Recording from the recorder screen into the library or discarding it, and the gates. */
@RunWith(RobolectricTestRunner.class)
public class RecorderAudioActivityTest {
    /** One second of 16-bit mono at 44.1 kHz. */
    private static final int RECORDED = 44100 * 2;

    /**
     * JUnit creates a new instance for each test, so each test gets its own Microphone and its
     * readAfterEnd flag starts false.
     */
    private final Microphone microphone = new Microphone(pattern(RECORDED));
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Registers 100,000 total, free and available blocks for the audio folder, so the screen's
        // free-space check passes; the second test narrows this to 100 free blocks.
        ShadowStatFs.registerStats(SDCardUtils.getAduioPath(), 100_000, 100_000, 100_000);
        ShadowAudioRecord.setSource(microphone);
    }

    @After
    public void tearDown() {
        // The recorder is a singleton: leave it idle, and without a screen to tell.
        RecorderHelper.getInstance().setRecordStateListener(null);
        RecorderHelper.getInstance().setRecordDataListener(null);
        RecorderHelper.getInstance().stop();
        // Idling runs whatever the stop posted to the main thread before the next test starts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void recordPauseAndSaveGivesAWavOfWhatWasRecorded() throws Exception {
        // one free use, as after a watched reward video
        app.getSharedPreferences("setting", 0).edit().putInt("play_reward_video_count", 1).commit();
        RecorderAudioActivity activity = Robolectric.buildActivity(RecorderAudioActivity.class).setup().get();

        activity.findViewById(R.id.btn_record).performClick();
        // Robolectric only records startService, so the test takes the recorded intent and builds
        // and starts the service itself; startCommand(0, 1) passes flags 0 and start id 1.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RecorderService.class.getName(), service.getComponent().getClassName());
        RecorderService running = Robolectric.buildService(RecorderService.class, service).create().startCommand(0, 1).get();
        // Once its start command runs, the service must be in the foreground with the microphone
        // type and must have posted a notification.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE, running.getForegroundServiceType());
        assertNotNull(shadowOf(running).getLastForegroundNotification());
        // The test waits until the source has been read past its end before it pauses, so the file
        // holds all 88,200 bytes, which assertWav then checks.
        microphone.awaitDrained();
        // A second click on the same button pauses rather than stops, and only a paused recorder
        // shows the stop button.
        activity.findViewById(R.id.btn_record).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(RecordState.PAUSE, RecorderHelper.getInstance().getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_record_stop).getVisibility());

        activity.findViewById(R.id.btn_record_stop).performClick();
        InputDialog dialog = (InputDialog) latestDialog();
        // The OK listener is called directly with the typed name, so the recording is saved as
        // "take one.wav" in the audio folder.
        dialog.getInputOkButtonClickListener().onClick(dialog, null, "take one");
        shadowOf(getMainLooper()).idle();

        byte[] wav = Files.readAllBytes(new File(SDCardUtils.getAduioPath(), "take one.wav").toPath());
        assertWav(wav, RECORDED);
        // After the 44-byte header, the data chunk must equal the source bytes exactly and in the
        // same order.
        assertArrayEquals(microphone.sent, Arrays.copyOfRange(wav, 44, wav.length));
        // Saving removes the working recording and clears the stored path of the recording in
        // progress.
        assertFalse(new File(RecorderHelper.getInstance().getCurrentPath()).exists());
        assertEquals("", SettingUtils.getCurrentRecordPath());
        assertEquals(1, SettingUtils.getUseCount());
        // After the save the service is stopped, the player is started and the recorder screen
        // finishes, in that order of checks.
        assertEquals(RecorderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(PlayMusicActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordingNeedsFreeSpaceAndSavingNeedsAFreeUse() throws Exception {
        RecorderAudioActivity activity = Robolectric.buildActivity(RecorderAudioActivity.class).setup().get();
        // With only 100 free blocks, the record click must show the no-space toast, leave the
        // recorder idle and start no service.
        ShadowStatFs.registerStats(SDCardUtils.getAduioPath(), 100_000, 100, 100);
        activity.findViewById(R.id.btn_record).performClick();
        assertEquals(app.getString(R.string.have_not_enough_space), ShadowToast.getTextOfLatestToast());
        assertEquals(RecordState.IDLE, RecorderHelper.getInstance().getState());
        assertNull(shadowOf(app).getNextStartedService());

        // With space restored the same screen records. With no reward use, the stop click shows
        // the purchase dialog instead of saving, and the recording stays paused and unsaved.
        ShadowStatFs.registerStats(SDCardUtils.getAduioPath(), 100_000, 100_000, 100_000);
        activity.findViewById(R.id.btn_record).performClick();
        microphone.awaitDrained();
        activity.findViewById(R.id.btn_record).performClick();
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.btn_record_stop).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyVipDialog);
        assertEquals(RecordState.PAUSE, RecorderHelper.getInstance().getState());
        assertEquals(0, SettingUtils.getUseCount());
    }

    @Test
    public void discardingDeletesTheRecording() throws Exception {
        RecorderAudioActivity activity = Robolectric.buildActivity(RecorderAudioActivity.class).setup().get();
        activity.findViewById(R.id.btn_record).performClick();
        microphone.awaitDrained();
        activity.findViewById(R.id.btn_record).performClick();
        shadowOf(getMainLooper()).idle();
        File recording = new File(RecorderHelper.getInstance().getCurrentPath());
        assertTrue(recording.exists());

        activity.findViewById(R.id.btn_record_delete).performClick();
        MessageDialog dialog = (MessageDialog) latestDialog();
        dialog.getOkButtonClickListener().onClick(dialog, null);
        shadowOf(getMainLooper()).idle();
        // The file may still exist when the main looper goes idle, so the test checks it every 10
        // ms for up to 5 s before the assertion.
        for (long end = System.currentTimeMillis() + 5000; recording.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertFalse(recording.exists());
        // Discarding returns the recorder to idle, the screen stays open and no player is started.
        assertEquals(RecordState.IDLE, RecorderHelper.getInstance().getState());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /**
     * DialogX keeps its own list of running dialogs, separate from ShadowDialog. The newest dialog
     * is last, and an empty list throws IndexOutOfBoundsException.
     */
    private static BaseDialog latestDialog() {
        List<BaseDialog> running = BaseDialog.getRunningDialogList();
        return running.get(running.size() - 1);
    }

    /** A 16-bit mono PCM WAV whose header holds dataSize and whose file is that long. */
    private static void assertWav(byte[] wav, int dataSize) {
        assertEquals("RIFF", new String(wav, 0, 4));
        // For one second of audio the RIFF size is 36 + 88200 = 88236, and the whole file is 44 +
        // 88200 = 88244 bytes.
        assertEquals(36 + dataSize, le(wav, 4, 4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8));
        // Offsets 20, 22, 28 and 34 hold format 1 (PCM), 1 channel, a byte rate of 88200 (44100
        // samples × 2 bytes × 1 channel) and 16 bits per sample.
        assertEquals(1, le(wav, 20, 2));
        assertEquals(1, le(wav, 22, 2));
        assertEquals(44100 * 2, le(wav, 28, 4));
        assertEquals(16, le(wav, 34, 2));
        assertEquals("data", new String(wav, 36, 4));
        assertEquals(dataSize, le(wav, 40, 4));
        assertEquals(44 + dataSize, wav.length);
    }

    /**
     * Reads len bytes at off as a little-endian number by folding them in from the highest byte
     * down; the bytes 0x10 0x00 give 16.
     */
    private static int le(byte[] b, int off, int len) {
        int v = 0;
        for (int i = len - 1; i >= 0; i--) {
            v = (v << 8) | (b[off + i] & 0xff);
        }
        return v;
    }

    /**
     * Each byte is i*31 + i/7 cut to 8 bits, so neighbouring bytes always differ, and a chunk that
     * is off by one byte cannot pass the byte-for-byte comparison.
     */
    private static byte[] pattern(int size) {
        byte[] sent = new byte[size];
        for (int i = 0; i < size; i++) {
            sent[i] = (byte) (i * 31 + i / 7);
        }
        return sent;
    }

    /** Hands out a fixed amount of audio, then nothing more; awaitDrained waits until it has all been read. */
    public static class Microphone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Package-visible so the test can compare the saved data with what was handed out.
         */
        final byte[] sent;
        private int position;
        private boolean readAfterEnd;

        public Microphone(byte[] sent) {
            this.sent = sent;
        }

        @Override
        public synchronized int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
            int n = Math.min(size, sent.length - position);
            System.arraycopy(sent, position, audioData, offset, n);
            position += n;
            // A zero-length read marks the end and wakes awaitDrained. position never passes
            // sent.length, so every later read also returns 0.
            if (n == 0) {
                readAfterEnd = true;
                notifyAll();
            }
            return n;
        }

        /** The recorder has read everything and come back for more, so what it read before is written. */
        public synchronized void awaitDrained() throws InterruptedException {
            // Wakes at least every 100 ms to recheck the 10-second deadline, and fails with its
            // message if the recorder never came back for more.
            long end = System.currentTimeMillis() + 10_000;
            while (!readAfterEnd && System.currentTimeMillis() < end) {
                wait(100);
            }
            assertTrue("the recorder read all the audio", readAfterEnd);
        }
    }
}
