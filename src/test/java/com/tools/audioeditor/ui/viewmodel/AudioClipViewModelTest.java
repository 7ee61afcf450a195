package com.tools.audioeditor.ui.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.sdk.HAEAudioExpansionTest;
import com.huawei.hms.audioeditor.sdk.HuaweiAudioEditor;
import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioProperty;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioVolumeObject;
import com.huawei.hms.audioeditor.sdk.engine.audio.AudioUtils;
import com.huawei.hms.audioeditor.sdk.engine.audio.thumbnail.WaveformManager;
import com.huawei.hms.audioeditor.sdk.history.HistoryCallback;
import com.huawei.hms.audioeditor.sdk.history.HistoryManager;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.event.WaveformLoadingEvent;
import com.tools.audioeditor.ui.widget.waveform.OnAudioPlayListener;
import com.tools.audioeditor.ui.widget.waveform.PlayAudioHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The clip job. A 3 s file (tone, silence, tone) is loaded, split at 1 s and 2 s, the silent
 * middle piece deleted and the rest exported; undo brings the piece back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioClipViewModelTest {
    private final CompletableFuture<List<HAEAudioVolumeObject>> waveform = new CompletableFuture<>();

    private final CompletableFuture<Integer> loaded = new CompletableFuture<>();

    private AudioClipViewModel viewModel;

    @RxSubscribe(observeOnThread = EventThread.TRAMPOLINE)
    public void onWaveform(CopyOnWriteArrayList<HAEAudioVolumeObject> data) {
        waveform.complete(data);
    }

    @RxSubscribe(observeOnThread = EventThread.TRAMPOLINE)
    public void onLoading(WaveformLoadingEvent event) {
        if (event.type != 0) {
            loaded.complete(event.type);
        }
    }

    @After
    public void tearDown() {
        RxBus.getDefault().unregister(this);
        if (viewModel != null) {
            viewModel.release();
        }
    }

    @Test
    public void splitDeleteExportAndUndo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        File in = new File(app.getCacheDir(), "in.wav");
        HAEAudioExpansionTest.ffmpeg("-f", "lavfi", "-i",
            "sine=frequency=300:duration=3,volume=enable='between(t,1,2)':volume=0", in.getPath());
        RxBus.getDefault().register(this);
        viewModel = new AudioClipViewModel(app);

        viewModel.getWaveformData(app, in.getPath());
        assertEquals(1, (int) loaded.get(20, TimeUnit.SECONDS));
        assertEquals(3000 / WaveformManager.INTERVAL_MS, waveform.get().size(), 1);

        viewModel.splitAudio(1000, null);
        List<HAEAsset> pieces = viewModel.splitAudio(2000, null);
        assertEquals(3, pieces.size());
        assertTrue(viewModel.deleteAudio(pieces.get(1)));
        assertEquals(2000, viewModel.mRepository.getTimeLine().getEndTime());

        File out = new File(app.getCacheDir(), "clip.wav");
        CompletableFuture<Boolean> exported = new CompletableFuture<>();
        HuaweiAudioEditor.getInstance().setExportAudioCallback(new HuaweiAudioEditor.ExportAudioCallback() {
            @Override
            public void onCompileFailed(int ret, String msg) {
                exported.complete(false);
            }

            @Override
            public void onCompileFinished() {
                exported.complete(true);
            }

            @Override
            public void onCompileProgress(long currentTime, long duration) {
            }
        });
        HAEAudioProperty property = new HAEAudioProperty();
        property.setEncodeFormat(65536);
        property.setSampleRate(44100);
        property.setChannels(2);
        HuaweiAudioEditor.getInstance().exportAudio(property, out.getPath());

        assertTrue(exported.get(20, TimeUnit.SECONDS));
        assertEquals(2000, AudioUtils.getDurationTime(out.getPath()) / 1000.0, 30);
        // The silent second is gone: every slice of the export but the last carries the tone.
        List<HAEAudioVolumeObject> exportedWave = WaveformManager.getInstance().getWaveThumbnail(out.getPath(),
            (decodedMs, totalMs) -> { });
        for (HAEAudioVolumeObject point : exportedWave.subList(0, exportedWave.size() - 1)) {
            assertTrue("silence at " + point.getTime(), point.getVolume() > 1000);
        }

        CompletableFuture<String> undone = new CompletableFuture<>();
        HistoryManager.getInstance().undo(new HistoryCallback() {
            @Override
            public void success(String historyName) {
                undone.complete(historyName);
            }

            @Override
            public void onFailed() {
                undone.complete(null);
            }
        });
        assertEquals("裁剪", undone.get());
        List<HAEAsset> restored = viewModel.mRepository.getCurrentHEAAssetList();
        assertEquals(3, restored.size());
        assertEquals(1000, restored.get(1).getStartTime());
        assertEquals(2000, restored.get(1).getEndTime());
        assertEquals(3000, viewModel.mRepository.getTimeLine().getEndTime());
        HistoryManager.getInstance().redo(new HistoryCallback() {
            @Override
            public void success(String historyName) {
            }

            @Override
            public void onFailed() {
            }
        });
        assertEquals(2000, viewModel.mRepository.getTimeLine().getEndTime());
    }

    /** Seeking moves the timeline; playing reports rising progress until the end. */
    @Test
    public void seeksAndPlaysToTheEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        File in = new File(app.getCacheDir(), "short.wav");
        HAEAudioExpansionTest.ffmpeg("-f", "lavfi", "-i", "sine=frequency=300:duration=0.6", in.getPath());
        viewModel = new AudioClipViewModel(app);
        viewModel.mRepository.loadAudio(app, in.getPath(), (decodedMs, totalMs) -> { });
        PlayAudioHelper player = new PlayAudioHelper(viewModel.mRepository.getEditor(),
            viewModel.mRepository.getTimeLine());
        List<Long> progress = new CopyOnWriteArrayList<>();
        CompletableFuture<Boolean> finished = new CompletableFuture<>();
        player.setOnPlayListener(new OnAudioPlayListener() {
            @Override
            public void onPlayFailed() {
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
        for (int i = 0; i < 100 && player.getState() != HuaweiAudioEditor.State.IDLE; i++) {
            Thread.sleep(10);
        }
        assertEquals(200, viewModel.mRepository.getTimeLine().getCurrentTime());
        player.continuePlayAudio();
        assertTrue(player.isPlay());
        assertTrue(finished.get(10, TimeUnit.SECONDS));
        assertEquals(240, (long) progress.get(0));
        assertEquals(600, (long) progress.get(progress.size() - 1));
        assertEquals(HuaweiAudioEditor.State.IDLE, player.getState());
    }
}
