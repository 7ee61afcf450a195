/*
 * Receives text-to-speech synthesis callbacks from the audio editor SDK and drives
 * AudioTextToSpeechPanelFragment through them. Audio chunks are appended to a PCM file whose path
 * comes from the task id. When event 7 arrives, that same path is deleted if the task was
 * interrupted, or converted to WAV and added to the timeline otherwise. Errors and events 1 and 4
 * switch the audition button and loading views, and speaker updates refill the fragment's speaker
 * and language lists. View changes are wrapped in runOnUiThread so they run on the main thread
 * whichever thread calls back.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingAudioInfo;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingCallback;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingError;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingSpeaker;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingWarn;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;
import com.huawei.hms.audioeditor.ui.R;
import com.huawei.hms.audioeditor.ui.common.utils.FileUtil;
import com.huawei.hms.audioeditor.ui.common.utils.PcmToWavUtil;
import com.huawei.hms.audioeditor.ui.common.utils.ToastUtils;
import com.huawei.hms.audioeditor.ui.util.EditorUtil;

import java.util.List;

class AiDubbingCallback implements HAEAiDubbingCallback {
    /**
     * Fragment whose views, view model, dialogs and state fields the callbacks read and write
     * directly.
     */
    final AudioTextToSpeechPanelFragment textToSpeechPanel;

    AiDubbingCallback(AudioTextToSpeechPanelFragment fragment) {
        this.textToSpeechPanel = fragment;
    }

    /** 语音合成音频数据回调 onAudioAvailable */
    @Override
    public void onAudioAvailable(String taskId, HAEAiDubbingAudioInfo info, int taskStatus,
        Pair<Integer, Integer> pair, Bundle extra) {
        // Built the same way as the path in onEvent for event 7, so the chunks written here form
        // the file that is later converted or deleted.
        String audioPath = EditorUtil.getFilePath(taskId, ".pcm", textToSpeechPanel.getContext());
        // The final true makes each call append, so successive chunks of one task build up one PCM
        // file in arrival order.
        FileUtil.writeToFile(info.getAudioData(), audioPath, true);
    }

    // 合成过程中的错误提示
    @Override
    public void onError(String taskId, HAEAiDubbingError error) {
        // Everything below touches views, so the whole handler is posted to the UI thread.
        textToSpeechPanel.requireActivity().runOnUiThread(() -> {
            Context context = textToSpeechPanel.getActivity();
            String auditionErr = null;
            // Maps the SDK error id to a user message; any id not listed falls to the generic
            // text_to_audio_error string.
            switch (error.getErrorId()) {
                case HAEAiDubbingError.ERR_ILLEGAL_PARAMETER:
                    auditionErr = context.getResources().getString(R.string.text_to_audio_error_1);
                    break;
                case HAEAiDubbingError.ERR_NET_CONNECT_FAILED:
                    auditionErr = context.getResources().getString(R.string.text_to_audio_error_2);
                    break;
                case HAEAiDubbingError.ERR_INSUFFICIENT_BALANCE:
                    auditionErr = context.getResources().getString(R.string.text_to_audio_error_3);
                    break;
                case HAEAiDubbingError.ERR_SPEECH_SYNTHESIS_FAILED:
                    auditionErr = context.getResources().getString(R.string.text_to_audio_error_4);
                    break;
                case HAEAiDubbingError.ERR_AUDIO_PLAYER_FAILED:
                    auditionErr = context.getResources().getString(R.string.text_to_audio_error_5);
                    break;
                case HAEAiDubbingError.ERR_AUTHORIZE_FAILED:
                    auditionErr = context.getResources().getString(R.string.text_to_audio_error_6);
                    break;
                case HAEAiDubbingError.ERR_AUTHORIZE_TOKEN_INVALID:
                    auditionErr = context.getResources().getString(R.string.text_to_audio_error_7);
                    break;
                case HAEAiDubbingError.ERR_UNKNOWN:
                    auditionErr = context.getResources().getString(R.string.text_to_audio_error_9);
                    break;
                case HAEAiDubbingError.ERR_INTERNAL:
                    auditionErr = context.getResources().getString(R.string.text_to_audio_error_8);
                    break;
                case HAEAiDubbingError.ERR_TEXT:
                    auditionErr = context.getResources().getString(R.string.error_2002);
                    break;
                // Both 4010 and 4011 fall through to the same error_4010 message.
                case 4010:
                case 4011:
                    auditionErr = context.getResources().getString(R.string.error_4010);
                    break;
                case HAEAiDubbingError.ERR_SPEAKER_LAN:
                    auditionErr = context.getResources().getString(R.string.error_80005);
                    break;
                default:
                    auditionErr = context.getResources().getString(R.string.text_to_audio_error);
            }
            // After the toast the panel returns to its idle state: the audition button is
            // relabelled and enabled, the loading layout is hidden and progress is set to 0.
            ToastUtils.makeText(textToSpeechPanel.getContext(), auditionErr).show();
            textToSpeechPanel.auditionButton.setText(
                textToSpeechPanel.getResources().getString(R.string.lag_audition));
            textToSpeechPanel.auditionButton.setEnabled(true);
            textToSpeechPanel.auditionLoadingLayout.setVisibility(View.GONE);
            textToSpeechPanel.ttsViewModel.updateProgress(0, false);
            // loadingDialogShowing is cleared together with hiding the dialog, so the flag keeps
            // matching what is on screen.
            if (textToSpeechPanel.loadingDialog != null) {
                textToSpeechPanel.loadingDialogShowing = false;
                textToSpeechPanel.loadingDialog.hide();
            }

            // Only a dialog that is currently showing is dismissed; a null or hidden one is left
            // alone.
            if (textToSpeechPanel.languageDialog != null
                    && textToSpeechPanel.languageDialog.isShowing()) {
                textToSpeechPanel.languageDialog.dismiss();
            }
        });
    }

    // 通知合成状态标志位。
    @Override
    public void onEvent(String taskId, int event, Bundle extra) {
        // Event 1 switches to the loading state: the spinner is shown and started, and the
        // audition button is hidden.
        if (event == 1) {
            textToSpeechPanel.requireActivity().runOnUiThread(() -> {
                textToSpeechPanel.auditionLoadingView.setVisibility(View.VISIBLE);
                // start is skipped while the animation is already running, so repeated event 1
                // callbacks do not restart it.
                if (!textToSpeechPanel.auditionLoadingView.isRunning()) {
                    textToSpeechPanel.auditionLoadingView.start();
                }
                textToSpeechPanel.auditionLoadingLayout.setVisibility(View.VISIBLE);
                textToSpeechPanel.auditionButton.setVisibility(View.GONE);
            });
        } else if (event == 4) {
            // Event 4 reverses the event 1 state: the spinner is stopped and hidden, and the
            // audition button is shown, relabelled and enabled again.
            textToSpeechPanel.requireActivity().runOnUiThread(() -> {
                if (textToSpeechPanel.auditionLoadingView.isRunning()) {
                    textToSpeechPanel.auditionLoadingView.stop();
                }
                textToSpeechPanel.auditionLoadingView.setVisibility(View.GONE);
                textToSpeechPanel.auditionLoadingLayout.setVisibility(View.GONE);
                textToSpeechPanel.auditionButton.setVisibility(View.VISIBLE);
                textToSpeechPanel.auditionButton.setText(
                    textToSpeechPanel.getResources().getString(R.string.lag_audition));
                textToSpeechPanel.auditionButton.setEnabled(true);
            });
        } else if (event == 7) {
            // Event 7 reads the "interrupted" flag from extra and treats a missing key as false.
            boolean cancelled = extra.getBoolean("interrupted", false);
            String audioPathOfDelete = EditorUtil.getFilePath(taskId, ".pcm", textToSpeechPanel.getContext());
            // An interrupted task's partial PCM file is deleted, and nothing is added to the
            // timeline.
            if (cancelled) {
                FileUtil.deleteFile(audioPathOfDelete);
            }

            // A finished task becomes a track only when renderReady is set; otherwise the PCM file
            // stays on disk and onAuditionFinished is not called.
            if (textToSpeechPanel.renderReady && !cancelled) {
                // Playback is stopped before conversion and track insertion.
                textToSpeechPanel.player.stop(); // 停止播放
                // The WAV is written to the path built from the same task id with a .wav
                // extension; an empty result means no file was produced, and no track is added.
                String wavPath = PcmToWavUtil.pcmToWav(audioPathOfDelete,
                    EditorUtil.getFilePath(taskId, ".wav", textToSpeechPanel.getActivity()), 16000, 16, 2);
                if (!TextUtils.isEmpty(wavPath)) {
                    // Keeps the text after the last slash as the track name, so a/b/task.wav gives
                    // task.wav.
                    String wavFileNameWithPrefix = wavPath.split("\\/")[wavPath.split("\\/").length - 1];
                    SmartLog.d("AiDubbing", "addEmotionTts:" + wavFileNameWithPrefix);
                    // 添加到时间轴
                    textToSpeechPanel.ttsViewModel.addTrack(wavFileNameWithPrefix, wavPath, false);
                }
                // Runs whenever renderReady held and the task was not interrupted, even if the WAV
                // conversion returned empty.
                textToSpeechPanel.onAuditionFinished();
            }
        }
    }

    /**
     * Range progress is ignored.
     */
    @Override
    public void onRangeStart(String taskId, int start, int end) {
    }

    /**
     * Warnings are ignored.
     */
    @Override
    public void onWarn(String taskId, HAEAiDubbingWarn warn) {
    }

    @Override
    public void onSpeakerUpdate(List<HAEAiDubbingSpeaker> speakers, List<String> speakerTags, List<String> languages) {
        // Languages and speaker tags are stored only when at least one tag is reported; an empty
        // tag list leaves the previous lists untouched.
        if (speakerTags.size() > 0) {
            // 主线程更新UI
            textToSpeechPanel.requireActivity().runOnUiThread(() -> {
                // 合成回调更新语言
                textToSpeechPanel.languageList = languages;
                textToSpeechPanel.speakerTagList = speakerTags;
                // The language adapter is refreshed only when both the dialog and the adapter
                // already exist.
                if (textToSpeechPanel.languageDialog != null && textToSpeechPanel.languageAdapter != null) {
                    textToSpeechPanel.languageAdapter.updateLanguages(languages,
                        textToSpeechPanel.currentLanguage);
                }
            });
        }

        if (speakers != null && speakers.size() > 0) {
            // speakerItems is cleared and refilled on the calling thread, before the UI update
            // below is posted; toSpeakerBeans receives currentSpeaker as well as the speakers.
            textToSpeechPanel.speakerItems.clear();
            textToSpeechPanel.speakerItems.addAll(
                EditorUtil.toSpeakerBeans(speakers, textToSpeechPanel.currentSpeaker));
            // 主线程更新UI
            textToSpeechPanel.requireActivity().runOnUiThread(() -> {
                // With no speaker chosen yet (-1), the first item is selected and its speaker
                // name, parsed as an integer, becomes currentSpeaker; a non-numeric name would
                // throw NumberFormatException.
                if (textToSpeechPanel.currentSpeaker == -1) {
                    // 默认显示第一个音色
                    textToSpeechPanel.speakerItems.get(0).setSelected(true);
                    textToSpeechPanel.currentSpeaker = Integer.parseInt(
                        textToSpeechPanel.speakerItems.get(0).getSpeaker().getName());
                }

                if (textToSpeechPanel.loadingDialog != null) {
                    textToSpeechPanel.loadingDialogShowing = false;
                    textToSpeechPanel.loadingDialog.hide();
                }
                if (textToSpeechPanel.speakerLayout != null) {
                    textToSpeechPanel.speakerLayout.setVisibility(View.VISIBLE);
                }
                // An existing adapter only needs a refresh; the return keeps initSpeakerList from
                // building the list a second time.
                if (textToSpeechPanel.speakerAdapter != null) {
                    textToSpeechPanel.speakerAdapter.notifyDataSetChanged();
                    return;
                }

                // Reached only while speakerAdapter is null, which is the first time speakers
                // arrive.
                textToSpeechPanel.initSpeakerList(textToSpeechPanel.speakerItems);
            });
        }
    }
}
