/*
 * Lets the user blend exactly two audio tracks into one new file. The tracks arrive in the
 * launching bundle or from the selection screen over the event bus, and this screen keeps at most
 * two of them. They are shown in a list where a long press starts a drag to reorder. The blend
 * button checks membership and the track count, then asks for a file name. mixAudio then takes the
 * adapter's longest track as the first input and the remaining track as the second. executeCmd
 * runs the FFmpeg command asynchronously, and each callback updates the shared progress dialog on
 * the UI thread.
 */
package com.tools.audioeditor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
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
import com.tools.audioeditor.ui.audiolist.AudioBlendAdapter;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.audioeditor.ui.dialog.FFmpegExecuteProgressDialog;
import com.tools.audioeditor.ui.viewmodel.AudioBlendViewModel;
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

/**
 * 音频混合
 */

public class AudioBlendActivity extends AbsLifecycleActivity<AudioBlendViewModel> implements BaseQuickAdapter.OnItemLongClickListener, View.OnClickListener{


    RecyclerView mRecyclerView;
    ImageView mBack;
    TextView mTitleName,mBlend;

    private AudioBlendAdapter mAdapter;
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Tracks read from the launching bundle, cut down to the first two before they are handed to
     * the adapter.
     */
    private List<AudioBean> mAduioList;//2个音频
    /**
     * One progress dialog per activity, reused by every mix run and dismissed by each completion,
     * cancel and error callback.
     */
    private final FFmpegExecuteProgressDialog mProgressDialog = new FFmpegExecuteProgressDialog();

