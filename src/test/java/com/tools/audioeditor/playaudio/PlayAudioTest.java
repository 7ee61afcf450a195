package com.tools.audioeditor.playaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaSessionService;

import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.playaudio.mediasession.MediaPlayerControllerManager;
import com.tools.audioeditor.playaudio.mediasession.PlaybackService;
import com.tools.base.lib.app.BaseApplication;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/**
 * The shared controller of the list and player screens, connected to the app's media session.
 * Robolectric's MediaPlayer decodes nothing: it is told each WAV's length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlayAudioTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ServiceController<PlaybackService> service;
    private MediaController controller;

    @Before
    public void connect() throws Exception {
        // One manager per app; each test has an app of its own.
        Field instance = MediaPlayerControllerManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(PlaybackService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class),
                service.get().onBind(new Intent(MediaSessionService.SERVICE_INTERFACE)));
        MediaPlayerControllerManager.getInstance().addMediaControllerListener(c -> controller = c);
        idle(0);
    }

    @After
    public void release() {
        controller.release();
        service.destroy();
    }

    @Test
    public void wavPlaysPositionAdvancesPauseStops() throws Exception {
        AudioBean song = wav("song.wav", 10);
        // as the player screen opens a file
        MediaItem item = MediaItemUtils.createMediaItem(song);
        controller.addMediaItem(0, item);
        MediaPlayerControllerManager.getInstance().addMediaItem(item);
        controller.seekTo(0, 0);
        controller.prepare();
        controller.play();
        idle(4000);
        assertTrue(controller.isPlaying());
        assertEquals("song.wav", String.valueOf(controller.getMediaMetadata().title));
        assertEquals(10000, controller.getDuration());
        long playing = controller.getCurrentPosition();
        assertTrue("position " + playing, playing >= 3000 && playing <= 4000);

        controller.pause();
        idle(0);
        Player player = service.get().onGetSession(null).getPlayer();
        long paused = player.getCurrentPosition();
        idle(2000);
        assertFalse(controller.isPlaying());
        assertEquals(paused, player.getCurrentPosition());
        assertEquals(paused, controller.getCurrentPosition());
    }

    @Test
    public void queueKeepsControllerOrder() throws Exception {
        AudioBean a = wav("a.wav", 1), b = wav("b.wav", 1), c = wav("c.wav", 1);
        MediaPlayerControllerManager manager = MediaPlayerControllerManager.getInstance();
        // the list screen's queue
        controller.addMediaItems(MediaItemUtils.createMediaItems(Arrays.asList(a, b)));
        manager.addMediaItems(MediaItemUtils.createMediaItems(Arrays.asList(a, b)));
        // the player screen opens a file that is not in it: at the head of both
        MediaItem item = MediaItemUtils.createMediaItem(c);
        controller.addMediaItem(0, item);
        manager.addMediaItem(item);
        idle(0);
        assertQueue(c, a, b);

        // a deleted file leaves both
        manager.removeMediaItem(a.filePath);
        idle(0);
        assertQueue(c, b);
        assertEquals(-1, manager.indexOfFirst(a.filePath));
    }

    private void assertQueue(AudioBean... beans) {
        assertEquals(beans.length, controller.getMediaItemCount());
        for (int i = 0; i < beans.length; i++) {
            assertEquals(beans[i].filePath, controller.getMediaItemAt(i).mediaId);
            assertEquals(i, MediaPlayerControllerManager.getInstance().indexOfFirst(beans[i].filePath));
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A silent 8 kHz mono 16-bit WAV of the given seconds. */
    private AudioBean wav(String name, int seconds) throws Exception {
        File file = tmp.newFile(name);
        int rate = 8000, dataSize = rate * 2 * seconds;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + dataSize));
            out.writeBytes("WAVEfmt ");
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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return new AudioBean(file.getAbsolutePath(), name, "", "", "wav", file.length());
    }
}
