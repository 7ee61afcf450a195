/*
 * Wraps an iOS-style DialogX MessageDialog showing a title, a percentage label and a progress bar,
 * and forwards its single button to a CancelClickListener. showProgressDialog must run before
 * updateProgress, since the views are found only when the custom layout binds.
 */
package com.tools.audioeditor.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.style.IOSStyle;
import com.tools.audioeditor.R;

public class FFmpegExecuteProgressDialog {

    private TextView mProgress;
    private ProgressBar mProgressBar;
    private MessageDialog mProgressDialog;


    /**
     * Example: position 45000 of 60000 gives 0.75, shown as "75%", with the bar at 45000 of max
     * 60000; a larger position is clamped to the total, and a non-negative position with a total
     * of 0 gives NaN, which the int cast turns into "0%".
     */
    public void updateProgress(long position, long totalDuration) {
        long progress = Math.min(position, totalDuration);
        float value = (float) progress / (float) (totalDuration);
        int progressValue = (int) (value * 100);

        String progressText = progressValue + "%";
        mProgress.setText(progressText);
        mProgressBar.setMax((int) totalDuration);
        mProgressBar.setProgress((int) progress);
    }

    public void showProgressDialog(AppCompatActivity activity, String title, CancelClickListener listener) {
        // Each call builds a new dialog and replaces the stored one, so dismiss reaches only the
        // latest; it is not cancelable, so closing is left to the button handler and dismiss.
        mProgressDialog = MessageDialog.build()
                .setTitle(title)
                .setMessage(null)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(false)
                .setStyle(IOSStyle.style())
                .setCustomView(new OnBindView<MessageDialog>(R.layout.dialog_progress) {

                    @Override
                    public void onBind(MessageDialog dialog, View v) {
                        mProgress = v.findViewById(R.id.progress);
                        mProgressBar = v.findViewById(R.id.progressBar);

                    }
                }).setOkButton(R.string.cancel, (dialog, v) -> {

                    // A null listener is allowed; the press then triggers no callback.
                    if (listener != null) {
                        listener.onClickListener();
                    }
                    return true;
                });
        mProgressDialog.show();
    }


    /**
     * Does nothing when no dialog has been built yet.
     */
    public void dismiss() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

    }

}
