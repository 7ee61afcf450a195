/*
 * Shows two confirmation dialogs. One asks whether to stop the running task and calls the listener
 * on OK; the other tells a non-member that a feature is limited and opens the member center on OK.
 */
package com.tools.audioeditor.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.tools.audioeditor.R;
import com.tools.audioeditor.ui.activity.VipCenterActivity;
import com.tools.audioeditor.ui.dialog.CancelClickListener;
import com.tools.base.lib.ui.NoticeNeedVipDialog;
import com.tools.base.lib.ui.UniversalDialog;

public class DialogUtils {

    /**
     * 问用户是否停止正在进行的处理，确定后调用 listener
     */
    public static void showCancelDialog(AppCompatActivity activity, CancelClickListener listener) {
        UniversalDialog dialog = new UniversalDialog(activity);
        dialog.setTitle(activity.getString(R.string.notice));
        dialog.setMessage(activity.getString(R.string.library_stop_task));
        dialog.setOkText(activity.getString(R.string.ok));
        dialog.setCancelText(activity.getString(R.string.cancel));
        dialog.setOkClickListener(v -> {
            // Dismissing first means the listener runs with the dialog already closed, so it may
            // finish the screen or open another dialog.
            dialog.dismiss();
            listener.onClickListener();
        });
        // Cancel only closes the dialog; the listener is not called.
        dialog.setCancelClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 非会员功能受限的提示，确定打开会员中心
     */
    public static void showNotVipDialog(Context context) {
        NoticeNeedVipDialog dialog = new NoticeNeedVipDialog(context);
        dialog.setOkClickListener(v -> {
            dialog.dismiss();
            // The dialog is closed before the member center starts.
            VipCenterActivity.start(context);
        });
        dialog.setCancelClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
