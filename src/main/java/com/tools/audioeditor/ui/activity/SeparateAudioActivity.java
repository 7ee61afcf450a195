/*
 * Lets the user extract the audio track from one or several picked videos with FFmpeg and save it
 * in a chosen format. With one video, initView shows a player, a strip of ten thumbnail images and
 * a draggable range whose edges are turned into start and end time strings; the export button then
 * asks for a file name and runs a single, possibly trimmed, command. With several videos, a list
 * is shown, more can be added from the gallery, and export runs one command per video in sequence,
 * reporting progress against the summed durations. mFormat, the time strings and the shared
 * progress dialog carry state from the click handler into the FFmpeg callbacks, which hand their
 * work to the UI thread.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.bean.SeparateAudioFormatBean;
import com.tools.audioeditor.ffmpeg.FFmpegKitExecuteCompleteUtils;
import com.tools.audioeditor.ffmpeg.FFmpegKitInvoke;
import com.tools.audioeditor.ffmpeg.FFmpegKitListener;
import com.tools.audioeditor.ffmpeg.FFmpegKitUtils;
import com.tools.audioeditor.glide.GlideEngine;
import com.tools.audioeditor.playvideo.VideoPlayerView;
import com.tools.audioeditor.ui.adapter.SeparateAudioAdapter;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.audioeditor.ui.dialog.FFmpegExecuteProgressDialog;
import com.tools.audioeditor.ui.viewmodel.SeparateAudioViewModel;
import com.tools.audioeditor.ui.widget.DialogHelper;
import com.tools.audioeditor.ui.widget.SeparateAudioFormatDialog;
import com.tools.audioeditor.utils.AppSettingUtils;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.audioeditor.utils.ConvertMp3Utils;
import com.tools.audioeditor.utils.DialogUtils;
import com.tools.audioeditor.utils.DurationUtils;
import com.tools.audioeditor.utils.FileNameUtils;
import com.tools.audioeditor.utils.MultiClickUtils;
import com.tools.audioeditor.utils.StringUtils;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.utils.DensityUtil;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.ScreenUtils;
import com.tools.base.lib.utils.SettingUtils;
import com.tools.base.lib.utils.ToastUtils;
import com.zhaoss.weixinrecorded.util.RxJavaUtil;
import com.zhaoss.weixinrecorded.view.ThumbnailView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 分离音频
 */
public class SeparateAudioActivity extends AbsLifecycleActivity<SeparateAudioViewModel> implements View.OnClickListener, ThumbnailView.OnProgressChangeListener {


    /**
     * 传入的视频集合Key
     */
    public static final String INTENT_KEY_VIDEO = "key_video";
    /**
     * Key under which start() puts the bundle holding the video list; initView reads the bundle
     * back with the same key and then takes the list out of it with INTENT_KEY_VIDEO.
     */
    public static final String INTENT_KEY_BUNDLE = "key_bundle";

    //导出格式
    private String mFormat = "wav";
    FrameLayout mInPutVideo;
    ImageView mBack;
    TextView mTitleNmae;
    private String frameDir; //帧图临时目录
    VideoPlayerView mVideoView;
    LinearLayout mThumbnail;
    ThumbnailView mThumbnailView;
    RelativeLayout mThumbnailLayout;
    FrameLayout mTimeLayout;
    TextView mStartTime;
    /**
     * Formatted start of the selected range, written by setTime; on export it is compared with
     * "00:00" to decide whether a trim is needed.
     */
    private String mStartTimeSecond;
    TextView mEndTime;
    private String mEndTimeSecond;
    /**
     * Formatted full duration of the single video; on export the end string is compared with it,
     * so an untouched right edge means no end trim.
     */
    private String mTotalTime;
    /**
     * Videos passed in through the intent; the batch export works on a copy of this list, so it
     * stays whole for updateProgress to walk while files are processed.
     */
    private ArrayList<LocalMedia> mVideoInfoList;
    LinearLayout mVideoLayout;
    RecyclerView mRecyclerView;
    private SeparateAudioAdapter mAdapter;
    TextView mSeparateBtn;
    /**
     * Sum of all batch video durations, filled by getTotalProgress just before a batch starts and
     * used by updateProgress as the dialog's maximum.
     */
    private long mTotalProgress = 0;


