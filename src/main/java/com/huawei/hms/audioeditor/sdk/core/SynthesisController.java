/*
 * Turns speak calls into tasks on a queue, and a single worker thread started by start() runs them
 * in order. For each task, run posts one HTTP request and deliver walks the frames of the answer,
 * reporting text ranges and audio blocks and optionally playing them. The caller's threads and the
 * worker share four volatile fields: generation, paused, volume and current. The generation
 * counter lets stop() end the running task and every queued one without draining the queue. Tasks
 * queued by speak only run once start() has created the worker, and shutdown() interrupts that
 * worker.
 */
package com.huawei.hms.audioeditor.sdk.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.HAEAudioPlayer;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingAudioInfo;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingConfig;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingConstants;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingEngine;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingError;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingSpeaker;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingWarn;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.analytics.AiDubbingHaAdapter;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.engine.common.SpeakerProvider;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.engine.online.cloud.AiDubbingErrorResponse;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.engine.online.cloud.AiDubbingRequest;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.engine.online.cloud.AiDubbingResponseHeader;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.engine.online.cloud.RequestAiDubbingConfig;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.engine.online.cloud.RequestAiDubbingInput;
import com.huawei.hms.audioeditor.sdk.internal.DubbingVoiceStyles;
import com.huawei.hms.audioeditor.sdk.internal.NetworkManager;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs the AI dubbing requests of one engine, one after another on its own thread. Each text goes
 * with the config of its speak call to the dubbing service as an AiDubbingRequest; the answer is a
 * run of frames, each an AiDubbingResponseHeader (six big-endian ints: errCode, replyType, replyLen,
 * hasMore, textStartIndex, textLen) and replyLen bytes: 16-bit mono PCM at the language's sample rate,
 * or, when errCode is not 0, an AiDubbingErrorResponse. The PCM blocks are handed on through the
 * callback and, unless the caller plays them itself (EXTERNAL_PLAYBACK), played through
 * HAEAudioPlayer. Speakers and languages come from SpeakerProvider.
 */
public class SynthesisController {
    private static final String TAG = "SynthesisController";

    static final String SYNTHESIS_PATH = "/v1/audioeditor/gateway/ai/emotiontts/service/tts";

    /**
     * Six 4-byte ints. A trailing piece of the answer shorter than this ends parsing.
     */
    private static final int HEADER_BYTES = 24;

    /**
     * The full-scale level for withVolume and also the starting volume, so samples pass unchanged
     * until setVolume lowers it.
     */
    private static final int MAX_VOLUME = 10000;

    /**
     * What a run reports; the engine's AiDubbingCallbackDispatcher hands it on to the app.
     */
    public interface Callback {
        void onDispatchPause(String id);

        void onDispatchSynthesisComplete(String id, boolean interrupted);

        void onDispatchSynthesisStart(String id);

        void onDispatchStop(String id, boolean interrupted);

        void onDispatchSynthesisEnd(String id);

        void onDispatchStart(String id);

        void onDispatchResume(String id);

        void onDispatchRangeStart(String id, int textStart, int textEnd);

        void onDispatchError(String id, HAEAiDubbingError error);

        void onDispatchWarn(String id, HAEAiDubbingWarn warn);

        void onAudioAvailable(String id, HAEAiDubbingAudioInfo audioInfo, int offset,
            Pair<Integer, Integer> rangeStart, Bundle bundle);

        void onSpeakerUpdate(List<HAEAiDubbingSpeaker> installedSpeakerList, List<String> installedJSList,
            List<String> fullSupportSpeakerNameList);
    }

    /**
     * One speak call: the config as it stood then, the generation at that moment, and the live
     * request. submit is volatile so that stop() on another thread can see it and cancel it.
     */
    private static final class Task {
        /**
         * Returned to the caller by speak and passed with every callback and analytics event of
         * this task.
         */
        final String id = UUID.randomUUID().toString();
        final String text;
        final boolean play;
        final HAEAiDubbingConfig config;
        final int generation;
        volatile Submit<ResponseBody> submit;

