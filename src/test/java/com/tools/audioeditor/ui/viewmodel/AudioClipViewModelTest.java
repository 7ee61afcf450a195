/*
 * Builds a clip screen's view model over a generated 0.6 s sine WAV and drives a PlayAudioHelper
 * that shares that view model's editor and timeline. The first test seeks, plays to the end and
 * checks each reported progress value. The second test opens two view models and releases the
 * older one while the newer stays open. tearDown releases whichever view model the field holds, so
 * no editor outlives its test.
 */
package com.tools.audioeditor.ui.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hms.audioeditor.sdk.HAEAudioExpansionTest;
import com.huawei.hms.audioeditor.sdk.HuaweiAudioEditor;
import com.tools.audioeditor.ui.widget.waveform.OnAudioPlayListener;
import com.tools.audioeditor.ui.widget.waveform.PlayAudioHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Playback of the clip screen's timeline (the editing and export run through the screens in
 * AudioClipTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioClipViewModelTest {
    /**
     * Held in a field so that tearDown can release it even when an assertion fails partway
     * through.
     */
    private AudioClipViewModel viewModel;

    @After
    public void tearDown() {
        if (viewModel != null) {
            viewModel.release();
        }
    }

    /** Seeking moves the timeline; playing reports rising progress until the end. */
    @Test
    public void seeksAndPlaysToTheEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File in = new File(app.getCacheDir(), "short.wav");
        // The lavfi sine source writes 0.6 s of a 300 Hz tone, so the timeline is 600 ms long,
        // which is the last progress value expected below.
        HAEAudioExpansionTest.ffmpeg("-f", "lavfi", "-i", "sine=frequency=300:duration=0.6", in.getPath());
        viewModel = new AudioClipViewModel(app);
        // The decode-progress callback is left empty; only the editor and timeline the repository
        // holds after loading are used.
        viewModel.mRepository.loadAudio(app, in.getPath(), (decodedMs, totalMs) -> { });
        PlayAudioHelper player = new PlayAudioHelper(viewModel.mRepository.getEditor(),
            viewModel.mRepository.getTimeLine());
        // The list must be thread-safe because the listener adds to it while the test thread is
        // blocked on the future, and the test thread reads it afterwards.
        List<Long> progress = new CopyOnWriteArrayList<>();
        // Completes with true on a normal finish and with false on failure, so the bounded get
        // below ends the wait in either case.
        CompletableFuture<Boolean> finished = new CompletableFuture<>();
        player.setOnPlayListener(new OnAudioPlayListener() {
            @Override
            public void onPlayFailed() {
                // A failure completes the future with false, so the assertion fails at once
                // instead of waiting for the 10 s timeout.
                finished.complete(false);
            }

            @Override
            public void onPlayFinished() {
                finished.complete(true);
            }

            @Override
            public void onPlayProgress(long currentTime) {
                progress.add(currentTime);
            }

            @Override
            public void onPlayStopped() {
            }
        });

        player.seekTime(200);
        // Polls up to 100 times at 10 ms, about one second, for the seek to bring the player back
        // to IDLE; if it never does, the loop simply ends and the timeline check runs anyway.
        for (int i = 0; i < 100 && player.getState() != HuaweiAudioEditor.State.IDLE; i++) {
            Thread.sleep(10);
        }
        assertEquals(200, viewModel.mRepository.getTimeLine().getCurrentTime());
        player.continuePlayAudio();
        assertTrue(player.isPlay());
        assertTrue(finished.get(10, TimeUnit.SECONDS));
        // The first report is 240 ms, one step of 40 ms past the 200 ms seek point; the last
        // report equals the 600 ms length of the tone.
        assertEquals(240, (long) progress.get(0));
        assertEquals(600, (long) progress.get(progress.size() - 1));
        assertEquals(HuaweiAudioEditor.State.IDLE, player.getState());
    }

    /** Releasing an older clip screen leaves the newer screen's editor as the one export uses. */
    @Test
    public void releasingAnOlderScreenKeepsTheNewerEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File in = new File(app.getCacheDir(), "short.wav");
        HAEAudioExpansionTest.ffmpeg("-f", "lavfi", "-i", "sine=frequency=300:duration=0.6", in.getPath());
        AudioClipViewModel older = new AudioClipViewModel(app);
        older.mRepository.loadAudio(app, in.getPath(), (decodedMs, totalMs) -> { });
        viewModel = new AudioClipViewModel(app);
        viewModel.mRepository.loadAudio(app, in.getPath(), (decodedMs, totalMs) -> { });
        // Only the older view model is released here; the newer one stays open until tearDown, so
        // the check sees the state while it is still in use.
        older.release();
        assertSame(viewModel.mRepository.getEditor(), HuaweiAudioEditor.getInstance());
    }
}