    /**
     * One progress dialog serves both the single and the batch export; every FFmpeg callback that
     * ends a run dismisses it.
     */
    private final FFmpegExecuteProgressDialog mProgressDialog = new FFmpegExecuteProgressDialog();

    @Override
    protected int getLayoutView() {
        return R.layout.activity_separate;
    }

    @Override
    public void initView() {
        // The saved format replaces the "wav" default; the temporary frame directory is emptied
        // here and again in onDestroy.
        mFormat = AppSettingUtils.getSeparateAudioFormat();
        frameDir = SDCardUtils.getImageTempPath();
        SDCardUtils.cleanDirectory(frameDir);
        mBack = findViewById(R.id.back);
        mBack.setVisibility(View.VISIBLE);
        mTitleNmae = findViewById(R.id.titleName);
        mSeparateBtn = findViewById(R.id.btnText);
        mVideoView = findViewById(R.id.videoView);
        mThumbnail = findViewById(R.id.ll_thumbnail);
        mThumbnailView = findViewById(R.id.thumbnailView);
        mThumbnailLayout = findViewById(R.id.thumbnailLayout);
        mTimeLayout = findViewById(R.id.timeLayout);
        mInPutVideo = (FrameLayout) findViewById(R.id.inputVideo);
        mStartTime = findViewById(R.id.startTime);
        mEndTime = findViewById(R.id.endTime);
        mRecyclerView = findViewById(R.id.recyclerview);
        mVideoLayout = findViewById(R.id.videoLayout);
        mSeparateBtn.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mInPutVideo.setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        mTitleNmae.setText(R.string.audio_separate);

        // If the list is null or empty the screen shows a toast and closes; the return stops the
        // rest of setup, which needs at least one video.
        Bundle bundle = getIntent().getBundleExtra(INTENT_KEY_BUNDLE);
        ArrayList<LocalMedia> list = bundle.getParcelableArrayList(INTENT_KEY_VIDEO);
        mVideoInfoList = list;
        if (list == null || list.isEmpty()) {
            ToastUtils.showShort(this, R.string.get_audio_fail);
            finish();
            return;
        }

        // More than one video switches to list mode, hiding the player, thumbnail strip and time
        // labels; exactly one video uses the player and range picker instead.
        if (list.size() > 1) {
            mVideoView.setVisibility(View.GONE);
            mThumbnailLayout.setVisibility(View.GONE);
            mTimeLayout.setVisibility(View.GONE);
            mVideoLayout.setVisibility(View.VISIBLE);
            initVideoList();
        } else {

            mVideoView.setVisibility(View.VISIBLE);
            mThumbnailLayout.setVisibility(View.VISIBLE);
            mTimeLayout.setVisibility(View.VISIBLE);
            mVideoLayout.setVisibility(View.GONE);
            LocalMedia videoInfo = list.get(0);
            mVideoView.initVideoPlayer(videoInfo);
            mThumbnailView.setProgressListener(this);
            mThumbnailView.setOnScrollBorderListener(new ThumbnailView.OnScrollBorderListener() {

                @Override
                public void OnScrollBorder(float leftIntervalAll, float rightIntervalAll) {
                    // Each border offset is turned into a fraction of the strip width and scaled
                    // by the duration, e.g. a 250 px left offset on a 1000 px strip of a 60000 ms
                    // video gives 0.25 and a start of 15000.
                    float v1 = (float) mThumbnailView.getLeftInterval() / (float) mThumbnail.getWidth();
                    int left = (int) (videoInfo.getDuration() * v1);
                    float v = (float) mThumbnailView.getRightInterval() / (float) mThumbnail.getWidth();
                    int right = (int) (videoInfo.getDuration() * v);
                    setTime(left, right);
                }

                @Override
                public void onScrollStateChange() {

                }
            });

            // The initial range is the whole video, so mEndTimeSecond starts equal to mTotalTime
            // and an untouched picker exports without trimming.
            mTotalTime = DurationUtils.stringForTime(videoInfo.getDuration());
            setTime(0, (int) videoInfo.getDuration());
            initThumbs(videoInfo);
        }

    }

