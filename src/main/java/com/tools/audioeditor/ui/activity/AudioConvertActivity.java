/*
 * Batch-converts a list of audio files with FFmpeg to a chosen format, sample rate, bit rate and
 * channel mode. The list arrives as a serialized bundle extra, and the screen closes at once
 * without it. Bottom menus write the four settings fields, which are read only when save is
 * tapped. Save shows a progress dialog and converts the files one at a time, each completion or
 * error callback starting the next file. Progress across files is mapped onto one timeline built
 * from the files' durations, and files picked elsewhere arrive through an RxBus subscription.
 */
package com.tools.audioeditor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.permission.PermissionLists;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ffmpeg.FFmpegKitExecuteCompleteUtils;
import com.tools.audioeditor.ffmpeg.FFmpegKitInvoke;
import com.tools.audioeditor.ffmpeg.FFmpegKitListener;
import com.tools.audioeditor.ffmpeg.FFmpegKitUtils;
import com.tools.audioeditor.ui.audiolist.AudioConventAdapter;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.audioeditor.ui.dialog.FFmpegExecuteProgressDialog;
import com.tools.audioeditor.ui.viewmodel.AudioConvertViewModel;
import com.tools.audioeditor.utils.DialogUtils;
import com.tools.audioeditor.utils.FileNameUtils;
import com.tools.audioeditor.utils.FileUtils;
import com.tools.audioeditor.utils.StringUtils;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.permissions.PermissionsUtils;
import com.tools.base.lib.ui.UniversalDialog;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频转换
 */
public class AudioConvertActivity extends AbsLifecycleActivity<AudioConvertViewModel> implements View.OnClickListener {
    ImageView mBack;
    TextView mSimpleRateBtn;
    TextView mBitRateBtn;
    TextView mFormatBtn;
    TextView mChannelBtn;
    TextView mAddBtn;
    TextView mSaveBtn;
    RecyclerView mRecyclerView;

    private AudioConventAdapter mAdapter;
    private List<AudioBean> mAudioList;
    /**
     * Holds one of the SOUND_CHANNEL_* values and is passed as-is to
     * FFmpegKitUtils.getConvertAudio; it starts as original.
     */
    private int mSoundChannelData = SOUND_CHANNEL_ORIGINAL;
    /**
     * These three defaults are shown on the buttons by setParameter and kept as the exact menu
     * text, since that text goes straight into the command and output path.
     */
    private String mSampleRateDate = "44100";
    private String mBitRateData = "192";
    private String mFormat = "mp3";
    /**
     * Sum in milliseconds of all listed durations, rebuilt by getTotalProgress before each run; it
     * is the denominator for the progress dialog.
     */
    private long mTotalProgress = 0;
    /**
     * One dialog instance is reused by every run of this screen.
     */
    private final FFmpegExecuteProgressDialog mProgressDialog = new FFmpegExecuteProgressDialog();

    //原始
    public final static int SOUND_CHANNEL_ORIGINAL = 0;
    //单声道
    public final static int SOUND_CHANNEL_SINGLE = 1;
    //立体声
    public final static int SOUND_CHANNEL_STEREO = 2;

    /**
     * Nothing is put in the intent here, so initView finds no bundle, shows the failure toast and
     * finishes.
     */
    public static void start(Context context) {
        IntentUtils.startActivity(context, AudioConvertActivity.class);
    }

    /**
     * The cast means the list's runtime type must be Serializable, or it throws
     * ClassCastException; the "bundle" key must match getBundleExtra in initView.
     */
    public static void start(Context context, List<AudioBean> audioList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioList", (Serializable) audioList);
        IntentUtils.startActivity(context, AudioConvertActivity.class, bundle, "bundle");
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_audio_convert;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mAudioList = (List<AudioBean>) bundle.getSerializable("audioList");
        }

        // Returning here skips every view lookup and the adapter setup, so those fields stay null
        // on this path.
        if (mAudioList == null || mAudioList.isEmpty()) {
            ToastUtils.showShort(AudioConvertActivity.this, R.string.get_audio_fail);
            finish();
            return;
        }

