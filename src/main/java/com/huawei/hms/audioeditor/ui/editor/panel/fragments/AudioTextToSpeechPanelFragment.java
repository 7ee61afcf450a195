/*
 * Sets up the text-to-speech panel. The view gets a length-limited text box, speed and volume
 * bars, a speaker list and a language dialog, then shows a progress dialog and asks the dubbing
 * engine for its speakers through AiDubbingCallback. Picking a speaker or a language both end in
 * selectSpeaker, which keeps one item of speakerItems selected and sets currentSpeaker and
 * currentLanguage. Audition puts those, with the speed and volume, into a fresh engine config and
 * speaks the text; renderReady stays true from then until onAuditionFinished. onDestroyView
 * detaches the callback before it shuts the engine down.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingConfig;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingEngine;
import com.huawei.hms.audioeditor.ui.R;
import com.huawei.hms.audioeditor.ui.bean.SpeakerBean;
import com.huawei.hms.audioeditor.ui.common.widget.LoadingIndicatorView;
import com.huawei.hms.audioeditor.ui.editor.panel.adapter.LanguageAdapter;
import com.huawei.hms.audioeditor.ui.editor.panel.adapter.SpeakerAdapter;
import com.huawei.hms.audioeditor.ui.editor.panel.viewmodel.TextToSpeechViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Text to speech: the text (up to maxTextLength characters), a speaker (each speaks one language; the
 * language dialog picks the first speaker of a language), speed and volume. Audition synthesises the text
 * through HAEAiDubbingEngine and plays it; once the synthesis is complete (renderReady: an audition of this
 * panel waits for its result) AiDubbingCallback puts it on the timeline as a WAV track.
 */
public class AudioTextToSpeechPanelFragment extends Fragment {
    final int maxTextLength = 500;

    TextView textCountView;

    View speedLayout;

    TextView speedText;

    /**
     * Speed as sent to the engine. The speed bar shows it offset by 50, so the default 100 sits at
     * progress 50.
     */
    int speedValue = 100;

    Button auditionButton;

    View auditionLoadingLayout;

    LoadingIndicatorView auditionLoadingView;

    TextToSpeechViewModel ttsViewModel;

    Dialog loadingDialog;

    boolean loadingDialogShowing;

    TextToSpeechDialog languageDialog;

    LanguageAdapter languageAdapter;

    List<String> languageList = new ArrayList<>();

    List<String> speakerTagList = new ArrayList<>();

    String currentLanguage;

    final List<SpeakerBean> speakerItems = new ArrayList<>();

    /**
     * Stays -1 until a speaker is selected. After that it holds the numeric name of the selected
     * speaker, which the engine uses as the voice type.
     */
    int currentSpeaker = -1;

    View speakerLayout;

    SpeakerAdapter speakerAdapter;

    /**
     * Volatile because audition sets it on the UI thread and onAuditionFinished clears it on the
     * callback's thread.
     */
    volatile boolean renderReady;

    HAEAiDubbingEngine player;

    private EditText textInput;

    private TextView languageText;

    private SeekBar volumeBar;

    private ListView speakerList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_fragment_audio_text_to_speech, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        textInput = view.findViewById(R.id.ui_tts_text);
        textCountView = view.findViewById(R.id.ui_tts_text_count);
        languageText = view.findViewById(R.id.ui_tts_language);
        speedLayout = view.findViewById(R.id.ui_tts_speed_layout);
        speedText = view.findViewById(R.id.ui_tts_speed_text);
        volumeBar = view.findViewById(R.id.ui_tts_volume);
        speakerLayout = view.findViewById(R.id.ui_tts_speaker_layout);
        speakerList = view.findViewById(R.id.ui_tts_speakers);
        auditionButton = view.findViewById(R.id.ui_tts_audition);
        auditionLoadingLayout = view.findViewById(R.id.ui_tts_audition_loading_layout);
        auditionLoadingView = view.findViewById(R.id.ui_tts_audition_loading);

