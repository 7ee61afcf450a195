/*
 * Reports a space-render model download to AudioSpaceRenderPanelFragment. The loading indicator of
 * its AudioClipsActivity is shown at the start and hidden when the download ends. Success sets
 * modelDownloaded. Failure leaves the panel for the edit menu and shows a toast chosen from the
 * error code and the network state.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import android.widget.Toast;

import com.huawei.hms.audioeditor.common.network.NetworkUtil;
import com.huawei.hms.audioeditor.sdk.DownloadCallback;
import com.huawei.hms.audioeditor.ui.R;
import com.huawei.hms.audioeditor.ui.common.utils.ToastUtils;
import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;

import java.util.Locale;

class SpaceRenderDownloadCallback implements DownloadCallback {
    final AudioSpaceRenderPanelFragment spaceRenderPanel;

    SpaceRenderDownloadCallback(AudioSpaceRenderPanelFragment fragment) {
        this.spaceRenderPanel = fragment;
    }

    @Override
    public void onDownloadStart() {
        // Loading is shown through runOnUiThread; the activity must be an AudioClipsActivity, or
        // the cast throws ClassCastException.
        spaceRenderPanel.activity.runOnUiThread(() -> (
                (AudioClipsActivity) spaceRenderPanel.activity).showLoading());
    }

    @Override
    public void onDownloadSuccess() {
        ((AudioClipsActivity) spaceRenderPanel.activity).hideLoading();
        spaceRenderPanel.modelDownloaded = true;
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        ((AudioClipsActivity) spaceRenderPanel.activity).hideLoading();
        // The panel is left before the message is shown.
        spaceRenderPanel.navController.navigate(R.id.audioEditMenuFragment);
        // errorCode is a String, so 4005 is compared as text; that code selects the error_7
        // message.
        if (String.valueOf(4005).equals(errorCode)) {
            String format = String.format(Locale.ROOT,
                    spaceRenderPanel.getString(R.string.text_to_audio_error_7));
            ToastUtils.makeText(spaceRenderPanel.context, format, Toast.LENGTH_SHORT).show();
        } else {
            // Any other code shows error_8 when the network is connected and error_2 when it is
            // not.
            boolean mNetworkAvailable = NetworkUtil.isNetworkConnected();
            if (mNetworkAvailable) {
                ToastUtils.makeText(spaceRenderPanel.getContext(),
                        spaceRenderPanel.getContext().getResources().getString(R.string.text_to_audio_error_8)).show();
            } else {
                // 当前无网络
                ToastUtils.makeText(spaceRenderPanel.getContext(),
                        spaceRenderPanel.getContext().getResources().getString(R.string.text_to_audio_error_2)).show();
            }
        }
    }

    @Override
    public void onDownloadProgress(int i) {
    }
}
