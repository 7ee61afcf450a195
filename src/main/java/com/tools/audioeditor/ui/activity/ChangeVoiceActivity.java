/*
 * Lets the user apply a preset voice effect to one audio file, preview it and save the result as a
 * new file. initView reads the AudioBean from the launching bundle and fills a four-column grid of
 * voice types. Tapping a type calls changeVoice, which maps the type to an SDK VoiceType and has
 * the view model write a processed copy into the temp audio folder. The callbacks post back
 * through HandlerUtils to update mVoiceCachePath and mAppliedPosition. Play and save both work on
 * getSavePath: save copies that file into the audio folder, opens the player and finishes.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.audioeditor.sdk.ChangeSoundCallback;
import com.huawei.hms.audioeditor.sdk.ChangeVoiceOption;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.bean.ChangeVoiceTypeBean;
import com.tools.audioeditor.layoutmanager.NoScrollerLayoutManager;
import com.tools.audioeditor.ui.viewmodel.ChangeVoiceViewModel;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.audioeditor.utils.FileUtils;
import com.tools.audioeditor.utils.MultiClickUtils;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.itemdecoration.PhotoGridItemDecoration;
import com.tools.base.lib.utils.DensityUtil;
import com.tools.base.lib.utils.HandlerUtils;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.ScreenUtils;
import com.tools.base.lib.utils.ThreadUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class ChangeVoiceActivity extends AbsLifecycleActivity<ChangeVoiceViewModel> implements View.OnClickListener {

    /**
     * Sets the grid's column count and the card width in TypeAdapter; it is static so the static
     * nested adapter can read it.
     */
    private static int spanCount = 4;
    ImageView mBack;
    ImageView mPlay;
    TextView mSaveBtn;
    TextView filename;
    RecyclerView mRecyclerView;


    private AudioBean mAudioBean;
    /**
     * Path of the last applied result, or null before any type is applied; getSavePath then falls
     * back to the source file.
     */
    private String mVoiceCachePath = null;
    /**
     * Index of the type whose output is in mVoiceCachePath; onFail moves the highlight back here
     * so it matches what would play and save.
     */
    private int mAppliedPosition = 0;

    /**
     * Passes no bundle, so initView finds no AudioBean, shows a toast and finishes.
     */
    public static void start(Context context) {
        IntentUtils.startActivity(context, ChangeVoiceActivity.class);
    }

    /**
     * The bean goes under "audioBean" inside an extra bundle keyed "bundle", the same two keys
     * initView reads back.
     */
    public static void start(Context context, AudioBean vlogAudioBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioBean", vlogAudioBean);
        IntentUtils.startActivity(context, ChangeVoiceActivity.class, bundle, "bundle");
    }


    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true, R.color.color_1F2435).
                statusBarDarkFont(false). //修改顶部状态栏字体颜色
                init();

        Bundle bundle =  getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mAudioBean = (AudioBean) bundle.getSerializable("audioBean");
        }

        // Returns before any view is wired, because every later step dereferences mAudioBean.
        if (mAudioBean == null) {
            ToastUtils.showLong(mContext, R.string.get_audio_fail);
            finish();
            return;
        }

        mBack = (ImageView) findViewById(R.id.back);
        mSaveBtn = (TextView) findViewById(R.id.savebtn);
        filename = (TextView) findViewById(R.id.filename);
        mPlay = findViewById(R.id.play);
        mRecyclerView = findViewById(R.id.recyclerView);

        mBack.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mPlay.setOnClickListener(this);
        mBack.setVisibility(View.VISIBLE);
        filename.setText(getString(R.string.file_name,mAudioBean.fileName));

        mAdapter = new TypeAdapter(mViewModel.getTypes());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new NoScrollerLayoutManager(mContext, spanCount));
        // The 10dp spacing matches the (spanCount + 1) * 10 dp that TypeAdapter subtracts when it
        // sizes each card.
        mRecyclerView.addItemDecoration(new PhotoGridItemDecoration(spanCount, DensityUtil.dip2px(AppApplication.getInstance(), 10), true));

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Drops rapid repeat taps so overlapping conversions are not started.
            if (MultiClickUtils.isMultiClick(view)){
                return;
            }
            // The highlight moves before processing starts; if the conversion fails, onFail
            // restores the previously applied item.
            mAdapter.setChecked(position);
            mAdapter.getCheckedItem();
            changeVoice();
        });
    }

    /**
     * Shows a modal wait dialog with the processing text; the success, fail and cancel callbacks
     * each close it.
     */
    public void showProgressDialog(int value) {
        WaitDialog.show(getString(R.string.handle_ing));
    }

    public void closeProgressDialog() {
        WaitDialog.dismiss();
    }

    public void showCancelDialog() {
        MessageDialog.build()
                .setTitle(R.string.stop_change)
                .setMessage(R.string.stop_change_yes_or_no)
                .setCancelable(true)
                .setOkButton(R.string.ok, (baseDialog, v) -> {
                    closeProgressDialog();
                    return false;
                })
                .setCancelButton(R.string.cancel)
                .show();
    }

    private TypeAdapter mAdapter;


    public void changeVoice() {
        ChangeVoiceTypeBean bean = mAdapter.getCheckedItem();
        // Captured now as a final local so the async callback records the type chosen for this
        // run, even if the user taps another later.
        final int checkedPosition = mAdapter.getData().indexOf(bean);
        ChangeVoiceOption.VoiceType voiceType = null;
        if (bean != null) {
            switch (bean.typeId){
                // Type 1 needs no processing: the source file becomes the result, and playback
                // stops so the next play loads it.
                case 1:
                    mVoiceCachePath = mAudioBean.filePath;
                    mAppliedPosition = checkedPosition;
                    mViewModel.stopPlay();
                    setPlayState(false);
                    return;
                case 2:
                    voiceType = ChangeVoiceOption.VoiceType.SEASONED;
                    break;
                case 3:
                    voiceType = ChangeVoiceOption.VoiceType.CUTE;
                    break;
                case 4:
                    voiceType = ChangeVoiceOption.VoiceType.FEMALE;
                    break;
                case 5:
                    voiceType = ChangeVoiceOption.VoiceType.MALE;
                    break;
                case 6:
                    voiceType = ChangeVoiceOption.VoiceType.MONSTER;
                    break;
                case 7:
                    voiceType = ChangeVoiceOption.VoiceType.ROBOTS;
                    break;
                case 8:
                    voiceType = ChangeVoiceOption.VoiceType.CARTOON;
                    break;
            }
        }

        showProgressDialog(0);

        // Output base name is the name derived from fileName plus "_" and the current millis, e.g.
        // "song_123456", so repeated runs do not collide.
        String cachePath = FileUtils.getFileNameByFileName(mAudioBean.fileName) + "_" + System.currentTimeMillis();
        // Callbacks may arrive off the UI thread, so each one posts its view and state work
        // through HandlerUtils.
        mViewModel.changeVoice(mAudioBean.filePath, voiceType, SDCardUtils.getAudioTempPath(), cachePath, new ChangeSoundCallback() {
            @Override
            public void onSuccess(String outAudioPath) {
                HandlerUtils.post(() -> {
                    mVoiceCachePath = outAudioPath;
                    mAppliedPosition = checkedPosition;
                    // The next play loads the new voice.
                    mViewModel.stopPlay();
                    setPlayState(false);
                    closeProgressDialog();
                });
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFail(int errorCode) {
                HandlerUtils.post(() -> {
                    // The selection reverts to the last applied type, and mVoiceCachePath stays as
                    // it was.
                    mAdapter.setChecked(mAppliedPosition);
                    closeProgressDialog();
                });
            }

            @Override
            public void onCancel() {
                // Cancel only closes the wait dialog and leaves the tapped type highlighted.
                HandlerUtils.post(() -> closeProgressDialog());
            }
        });
    }

    public String getSavePath() {
        return mVoiceCachePath == null ? mAudioBean.filePath : mVoiceCachePath;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // With no effect applied yet, this saves a copy of the unchanged source file.
        if (i == R.id.savebtn) {
            String path = getSavePath();
            showSaveDialog(path);
        } else if (i == R.id.back) {
            finish();
        } else if (i == R.id.play) {
            // Plays what would be saved: the changed voice once one exists, else the source.
            if (mViewModel.isPlaying()) {
                mViewModel.pause();
            } else if (mViewModel.isRunning()) {
                mViewModel.resume();
            } else {
                // The completion listener resets the icon when the track ends.
                mViewModel.playMusic(getSavePath(), mp -> setPlayState(false));
            }
            // The icon follows the player's actual state after the call rather than assuming the
            // toggle worked.
            setPlayState(mViewModel.isPlaying());
        }
    }

    /**
     * Tracks one checked bean; each bean's isChecked flag drives how convert draws its row.
     */
    static class TypeAdapter extends BaseQuickAdapter<ChangeVoiceTypeBean, BaseViewHolder> {
        private int cardW;
        private ChangeVoiceTypeBean mCheckedItem;
        public TypeAdapter(List<ChangeVoiceTypeBean> data) {
            super(R.layout.item_change_voice, data);
            // The list must be non-empty, since data.get(0) throws on an empty list.
            this.mCheckedItem = data.get(0);
            // Divides the screen width minus five 10dp gaps among four columns; e.g. 1080px at
            // density 3 gives (1080 - 150) / 4 = 232px after integer division.
            cardW = (ScreenUtils.getScreenWidth(AppApplication.getInstance()) - DensityUtil.dip2px(AppApplication.getInstance(), (spanCount + 1) * 10)) / spanCount;
        }

        public ChangeVoiceTypeBean getCheckedItem() {
            // Falls back to the first item when no checked item has been set.
            if (mCheckedItem == null) {
                mCheckedItem = getItem(0);
            }
            return mCheckedItem;
        }

        public void setChecked(int position) {
            // Out-of-range positions are ignored, which also covers onFail restoring an index that
            // no longer exists.
            if (position < 0 || position >= getItemCount()) {
                return;
            }

            ChangeVoiceTypeBean data = getItem(position);
            if (data != null) {
                if (mCheckedItem == null) {
                    mCheckedItem = getItem(0);
                }
                mCheckedItem.isChecked = false;
                data.isChecked = true;
                mCheckedItem = data;
                // A full refresh is used because two rows change, the old checked row and the new
                // one.
                notifyDataSetChanged();
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, ChangeVoiceTypeBean item) {
            // The item and its cardView both get the computed width so cards fill the grid evenly.
            setLayoutParams(helper.itemView, cardW);
            setLayoutParams(helper.itemView.findViewById(R.id.cardView), cardW);
            helper.setText(R.id.textView, item.typeName);
            helper.setImageResource(R.id.head, item.typeIcon);
            // The checked row gets the accent text color and a visible bg view; all other rows get
            // white text and a hidden bg.
            if (item.isChecked) {
                helper.setTextColor(R.id.textView, mContext.getResources().getColor(R.color.color_27FCB5));
                helper.setVisible(R.id.bg, true);
            } else {
                helper.setTextColor(R.id.textView, mContext.getResources().getColor(R.color.white));
                helper.setVisible(R.id.bg, false);
            }
        }

        private void setLayoutParams(View view, int widthPixels) {
            // Fixed width in pixels and wrap-content height.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPixels, FrameLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
        }
    }

    public void setPlayState(boolean isPlaying) {
        // Pause icon while playing, play icon otherwise.
        mPlay.setImageResource(isPlaying ? R.drawable.icon_pause : R.drawable.icon_play_app);
    }

    public void showSaveDialog(final String filePath) {

        // The default name is a fixed prefix, the source file name and the current millis, so it
        // is unlikely to exist already.
        final String defaultName = "变声_" + FileUtils.getFileName(mAudioBean.filePath) + "_" + System.currentTimeMillis();

        InputDialog.build()
                .setInputText(defaultName)
                .setTitle(R.string.please_input_file_name)
                .setMessage(R.string.file_name_without_suff)
                .setCancelable(false)
                .setOkButton(R.string.ok, (baseDialog, v, inputStr) -> {
                    // The suffix comes from the file being saved, so the copy keeps that file's
                    // extension.
                    String sufName = FileUtils.getFileSuffix(filePath);
                    // Returning true keeps the dialog open so the user can correct the name.
                    if (TextUtils.isEmpty(inputStr)) {
                        ToastUtils.showLong(this, R.string.file_name_not_null);
                        return true;
                    }
                    if (!com.tools.base.lib.utils.FileUtils.correctNameWithoutSuff(inputStr)) {
                        ToastUtils.showLong(this, R.string.lllegal_file_name);
                        return true;
                    }
                    // The target is audio folder + "/" + name + suffix; e.g. input "mix" with
                    // suffix ".mp3" gives ".../mix.mp3".
                    File newFile = new File(SDCardUtils.getAduioPath() + "/" + inputStr + sufName);
                    // An existing file is never overwritten; the user must pick another name.
                    if (newFile.exists()) {
                        ToastUtils.showLong(this, R.string.file_name_exists);
                        return true;
                    }

                    final String newPath = newFile.getAbsolutePath();
                    WaitDialog.show(R.string.saveing);
                    try {
                        // The copy runs on a worker thread, and the dialog dismissal and
                        // navigation are posted back through HandlerUtils.
                        ThreadUtils.startThread(() -> {
                            com.tools.base.lib.utils.FileUtils.copyFileTo(filePath, newPath);
                            HandlerUtils.post(() -> {
                                WaitDialog.dismiss();

                                // Builds a bean for the new copy to open in the player, posts
                                // "get_audio_list" over RxBus so lists reload, then closes this
                                // screen.
                                AudioBean audioBean = AudioBeanUtils.createAudioBean(new File(newPath), true);
                                if (audioBean != null) {
                                    PlayMusicActivity.start(mContext,null,audioBean,true);
                                }

                                RxBus.getDefault().post("get_audio_list");

                                finish();
                            });
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        WaitDialog.dismiss();
                    }
                    // Returning false lets the input dialog close while the save runs.
                    return false;
                })
                .setCancelButton(R.string.cancel)
                .show();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_change_voice;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        // The status bar is already set up by hand with ImmersionBar at the top of initView.
        return false;
    }

    /**
     * 是不是需要订阅广播
     */
    @Override
    protected boolean registerRxBus() {
        return true;
    }

}
