/*
 * Lists the seven voice entries of the voice-change panel and binds each one to a voice type. A
 * click builds a voice option for that type and hands TimelineAudioEffect a VoiceMorphFile run,
 * which turns each asset on the editor's timeline into voice_change_<uuid>.wav and swaps it in. A
 * back-press callback tied to the view's lifecycle handles leaving the panel.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.huawei.hms.audioeditor.sdk.ChangeVoiceOption;
import com.huawei.hms.audioeditor.sdk.VoiceMorphFile;
import com.huawei.hms.audioeditor.ui.R;
import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;

/**
 * Voice change: one entry per voice type; a click puts the timeline's audio in that voice in place of the assets.
 * Back returns to the menu.
 */
public class AudioVoiceChangeFragment extends Fragment {
    /**
     * Matched to ChangeVoiceOption.VoiceType.values() by index, so this order must follow the
     * enum's declaration order and the enum needs at least seven constants.
     */
    private static final int[] ENTRIES = {R.id.ui_voice_seasoned, R.id.ui_voice_cute, R.id.ui_voice_female,
        R.id.ui_voice_male, R.id.ui_voice_monster, R.id.ui_voice_robots, R.id.ui_voice_cartoon};

    NavController navController;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_fragment_voice_change, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        navController = NavHostFragment.findNavController(this);
        // Registered with the view's lifecycle owner, so it is removed when the view is destroyed.
        requireActivity().getOnBackPressedDispatcher()
            .addCallback(getViewLifecycleOwner(), new VoiceChangeBackPressedCallback(this, true));
        ChangeVoiceOption.VoiceType[] types = ChangeVoiceOption.VoiceType.values();
        for (int i = 0; i < ENTRIES.length; i++) {
            // Copied into a local on each pass, so each listener keeps its own type.
            ChangeVoiceOption.VoiceType type = types[i];
            view.findViewById(ENTRIES[i]).setOnClickListener(v -> changeVoice(type));
        }
    }

    private void changeVoice(ChangeVoiceOption.VoiceType type) {
        ChangeVoiceOption option = new ChangeVoiceOption();
        option.setVoiceType(type);
        // The host must be AudioClipsActivity, or the cast throws ClassCastException.
        AudioClipsActivity activity = (AudioClipsActivity) requireActivity();
        TimelineAudioEffect.apply(activity, "voice_change_", (input, dir, name, callback) ->
            new VoiceMorphFile(option).processFile(activity, input, dir, name, callback));
    }
}
