/*
 * Asks the sound library for its menu id and then for that menu's columns, shown as radio buttons.
 * Choosing a column loads its first page of materials into a fresh MaterialSearchAdapter. Row taps
 * go to an AudioMaterialSearchItemListener built with this fragment. Previews run through
 * playMaterial, and additions run through addMaterial, reached by way of selectionListener: it
 * downloads the file into the app's materials folder and hands it to AudioClipsActivity.addTrack.
 * One MediaPlayer serves every preview and is reset whenever the list or the previewed material
 * changes. Library calls report through then(), which shows a toast on any error code.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.audioeditor.sdk.HAEMaterialsManageFile;
import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutColumn;
import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutContent;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsCallBack;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsCloudDataManager;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsDownloadListener;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsLocalDataManager;
import com.huawei.hms.audioeditor.sdk.materials.network.request.MaterialsDownloadResourceEvent;
import com.huawei.hms.audioeditor.ui.R;
import com.huawei.hms.audioeditor.ui.common.utils.ToastUtils;
import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;
import com.huawei.hms.audioeditor.ui.editor.panel.adapter.MaterialSearchAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The sound-material panel: the columns of the cloud library's menu and the materials of the chosen one. Play
 * previews a material with a MediaPlayer; add downloads it and puts it on the editor's timeline as a track.
 */
public class AudioMaterialSearchPanelFragment extends Fragment {
    /**
     * The material type key sent with every column query.
     */
    private static final String MATERIAL_TYPE = "sound_section";

    /**
     * showColumn asks for offset 0 with this many items, so only the first page of a column is
     * requested.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Cleared and refilled in place by showColumn. Each new adapter is handed this same list.
     */
    final List<MaterialsCutContent> materialList = new ArrayList<>();

    final MaterialsLocalDataManager materialUsageRecorder = new MaterialsLocalDataManager();

    /**
     * Routes a chosen material to addMaterial. The previous row is passed as well, so its
     * highlight can be redrawn.
     */
    final OnSelectionChangedListener selectionListener = this::addMaterial;

    /**
     * Set as soon as a column is chosen, before its materials arrive, so it names the requested
     * column even while the list still shows the previous one.
     */
    MaterialsCutColumn currentColumn;

    MaterialSearchAdapter materialAdapter;

    /**
     * Created on the first preview and released in onDestroyView. It is null before the first
     * preview and after release.
     */
    MediaPlayer mediaPlayer;

    /**
     * True while the preview player has no prepared material: it can't be started.
     */
    boolean playbackDisabled = true;

    private final HAEMaterialsManageFile manageFile = new HAEMaterialsManageFile();

    private final AudioMaterialSearchItemListener itemListener = new AudioMaterialSearchItemListener(this);

    private Activity activity;

    private RecyclerView listView;

    /**
     * A material was chosen (its download URL known): prevPosition is the row chosen before.
     */
    interface OnSelectionChangedListener {
        void onSelectionChanged(int prevPosition, int position, MaterialsCutContent content);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_fragment_material_panel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        activity = requireActivity();
        listView = view.findViewById(R.id.ui_material_list);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        RadioGroup columnGroup = view.findViewById(R.id.ui_material_columns);
        // The two queries are chained, because the columns can only be asked for once the menu id
        // has arrived. If either step fails, the error toast shows and the chain stops, since
        // then() calls the next step only from onFinish.
        manageFile.getFatherId(then((String menuId) -> manageFile.getColumnsByFatherColumnId(menuId,
            then((List<MaterialsCutColumn> columns) -> showColumns(columnGroup, columns)))));
    }

    private void showColumns(RadioGroup columnGroup, List<MaterialsCutColumn> columns) {
        for (MaterialsCutColumn column : columns) {
            RadioButton button = new RadioButton(activity);
            button.setText(column.getColumnName());
            button.setTextColor(Color.WHITE);
            button.setOnClickListener(v -> showColumn(column));
            columnGroup.addView(button);
        }
        // performClick checks the first button and runs its listener, so the panel opens on the
        // first column. With no columns, nothing is loaded.
        if (columnGroup.getChildCount() > 0) {
            columnGroup.getChildAt(0).performClick();
        }
    }

