/*
 * Handles taps on rows of the material search list for AudioMaterialSearchPanelFragment. Each
 * method gets an adapter position, used for selection and row refresh, and an index into the
 * fragment's materialList. Using a material records it and posts an analytics event. Tapping play
 * either switches the preview to another material or toggles the fragment's MediaPlayer. Selecting
 * an item that has no download URL first fetches one through MaterialsCloudDataManager; otherwise
 * the item goes straight to the fragment's selection listener.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.sdk.hianalytics.impl.HianalyticsEventMaterial;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventMaterialInfo;
import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutContent;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsCloudDataManager;
import com.huawei.hms.audioeditor.sdk.materials.network.request.MaterialsDownLoadEvent;
import com.huawei.hms.audioeditor.ui.editor.panel.adapter.MaterialSearchAdapter;

class AudioMaterialSearchItemListener implements MaterialSearchAdapter.OnMaterialActionListener {
    final AudioMaterialSearchPanelFragment materialSearchPanel;

    AudioMaterialSearchItemListener(AudioMaterialSearchPanelFragment fragment) {
        this.materialSearchPanel = fragment;
    }

    @Override
    public void onMaterialUsed(int position, int index) {
        // Usage is recorded before the analytics event is built.
        MaterialsCutContent item = materialSearchPanel.materialList.get(index);
        materialSearchPanel.materialUsageRecorder.updateMaterialsCutContent(item);
        EventMaterialInfo eventInfo = new EventMaterialInfo();
        long currentTime = System.currentTimeMillis();
        eventInfo.setTimeStamp(currentTime);
        // The timestamp and start time share one clock reading; the end time is read again just
        // before posting, so the gap covers only building the event.
        eventInfo.setStartTime(currentTime);
        eventInfo.setColumnId(materialSearchPanel.currentColumn.getColumnId());

        eventInfo.setActionType(2);
        eventInfo.setMaterialId(item.getContentId());
        eventInfo.setMaterialDuration(item.getMaterialDuration());
        eventInfo.setResultDetail("0");
        eventInfo.setEndTime(System.currentTimeMillis());
        eventInfo.setMaterialType("sound_section");
        eventInfo.setInterfaceType("base");
        HianalyticsEventMaterial.postEvent(eventInfo, true);
    }

    @Override
    public void togglePlayback(int position, int index) {
        int prevIndex = materialSearchPanel.materialAdapter.getSelectedPosition();
        // Tapping a different row selects it and starts that material. It refreshes the old row
        // and the new one, but skips the old row when nothing was selected (-1).
        if (prevIndex != position) {
            materialSearchPanel.materialAdapter.setSelectedPosition(position);
            if (prevIndex != -1) {
                materialSearchPanel.materialAdapter.notifyItemChanged(prevIndex);
            }
            materialSearchPanel.materialAdapter.notifyItemChanged(position);
            materialSearchPanel.playMaterial(index, materialSearchPanel.materialList.get(index));
        } else if (materialSearchPanel.mediaPlayer != null) {
            // Tapping the row that is already selected pauses it if it is playing, or resumes it
            // only when playbackDisabled is false; with no MediaPlayer nothing happens.
            if (materialSearchPanel.mediaPlayer.isPlaying()) {
                materialSearchPanel.mediaPlayer.pause();
                materialSearchPanel.updatePlayState(position, false);
            } else if (!materialSearchPanel.playbackDisabled) {
                materialSearchPanel.mediaPlayer.start();
                materialSearchPanel.updatePlayState(position, true);
            }
        }
    }

    @Override
    public void selectMaterial(int position, int index) {
        int prevSelectedIndex = materialSearchPanel.materialAdapter.getSelectedPosition();
        // The selection moves at once, even when the URL still has to be fetched below.
        materialSearchPanel.materialAdapter.setSelectedPosition(position);

        MaterialsCutContent item = materialSearchPanel.materialList.get(index);
        // An item without a URL is resolved asynchronously; MaterialDownloadUrlCallback receives
        // this listener, the item and both the previous and new positions.
        if (TextUtils.isEmpty(item.getDownloadUrl())) {
            MaterialsDownLoadEvent downloadEvent = new MaterialsDownLoadEvent();
            downloadEvent.setMaterialsId(item.getContentId());
            downloadEvent.setMaterialType("sound_section");
            MaterialsCloudDataManager.setUI(true);
            MaterialsCloudDataManager.getDownLoadUrlById(downloadEvent,
                    new MaterialDownloadUrlCallback(this, item, prevSelectedIndex, position));
        } else {
            // Items that already have a URL update the adapter and notify selectionListener
            // straight away.
            materialSearchPanel.materialAdapter.updateContent(item);
            materialSearchPanel.selectionListener.onSelectionChanged(prevSelectedIndex, position, item);
        }
    }
}
