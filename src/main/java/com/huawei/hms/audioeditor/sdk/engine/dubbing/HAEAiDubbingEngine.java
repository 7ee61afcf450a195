/*
 * Public entry point for AI dubbing. It builds a SynthesisController wired to an
 * AiDubbingCallbackDispatcher, starts it at once, and forwards language, speaker, playback, volume
 * and speak calls to it. Offline mode is chosen by comparing the config's synthesize mode with the
 * offline constant, and it selects the controller's three-argument constructor. Results reach the
 * app through mOnProgressListener. Set it with setAiDubbingCallback before calling speak, because
 * the empty-text path calls it directly.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.sdk.core.SynthesisController;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

/**
 * HAEAiDubbingEngine
 */
public class HAEAiDubbingEngine {

    /**
     * queue mode: append
     *
     */
    public static final int QUEUE_APPEND = 0;

    /**
     * queue mode: flush
     *
     */
    public static final int QUEUE_FLUSH = 1;

    /**
     * Playback mode: external playback
     */
    public static final int EXTERNAL_PLAYBACK = 0x2;

    /**
     * Playback mode: open stream
     */
    public static final int OPEN_STREAM = 0x4;

    /**
     * Package-private rather than private, so other classes in this package can read the app's
     * listener.
     */
    HAEAiDubbingCallback mOnProgressListener;

    private static final String TAG = "HAEAiDubbingEngine";

    /**
     * Field initializers run before the constructor body, so the dispatcher already exists,
     * created with this engine, when the controller is built.
     */
    private SynthesisController.Callback callback = new AiDubbingCallbackDispatcher(this);

    private String aiDubbingMode;

    private SynthesisController synthesisController;

    /**
     * HAEAiDubbingEngine
     *
     * @param config HAEAiDubbingConfig
     */
    public HAEAiDubbingEngine(HAEAiDubbingConfig config) {
        SmartLog.i(TAG, "API:create instance [" + this + "] Version:[1.11.0.302]");
        // config must not be null. The mode is read only here, so a later updateConfig does not
        // switch between online and offline paths.
        this.aiDubbingMode = config.getSynthesizeMode();
        if (isOfflineMode()) {
            synthesisController = new SynthesisController(callback, config, isOfflineMode());
        } else {
            synthesisController = new SynthesisController(callback, config);
        }
        // Starting inside the constructor means the engine is already running when the constructor
        // returns.
        startup();
    }

    private boolean isOfflineMode() {
        return TextUtils.equals(this.aiDubbingMode, HAEAiDubbingConstants.AI_DUBBING_OFFLINE_MODE);
    }

    private void startup() {
        synthesisController.start();
    }

    /**
     * getSupportLanguage
     *
     * @return Support Language
     */
    public List<String> getLanguages() {
        return synthesisController.getLanguageCodes();
    }

    /**
     * getLanguagesDesc
     *
     * @return language descriptions
     */
    public List<String> getLanguagesDesc() {
        return synthesisController.getLanguageDescriptions();
    }

    /**
     * getCacheSpeaker
     *
     * @param params 动态参数
     */
    public List<HAEAiDubbingSpeaker> getSpeaker(String params) {
        // Issues a speaker request, then immediately returns whatever getSpeakerList gives for the
        // same params.
        synthesisController.requestSpeakers(params);
        return synthesisController.getSpeakerList(params);
    }

    /**
     * getSpeakerNoRequest
     *
     * @param speaker 查询参数
     */
    public List<HAEAiDubbingSpeaker> getSpeakerNoRequest(String speaker) {
        // Same lookup as getSpeaker but without issuing a request first.
        return synthesisController.getSpeakerList(speaker);
    }

    /**
     * getSpeaker
     *
     */
    public List<HAEAiDubbingSpeaker> getSpeakers() {
        synthesisController.requestSpeakers("");
        // Copying into a new ArrayList keeps the caller's edits out of the controller's cached
        // collection.
        return new ArrayList<>(synthesisController.getCachedSpeakers());
    }

    /**
     * isLanguageAvailable
     *
     * @param languageCode 语言编号
     */
    public int isLanguageAvailable(String languageCode) {
        return synthesisController.getLanguageAvailability(languageCode);
    }

    /**
     * pause
     */
    public void pause() {
        SmartLog.i(TAG, "[" + this + "] API:pause");
        synthesisController.pause();
    }

    /**
     * resume
     */
    public void resume() {
        SmartLog.i(TAG, "[" + this + "] API:resume");
        synthesisController.resume();
    }

    /**
     * setAiDubbingCallback
     *
     * @param callback callback
     */
    public void setAiDubbingCallback(HAEAiDubbingCallback callback) {
        this.mOnProgressListener = callback;
    }

    /**
     * setPlayerVolume
     * 将百分比换算为毫贝(mB)音量：小于等于0为-10000，大于等于100为10000，其余为百分比乘100
     *
     * @param percentage 百分比
     */
    public void setPlayerVolume(int percentage) {
        // For example, 37 gives 3700, while -5 and 0 both give -10000 and 150 gives 10000.
        int volume;
        if (percentage <= 0) {
            volume = -10000;
        } else if (percentage >= 100) {
            volume = 10000;
        } else {
            volume = percentage * 100;
        }
        SmartLog.i(TAG, "AudioTrack Volume:" + percentage + "分贝(mB)");
        if (null != synthesisController) {
            synthesisController.setVolume(volume);
        }
    }

    /**
     * shutdown
     */
    public void shutdown() {
        SmartLog.i(TAG, "[" + this + "] API:shutdown");
        synthesisController.shutdown();
    }

    /**
     * speak
     *
     * @param text text
     * @return request id
     */
    public String speak(String text, int appendMode) {
        // Null or empty text reports ERR_ILLEGAL_PARAMETER with an empty request id and returns ""
        // without reaching the controller.
        if (TextUtils.isEmpty(text)) {
            HAEAiDubbingError error = new HAEAiDubbingError.ErrorBuilder()
                    .setErrorId(HAEAiDubbingError.ERR_ILLEGAL_PARAMETER)
                    .setErrorMsg("please input correct text")
                    .build();
            mOnProgressListener.onError("", error);
            return "";
        }
        // Only the text length is logged, not its content.
        SmartLog.i(TAG, "[" + this + "] API:speak text[" + text.length() + "] | Mode[" + appendMode + "]");
        String requestId = synthesisController.speak(text, appendMode);
        SmartLog.i(TAG, "[" + this + "] API:speak return ID [" + requestId + "]");
        return requestId;
    }

    /**
     * stop
     */
    public void stop() {
        SmartLog.i(TAG, "[" + this + "] API:stop");
        synthesisController.stop();

    }

    /**
     * updateConfig
     *
     * @param config config
     */
    public void updateConfig(HAEAiDubbingConfig config) {
        SmartLog.i(TAG, "[" + this + "] API:updateConfig " + config);
        // Forwarded as is; aiDubbingMode keeps the value read at construction.
        synthesisController.updateConfig(config);
    }
}
