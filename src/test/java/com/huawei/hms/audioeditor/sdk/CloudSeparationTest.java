/*
 * setUp starts the cloud service through HAEMaterialsManageFileTest.startCloud and writes a
 * three-second stereo wav with ffmpeg; tearDown stops the service. The first test sends the file
 * for two instruments through SeparationCloudDataManager, collects each output path from onUpdate,
 * waits for onFinish and checks the channel relation of each output with mismatch. The second
 * creates a task through HAEAudioSeparationAsyncFile, cancels it by its id and checks the status
 * the cancel callback reports.
 */
package com.huawei.hms.audioeditor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.audioeditor.sdk.bean.SeparationBean;
import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.SeparationCloudDataManager;
import com.tools.audioeditor.ui.activity.ToolScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import modelserver.ModelServer;

/** The cloud separation against the model server stand-in: a stereo file made here, two instruments. */
@RunWith(RobolectricTestRunner.class)
public class CloudSeparationTest {
    private ModelServer server;
    private File wav;

    @Before
    public void setUp() throws Exception {
        server = HAEMaterialsManageFileTest.startCloud();
        // left a 440 Hz tone, right a 660 Hz one
        wav = new File(RuntimeEnvironment.getApplication().getFilesDir(), "stereo.wav");
        // amerge joins the two mono sources into one two-channel file, with the first input on the
        // left.
        HAEAudioExpansionTest.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=3", "-f", "lavfi", "-i",
            "sine=frequency=660:duration=3", "-filter_complex", "[0][1]amerge=inputs=2", wav.getPath());
    }

    @After
    public void tearDown() {
        HAEMaterialsManageFileTest.stopCloud(server);
    }

    /** How far the right channel is from the left (sign +1) or from its negation (sign -1), 0 = equal. */
    private static double mismatch(File audio, int sign) throws Exception {
        // Decoded as interleaved two-channel 16-bit samples, so even indexes are left and odd ones
        // right.
        short[] samples = ToolScreens.samples(audio.getPath(), "-ac", "2");
        double diff = 0;
        double level = 0;
        // The i + 1 < length test drops a lone trailing sample.
        for (int i = 0; i + 1 < samples.length; i += 2) {
            // Worked example: L = 1000, R = 1000 adds 0 with sign +1, and L = 1000, R = -1000 adds
            // 0 with sign -1. The subtraction runs in int, so it cannot overflow a short.
            diff += Math.abs(samples[i + 1] - sign * samples[i]);
            level += Math.abs(samples[i]) + Math.abs(samples[i + 1]);
        }
        // Fails on a silent file, which would otherwise divide by zero.
        assertTrue(level > 0);
        // Difference relative to total level: L = 1000, R = 900 with sign +1 gives 100 / 1900,
        // about 0.053.
        return diff / level;
    }

    @Test
    public void twoInstrumentsComeBackAsCentreAndSide() throws Exception {
        // A concurrent map, since the callbacks may run off the test thread.
        Map<String, String> results = new ConcurrentHashMap<>();
        CompletableFuture<Object> done = new CompletableFuture<>();
        new SeparationCloudDataManager().startSeparationTasks(wav.getPath(),
            Arrays.asList(new SeparationBean("vocals", null), new SeparationBean("accomp", null)), false,
            new CloudCallBackListener() {
                @Override
                public void onFinish(Object taskId) {
                    done.complete(taskId);
                }

                @Override
                public void onError(Exception exception) {
                    done.completeExceptionally(exception);
                }

                @Override
                public void onUpdate(Object object) {
                    SeparationBean result = (SeparationBean) object;
                    // Keyed by instrument name; a second update for the same instrument replaces
                    // the first path.
                    results.put(result.getInstrument(), result.getOutAudioPath());
                }
            });
        // onError completes the future exceptionally, so an error never counts as finishing.
        HAEMaterialsManageFileTest.await(done);
        assertEquals(2, results.size());
        // vocals: the centre, (L+R)/2 on both channels; accompaniment: the side, (L-R)/2 and (R-L)/2
        assertTrue(mismatch(new File(results.get("vocals")), 1) < 0.05);
        assertTrue(mismatch(new File(results.get("accomp")), -1) < 0.05);
        // A pure side output has R = -L, so sign +1 gives 2|L| over 2|L|, a mismatch near 1; a
        // value above 0.5 shows it is not the centre.
        assertTrue(mismatch(new File(results.get("accomp")), 1) > 0.5);
    }

    @Test
    public void cancellingARunningTaskReachesTheCancelCallback() throws Exception {
        HAEAudioSeparationAsyncFile separation = new HAEAudioSeparationAsyncFile();
        separation.setInstruments(Arrays.asList("vocals", "accomp"));
        CompletableFuture<String> taskId = new CompletableFuture<>();
        separation.createSeparationTask(wav.getPath(), new AudioSeparationCreateCallBack<String>() {
            @Override
            public void onFinish(String result) {
                taskId.complete(result);
            }

            @Override
            public void onFail(String id, int errorCode) {
                taskId.completeExceptionally(new AssertionError("create failed " + errorCode));
            }
        });
        // The task id arrives through onFinish; onFail turns into an AssertionError.
        String id = HAEMaterialsManageFileTest.await(taskId);
        CompletableFuture<Integer> cancelled = new CompletableFuture<>();
        separation.cancel(id, new AudioSeparationTaskCallBack<Integer>() {
            @Override
            public void onFinish(String cancelledId, Integer status) {
                assertEquals(id, cancelledId);
                cancelled.complete(status);
            }

            @Override
            public void onFail(String cancelledId, int errorCode) {
                cancelled.completeExceptionally(new AssertionError("cancel failed " + errorCode));
            }
        });
        // The cancel callback must name the same task and report status 4.
        assertEquals(4, (int) HAEMaterialsManageFileTest.await(cancelled));
    }
}