    private void showColumn(MaterialsCutColumn column) {
        currentColumn = column;
        manageFile.getMaterialsByColumnId(MATERIAL_TYPE, column.getColumnId(), 0, PAGE_SIZE,
            then((List<MaterialsCutContent> materials) -> {
                // Row numbers of the old list would point at other materials in the new adapter,
                // so a player still running or preparing is reset and marked as not startable.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    playbackDisabled = true;
                }
                materialList.clear();
                materialList.addAll(materials);
                // A new adapter starts with no selected row and no playing row.
                materialAdapter = new MaterialSearchAdapter(materialList, itemListener);
                listView.setAdapter(materialAdapter);
            }));
    }

    /**
     * Previews the material from its download URL (asked for first when it has none).
     */
    void playMaterial(int index, MaterialsCutContent item) {
        // Without a URL, the id is resolved first and the method is entered again. The URL is
        // stored on the item, so a later preview skips this step.
        if (TextUtils.isEmpty(item.getDownloadUrl())) {
            manageFile.getDownLoadUrlById(item.getContentId(), then((String url) -> {
                item.setDownloadUrl(url);
                // The answer can arrive after the panel's view is gone. Nothing is started then
                // for a panel that is no longer shown.
                if (getView() == null) {
                    return;
                }
                playMaterial(index, item);
            }));
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // reset returns a used player to the idle state, the only state in which setDataSource
            // is allowed.
            mediaPlayer.reset();
        }
        playbackDisabled = true;
        // Until preparation ends, the previously playing row (if any) and this row both redraw
        // with the play label.
        updatePlayState(index, false);
        try {
            mediaPlayer.setDataSource(item.getDownloadUrl());
        } catch (IOException e) {
            // An unusable URL leaves the player idle and playbackDisabled true, and shows a toast.
            showError();
            return;
        }
        // Preparation runs asynchronously, so the network fetch stays off the main thread.
        // Playback starts, and the row turns to pause, only once the player is ready.
        mediaPlayer.setOnPreparedListener(player -> {
            playbackDisabled = false;
            player.start();
            updatePlayState(index, true);
        });
        // At the end of the material the row goes back to the play label. The player stays
        // prepared, so playbackDisabled stays false.
        mediaPlayer.setOnCompletionListener(player -> updatePlayState(index, false));
        mediaPlayer.prepareAsync();
    }

    /**
     * materialAdapter is set once a column has loaded, and position is a row of its list.
     */
    void updatePlayState(int position, boolean playing) {
        materialAdapter.setPlaying(position, playing);
    }

    /**
     * Downloads the chosen material and adds it to the timeline as a track.
     */
    private void addMaterial(int prevPosition, int position, MaterialsCutContent item) {
        // The previous row is redrawn to drop its highlight and the new row to show it. The
        // adapter's selected position is not changed here.
        if (prevPosition != -1 && prevPosition != position) {
            materialAdapter.notifyItemChanged(prevPosition);
        }
        materialAdapter.notifyItemChanged(position);
        // The panel must be hosted by AudioClipsActivity. The loading overlay stays up until the
        // download succeeds or fails.
        AudioClipsActivity editor = (AudioClipsActivity) activity;
        editor.showLoading();
        MaterialsDownloadResourceEvent event = new MaterialsDownloadResourceEvent();
        event.setContext(activity.getApplicationContext());
        event.setUrl(item.getDownloadUrl());
        event.setContentId(item.getContentId());
        // The content id serves as the file id as well.
        event.setFileId(item.getContentId());
        // Downloads go to a materials folder under the app's private files directory.
        event.setDownloadDir(new File(activity.getFilesDir(), "materials").getPath());
        MaterialsCloudDataManager.downloadResource(event, new MaterialsDownloadListener() {
            @Override
            public void onDownloadFailed(Exception e) {
                // The download listener may run off the main thread, so the toast is posted to it.
                // hideLoading posts on its own.
                editor.hideLoading();
                activity.runOnUiThread(AudioMaterialSearchPanelFragment.this::showError);
            }

            @Override
            public void onDownloadSuccess(File file) {
                item.setLocalPath(file.getPath());
                // addTrack reads the file and edits the timeline on the listener's thread. Only
                // the result is carried to the main thread.
                boolean added = editor.addTrack(file.getPath());
                editor.hideLoading();
                activity.runOnUiThread(() -> {
                    if (added) {
                        // The row position is passed as both row and index, because the adapter's
                        // list is the list shown.
                        itemListener.onMaterialUsed(position, position);
                    } else {
                        showError();
                    }
                });
            }

            @Override
            public void onDownloading(int value) {
            }
        });
    }

    /**
     * One generic message covers every failure here: a bad URL, a library error code, a failed
     * download or a track that could not be added.
     */
    void showError() {
        ToastUtils.makeText(activity, activity.getString(R.string.text_to_audio_error_8)).show();
    }

    /**
     * A callback of the material library that hands its result on, or shows that it failed.
     */
    private <T> MaterialsCallBack<T> then(Consumer<T> next) {
        // Results passed to onUpdate are ignored. Only onFinish moves the chain on, and every
        // error code leads to the same toast.
        return new MaterialsCallBack<T>() {
            @Override
            public void onFinish(T result) {
                next.accept(result);
            }

            @Override
            public void onUpdate(T result) {
            }

            @Override
            public void onError(int errorCode) {
                showError();
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing frees the player's resources. Setting the field to null makes the next preview
        // build a new player and keeps showColumn from resetting a released one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
