/*
 * Drives AI dubbing against a local ModelServer: setUp starts it, points hae_business_url at its
 * port and sets an API key, and tearDown shuts down the engine, the server, the property and the
 * key in turn. Each test builds an engine with a language and speaker type 19 whose callback is a
 * Recorder, which gathers PCM and event IDs per request ID, queues completion and error strings,
 * and completes a future with the language codes. The tests wait on those queues and futures, with
 * 60 s limits, to check event order, PCM sizes, refused languages, simultaneous speaker queries,
 * stopping mid-synthesis and the analytics report.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.tools.audioeditor.ui.activity.ToolScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import modelserver.ModelServer;

/** AI dubbing against the dubbing service stand-in (espeak-ng behind the model server). */
@RunWith(RobolectricTestRunner.class)
public class HAEAiDubbingEngineTest {
    private ModelServer server;
    private HAEAiDubbingEngine engine;
    /**
     * JUnit makes a new test instance per test, so every test starts with an empty Recorder.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        server = new ModelServer(0, new File("stubs/modelserver/models"));
        server.start();
        System.setProperty("hae_business_url", "http://127.0.0.1:" + server.getPort());
        HAEApplication.getInstance().setApiKey("test-key");
    }

    @After
    public void tearDown() {
        // Null when a test fails before startEngine has run.
        if (engine != null) {
            engine.shutdown();
        }
        server.stop();
        System.clearProperty("hae_business_url");
        HAEApplication.getInstance().setApiKey(null);
    }

    private void startEngine(String language) {
        // Speaker type 19 is the one the report test expects to be described as Female.
        engine = new HAEAiDubbingEngine(new HAEAiDubbingConfig().setLanguage(language).setType(19));
        engine.setAiDubbingCallback(recorder);
    }

    @Test
    public void twoAppendedSentencesGetTheirOwnIdsAndPcmThatGrowsWithTheText() throws Exception {
        startEngine("english");

        // Both sentences are queued with QUEUE_APPEND, so they are synthesized in turn and each
        // call returns its own request ID.
        String first = engine.speak("Hello.", HAEAiDubbingEngine.QUEUE_APPEND);
        String second = engine.speak("Hello there, this sentence is a good deal longer than the first one.",
            HAEAiDubbingEngine.QUEUE_APPEND);

        assertNotEquals(first, second);
        // Completions must arrive in the order the sentences were queued.
        assertEquals(first + " done", recorder.completed.poll(60, TimeUnit.SECONDS));
        assertEquals(second + " done", recorder.completed.poll(60, TimeUnit.SECONDS));
        int shortPcm = recorder.pcm.get(first).size();
        int longPcm = recorder.pcm.get(second).size();
        assertTrue(shortPcm > 0);
        // The second text is many times longer, so its PCM must be over three times the first's.
        assertTrue(longPcm > shortPcm * 3);
        // Without EXTERNAL_PLAYBACK the engine plays the audio itself, so play start and stop sit
        // among the synthesis events.
        List<Integer> played = Arrays.asList(HAEAiDubbingConstants.EVENT_SYNTHESIS_START,
            HAEAiDubbingConstants.EVENT_PLAY_START, HAEAiDubbingConstants.EVENT_SYNTHESIS_END,
            HAEAiDubbingConstants.EVENT_PLAY_STOP, HAEAiDubbingConstants.EVENT_SYNTHESIS_COMPLETE);
        assertEquals(played, recorder.events.get(first));
        assertEquals(played, recorder.events.get(second));
    }

    @Test
    public void anUnknownLanguageIsRefused() throws Exception {
        startEngine("english");
        engine.getSpeakers();
        List<String> languages = recorder.languages.get(60, TimeUnit.SECONDS);
        assertTrue(languages.contains("english"));
        // "English" is accepted although the list holds "english", so the check ignores case.
        assertEquals(HAEAiDubbingConstants.LANGUAGE_AVAILABLE, engine.isLanguageAvailable("English"));
        assertNotEquals(HAEAiDubbingConstants.LANGUAGE_AVAILABLE, engine.isLanguageAvailable("klingon"));

        // The new config names only a language; the speak below uses EXTERNAL_PLAYBACK, so no play
        // events occur.
        engine.updateConfig(new HAEAiDubbingConfig().setLanguage("klingon"));
        String id = engine.speak("Hello.", HAEAiDubbingEngine.QUEUE_APPEND | HAEAiDubbingEngine.EXTERNAL_PLAYBACK);

        // The refused request still ends with SYNTHESIS_COMPLETE, flagged interrupted, after an
        // ERR_SPEAKER_LAN error and with no audio delivered.
        assertEquals(id + " interrupted", recorder.completed.poll(60, TimeUnit.SECONDS));
        assertEquals(id + " " + HAEAiDubbingError.ERR_SPEAKER_LAN, recorder.errors.poll());
        assertFalse(recorder.pcm.containsKey(id));
    }

    @Test
    public void aSecondEngineAskingForSpeakersAtOnceGetsThemToo() throws Exception {
        startEngine("english");
        Recorder other = new Recorder();
        // A second engine with its own Recorder and no speaker type set.
        HAEAiDubbingEngine second = new HAEAiDubbingEngine(new HAEAiDubbingConfig().setLanguage("english"));
        second.setAiDubbingCallback(other);
        try {
            engine.getSpeakers();
            assertTrue(recorder.languages.get(60, TimeUnit.SECONDS).contains("english"));
            // The first engine asks again and the second asks straight after, while that request
            // may still be running; the second must still get its language list.
            engine.getSpeakers();
            second.getSpeakers();
            assertTrue(other.languages.get(60, TimeUnit.SECONDS).contains("english"));
        } finally {
            second.shutdown();
        }
    }

    @Test
    public void stopDuringSynthesisEndsWithTheInterruptedEvent() throws Exception {
        startEngine("english");
        // Runs on the callback thread when the first audio block arrives, stopping synthesis
        // mid-text.
        recorder.onFirstAudio = () -> engine.stop();
        String text = "One sentence after another keeps the service busy. It reads them all in turn. "
            + "The caller stops it after the first block.";

        String id = engine.speak(text, HAEAiDubbingEngine.QUEUE_FLUSH | HAEAiDubbingEngine.EXTERNAL_PLAYBACK);

        assertEquals(id + " interrupted", recorder.completed.poll(60, TimeUnit.SECONDS));
        // After the stop only the start and the interrupted completion are reported, with no
        // synthesis end.
        assertEquals(Arrays.asList(HAEAiDubbingConstants.EVENT_SYNTHESIS_START,
            HAEAiDubbingConstants.EVENT_SYNTHESIS_COMPLETE), recorder.events.get(id));
        // Exactly one 8000-byte block arrived before the stop took effect.
        assertEquals(8000, recorder.pcm.get(id).size());
    }

    @Test
    public void aSpokenSentenceIsReportedWithItsSpeakersStyle() throws Exception {
        // Setting up analytics needs a collection address; the analytics stand-in sends nothing.
        System.setProperty("hae_hianalytics_url", "http://localhost");
        try {
            startEngine("english");
            engine.getSpeakers();
            recorder.languages.get(60, TimeUnit.SECONDS);
            String id = engine.speak("Hello.", HAEAiDubbingEngine.QUEUE_APPEND | HAEAiDubbingEngine.EXTERNAL_PLAYBACK);
            assertEquals(id + " done", recorder.completed.poll(60, TimeUnit.SECONDS));

            String[] report = new String[1];
            // Polls the HmsHiAnalytics log for the message with pcm output; the one-element array
            // lets the lambda hand the match out.
            ToolScreens.waitUntil("the dubbing report", () -> (report[0] = ShadowLog.getLogsForTag("HmsHiAnalytics")
                .stream().map(item -> item.msg).filter(msg -> msg.contains("\"audioFormatOut\":\"pcm\""))
                .findFirst().orElse(null)) != null);
            // Speaker 19 of the service's list is described as Female.
            assertTrue(report[0], report[0].contains("\"type\":\"Female\""));
        } finally {
            System.clearProperty("hae_hianalytics_url");
        }
    }

    private static class Recorder implements HAEAiDubbingCallback {
        final Map<String, ByteArrayOutputStream> pcm = new ConcurrentHashMap<>();
        final Map<String, List<Integer>> events = new ConcurrentHashMap<>();
        final BlockingQueue<String> completed = new LinkedBlockingQueue<>();
        final BlockingQueue<String> errors = new LinkedBlockingQueue<>();
        /**
         * A future completes once, so speaker updates after the first are ignored.
         */
        final CompletableFuture<List<String>> languages = new CompletableFuture<>();
        /**
         * Volatile because the test thread sets it and a callback thread reads it.
         */
        volatile Runnable onFirstAudio;

