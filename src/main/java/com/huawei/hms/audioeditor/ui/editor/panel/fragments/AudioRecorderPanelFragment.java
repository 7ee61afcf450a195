/*
 * Drives an AudioRecorder from one record button. A tap with the microphone permission starts
 * recording into a PCM file named after the current time and schedules stopTask at the time limit.
 * A second tap, or leaving the panel, runs stopTask at once. When the recorder reports the end,
 * the PCM is wrapped as 16-bit mono WAV, added to the host AudioClipsActivity as a track, and
 * deleted. The noise switch reaches the recorder through NoiseSwitchListener. RecorderStopTask and
 * the callback classes are given this fragment.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.huawei.hms.audioeditor.ui.R;
import com.huawei.hms.audioeditor.ui.common.recorder.AudioRecorder;
import com.huawei.hms.audioeditor.ui.common.utils.FileUtil;
import com.huawei.hms.audioeditor.ui.common.utils.PcmToWavUtil;
import com.huawei.hms.audioeditor.ui.common.utils.ToastUtils;
import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;
import com.huawei.hms.audioeditor.ui.util.EditorUtil;

import java.io.File;
import java.util.Locale;

/**
 * The recorder panel: records the microphone into a new track of the timeline, with the engine's noise reduction
 * while the noise switch is on. A recording stops at the record button or after {@link #MAX_RECORD_TIME}; the time
 * shown counts down to that limit.
 */
public class AudioRecorderPanelFragment extends Fragment {
    /**
     * Five minutes in milliseconds: the delay before stopTask runs, and the starting value of the
     * countdown, shown as 05:00.
     */
    static final long MAX_RECORD_TIME = 5 * 60 * 1000L;

    /**
     * Hears the noise switch.
     */
    interface NoiseSwitchListener {
        void onNoiseToggled(boolean enabled);
    }

    /**
     * Created with the view's level bar. Its noise setting comes through noiseSwitchListener.
     */
    AudioRecorder recorder;

    /**
     * Set true when a recording starts. A tap while it is true stops the recording instead of
     * starting another.
     */
    boolean isRecording;

    /**
     * The milliseconds last passed to updateElapsedTime.
     */
    long elapsedTime;

    boolean noiseReductionEnabled;

    Switch noiseSwitch;

    View noiseSwitchLayout;

    NoiseSwitchListener noiseSwitchListener;

    private TextView timeView;

    private TextView recordButton;

    /**
     * Bound to the main looper, so stopTask runs on the UI thread at the limit, just as it does
     * after a button tap.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final RecorderStopTask stopTask = new RecorderStopTask(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_fragment_audio_recorder, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        timeView = view.findViewById(R.id.ui_record_time);
        recordButton = view.findViewById(R.id.ui_record_button);
        noiseSwitchLayout = view.findViewById(R.id.ui_record_noise_layout);
        noiseSwitch = view.findViewById(R.id.ui_record_noise_switch);
        recorder = new AudioRecorder((ProgressBar) view.findViewById(R.id.ui_record_level));
        // The switch listener calls through this field, so it reaches the recorder created just
        // above.
        noiseSwitchListener = recorder::setNoiseReduction;
        RecorderNoiseSwitchListener switchListener = new RecorderNoiseSwitchListener(this);
        noiseSwitch.setOnCheckedChangeListener(switchListener);
        // Setting a listener doesn't fire it, so the switch's current state is applied once by
        // hand.
        switchListener.onCheckedChanged(noiseSwitch, noiseSwitch.isChecked());
        recordButton.setOnClickListener(v -> onRecordClick());
        updateElapsedTime(0);
        updateRecordButton(false);
    }

    private void onRecordClick() {
        if (isRecording) {
            // Cancels the pending limit so that stopTask runs only once for this recording.
            handler.removeCallbacks(stopTask);
            stopTask.run();
            return;
        }
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            // Only asks for the permission and returns. This class handles no permission result,
            // so recording begins on a later tap.
            requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, 0);
            return;
        }
        Activity activity = requireActivity();
        // Both files share one time-based name, for example record_<millis>.pcm and
        // record_<millis>.wav.
        String taskId = "record_" + System.currentTimeMillis();
        String pcmPath = EditorUtil.getFilePath(taskId, ".pcm", activity);
        String wavPath = EditorUtil.getFilePath(taskId, ".wav", activity);
        isRecording = true;
        updateElapsedTime(0);
        updateRecordButton(true);
        // addRecording runs before the base class handles the end of the recording.
        recorder.start(pcmPath, new AudioRecorderCallback(this) {
            @Override
            public void onRecordingFinished() {
                addRecording(activity, pcmPath, wavPath);
                super.onRecordingFinished();
            }
        });
        // Scheduled after start, so the limit counts from now. An earlier tap removes it.
        handler.postDelayed(stopTask, MAX_RECORD_TIME);
    }

    /**
     * The recorded PCM as a WAV track on the timeline; a toast when nothing was recorded.
     */
    private static void addRecording(Activity activity, String pcmPath, String wavPath) {
        // Short-circuits in order: an empty PCM file skips the conversion, and a failed conversion
        // skips the timeline. added is true only when all three steps succeed.
        boolean added = new File(pcmPath).length() > 0
            && PcmToWavUtil.pcmToWav(pcmPath, wavPath, AudioRecorder.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT) != null
            && ((AudioClipsActivity) activity).addTrack(wavPath);
        // The PCM file is deleted in every case. A WAV that was written stays on disk.
        FileUtil.deleteFile(pcmPath);
        if (!added) {
            activity.runOnUiThread(
                () -> ToastUtils.makeText(activity, activity.getString(R.string.recording_failed)).show());
        }
    }

    /**
     * Shows the time left until the limit after the given milliseconds recorded.
     */
    void updateElapsedTime(long time) {
        elapsedTime = time;
        // Time left, floored to whole seconds. Example: 61,500 ms recorded leaves 238,500 ms,
        // which is 238 s and shows as 03:58. Past the limit it shows 00:00.
        long left = Math.max(0, MAX_RECORD_TIME - time) / 1000;
        // Locale.ROOT keeps ASCII digits, whatever the user's locale.
        timeView.setText(String.format(Locale.ROOT, "%02d:%02d", left / 60, left % 60));
    }

    void updateRecordButton(boolean recording) {
        recordButton.setText(recording ? R.string.recording_stop : R.string.recording_start);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending limit first, so the stop task can't fire after the view is gone. A
        // recording still in progress is stopped at once.
        handler.removeCallbacks(stopTask);
        if (isRecording) {
            stopTask.run();
        }
    }
}