    @Override
    public void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true, com.tools.base.lib.R.color.titleBarColor)
                    .navigationBarColor(R.color.colorAccent)
                    .statusBarDarkFont(false).init();
        }
    }

    private void initVideoList() {
        mAdapter = new SeparateAudioAdapter(mVideoInfoList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Both ends are formatted with DurationUtils and kept as strings; these strings, not the raw
     * numbers, are what the export passes to the FFmpeg command.
     */
    public void setTime(long startTime, long endTime) {
        mStartTimeSecond = DurationUtils.stringForTime(startTime);
        mEndTimeSecond = DurationUtils.stringForTime(endTime);
        mStartTime.setText(mStartTimeSecond);
        mEndTime.setText(mEndTimeSecond);
        Log.d("devlog", "setTime========startTime=====" + mStartTimeSecond + ", endTime==========" + mEndTimeSecond);
    }

    /**
     * 加载缩略图
     */
    private void initThumbs(LocalMedia mVideoInfo) {
        // Adds ten grey placeholders, each a tenth of the screen width minus 20 dp, e.g. (1080 -
        // 60) / 10 = 102 px at density 3, then loads one frame in the background and sets that
        // same bitmap on every placeholder.
        WaitDialog.show(R.string.loading_video);
        Log.d("devlog", "videoWidth=============" + mVideoInfo.getWidth() + ", height==========" + mVideoInfo.getHeight());
        long duration = mVideoInfo.getDuration();
        long averageMsPx = mVideoInfo.getDuration() / 1000 / 10;
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int padding = DensityUtil.dip2px(this, 20);
        int imageW = (screenWidth - padding) / 10;
        for (int i = 0; i < 10; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(imageW, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setBackgroundColor(Color.parseColor("#666666"));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mThumbnail.addView(imageView);
        }
        RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<Bitmap>() {

            @Override
            public Bitmap doInBackground() throws Throwable {
                Bitmap bitmap = GlideEngine.createGlideEngine().getBitmap(mContext, mVideoInfo.getPath(), imageW, DensityUtil.dip2px(50));
                return bitmap;
            }

            @Override
            public void onFinish(Bitmap bitmap) {
                // The wait dialog is dismissed on both success and error, so a failed frame load
                // leaves only the grey placeholders.
                WaitDialog.dismiss();
                for (int i = 0; i < mThumbnail.getChildCount(); i++) {
                    ImageView child = (ImageView) mThumbnail.getChildAt(i);
                    if (child != null) {
                        child.setImageBitmap(bitmap);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                WaitDialog.dismiss();
            }
        });

    }

    /**
     * 导出格式
     */
    public void showFormatDialog() {
        // The five offered formats are fixed here; the one equal to the current mFormat is marked
        // checked so the dialog opens on it.
        List<SeparateAudioFormatBean> list = new ArrayList<>();
        list.add(new SeparateAudioFormatBean("wav"));
        list.add(new SeparateAudioFormatBean("mp3"));
        list.add(new SeparateAudioFormatBean("flac"));
        list.add(new SeparateAudioFormatBean("aac"));
        list.add(new SeparateAudioFormatBean("m4a"));
        for (SeparateAudioFormatBean bean : list) {
            if (TextUtils.equals(bean.format, mFormat)) {
                bean.isChecked = true;
            }
        }
        SeparateAudioFormatDialog dialog = new SeparateAudioFormatDialog(mContext);
        dialog.show();
        dialog.setFormatList(list);
        // Picking an item only changes mFormat, which both the single and the batch export read
        // when building the output file name.
        dialog.setOnItemClickListener(separateAudioFormatBean -> {
            mFormat = separateAudioFormatBean.format;
            ToastUtils.showLong(mContext, getString(R.string.set_audio_format, mFormat));
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting) {
            showFormatDialog();
        } else if (id == R.id.inputVideo) {
            // Repeated fast taps are ignored so the gallery is not opened twice.
            if (MultiClickUtils.isMultiClick(v)) {
                return;
            }
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofVideo())
                    .isDisplayCamera(false)
                    .setMaxSelectNum(50)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            // New picks are only added when mAdapter exists, which happens only in
                            // list mode; in single-video mode the result is dropped.
                            if (result != null && !result.isEmpty() && mAdapter != null) {
                                ArrayList<LocalMedia> data = (ArrayList<LocalMedia>) mAdapter.getData();
                                if (data.isEmpty()) {
                                    mAdapter.addData(result);
                                } else {
                                    List<LocalMedia> temList = new ArrayList<>();
                                    for (LocalMedia localMedia : result) {
                                        boolean isContain = false;
                                        for (LocalMedia media : data) {
                                            // A picked video is skipped when its real path matches
                                            // one already in the list, e.g. picking A and C into a
                                            // list of A and B adds only C.
                                            if (TextUtils.equals(localMedia.getRealPath(), media.getRealPath())) {
                                                isContain = true;
                                            }
                                        }
                                        if (!isContain) {
                                            temList.add(localMedia);
                                        }
                                    }
                                    if (!temList.isEmpty()) {
                                        mAdapter.addData(temList);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.btnText) {
            LogerUtils.d("音频格式为=======================" + mFormat);
            if (MultiClickUtils.isMultiClick(v)) {
                return;
            }
            // Users for whom canUse returns false get the purchase dialog and no export starts.
            if (!AppApplication.getUserInfoManager().canUse()) {
                BuyVipDialog.showDialog(mContext);
                return;
            }
            // Exactly one video takes the named, trimmable export; any other count goes to the
            // batch branch.
            if (mVideoInfoList != null && mVideoInfoList.size() == 1) {
                LocalMedia videoInfo = mVideoInfoList.get(0);
                DialogHelper.showSeparateDialog(this, videoInfo.getFileName(), new OnInputDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                        // A video without an audio track is rejected before any name checks; this
                        // path returns false while the name errors below return true.
                        if (!ConvertMp3Utils.hasAudio(videoInfo.getRealPath())) {
                            ToastUtils.showLong(mContext, R.string.has_not_audio, 2, 0, 0);
                            return false;
                        }
                        // The typed name must be non-empty, pass the file name rule check, and not
                        // collide with an existing file of the same name and format in the audio
                        // directory.
                        boolean isNull = TextUtils.isEmpty(inputStr);
                        if (isNull) {
                            ToastUtils.showShort(mContext, R.string.file_name_not_null, 2, 0, 0);
                            return true;
                        }
                        boolean b = FileUtils.correctNameWithoutSuff(inputStr);
                        if (!b) {
                            ToastUtils.showShort(mContext, R.string.lllegal_file_name);
                            return true;
                        }
                        File file = new File(SDCardUtils.getAduioPath() + "/" + inputStr + "." + mFormat);
                        if (file.exists()) {
                            ToastUtils.showShort(mContext, R.string.file_name_exists, 2, 0, 0);
                            return true;
                        }
                        String startTime = null, endTime = null;
                        // Start and end are passed only when the range differs from the whole
                        // video; e.g. "00:00" to a full-length end leaves both null, so the
                        // command takes all the audio.
                        if (!TextUtils.equals(mStartTimeSecond, "00:00") || !TextUtils.equals(mEndTimeSecond, mTotalTime)) {
                            startTime = mStartTimeSecond;
                            endTime = mEndTimeSecond;
                        }
                        showProgressDialog();
                        executeCmd(videoInfo.getRealPath(), startTime, endTime, file.getAbsolutePath());
                        return false;
                    }
                });

            } else {
                // The total is computed before the first command runs, and a copy of the list is
                // handed over because executeListCmd removes items from the list it gets.
                showProgressDialog();
                getTotalProgress(mVideoInfoList);
                List<LocalMedia> arrayList = new ArrayList<>(mVideoInfoList);
                executeListCmd(arrayList,mFormat);
            }


        }
    }

    /**
     * The dialog's cancel action asks for confirmation first; only after confirming is the dialog
     * closed and the running FFmpeg command stopped.
     */
    public void showProgressDialog() {

        mProgressDialog.showProgressDialog(this, getString(R.string.separateing), () -> {
            DialogUtils.showCancelDialog(SeparateAudioActivity.this, () -> {
                mProgressDialog.dismiss();
                FFmpegKitInvoke.stopCommand();
            });
        });
    }

    public void executeCmd(String path, String startTime, String endTime, String outPath) {

        // The command is built from the source path, the optional trim strings and the output
        // path, then run asynchronously; every callback posts its UI work to the main thread.
        String cmd = FFmpegKitUtils.getAudioFromVideo(path, startTime, endTime, outPath);
        LogerUtils.d("cmd========提取音频=====================" + cmd);
        FFmpegKitInvoke.asyncCommand(cmd, new FFmpegKitListener() {
            @Override
            public void onComplete() {
                LogerUtils.d("提取音频=============================完成");
                // On success the new file is wrapped in an AudioBean, opened in the player screen,
                // announced on RxBus as "get_audio_list", counted as a use, and this screen
                // closes.
                runOnUiThread(() -> {
                    mProgressDialog.dismiss();
                    AudioBean audioBean = AudioBeanUtils.createAudioBean(new File(outPath), true);
                    List<AudioBean> list = new ArrayList<>();
                    list.add(audioBean);
                    PlayMusicActivity.start(SeparateAudioActivity.this, list, audioBean, false, "separate");
                    RxBus.getDefault().post("get_audio_list");
                    SettingUtils.addUseCount();
                    finish();
                });
            }

            @Override
            public void onProgress(int progress) {
                // Progress is measured against the first video's duration, since this path only
                // runs with one video.
                runOnUiThread(() -> {
                    if (mVideoInfoList != null && !mVideoInfoList.isEmpty()) {
                        LogerUtils.d("提取音频====progress=======" + progress + ", total=====" + mVideoInfoList.get(0).getDuration());
                        mProgressDialog.updateProgress(progress, mVideoInfoList.get(0).getDuration());
                    }

                });
            }

            @Override
            public void onCancel() {
                runOnUiThread(() -> {
                    LogerUtils.d("提取音频==========已取消===================");
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(AppApplication.getInstance(), "已取消");
                });
            }

            @Override
            public void onError(String errorMessage) {
                runOnUiThread(() -> {
                    LogerUtils.d("提取音频==========失败===================");
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(AppApplication.getInstance(), StringUtils.getString(R.string.separate_error));
                });
            }
        });
    }

    /**
     * Processes videos one at a time: it takes the first item off the list and starts its command,
     * and each completion or error calls this method again with what remains, e.g. A, B, C run in
     * that order.
     */
    public void executeListCmd(List<LocalMedia> videos, String format) {

        boolean isEmpty = videos.isEmpty();
        if (isEmpty) {
            return;
        }
        LocalMedia localMedia = videos.get(0);
        videos.remove(localMedia);
        // The output name is the source file name without its suffix plus the chosen format,
        // passed through FileNameUtils.availableFileName instead of being rejected when it exists;
        // batch files are never trimmed.
        String finalOutPath = FileNameUtils.availableFileName(SDCardUtils.getAduioPath() + "/" + com.tools.audioeditor.utils.FileUtils.getFileNameWithoutSuffix(localMedia.getRealPath()) + "." + format);
        String cmd = FFmpegKitUtils.getAudioFromVideo(localMedia.getRealPath(), null, null,
                finalOutPath);
        LogerUtils.d("cmd========批量提取音频=====================" + cmd);
        FFmpegKitInvoke.asyncCommand(cmd, new FFmpegKitListener() {
            @Override
            public void onComplete() {
                LogerUtils.d("批量提取音频=============================完成");
                runOnUiThread(() -> {
                    // Only when the list is empty after a success is the dialog closed and the
                    // last output opened, so the player shows the final file of the batch.
                    boolean isEmpty = videos.isEmpty();
                    if (isEmpty) {
                        mProgressDialog.dismiss();
                        FFmpegKitExecuteCompleteUtils.toPlayMusicActivity(mContext, finalOutPath);
                        finish();
                    } else {
                        executeListCmd(videos, format);
                    }

                });
            }

            @Override
            public void onProgress(int progress) {
                runOnUiThread(() -> {
                    updateProgress(localMedia.getRealPath(), progress);
                });
            }

            @Override
            public void onCancel() {
                runOnUiThread(() -> {
                    LogerUtils.d("批量提取音频==========已取消===================");
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(AppApplication.getInstance(), "已取消");
                });
            }

            @Override
            public void onError(String errorMessage) {
                runOnUiThread(() -> {
                    LogerUtils.d("批量提取音频==========失败===================");
                    // A failed video does not stop the batch; the rest continue, and if it was the
                    // last one the dialog is simply closed with no player opened.
                    boolean isEmpty = videos.isEmpty();
                    if (isEmpty) {
                        mProgressDialog.dismiss();
                    } else {
                        executeListCmd(videos, format);
                    }
                    ToastUtils.showShort(AppApplication.getInstance(), localMedia.getFileName() + StringUtils.getString(R.string.separate_error));
                });
            }
        });
    }

    /**
     * Overall progress is the summed durations of videos before the current one in mVideoInfoList
     * plus the current video's progress; e.g. durations 10000, 20000 and 30000 with progress 5000
     * in the second give 15000 of 60000. If the path is not found, nothing is updated.
     */
    private void updateProgress(String path, int currentProgress) {
        if (mVideoInfoList == null || mVideoInfoList.isEmpty()) {
            return;
        }
        long temProgress = 0;
        for (LocalMedia media : mVideoInfoList) {
            if (TextUtils.equals(media.getRealPath(), path)) {
                temProgress += currentProgress;
                mProgressDialog.updateProgress(temProgress, mTotalProgress);
                LogerUtils.d("批量提取进度====name===="+media.getFileName()+", 当前视频进度===="+currentProgress+", 总进度===="+temProgress + ", mTotalProgress======" + mTotalProgress);
                return;
            }
            temProgress += media.getDuration();
        }
    }
    /**
     * This sets mTotalProgress to the sum of every duration. It is the total that batch
     * progress is measured against.
     */
    private  void getTotalProgress(List<LocalMedia> medias) {
        // Reset first so a second batch on the same screen does not add onto the previous total.
        mTotalProgress = 0;
        if (medias == null || medias.isEmpty()) {
            return;
        }
        for (LocalMedia media : medias) {
            mTotalProgress += media.getDuration();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.releasePlayer();
        }
        // The temporary frame directory emptied at start is emptied again when the screen is
        // destroyed.
        SDCardUtils.cleanDirectory(frameDir);
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }


    @Override
    public void finish() {
        super.finish();
        if (mVideoView != null) {
            mVideoView.releasePlayer();
        }
    }

    @Override
    public void onChange(float curLeft, float curRight) {
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) mStartTime
                .getLayoutParams();
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) mEndTime
                .getLayoutParams();
        lp1.setMargins((int) curLeft, 0, 0, 0);
        lp2.setMargins(0, 0, (int) (mThumbnailView.getWidth() - curRight), 0);
        mStartTime.setLayoutParams(lp1);
        mEndTime.setLayoutParams(lp2);
    }

    /**
     * A null context starts nothing; otherwise the list is wrapped in a bundle under
     * INTENT_KEY_VIDEO and sent under INTENT_KEY_BUNDLE, the two keys initView reads.
     */
    public static void start(Context context, ArrayList<LocalMedia> list) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(INTENT_KEY_VIDEO, list);
        IntentUtils.startActivity(context, SeparateAudioActivity.class, bundle, INTENT_KEY_BUNDLE);
    }
}