        @Override
        public void onAudioAvailable(String requestId, HAEAiDubbingAudioInfo info, int currentIndex,
            Pair<Integer, Integer> range, Bundle bundle) {
            // Worked out before computeIfAbsent creates the stream, so it is true only for a
            // request's first block.
            boolean first = !pcm.containsKey(requestId);
            pcm.computeIfAbsent(requestId, id -> new ByteArrayOutputStream()).write(info.getAudioData(), 0,
                info.getAudioData().length);
            if (first && onFirstAudio != null) {
                onFirstAudio.run();
            }
        }

        @Override
        public void onSpeakerUpdate(List<HAEAiDubbingSpeaker> speakers, List<String> languageCodes,
            List<String> languageDescs) {
            languages.complete(languageCodes);
        }

        @Override
        public void onEvent(String requestId, int eventId, Bundle bundle) {
            events.computeIfAbsent(requestId, id -> new ArrayList<>()).add(eventId);
            if (eventId == HAEAiDubbingConstants.EVENT_SYNTHESIS_COMPLETE) {
                // The bundle's "interrupted" flag picks the suffix the tests compare against.
                completed.add(requestId + (bundle.getBoolean("interrupted") ? " interrupted" : " done"));
            }
        }

        @Override
        public void onWarn(String requestId, HAEAiDubbingWarn warnInfo) {
        }

        @Override
        public void onError(String requestId, HAEAiDubbingError error) {
            errors.add(requestId + " " + error.getErrorId());
        }

        @Override
        public void onRangeStart(String requestId, int start, int end) {
        }
    }
}
