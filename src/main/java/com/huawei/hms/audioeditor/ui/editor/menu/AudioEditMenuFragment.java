/*
 * Inflates the edit menu and wires each of its items to a navigation action, so a tap moves the
 * enclosing navigation host to that panel's destination.
 */
package com.huawei.hms.audioeditor.ui.editor.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.huawei.hms.audioeditor.ui.R;

/**
 * The editor's menu: one entry per panel.
 */
public class AudioEditMenuFragment extends Fragment {
    /**
     * Pairs of ids: entry[0] is the clickable view in the menu layout and entry[1] the destination
     * navigated to. Every entry[0] must exist in the layout, since a null from findViewById would
     * throw on setOnClickListener.
     */
    private static final int[][] ENTRIES = {
        {R.id.ui_menu_text_to_speech, R.id.audioTextToSpeechPanelFragment},
        {R.id.ui_menu_record, R.id.audioRecorderPanelFragment},
        {R.id.ui_menu_material, R.id.audioMaterialSearchPanelFragment},
        {R.id.ui_menu_space_render, R.id.audioSpaceRenderPanelFragment},
        {R.id.ui_menu_voice_change, R.id.audioVoiceChangeFragment}};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_fragment_audio_edit_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Each lambda captures its own entry. The nav controller is looked up at click time, not
        // when the listener is set.
        for (int[] entry : ENTRIES) {
            view.findViewById(entry[0]).setOnClickListener(
                v -> NavHostFragment.findNavController(this).navigate(entry[1]));
        }
    }
}