        mBack = findViewById(R.id.back);
        mFormatBtn = findViewById(R.id.outputtype);
        mSimpleRateBtn = findViewById(R.id.samplerate);
        mBitRateBtn = findViewById(R.id.bitrate);
        mChannelBtn = findViewById(R.id.soundchannel);
        mAddBtn = findViewById(R.id.addAudio);
        mSaveBtn = findViewById(R.id.savebtn);
        mRecyclerView = findViewById(R.id.recyclerview);
        mBack.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        findViewById(R.id.outSetting).setOnClickListener(this);
        mAddBtn.setOnClickListener(this);
        mBack.setVisibility(View.VISIBLE);

        mAdapter = new AudioConventAdapter(mAudioList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Must run after the view lookups above, because it writes into the four labels.
        setParameter();

        findViewById(R.id.outputlayout).setOnClickListener(v->{
                    showFormatDialog();
                }
        );
        findViewById(R.id.sampleratelayout).setOnClickListener(v->{
                    showSampleRateDialog();
                }
        );
        findViewById(R.id.bitratelayout).setOnClickListener(v->{
                    showBitRateDialog();
                }
        );
        findViewById(R.id.soundchannellayout).setOnClickListener(v->{
                    showSoundChannelDialog();
                }
        );
    }

    @Override
    public void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).fitsSystemWindows(true, com.tools.base.lib.R.color.titleBarColor).navigationBarColor(R.color.color_0f1426).statusBarDarkFont(false).init();
        }
    }

    /**
     * Pushes the current setting fields into their labels, mapping the channel int to text through
     * getChannelName.
     */
    private void setParameter() {
        mFormatBtn.setText(mFormat);
        mSimpleRateBtn.setText(mSampleRateDate);
        mBitRateBtn.setText(mBitRateData);
        mChannelBtn.setText(getChannelName());
    }

    public void showFormatDialog() {
        String[] data = {"mp3", "flac", "aac", "wav", "m4a", "ogg", "mkv"};


        TextInfo menuTextInfo = new TextInfo();
        menuTextInfo.setFontSize(17);

        BottomMenu.build().setTitle(mContext.getString(R.string.chose_format)).setTheme(DialogX.THEME.LIGHT).setStyle(IOSStyle.style()).setMenuList(data).setTitleTextInfo(menuTextInfo).setOnMenuItemClickListener((dialog, text, which) -> {
            String formatStr = text.toString();
            // The chosen text becomes the output file extension in executeListCmd.
            mFormat = formatStr;
            mFormatBtn.setText(formatStr);
            return false;
        }).show();
    }

    public void showBitRateDialog() {
        String[] data = {"16", "32", "96", "128", "160", "192", "224", "256", "320"};
        TextInfo menuTextInfo = new TextInfo();
        menuTextInfo.setFontSize(17);
        BottomMenu.build().setTitle(mContext.getString(R.string.chose_bit_rate)).setTheme(DialogX.THEME.LIGHT).setStyle(IOSStyle.style()).setMenuList(data).setTitleTextInfo(menuTextInfo).setOnMenuItemClickListener((dialog, text, which) -> {
            String bitRateStr = text.toString();
            mBitRateData = bitRateStr;
            mBitRateBtn.setText(bitRateStr);
            return false;
        }).show();

    }

    public void showSampleRateDialog() {
        String[] data = {"8000", "11025", "22050", "32000", "44100", "48000",};
        TextInfo menuTextInfo = new TextInfo();
        menuTextInfo.setFontSize(17);

        BottomMenu.build().setTitle(mContext.getString(R.string.chose_sample_rate)).setTheme(DialogX.THEME.LIGHT).setStyle(IOSStyle.style()).setMenuList(data).setTitleTextInfo(menuTextInfo).setOnMenuItemClickListener((dialog, text, which) -> {
            String sampleRateStr = text.toString();
            mSampleRateDate = sampleRateStr;
            mSimpleRateBtn.setText(sampleRateStr);
            return false;

        }).show();
    }

    public void showSoundChannelDialog() {
        // Menu order is stereo, single, original, which is not the order of the constant values.
        String[] data = {mContext.getString(R.string.stereo), mContext.getString(R.string.single), mContext.getString(R.string.original)};

        BottomMenu.show(data).setOnMenuItemClickListener((dialog, text, which) -> {
            int select = which;
            // Maps the menu index to a constant: tapping the first entry (index 0) stores
            // SOUND_CHANNEL_STEREO, value 2, and index 2 stores SOUND_CHANNEL_ORIGINAL, value 0.
            switch (select) {
                case 0:
                    mSoundChannelData = SOUND_CHANNEL_STEREO;
                    break;
                case 1:
                    mSoundChannelData = SOUND_CHANNEL_SINGLE;
                    break;
                case 2:
                    mSoundChannelData = SOUND_CHANNEL_ORIGINAL;
                    break;
            }
            mChannelBtn.setText(getChannelName());
            return false;
        });

    }

    /**
     * Returns an empty string for any value outside the three constants.
     */
    public String getChannelName() {
        String soundName = "";
        switch (mSoundChannelData) {
            case SOUND_CHANNEL_ORIGINAL:
                soundName = mContext.getString(R.string.original);
                break;
            case SOUND_CHANNEL_SINGLE:
                soundName = mContext.getString(R.string.single);
                break;
            case SOUND_CHANNEL_STEREO:
                soundName = mContext.getString(R.string.stereo);
                break;
        }
        return soundName;
    }


    /**
     * 选择文件时返回
     * @param data 选中的音频列表
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void onSelectAudio(List<AudioBean> data) {
        // Generic types are erased, so the bus could hand over any List; only the first element's
        // type is checked before the whole list is inserted at position 0.
        if (data != null && !data.isEmpty() && data.get(0) instanceof AudioBean) {
            mAdapter.addData(0, data);
        }
    }

    /**
     * 请求音频权限
     */
    public void requestAudioPermission() {
        PermissionsUtils.requestAudioPermission(mContext, 3, (grantedList, deniedList) -> {
            if (!grantedList.isEmpty()) {
                // After a grant the picker opens directly, without the VIP check that onClick
                // applies when permission is already held.
                SelectAudioTabActivity.start(this, 22);
            } else {
                //用户拒绝了权限============但是没有永久拒绝第二次还可以弹出权限框
                LogerUtils.d("devlog", "用户拒绝了权限============但是没有永久拒绝第二次还可以弹出权限框");
                //检测是否是拒绝并不在询问权限
                if (PermissionsUtils.isDoNotAskAgainPermission((Activity) mContext, PermissionLists.getReadMediaAudioPermission())) {
                    showNoAudioPermissionDialog();
                }
            }
        });
    }

    private void showNoAudioPermissionDialog() {
        UniversalDialog dialog = new UniversalDialog(mContext);
        dialog.setTitle(getString(R.string.open_audio_permission));
        dialog.setMessage(getString(R.string.audio_permission_fail_hint));
        dialog.setOkText(mContext.getString(R.string.to_open_permission));

        dialog.setOkClickListener(v->{
            dialog.dismiss();
            //跳转到权限设置页
                    PermissionsUtils.startPermissionActivity(mContext, PermissionLists.getReadMediaAudioPermission());
                }
        );
        dialog.setCancelClickListener(v->{
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.addAudio) {
            if (!PermissionsUtils.hasAudioPermission(mContext)) {
                requestAudioPermission();
            } else {
                // Adding files requires isVip, while saving below checks canUse, so the two
                // actions use different gates.
                if (!AppApplication.getUserInfoManager().isVip()){
                    //只显示会员弹窗
                    DialogUtils.showNotVipDialog(mContext);
                    return;
                }
                SelectAudioTabActivity.start(this, 22);
            }
        } else if (viewId == R.id.savebtn) {
            //判断是有有需要转换的文件
            if (mAudioList == null || mAudioList.isEmpty()) {
                ToastUtils.showShort(mContext, "请选择要转换的音频文件");
                return;
            }
            if (!AppApplication.getUserInfoManager().canUse()) {
                //只显示会员弹窗
                BuyVipDialog.showDialog(mContext);
                return;
            }
            // The total must exist before any progress callback arrives, since updateProgress
            // divides against it through the dialog.
            getTotalProgress(mAudioList);
            mProgressDialog.showProgressDialog(this, getString(R.string.convert_ing), () -> {
                //取消
                DialogUtils.showCancelDialog(AudioConvertActivity.this, () -> {
                    mProgressDialog.dismiss();
                    FFmpegKitInvoke.stopCommand();
                });
            });
            // A copy is passed because executeListCmd removes items as it goes, while
            // updateProgress still walks mAudioList for offsets; the settings are captured now, so
            // menu changes during a run do not affect it.
            executeListCmd(new ArrayList<>(mAudioList), mFormat, mSampleRateDate, mBitRateData, mSoundChannelData);
        } else if (viewId == R.id.back) {
            finish();
        }
    }

    /**
     * 批量转换音频格式
     * @param audios     音频列表
     * @param format     转换格式
     * @param sampleRate 采样率
     * @param bitRate    比特率
     * @param channel    声道
     */
    public void executeListCmd(List<AudioBean> audios, String format, String sampleRate, String bitRate, int channel) {
        // Returns at once on an empty list without dismissing the dialog; the callbacks test for
        // emptiness before recursing, so they never pass an empty list here.
        if (audios.isEmpty()) {
            return;
        }
        AudioBean audioBean = audios.get(0);
        // Removing the head before the asynchronous call lets the callbacks tell whether this was
        // the last file.
        audios.remove(audioBean);
        // Output is the audio folder plus the localized prefix, the source base name and the
        // chosen extension; for example "song.wav" converted to "mp3" gives the folder, then "/",
        // the prefix and "song.mp3", before FileNameUtils.availableFileName is applied.
        String deatPath = SDCardUtils.getAduioPath() + "/" + AppApplication.getInstance().getString(R.string.convert_format) + FileUtils.getFileNameWithoutSuffix(audioBean.filePath) + "." + format;
        String finalOutPath = FileNameUtils.availableFileName(deatPath);
        String cmd = FFmpegKitUtils.getConvertAudio(audioBean.filePath, sampleRate, bitRate, finalOutPath, channel);
        LogerUtils.d("cmd========批量转换音频格式=====================" + cmd);
        FFmpegKitInvoke.asyncCommand(cmd, new FFmpegKitListener() {
            @Override
            public void onComplete() {
                LogerUtils.d("批量转换音频格式=============================完成");
                // All callbacks hop to the UI thread, so list mutation, recursion and dialog
                // changes happen on the main thread.
                runOnUiThread(() -> {
                    // Only the last file's output is opened in the player; earlier outputs are
                    // just written.
                    if (audios.isEmpty()) {
                        mProgressDialog.dismiss();
                        FFmpegKitExecuteCompleteUtils.toPlayMusicActivity(mContext, finalOutPath);
                    } else {
                        executeListCmd(audios, format, sampleRate, bitRate, channel);
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
                runOnUiThread(() -> {
                    // The value is for the current file alone; updateProgress adds the durations
                    // of the files before it.
                    updateProgress(audioBean.filePath, progress);
                });
            }

            @Override
            public void onCancel() {
                // Cancelling ends the whole batch, and any files still in the list are not
                // converted.
                runOnUiThread(() -> {
                    //转换取消了
                    LogerUtils.d("批量转换音频格式==========已取消===================");
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(AppApplication.getInstance(), "已取消");
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(() -> {
                    LogerUtils.d("批量转换音频格式==========失败===================");
                    //失败则继续转换下一个
                    if (audios.isEmpty()) {
                        mProgressDialog.dismiss();
                    } else {
                        executeListCmd(audios, format, sampleRate, bitRate, channel);
                    }
                    ToastUtils.showShort(AppApplication.getInstance(), audioBean.filePath + StringUtils.getString(R.string.convert_error));
                });
            }
        });
    }

    /**
     * 更新进度
     * @param filePath 当前转换的文件路径
     * @param progress 当前文件的进度
     */
    private void updateProgress(String filePath, int progress) {
        // Walks mAudioList in order, adding the durations of files before the matching path and
        // then this file's progress, which is treated in the same unit as those millisecond
        // durations. With durations 60000 and 30000 and progress 10000 in the second file, time is
        // 70000 out of 90000. The first entry with an equal path wins, and nothing updates when no
        // path matches.
        if (mAudioList == null || mAudioList.isEmpty()) return;
        long time = 0;
        for (AudioBean audioBean : mAudioList) {
            if (TextUtils.equals(audioBean.filePath, filePath)) {
                time += progress;
                //更新进度
                mProgressDialog.updateProgress(time, mTotalProgress);
                LogerUtils.d("转换进度====name====" + audioBean.fileName + ", 当前进度====" + progress + ", 总进度====" + time + ", mTotalProgress======" + mTotalProgress);
                return;
            }
            time += TimeUtils.getMsFromTime(audioBean.duration);
        }
    }

    private void getTotalProgress(List<AudioBean> audios) {
        // A null or empty list leaves the previous total in place instead of resetting it to zero.
        if (audios == null || audios.isEmpty()) {
            return;
        }
        mTotalProgress = 0;
        for (AudioBean audioBean : audios) {
            mTotalProgress += TimeUtils.getMsFromTime(audioBean.duration);
        }
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