        Task(String text, boolean play, HAEAiDubbingConfig config, int generation) {
            this.text = text;
            this.play = play;
            this.config = config;
            this.generation = generation;
        }
    }

    private final Callback callback;

    private final HAEAiDubbingConfig config;

    private final boolean offline;

    /**
     * Unbounded; speak adds to it and only the worker takes from it.
     */
    private final LinkedBlockingQueue<Task> queue = new LinkedBlockingQueue<>();

    /**
     * Guards the changes to paused and generation that a paused worker waits on, so that notifyAll
     * reaches it.
     */
    private final Object pauseLock = new Object();

    /**
     * Counts stop calls: a task made before the last one is dropped or ended.
     */
    private volatile int generation;

    private volatile boolean paused;

    private volatile int volume = MAX_VOLUME;

    /**
     * The task the worker is running, or null between tasks; pause, resume and stop read it from
     * other threads.
     */
    private volatile Task current;

    /**
     * Read and written only inside synchronized start and shutdown.
     */
    private Thread worker;

    public SynthesisController(Callback callback, HAEAiDubbingConfig config) {
        this(callback, config, false);
    }

    public SynthesisController(Callback callback, HAEAiDubbingConfig config, boolean offline) {
        this.callback = callback;
        this.config = new HAEAiDubbingConfig().attach(config);
        this.offline = offline;
    }

    /**
     * Only the first call starts a thread; later calls return at once until shutdown clears
     * worker.
     */
    public synchronized void start() {
        if (worker != null) {
            return;
        }
        AiDubbingHaAdapter.getInstance().startModule(HAEApplication.getInstance().getAppContext());
        worker = new Thread(this::work, TAG);
        worker.start();
    }

    public synchronized String speak(String text, int mode) {
        // With QUEUE_FLUSH, stop raises the generation before the new task takes it. For example,
        // with tasks A and B queued at generation 3, a flushing speak moves it to 4 and C gets 4,
        // so A and B complete interrupted and C runs.
        if ((mode & HAEAiDubbingEngine.QUEUE_FLUSH) != 0) {
            stop();
        }
        boolean play = (mode & HAEAiDubbingEngine.EXTERNAL_PLAYBACK) == 0;
        // The task keeps its own config built from the controller's, so a later updateConfig does
        // not affect it.
        Task task = new Task(text, play, new HAEAiDubbingConfig().attach(config), generation);
        AiDubbingHaAdapter.getInstance().beginEvent(task.id);
        Bundle bundle = new Bundle();
        bundle.putString("language", task.config.getLanguage());
        bundle.putString("voiceName", String.valueOf(task.config.getType()));
        bundle.putInt("textLen", text.length());
        bundle.putString("format", "pcm");
        bundle.putInt("type", task.config.getType());
        bundle.putBoolean("actionType", play);
        bundle.putString("tempo", String.valueOf(task.config.getSpeed()));
        bundle.putString("volume", String.valueOf(task.config.getVolume()));
        AiDubbingHaAdapter.getInstance().updateEvent(task.id, 0, bundle);
        queue.add(task);
        return task.id;
    }

    /**
     * Sets the flag without the lock; the worker only notices it in waitWhilePaused between
     * frames, so the block being played finishes first.
     */
    public void pause() {
        paused = true;
        Task task = current;
        if (task != null) {
            callback.onDispatchPause(task.id);
        }
    }

    public void resume() {
        synchronized (pauseLock) {
            // Cleared under pauseLock so the notifyAll wakes a worker blocked in waitWhilePaused.
            paused = false;
            pauseLock.notifyAll();
        }
        Task task = current;
        if (task != null) {
            callback.onDispatchResume(task.id);
        }
    }

    /**
     * Ends the running request and drops the queued ones; each ends with its complete event marked
     * interrupted.
     */
    public synchronized void stop() {
        synchronized (pauseLock) {
            // Raising the generation and clearing paused together wake a paused worker, which then
            // sees its task stopped and leaves deliver.
            generation++;
            paused = false;
            pauseLock.notifyAll();
        }
        Task task = current;
        // If submit is not stored yet, run checks stopped right after storing it and cancels
        // there.
        if (task != null && task.submit != null) {
            task.submit.cancel();
        }
    }

