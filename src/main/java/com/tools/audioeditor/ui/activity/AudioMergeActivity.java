/*
 * Merges several audio items into one file with FFmpeg. The list arrives serialized in the
 * launching intent and is shown in a reorderable list where a long press starts a drag; further
 * selections posted over RxBus are inserted at the top. Saving requires the user to be allowed to
 * use the feature and at least two items, then asks for a file name and rejects empty, invalid or
 * already existing names. It then sums the durations as the progress total and runs the merge
 * command asynchronously. Its callbacks update or close the progress dialog on the UI thread and,
 * on success, open the output in the player.
 */
package com.tools.audioeditor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.permission.PermissionLists;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ffmpeg.FFmpegKitExecuteCompleteUtils;
import com.tools.audioeditor.ffmpeg.FFmpegKitInvoke;
import com.tools.audioeditor.ffmpeg.FFmpegKitListener;
import com.tools.audioeditor.ffmpeg.FFmpegKitUtils;
import com.tools.audioeditor.ui.audiolist.AudioMergeAdapter;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.audioeditor.ui.dialog.FFmpegExecuteProgressDialog;
import com.tools.audioeditor.ui.viewmodel.AudioMergeViewModel;
import com.tools.audioeditor.utils.ConvertMp3Utils;
import com.tools.audioeditor.utils.DialogUtils;
import com.tools.audioeditor.utils.StringUtils;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.permissions.PermissionsUtils;
import com.tools.base.lib.ui.UniversalDialog;
import com.tools.base.lib.utils.AppUtils;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioMergeActivity extends AbsLifecycleActivity<AudioMergeViewModel> implements View.OnClickListener, BaseQuickAdapter.OnItemLongClickListener {

    ImageView mBack;
    TextView mSaveBtn;
    RecyclerView mRecyclerView;
    private AudioMergeAdapter mAdapter;
    private List<AudioBean> mAudioList;
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Sum of the items' durations converted by TimeUtils.getMsFromTime, used as the total that
     * progress reports are measured against.
     */
    private long mTotalProgress = 0;
    /**
     * One dialog instance is reused for every merge started from this screen.
     */
    private final FFmpegExecuteProgressDialog mProgressDialog = new FFmpegExecuteProgressDialog();


    public static void start(Context context, List<AudioBean> audioList) {
        Bundle bundle = new Bundle();
        // The cast requires the caller's list to be a Serializable class such as ArrayList; any
        // other List type throws ClassCastException here.
        bundle.putSerializable("list", (Serializable) audioList);
        IntentUtils.startActivity(context, AudioMergeActivity.class, bundle, "bundle");
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mAudioList = (List<AudioBean>) bundle.getSerializable("list");
            if (mAudioList != null) {
                LogerUtils.d("mAudioList===================================="+mAudioList.size());
            }
        }

        // A missing bundle or list ends the screen before any view or adapter is set up, so later
        // code can rely on mAudioList being non-null.
        if (mAudioList == null) {
            ToastUtils.showShort(this, R.string.get_audio_fail);
            finish();
            return;
        }

        mBack = findViewById(R.id.back);
        mSaveBtn = findViewById(R.id.savebtn);
        mRecyclerView = findViewById(R.id.recyclerview);
        mBack.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);

        findViewById(R.id.inputaudio).setOnClickListener(this);


        mBack.setVisibility(View.VISIBLE);

        mAdapter = new AudioMergeAdapter(mAudioList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemLongClickListener(this);

        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter) {
            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                // Returning true lets a dragged row be dropped over any other row, so items can be
                // reordered freely to set the merge order.
                return true;
            }
        };
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }


    @Override
    public void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true, com.tools.base.lib.R.color.titleBarColor)
                    .navigationBarColor(com.tools.audioeditor.R.color.color_0f1426)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_audio_merge;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        AppUtils.shake(60);
        // The drag is started from the pressed row's holder, after a short vibration as feedback.
        mItemTouchHelper.startDrag(mRecyclerView.getChildViewHolder(view));
        return false;
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void onSelectAudio(List<AudioBean> audioList) {
        if (audioList != null && !audioList.isEmpty()) {
            // Generic types are erased, so a list of another element type could arrive on this
            // subscription; checking the first element keeps such lists out of the adapter.
            if (audioList.get(0) instanceof AudioBean) {
                // Index 0 places newly picked items above the existing ones.
                mAdapter.addData(0, audioList);
            }
        }
    }


    public void showMergeDialog(AppCompatActivity activity, String audioName, OnInputDialogButtonClickListener listener) {
        // Pre-fills the name and disables outside cancel, so the dialog closes through its
        // buttons, with the OK listener's result deciding whether it closes.
        InputDialog.build()
                .setInputText(audioName)
                .setMessage(null)
                .setOkButton(R.string.ok,listener)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(false)
                .setStyle(IOSStyle.style())
                .setCustomView((OnBindView<MessageDialog>) new OnBindView<MessageDialog>(R.layout.dialog_separate) {
                    @Override
                    public void onBind(MessageDialog dialog, View customView) {
                    }
                })
                .setCancelButton(R.string.cancel)
                .show();
    }


    /**
     * Returning true keeps the input dialog open so the user can correct the name; false lets it
     * close once the merge has started.
     */
    public boolean OnInputDialogButtonClickListener(BaseDialog baseDialog, View v, String inputStr) {
        if (TextUtils.isEmpty(inputStr)) {
            ToastUtils.showShort(this, R.string.file_name_not_null, 2, 0, 0);
            return true;
        } else {
            if (!FileUtils.correctNameWithoutSuff(inputStr)) {
                ToastUtils.showShort(this, R.string.lllegal_file_name);
                return true;
            }
        }

        // The extension comes from the first entry of mAudioList, for example name "a" with format
        // "mp3" gives "<audio path>/a.mp3".
        File file = new File(SDCardUtils.getAduioPath() + "/" + inputStr + "." + mAudioList.get(0).format);
        if (file.exists()) {
            ToastUtils.showShort(this, R.string.file_name_exists, 2, 0, 0);
            return true;
        }

        getTotalProgress(mAudioList);

        // The progress dialog's cancel action asks for confirmation; confirming closes the dialog
        // and stops the running FFmpeg command.
        mProgressDialog.showProgressDialog(this, getString(R.string.mergeing), () -> DialogUtils.showCancelDialog(this, () -> {
            mProgressDialog.dismiss();
            FFmpegKitInvoke.stopCommand();
        }));

        // A copy of the list is handed to the merge, so later changes to mAudioList do not alter
        // the list the command was built from.
        executeCmd(new ArrayList<>(mAudioList), file.getAbsolutePath());
        return false;
    }

    public void executeCmd(List<AudioBean> audioList, final String outPath) {
        String cmd = FFmpegKitUtils.getMergeAudio(audioList, outPath);
        LogerUtils.d("cmd========音频合并====================="+cmd);

        FFmpegKitInvoke.asyncCommand(cmd, new FFmpegKitListener() {
            @Override
            public void onComplete() {
                LogerUtils.d("音频合并=============================完成");
                // Every callback wraps its UI work in runOnUiThread, so dialog and toast calls run
                // on the main thread whichever thread FFmpeg reports from.
                runOnUiThread(() -> {
                    mProgressDialog.dismiss();
                    FFmpegKitExecuteCompleteUtils.toPlayMusicActivity(mContext, outPath);
                });
            }

            @Override
            public void onProgress(int progress) {
                // Each report is shown against mTotalProgress, which
                // OnInputDialogButtonClickListener sets just before the merge starts.
                runOnUiThread(() -> mProgressDialog.updateProgress(progress, mTotalProgress));
            }

            @Override
            public void onCancel() {
                runOnUiThread(() -> {
                    LogerUtils.d("音频合并==========已取消===================");
                    mProgressDialog.dismiss();
                    // The toast uses the application instance, so it does not depend on this
                    // activity.
                    ToastUtils.showShort(AppApplication.getInstance(), "已取消");
                });
            }

            @Override
            public void onError(String message) {
                runOnUiThread(() -> {
                    LogerUtils.d("音频合并==========失败===================");
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(AppApplication.getInstance(), StringUtils.getString(R.string.merge_error));

                });
            }
        });
    }


    private void getTotalProgress(List<AudioBean> audioList) {
        // Reset first so a second merge does not add onto the previous total; two items of 60000
        // and 30000 give 90000.
        mTotalProgress = 0;
        if (audioList != null && !audioList.isEmpty()) {
            for (AudioBean audioBean : audioList) {
                mTotalProgress = mTotalProgress + TimeUtils.getMsFromTime(audioBean.duration);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.savebtn) {
            // Users who may not use the feature get the purchase dialog instead of a merge.
            if (!AppApplication.getUserInfoManager().canUse()) {
                BuyVipDialog.showDialog(mContext);
                return;
            }

            // An empty list and a single item get separate messages, and both stop before the name
            // dialog.
            if (mAdapter == null || mAdapter.getData().isEmpty()) {
                ToastUtils.showLong(this, R.string.select_merge_list);
                return;
            }
            if (mAdapter == null || mAdapter.getData().size() <= 1) {
                ToastUtils.showLong(this, R.string.select_merge_more_2);
                return;
            }

            // The default name is "合并_" plus a date string from the current time, and the input is
            // checked by OnInputDialogButtonClickListener.
            showMergeDialog(this, "合并_" + ConvertMp3Utils.getStrDate(System.currentTimeMillis()), this::OnInputDialogButtonClickListener);
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.inputaudio) {
            // Without audio permission the picker is not opened; the request flow opens it once
            // the permission is granted.
            if (!PermissionsUtils.hasAudioPermission(mContext)) {
                requestAudioPermission();
                return;
            }
            SelectAudioTabActivity.start(this, 4);
        }
    }


    public void requestAudioPermission() {
        // If nothing is granted and the permission is marked do-not-ask-again, a dialog points the
        // user to settings; otherwise nothing happens and the system prompt can appear next time.
        PermissionsUtils.requestAudioPermission(mContext, 3, (grantedList, deniedList) -> {
            if (!grantedList.isEmpty()) {
                SelectAudioTabActivity.start(this, 22);
            } else {
                LogerUtils.d("devlog", "用户拒绝了权限============但是没有永久拒绝第二次还可以弹出权限框");
                if (PermissionsUtils.isDoNotAskAgainPermission((Activity) mContext, PermissionLists.getReadMediaAudioPermission())) {
                    showNoAudioPermissionDialog();
                }
            }
        });
    }

    private void showNoAudioPermissionDialog() {
        UniversalDialog openGpsDialog = new UniversalDialog(mContext);
        openGpsDialog.setTitle(getString(R.string.open_audio_permission));
        openGpsDialog.setMessage(getString(R.string.audio_permission_fail_hint));
        openGpsDialog.setOkText(mContext.getString(R.string.to_open_permission));
        // OK closes this dialog and opens the permission screen for reading audio media.
        openGpsDialog.setOkClickListener(v -> {
            openGpsDialog.dismiss();
            PermissionsUtils.startPermissionActivity(mContext, PermissionLists.getReadMediaAudioPermission());
        });
        openGpsDialog.setCancelClickListener(v -> openGpsDialog.dismiss());
        openGpsDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