    /**
     * The list is cast to Serializable, so a list type that is not serializable throws
     * ClassCastException here; initView reads it back under the same "bundle" and "audiolist"
     * keys.
     */
    public static void  start(Context context, List<AudioBean> list){
        Bundle bundle = new Bundle();
        bundle.putSerializable("audiolist",(Serializable)list);
        IntentUtils.startActivity(context, AudioBlendActivity.class,bundle,"bundle");
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_blend;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(null != bundle){
            mAduioList = (List<AudioBean>) bundle.getSerializable("audiolist");
        }
        // Finishing and returning here stops the views from being bound when there is no track to
        // show.
        if(null == mAduioList || mAduioList.isEmpty()){
            ToastUtils.showShort(this,R.string.get_audio_fail);
            finish();
            return;
        }
        if(mAduioList.size() > 2){
            ToastUtils.showLong(this,R.string.blend_audio_2_support);
            // With three incoming tracks, for example, indexes 0 and 1 are kept, 2 is dropped and
            // the user is told only two are supported.
            mAduioList = mAduioList.subList(0,2);
        }



        mBack = findViewById(R.id.back);
        mTitleName = findViewById(R.id.titleName);
        mBlend = findViewById(R.id.blend);

        mRecyclerView = findViewById(R.id.recyclerview);

        mBack.setOnClickListener(this);
        mBlend.setOnClickListener(this);
        // Besides the back button, the blend button and the add-audio row route to onClick.
        mBack.setOnClickListener(this);
        findViewById(R.id.inputaudio).setOnClickListener(this);

        mBack.setVisibility(View.VISIBLE);
        mTitleName.setText(R.string.audio_blend);

        mAdapter = new AudioBlendAdapter(mAduioList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemLongClickListener(this);

        // Allowing a drop over any row lets the two tracks swap places freely.
        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter){
            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                return true;
            }
        };
        // Dragging is started only from onItemLongClick, which hands this helper the pressed row's
        // view holder.
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);


    }

    @Override
    public void initImmersionBar() {
        if(isImmersionBarEnabled()){
            ImmersionBar.with(this).fitsSystemWindows(true, com.tools.base.lib.R.color.titleBarColor).navigationBarColor(R.color.color_0f1426).statusBarDarkFont(false).init();
        }
    }

    /**
     * Merges tracks picked on the selection screen into the list, delivered on the main thread.
     * Example: one track is listed and two are picked, giving three; the toast fires and the first
     * two (the existing track and the first new one) are kept. The longest track is recomputed
     * before setNewData so later getLongestAudio calls match the new pair.
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void onSelectAudio(List<AudioBean> mSelectList) {
        // Empty selections, and selections whose first element is null, leave the list unchanged.
        if(null == mSelectList || mSelectList.isEmpty() || mSelectList.get(0) == null){
            return;
        }
        List<AudioBean> data = mAdapter.getData();
        data.addAll(mSelectList);
        if(data.size() > 2){
            ToastUtils.showLong(this,R.string.blend_audio_2_support);
        }
        if(data.size() >= 2){
            data = data.subList(0,2);
        }
        mAdapter.findLongestAudio(data);
        mAdapter.setNewData(data);
    }


    public void showSaveDialog() {
        String fileName = "混合_"+ ConvertMp3Utils.getStrDate(System.currentTimeMillis());

        // In the OK listener, returning true keeps the dialog open so the user can correct the
        // name, and returning false lets it close once the mix has started.
        InputDialog.build()
                .setInputText(fileName)
                .setMessage(null)
                .setOkButton(R.string.ok, (dialog, v, inputStr) -> {
                    if (TextUtils.isEmpty(inputStr)) {
                        ToastUtils.showShort(this, R.string.file_name_not_null, 2, 0, 0);
                        return true;
                    }

                    if (!FileUtils.correctNameWithoutSuff(inputStr)) {
                        ToastUtils.showShort(this, R.string.lllegal_file_name, 2, 0, 0);
                        return true;
                    }
                    // The output file takes its extension from the longest track's format. An
                    // existing file of that name is rejected rather than overwritten.
                    File audioFilePath = new File(SDCardUtils.getAduioPath() + "/" + inputStr + "." + mAdapter.getLongestAudio().format);
                    if (audioFilePath.exists()) {
                        ToastUtils.showShort(this, R.string.file_name_exists, 2, 0, 0);
                        return true;
                    }
                    mixAudio(audioFilePath.getAbsolutePath());

                    return false;
                })
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(false)
                .setStyle(IOSStyle.style())
                .setCustomView(new OnBindView<MessageDialog>(R.layout.dialog_separate) {
                    @Override
                    public void onBind(MessageDialog dialog, View v) {
                    }
                })
                .setCancelButton(R.string.cancel)
                .show();
    }
    /**
     * 混合音频
     */
    public void mixAudio(String output) {
        // Working on a copy means removing the longest track below does not change the adapter's
        // data.
        List<AudioBean> data = new ArrayList<>();
        data.addAll(mAdapter.getData());
        // This repeats the check in onClick, because mixAudio is public and can be reached on its
        // own.
        if(null == data || data.isEmpty() || data.size() < 2){
            //音频混合2个
            ToastUtils.showLong(this,R.string.blend_audio_2_support);
            return;
        }
        AudioBean longstAudio = mAdapter.getLongestAudio();
        // Once the longest track is removed, the first remaining element is the other input. If
        // there is no longest track, nothing is removed and the null check below stops the mix.
        data.remove(longstAudio);
        AudioBean otherAudio = data.isEmpty() ? null : data.get(0);
        if(longstAudio == null || otherAudio == null){
            return;
        }
        // The dialog's cancel action opens a confirmation. Confirming dismisses the progress
        // dialog and stops the running command.
        mProgressDialog.showProgressDialog(this, getString(R.string.mix_ing), () -> {
            DialogUtils.showCancelDialog(this, () -> {
                mProgressDialog.dismiss();
                FFmpegKitInvoke.stopCommand();
            });
        });

        executeCmd(longstAudio,otherAudio,output);


    }

    public void executeCmd(AudioBean longstAudio, AudioBean otherAudio,String outpath){
        // The longest track is the first input. The other track's startTime is passed as its
        // offset, and each track's voice as its volume.
        String cmd = FFmpegKitUtils.blendAudio(longstAudio.filePath,otherAudio.filePath,outpath,otherAudio.startTime,longstAudio.voice,otherAudio.voice);
        LogerUtils.d("cmd========音频混合====================="+cmd);
        // Every listener callback goes through runOnUiThread before it touches the dialog, toasts
        // or navigation.
        FFmpegKitInvoke.asyncCommand(cmd, new FFmpegKitListener() {
            @Override
            public void onComplete() {
                LogerUtils.d("音频混合=============================完成");
                runOnUiThread(() -> {
                    mProgressDialog.dismiss();
                    // On success the player screen is opened with the newly written file.
                    FFmpegKitExecuteCompleteUtils.toPlayMusicActivity(mContext, outpath);
                });
            }

            @Override
            public void onProgress(int progress) {
                runOnUiThread(() -> {
                    // Progress is measured against the longest track's duration, converted to
                    // milliseconds by TimeUtils.
                    mProgressDialog.updateProgress(progress, TimeUtils.getMsFromTime(longstAudio.duration));
                });
            }

            @Override
            public void onCancel() {
                runOnUiThread(() -> {
                    LogerUtils.d("音频混合==========已取消===================");
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(AppApplication.getInstance(), "已取消");
                });
            }

            @Override
            public void onError(String errorMessage) {
                runOnUiThread(() -> {
                    LogerUtils.d("音频混合==========失败===================");
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(AppApplication.getInstance(), StringUtils.getString(R.string.mix_error));
                });
            }
        });

    }
    /**
     * 申请音频读取权限
     */
    public void requestAudioPermission() {
        // When granted, the selection screen opens with code 22. When denied, the settings dialog
        // appears only if the permission is marked do-not-ask-again; otherwise nothing is shown
        // beyond the log line.
        PermissionsUtils.requestAudioPermission(mContext, 3, (granted, denied) -> {
            if (!granted.isEmpty()) {
                SelectAudioTabActivity.start(this, 22);
            } else {
                LogerUtils.d("devtag", "用户拒绝了权限============但是没有永久拒绝第二次还可以弹出权限框");
                boolean isNeverAsk = PermissionsUtils.isDoNotAskAgainPermission((Activity) mContext, PermissionLists.getReadMediaAudioPermission());
                if (isNeverAsk) {// 被永久拒绝时弹窗引导去应用权限设置页面
                    showNoAudioPermissionDialog();
                }
            }
        });
    }

    /**
     * The OK button dismisses this dialog and opens the system permission page for reading media
     * audio.
     */
    private void showNoAudioPermissionDialog() {
        UniversalDialog dialog = new UniversalDialog(mContext);
        dialog.setTitle(getString(R.string.open_audio_permission));
        dialog.setMessage(getString(R.string.audio_permission_fail_hint));
        dialog.setOkText(mContext.getString(R.string.to_open_permission));
        dialog.setOkClickListener(v -> {
            dialog.dismiss();
            PermissionsUtils.startPermissionActivity(mContext, PermissionLists.getReadMediaAudioPermission());
        });
        dialog.setCancelClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.inputaudio) {
            if (!PermissionsUtils.hasAudioPermission(mContext)) {
                requestAudioPermission();
            } else {
                // With permission already held, the selection screen opens with code 10 instead of
                // 22.
                SelectAudioTabActivity.start(this, 10);
            }
        } else if (id == R.id.blend) {

            // Membership is checked before the track count, so users without it see the purchase
            // dialog even when the list is empty.
            boolean vipCanUse = AppApplication.getUserInfoManager().canUse();
            if (!vipCanUse) {
                BuyVipDialog.showDialog(mContext);
                return;
            }
            // Counts of 0, 1 and more than 2 each show a different message; only exactly two
            // tracks reach the save dialog.
            List<AudioBean> data = mAdapter.getData();
            if(null == data || data.isEmpty()){
                ToastUtils.showLong(this,R.string.please_choise_audio);
                return;
            } else if(data.size() < 2){
                ToastUtils.showLong(this,R.string.blend_need_2_audio);

                return;
            }
            if(null != data && data.size() > 2){
                ToastUtils.showLong(this,R.string.blend_audio_2_delete);
                return;
            }
            showSaveDialog();
        }
    }
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void dismissDialog(String action) {
        if (TextUtils.equals(action, "dismiss")) {
            WaitDialog.dismiss();
        }
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        AppUtils.shake(60);
        mItemTouchHelper.startDrag(mRecyclerView.getChildViewHolder(view));
        return false;
    }
}
