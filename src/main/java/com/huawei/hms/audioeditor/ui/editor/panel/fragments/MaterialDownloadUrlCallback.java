package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutContent;
import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.response.MaterialsDownLoadUrlResp;

/**
 * The download URL of the material chosen in the sound-material panel: with it the choice goes on to the panel,
 * which adds the material; without it the choice is undone.
 */
class MaterialDownloadUrlCallback implements CloudCallBackListener {
    final AudioMaterialSearchItemListener listener;

    final MaterialsCutContent item;

    final int prevSelectedIndex;

    final int position;

    MaterialDownloadUrlCallback(AudioMaterialSearchItemListener listener, MaterialsCutContent item,
        int prevSelectedIndex, int position) {
        this.listener = listener;
        this.item = item;
        this.prevSelectedIndex = prevSelectedIndex;
        this.position = position;
    }

    @Override
    public void onFinish(Object object) {
        item.setDownloadUrl(((MaterialsDownLoadUrlResp) object).getDownloadUrl());
        listener.materialSearchPanel.materialAdapter.updateContent(item);
        listener.materialSearchPanel.selectionListener.onSelectionChanged(prevSelectedIndex, position, item);
    }

    @Override
    public void onError(Exception exception) {
        listener.materialSearchPanel.materialAdapter.setSelectedPosition(prevSelectedIndex);
        listener.materialSearchPanel.showError();
    }

    @Override
    public void onUpdate(Object object) {
    }
}
