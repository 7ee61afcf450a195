package com.huawei.hms.audioeditor.sdk.engine.dubbing;

import android.os.Bundle;
import android.util.Pair;

import java.util.List;

/**
 * Trigger callback of AI Dubbing progress
 *
 */
public interface HAEAiDubbingCallback {

    /**
     * 音频生成回调
     * @param requestId 具体音频请求ID
     * @param haeAudioInfo 返回音频信息对象
     * @param currentIndex 语音进度
     * @param range 语音范围
     */
    void onAudioAvailable(String requestId, HAEAiDubbingAudioInfo haeAudioInfo, int currentIndex,
        Pair<Integer, Integer> range, Bundle bundle);

    /**
     * 音色更新回调
     * @param speakers 全量音色说明
     * @param languageCodes 支持的语言编码列表
     * @param languageDescs 支持的语言列表
     */
    void onSpeakerUpdate(List<HAEAiDubbingSpeaker> speakers, List<String> languageCodes,
            List<String> languageDescs);

    /**
     * 事件回调
     * @param requestId 请求id
     * @param eventId 事件ID
     * @param bundle 可选参数
     */
    void onEvent(String requestId, int eventId, Bundle bundle);

    /**
     * 警告回调
     * @param requestId 请求ID
     * @param warnInfo 警告信息
     */
    void onWarn(String requestId, HAEAiDubbingWarn warnInfo);

    /**
     * 错误回调
     * @param requestId 请求ID
     * @param error 错误信息
     */
    void onError(String requestId, HAEAiDubbingError error);

    /**
     * 范围开始
     * @param requestId 请求id
     * @param start 开始位置
     * @param end 结束位置
     */
    void onRangeStart(String requestId, int start, int end);
}