        // Caps typed and pasted text alike at 500 characters.
        textInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxTextLength)});
        textInput.addTextChangedListener(new TextInputCounterWatcher(this));
        // Setting the text fires the watcher once with an empty text.
        textInput.setText("");
        SeekBar speedBar = view.findViewById(R.id.ui_tts_speed);
        speedBar.setOnSeekBarChangeListener(new TextToSpeechSeekBarListener(this));
        speedBar.setProgress(speedValue - 50);
        languageText.setOnClickListener(v -> showLanguageDialog());
        auditionButton.setOnClickListener(v -> audition());

        ttsViewModel = new TextToSpeechViewModel(requireActivity());
        loadingDialog = new Dialog(requireContext());
        loadingDialog.setContentView(new ProgressBar(requireContext()));
        // The dialog stays up until it is dismissed elsewhere or in onDestroyView;
        // loadingDialogShowing records that it is up.
        loadingDialog.show();
        loadingDialogShowing = true;
        player = new HAEAiDubbingEngine(new HAEAiDubbingConfig());
        player.setAiDubbingCallback(new AiDubbingCallback(this));
        // The speakers come back asynchronously through the callback, so the callback has to be
        // registered on the line above first.
        player.getSpeakers();
    }

    void initSpeakerList(List<SpeakerBean> items) {
        speakerAdapter = new SpeakerAdapter(requireContext(), items);
        speakerList.setAdapter(speakerAdapter);
        // The click looks up the row position in the list given here, so the adapter and this
        // lambda must share the same items.
        speakerList.setOnItemClickListener((parent, view, position, id) -> selectSpeaker(items.get(position)));
        // If several items arrive selected, each one is applied in turn and the last one wins.
        for (SpeakerBean bean : items) {
            if (bean.isSelected()) {
                selectSpeaker(bean);
            }
        }
    }

    private void selectSpeaker(SpeakerBean chosen) {
        for (SpeakerBean bean : speakerItems) {
            bean.setSelected(bean == chosen);
        }
        // The speaker's name must parse as an int or this throws NumberFormatException. For
        // example, the name "7" makes currentSpeaker 7.
        currentSpeaker = Integer.parseInt(chosen.getSpeaker().getName());
        currentLanguage = chosen.getSpeaker().getLanguageDesc();
        languageText.setText(currentLanguage);
        speakerAdapter.notifyDataSetChanged();
    }

    private void showLanguageDialog() {
        if (languageDialog == null) {
            languageAdapter = new LanguageAdapter(requireContext());
            // Built once and reused. A click turns the row position into a language tag through
            // speakerTagList, so that list must line up with languageList row by row.
            languageDialog = new TextToSpeechDialog(requireContext(), languageAdapter,
                (parent, view, position, id) -> selectLanguage(speakerTagList.get(position)));
        }
        // Refreshes the rows and the marked language each time the dialog opens, so speaker
        // changes made since are shown.
        languageAdapter.updateLanguages(languageList, currentLanguage);
        languageDialog.show();
    }

    private void selectLanguage(String language) {
        // Stops at the first speaker of that language; when none matches, nothing changes.
        for (SpeakerBean bean : speakerItems) {
            if (bean.getSpeaker().getLanguage().equals(language)) {
                selectSpeaker(bean);
                return;
            }
        }
    }

    private void audition() {
        String language = null;
        // The language comes from the selected item; with none selected it stays null and the
        // config gets null.
        for (SpeakerBean bean : speakerItems) {
            if (bean.isSelected()) {
                language = bean.getSpeaker().getLanguage();
            }
        }
        // Set before speak, so a result that comes back early is already treated as this panel's
        // audition.
        renderReady = true;
        auditionButton.setEnabled(false);
        ttsViewModel.updateProgress(0, true);
        player.updateConfig(new HAEAiDubbingConfig().setLanguage(language).setType(currentSpeaker)
            .setSpeed(speedValue).setVolume(volumeBar.getProgress()));
        // QUEUE_FLUSH drops whatever the engine still has queued, so only this text is
        // synthesised.
        player.speak(textInput.getText().toString(), HAEAiDubbingEngine.QUEUE_FLUSH);
    }

    /**
     * The synthesised audio is on the timeline (AiDubbingCallback's thread).
     */
    void onAuditionFinished() {
        renderReady = false;
        ttsViewModel.updateProgress(100, false);
    }

    @Override
    public void onDestroyView() {
        // Detaching first means no callback reaches this fragment after its views are gone.
        player.setAiDubbingCallback(null);
        player.shutdown();
        loadingDialog.dismiss();
        if (languageDialog != null) {
            languageDialog.dismiss();
        }
        // Hides the editor's loading in case an audition was still running.
        ttsViewModel.updateProgress(0, false);
        super.onDestroyView();
    }
}
