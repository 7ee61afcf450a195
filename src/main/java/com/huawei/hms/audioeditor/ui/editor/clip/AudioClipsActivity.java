package com.huawei.hms.audioeditor.ui.editor.clip;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.audioeditor.sdk.HAETimeLine;
import com.huawei.hms.audioeditor.sdk.HuaweiAudioEditor;
import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.asset.HAEAudioAsset;
import com.huawei.hms.audioeditor.sdk.engine.audio.AudioUtils;
import com.huawei.hms.audioeditor.sdk.lane.HAEAudioLane;
import com.huawei.hms.audioeditor.ui.R;

import java.io.File;

/**
 * The engine's editor, started by a host app with an audio file (extra {@link #EXTRA_AUDIO_PATH}): the file
 * stands on the timeline of a {@link HuaweiAudioEditor}; below it a navigation host shows the edit menu and the
 * panel chosen from it. Panels add their audio to the timeline as tracks of their own.
 */
public class AudioClipsActivity extends AppCompatActivity {
    public static final String EXTRA_AUDIO_PATH = "audioPath";

    private HuaweiAudioEditor editor;

    private View loadingView;

    private TextView tracksView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_audio_clips);
        loadingView = findViewById(R.id.ui_loading);
        tracksView = findViewById(R.id.ui_tracks);
        editor = HuaweiAudioEditor.create(this);
        editor.initEnvironment();
        String path = getIntent().getStringExtra(EXTRA_AUDIO_PATH);
        if (path != null) {
            addTrack(path);
        }
    }

    public HuaweiAudioEditor getEditor() {
        return editor;
    }

    public HAETimeLine getTimeLine() {
        return editor.getTimeLine();
    }

    /**
     * Puts the file on a new lane of the timeline, from its start; false when the file can't be read.
     */
    public boolean addTrack(String path) {
        long duration = AudioUtils.getDurationTime(path) / 1000;
        if (duration <= 0 || !editor.getTimeLine().appendAudioLane().insertAsset(new HAEAudioAsset(path, duration), 0)) {
            return false;
        }
        runOnUiThread(this::showTracks);
        return true;
    }

    /** Lists the timeline's assets (main thread). */
    public void showTracks() {
        StringBuilder tracks = new StringBuilder();
        for (HAEAudioLane lane : editor.getTimeLine().getAllAudioLane()) {
            for (HAEAsset asset : lane.getAssets()) {
                tracks.append(new File(asset.getPath()).getName()).append("  ")
                    .append(asset.getDuration() / 1000.0f).append(" s\n");
            }
        }
        tracksView.setText(tracks.toString().trim());
    }

    public void showLoading() {
        runOnUiThread(() -> loadingView.setVisibility(View.VISIBLE));
    }

    public void hideLoading() {
        runOnUiThread(() -> loadingView.setVisibility(View.GONE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        editor.stopEditor();
    }
}
