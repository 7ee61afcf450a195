/*
 * Runs the real PlaybackService inside Robolectric and reaches it through the MediaController that
 * the app's controller manager hands out. Before each test, connect resets the manager's
 * singleton, turns animations off, creates the service, routes bindService for it to the service's
 * own binder and records the delivered controller; release frees both afterwards. Tests drive
 * PlayMusicActivity, advance the main looper's clock with idle, and read texts, progress and the
 * queue from the screen, the controller and the manager. wav writes real silent files and
 * registers their lengths with the media shadows.
 */
package com.tools.audioeditor.playaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaSessionService;

import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.playaudio.mediasession.MediaPlayerControllerManager;
import com.tools.audioeditor.playaudio.mediasession.PlaybackService;
import com.tools.audioeditor.ui.activity.PlayMusicActivity;
import com.tools.audioeditor.ui.audiolist.AudioListLoader;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.base.lib.utils.SDCardUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The player screen and the queue the list and player screens share, through the app's media
 * session. Robolectric's MediaPlayer decodes nothing: it is told each WAV's length.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayAudioTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The created service, kept so the session's player can be read directly and the service
     * destroyed after each test.
     */
    private ServiceController<PlaybackService> service;
    /**
     * Set by the listener added in connect; it stays null until the manager's controller connects,
     * which the idle there allows.
     */
    private MediaController controller;

    @Before
    public void connect() throws Exception {
        // One manager per app; each test has an app of its own.
        Field instance = MediaPlayerControllerManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The turning disc would run frames without end: animations off, as in a device's developer options.
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(PlaybackService.class).create();
        // Hands the service's binder to bindService calls for PlaybackService, so the manager's
        // controller connects to the live session created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class),
                service.get().onBind(new Intent(MediaSessionService.SERVICE_INTERFACE)));
        MediaPlayerControllerManager.getInstance().addMediaControllerListener(c -> controller = c);
        // A zero-length idle runs the already queued main-thread work, which delivers the
        // connected controller before any test uses it.
        idle(0);
    }

    @After
    public void release() {
        controller.release();
        service.destroy();
    }

    @Test
    public void playerScreenPlaysPausesAndAsksForARatingOnce() throws Exception {
        AudioBean song = AudioBeanUtils.createAudioBean(wav(new File(SDCardUtils.getAduioPath()), "song.wav", 10), true);
        PlayMusicActivity activity = open(song);
        // Four seconds of looper time play, so the screen must show 00:04 of 00:10 and a seek bar
        // near 4000 ms, allowing 200 ms either way.
        idle(4000);
        assertTrue(controller.isPlaying());
        assertEquals("song.wav", ((TextView) activity.findViewById(R.id.titleName)).getText().toString());
        assertEquals("00:10", ((TextView) activity.findViewById(R.id.totalTime)).getText().toString());
        assertEquals("00:04", ((TextView) activity.findViewById(R.id.currTime)).getText().toString());
        assertEquals(4000, ((SeekBar) activity.findViewById(R.id.progressBar)).getProgress(), 200);
        // The rating prompt is searched for by its text across the window's whole view tree.
        assertTrue("rating prompt", hasText(activity.getWindow().getDecorView(), activity.getString(R.string.to_discuss)));

        activity.findViewById(R.id.play).performClick();
        idle(0);
        // The session's player is read directly, so the pause check does not depend on the
        // controller's own view of the position.
        Player player = service.get().onGetSession(null).getPlayer();
        long paused = player.getCurrentPosition();
        idle(2000);
        assertFalse(controller.isPlaying());
        assertEquals(paused, player.getCurrentPosition());

        activity.findViewById(R.id.next).performClick();
        // The queue holds only song.wav, so next has nothing to move to and shows a toast instead.
        assertEquals(activity.getString(R.string.has_not_nex_audio), ShadowToast.getTextOfLatestToast());

        // Opening the same file a second time must neither show the prompt again nor add a second
        // queue entry.
        PlayMusicActivity again = open(song);
        idle(1000);
        assertFalse("rating prompt once", hasText(again.getWindow().getDecorView(), again.getString(R.string.to_discuss)));
        assertEquals(1, controller.getMediaItemCount());
    }

    @Test
    public void infoAfterNextShowsTheNewFilesDuration() throws Exception {
        File library = new File(SDCardUtils.getAduioPath());
        // a lasts 10 s and b, made by bean, lasts 5 s, so after next the info dialog must show
        // 00:05 rather than a's 00:10.
        AudioBean a = AudioBeanUtils.createAudioBean(wav(library, "a.wav", 10), true), b = bean(library, "b.wav");
        controller.addMediaItems(MediaItemUtils.createMediaItems(Arrays.asList(a, b)));
        MediaPlayerControllerManager.getInstance().addMediaItems(MediaItemUtils.createMediaItems(Arrays.asList(a, b)));
        PlayMusicActivity activity = open(a);
        idle(1000);
        activity.findViewById(R.id.next).performClick();
        idle(1000);
        activity.findViewById(R.id.info).performClick();
        idle(0);
        TextView duration = activity.getWindow().getDecorView().findViewById(R.id.duration);
        assertEquals(activity.getString(R.string.duration, "00:05"), duration.getText().toString());
    }

    @Test
    public void queueKeepsControllerOrder() throws Exception {
        File library = new File(SDCardUtils.getAduioPath());
        AudioBean a = bean(library, "a.wav"), b = bean(library, "b.wav"), c = bean(tmp.getRoot(), "c.wav");
        MediaPlayerControllerManager manager = MediaPlayerControllerManager.getInstance();
        // the list screen's queue
        controller.addMediaItems(MediaItemUtils.createMediaItems(Arrays.asList(a, b)));
        manager.addMediaItems(MediaItemUtils.createMediaItems(Arrays.asList(a, b)));
        // the player screen opens a file that is not in it: at the head of both
        MediaItem item = MediaItemUtils.createMediaItem(c);
        // The controller inserts at index 0 while the manager's addMediaItem takes no index;
        // assertQueue then proves both put c first.
        controller.addMediaItem(0, item);
        manager.addMediaItem(item);
        idle(0);
        assertQueue(c, a, b);

        // a deleted file leaves both
        new File(a.filePath).delete();
        manager.removeMediaItem(a.filePath);
        idle(0);
        assertQueue(c, b);
        assertEquals(-1, manager.indexOfFirst(a.filePath));

        // the library reloads while b plays: the queue becomes the library, b plays on
        controller.seekTo(1, 0);
        controller.prepare();
        controller.play();
        idle(1000);
        AudioBean d = bean(library, "d.wav");
        CountDownLatch loaded = new CountDownLatch(1);
        AudioListLoader.getInstance().loadAudioList(list -> loaded.countDown());
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        // The reloaded library holds just b and d, since c lies outside it and a was deleted,
        // which the count of 2 confirms; replacing the queue must keep b current, playing and near
        // its 1000 ms position.
        manager.updatePlayAudioList();
        idle(0);
        assertQueue(AudioListLoader.getInstance().getAudioList().toArray(new AudioBean[0]));
        assertEquals(2, controller.getMediaItemCount());
        assertEquals(b.filePath, controller.getCurrentMediaItem().mediaId);
        assertTrue(controller.isPlaying());
        assertEquals(1000, service.get().onGetSession(null).getPlayer().getCurrentPosition(), 100);
    }

    private AudioBean bean(File dir, String name) throws Exception {
        return AudioBeanUtils.createAudioBean(wav(dir, name, 5), false);
    }

    /**
     * Checks every position in both the controller's queue and the manager's index, matching by
     * file path, which serves as the media id.
     */
    private void assertQueue(AudioBean... beans) {
        assertEquals(beans.length, controller.getMediaItemCount());
        for (int i = 0; i < beans.length; i++) {
            assertEquals(beans[i].filePath, controller.getMediaItemAt(i).mediaId);
            assertEquals(i, MediaPlayerControllerManager.getInstance().indexOfFirst(beans[i].filePath));
        }
    }

    private PlayMusicActivity open(AudioBean bean) {
        Application app = RuntimeEnvironment.getApplication();
        // start is given the application, so the intent it starts is read back from the shadow and
        // used to build the activity.
        PlayMusicActivity.start(app, Arrays.asList(bean), bean, true);
        return Robolectric.buildActivity(PlayMusicActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Advances the main looper's clock by the given time, running everything due in it; 0 runs
     * only what is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A silent 8 kHz mono 16-bit WAV of the given seconds. */
    private File wav(File dir, String name, int seconds) throws Exception {
        File file = new File(dir, name);
        // Sample data size is rate × 2 bytes per sample × seconds: 10 s gives 8000 × 2 × 10 =
        // 160000 bytes.
        int rate = 8000, dataSize = rate * 2 * seconds;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // WAV numbers are little-endian while DataOutputStream writes big-endian, so each one
            // is byte-reversed; the RIFF size counts the 36 header bytes after this field plus the
            // data.
            out.writeInt(Integer.reverseBytes(36 + dataSize));
            out.writeBytes("WAVEfmt ");
            // The fmt chunk: 16 bytes long, format 1 (PCM), 1 channel, the sample rate, byte rate
            // rate × 2, block align 2, and 16 bits per sample.
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataSize));
            out.write(new byte[dataSize]);
        }
        // Registers the same length, seconds × 1000 ms, with both shadows, so playback and
        // duration lookups by this path agree.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        return file;
    }
}