    public synchronized void shutdown() {
        stop();
        if (worker != null) {
            // Ends the worker's blocking take with InterruptedException; tasks still queued are
            // not run by that thread.
            worker.interrupt();
            worker = null;
        }
    }

    /**
     * Volume of the engine's own playback as setPlayerVolume gives it: 100 times the percentage (10000 full), or
     * -10000 (silent) for 0.
     */
    public void setVolume(int volume) {
        // withVolume reads this for each block, so a change applies from the next played block.
        this.volume = volume;
    }

    /**
     * Takes the set values of the config (as HAEAiDubbingConfig.attach does) for the texts spoken
     * from now on.
     */
    public synchronized void updateConfig(HAEAiDubbingConfig config) {
        this.config.attach(config);
    }

    /**
     * Fetches the service's speaker list; once it is in, the callback gets the speakers and languages.
     */
    public void requestSpeakers(String params) {
        SpeakerProvider.getInstance().fetchSpeakers((result, errCode) -> {
            if (result == 0) {
                // Each list is rebuilt from SpeakerProvider's cache, not from the fetch result.
                callback.onSpeakerUpdate(new ArrayList<>(getCachedSpeakers()), getLanguageCodes(),
                    getLanguageDescriptions());
            } else {
                SmartLog.w(TAG, "speaker list not updated, code " + errCode);
            }
        });
    }

    /**
     * The speakers of one language (any letter case), or all of them for an empty one.
     */
    public List<HAEAiDubbingSpeaker> getSpeakerList(String language) {
        List<HAEAiDubbingSpeaker> speakers = new ArrayList<>();
        for (HAEAiDubbingSpeaker speaker : getCachedSpeakers()) {
            // A null or empty language matches every speaker.
            if (TextUtils.isEmpty(language) || language.equalsIgnoreCase(speaker.getLanguage())) {
                speakers.add(speaker);
            }
        }
        return speakers;
    }

    public Collection<HAEAiDubbingSpeaker> getCachedSpeakers() {
        // Every call also records each speaker's description in DubbingVoiceStyles.styleMap under
        // its name, overwriting an earlier entry for that name.
        Collection<HAEAiDubbingSpeaker> speakers = SpeakerProvider.getInstance().getSpeakers();
        for (HAEAiDubbingSpeaker speaker : speakers) {
            if (speaker.getSpeakerDesc() != null) {
                DubbingVoiceStyles.styleMap.put(speaker.getName(), speaker.getSpeakerDesc());
            }
        }
        return speakers;
    }

    public List<String> getLanguageCodes() {
        return new ArrayList<>(languages().keySet());
    }

    public List<String> getLanguageDescriptions() {
        return new ArrayList<>(languages().values());
    }

    private Map<String, String> languages() {
        // LinkedHashMap keeps each language at its first position even when a later speaker
        // overwrites the description, so the code and description lists line up index by index.
        Map<String, String> languages = new LinkedHashMap<>();
        for (HAEAiDubbingSpeaker speaker : getCachedSpeakers()) {
            languages.put(speaker.getLanguage(), speaker.getLanguageDesc());
        }
        return languages;
    }

    /**
     * HAEAiDubbingConstants.LANGUAGE_AVAILABLE, LANGUAGE_NOT_SUPPORT or LANGUAGE_UPDATING.
     */
    public int getLanguageAvailability(String language) {
        if (TextUtils.isEmpty(language)) {
            return HAEAiDubbingConstants.LANGUAGE_NOT_SUPPORT;
        }
        // The second argument is true only for an online controller.
        return SpeakerProvider.getInstance().checkLanguageSupport(language, !offline);
    }

    private void work() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                Task task = queue.take();
                // Set around run so that pause, resume and stop act on the task in progress.
                current = task;
                run(task);
                current = null;
            }
        } catch (InterruptedException e) {
            SmartLog.i(TAG, "synthesis thread ended");
        }
    }

    private boolean stopped(Task task) {
        // True once stop has run after the task was made.
        return task.generation != generation;
    }

    private void run(Task task) {
        if (stopped(task)) {
            // A dropped task gets no start event, only a complete event marked interrupted.
            callback.onDispatchSynthesisComplete(task.id, true);
            return;
        }
        callback.onDispatchSynthesisStart(task.id);
        byte[] answer = null;
        HAEAiDubbingError error = null;
        if (offline) {
            // An offline controller fails every task that reaches this point with this error.
            error = error(HAEAiDubbingError.ERR_SPEECH_SYNTHESIS_FAILED, "no on-device synthesis model");
        } else {
            try {
                Submit<ResponseBody> submit = NetworkManager.getInstance().newSubmit(
                    NetworkManager.getInstance().getHttpClient(), SYNTHESIS_PATH, request(task).toString());
                task.submit = submit;
                // Covers a stop that ran after the request was built but before submit was stored,
                // when stop found no submit to cancel; any error from the cancelled call is
                // dropped below because stopped holds.
                if (stopped(task)) {
                    submit.cancel();
                }
                Response<ResponseBody> response = submit.execute();
                if (response.getCode() == 401) {
                    error = error(HAEAiDubbingError.ERR_AUTHORIZE_FAILED, "authorization failed");
                } else if (!response.isSuccessful()) {
                    error = error(HAEAiDubbingError.ERR_SPEECH_SYNTHESIS_FAILED, "http " + response.getCode());
                } else {
                    answer = response.getBody().bytes();
                }
            } catch (IOException e) {
                error = error(HAEAiDubbingError.ERR_NET_CONNECT_FAILED, e.getMessage());
            } catch (JSONException e) {
                error = error(HAEAiDubbingError.ERR_INTERNAL, e.getMessage());
            }
        }
        // Starts true so that failed requests complete as interrupted; only deliver can make it
        // false.
        boolean interrupted = true;
        if (stopped(task)) {
            // A stopped task reports no error, only a complete event marked interrupted.
            error = null;
        } else if (answer != null) {
            interrupted = deliver(task, answer);
        }
        if (error != null) {
            callback.onDispatchError(task.id, error);
        }
        callback.onDispatchSynthesisComplete(task.id, interrupted);
    }

    /**
     * The sample rate comes from the language, the same lookup deliver uses to label the audio it
     * hands on.
     */
    private JSONObject request(Task task) throws JSONException {
        HAEAiDubbingConfig taskConfig = task.config;
        RequestAiDubbingConfig requestConfig = new RequestAiDubbingConfig()
            .setType(taskConfig.getType())
            .setSpeed(taskConfig.getSpeed())
            .setVolume(taskConfig.getVolume())
            .setOutputEncoderFormat(taskConfig.getOutputEncoderFormat())
            .setSampleRate(SpeakerProvider.getInstance().getSampleRate(taskConfig.getLanguage()));
        return new AiDubbingRequest(new RequestAiDubbingInput(task.text, taskConfig.getLanguage()), requestConfig)
            .toJson();
    }

    /**
     * Hands on (and plays) the audio frames of an answer; true when they did not all get through.
     */
    private boolean deliver(Task task, byte[] answer) {
        int sampleRate = SpeakerProvider.getInstance().getSampleRate(task.config.getLanguage());
        ByteBuffer frames = ByteBuffer.wrap(answer);
        HAEAudioPlayer player = null;
        boolean interrupted = true;
        int offset = 0;
        int rangeStart = -1;
        // Payload length is clamped to what is left and to at least 0. For example, replyLen 4000
        // with 1000 bytes left reads 1000.
        while (frames.remaining() >= HEADER_BYTES) {
            // The reads must stay in header order, because ByteBuffer reads big-endian ints from
            // the current position.
            AiDubbingResponseHeader header =
                new AiDubbingResponseHeader(frames.getInt(), frames.getInt(), frames.getInt(), frames.getInt());
            header.setTextStartIndex(frames.getInt());
            header.setTextLen(frames.getInt());
            byte[] payload = new byte[Math.max(0, Math.min(header.getReplyLen(), frames.remaining()))];
            frames.get(payload);
            // The payload of an error frame is JSON. Parsing stops and interrupted stays true.
            if (header.getErrCode() != 0) {
                callback.onDispatchError(task.id, serviceError(header.getErrCode(), payload));
                break;
            }
            // Blocks here while paused, before the frame is handed on.
            waitWhilePaused(task);
            if (stopped(task)) {
                break;
            }
            Pair<Integer, Integer> range = new Pair<>(header.getTextStartIndex(),
                header.getTextStartIndex() + header.getTextLen());
            // Reported only when the start index changes, so frames with starts 0, 0 and 12 give
            // two onDispatchRangeStart calls.
            if (range.first != rangeStart) {
                rangeStart = range.first;
                callback.onDispatchRangeStart(task.id, range.first, range.second);
            }
            HAEAiDubbingAudioInfo audioInfo = new HAEAiDubbingAudioInfo.AudioInfoBuilder().setAudioData(payload)
                .setAudioFormat(HAEAiDubbingAudioInfo.FORMAT_PCM_16BIT)
                .setSampleRateInHz(sampleRate)
                .setChannelInfo(HAEAiDubbingAudioInfo.CHANNEL_OUT_MONO)
                .build();
            callback.onAudioAvailable(task.id, audioInfo, offset, range, null);
            // The offset counts the audio bytes handed on before the next frame.
            offset += payload.length;
            if (task.play) {
                // The player is opened on the first played frame: 16-bit, 1 channel, at the
                // language's rate.
                if (player == null) {
                    player = new HAEAudioPlayer(2);
                    if (player.setPlayConfig(16, 1, sampleRate) != 0 || !player.prepare()) {
                        callback.onDispatchError(task.id,
                            error(HAEAiDubbingError.ERR_AUDIO_PLAYER_FAILED, "audio player failed"));
                        // Left null so no stop event follows, since no start event was sent.
                        player = null;
                        break;
                    }
                    callback.onDispatchStart(task.id);
                }
                player.playPcmData(withVolume(payload));
            }
            // hasMore 0 marks the last frame and is the only way to clear interrupted, unless stop
            // ran meanwhile. Answer bytes that run out without such a frame count as interrupted.
            if (header.getHasMore() == 0) {
                interrupted = stopped(task);
                break;
            }
        }
        if (!interrupted) {
            callback.onDispatchSynthesisEnd(task.id);
        }
        // onDispatchStop is sent only when a player was opened, pairing it with onDispatchStart.
        if (player != null) {
            player.release();
            callback.onDispatchStop(task.id, interrupted);
        }
        return interrupted;
    }

    private void waitWhilePaused(Task task) {
        synchronized (pauseLock) {
            // Rechecks after each wake. A stop wakes the worker and ends the wait through the
            // changed generation.
            while (paused && !stopped(task)) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the work loop ends after this task.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * 16-bit little-endian samples scaled by the player volume (full volume leaves them as they are).
     */
    private byte[] withVolume(byte[] pcm) {
        // Clamped to 0..10000, so the -10000 silent value scales every sample to 0.
        int level = Math.max(0, Math.min(MAX_VOLUME, volume));
        if (level == MAX_VOLUME) {
            return pcm;
        }
        byte[] out = new byte[pcm.length];
        // An odd last byte stays 0 in the copy.
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            // The short cast sign-extends the sample, and the product is at most 32768×10000, well
            // within int. For example, at level 5000 the bytes 0x10 0x27 (10000) become 0x88 0x13
            // (5000).
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)) * level / MAX_VOLUME;
            out[i] = (byte) sample;
            out[i + 1] = (byte) (sample >> 8);
        }
        return out;
    }

    private static HAEAiDubbingError serviceError(int errCode, byte[] payload) {
        AiDubbingErrorResponse response = new AiDubbingErrorResponse();
        try {
            response.toData(new JSONObject(new String(payload, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            // The error is still built, from whatever the response holds.
            SmartLog.e(TAG, "unreadable error answer");
        }
        return new HAEAiDubbingError.ErrorBuilder().setErrorId(errCode)
            .setErrorMsg(response.getRetMsg())
            .setExtension(response.getRetCode())
            .build();
    }

    private static HAEAiDubbingError error(int id, String message) {
        return new HAEAiDubbingError.ErrorBuilder().setErrorId(id).setErrorMsg(message).build();
    }
}
