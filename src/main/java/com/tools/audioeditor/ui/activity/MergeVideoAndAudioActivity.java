/*
 * Extracts the audio track of a picked video into a named file, optionally limited to a time range
 * the user drags out over a thumbnail strip. initView reads the LocalMedia from the launch bundle,
 * wires the border and click listeners, shows the whole duration as the initial range and starts
 * initThumbs, which polls a temp frame directory and fills ten placeholder slots. The header
 * button opens a name dialog whose callback validates the name, asks the view model to separate
 * the audio, shows a progress dialog and observes the progress events. Separation is cancelled
 * through a confirm dialog, and a finished event opens the result for playback.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.style.IOSStyle;
import com.luck.picture.lib.entity.LocalMedia;
import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.event.SeparateAudioEvent;
import com.tools.audioeditor.ffmpeg.FFmpegKitInvoke;
import com.tools.audioeditor.ui.viewmodel.SeparateAudioViewModel;
import com.tools.audioeditor.ui.widget.DialogHelper;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.audioeditor.utils.ConvertMp3Utils;
import com.tools.audioeditor.utils.DurationUtils;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.event.LiveBus;
import com.tools.base.lib.utils.DensityUtil;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.ScreenUtils;
import com.tools.base.lib.utils.ToastUtils;
import com.zhaoss.weixinrecorded.util.RxJavaUtil;
import com.zhaoss.weixinrecorded.view.ThumbnailView;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MergeVideoAndAudioActivity extends AbsLifecycleActivity<SeparateAudioViewModel> implements View.OnClickListener,
        ThumbnailView.OnProgressChangeListener {

    public static final String INTENT_KEY_BUNDLE = "key_bundle";
    public static final String INTENT_KEY_VIDEO = "key_video";

    private TextView mProgress;
    private ProgressBar mProgressBar;

    /**
     * Wraps the video in a Bundle under INTENT_KEY_VIDEO and sends that bundle under
     * INTENT_KEY_BUNDLE; initView reads them back in the same two steps.
     */
    public static void start(Context context, LocalMedia videoInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_KEY_VIDEO, videoInfo);
        IntentUtils.startActivity(context, MergeVideoAndAudioActivity.class, bundle, INTENT_KEY_BUNDLE);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_separate;
    }


    private MessageDialog mProgressDialog;
    private LocalMedia mVideoInfo;
    ImageView mBack;
    TextView mTitleNmae;
    TextView mSeparateBtn;
    LinearLayout mThumbnailLayout;
    ThumbnailView mThumbnailView;
    TextView mStartTime;
    TextView mEndTime;

    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mTitleNmae = (TextView) findViewById(R.id.titleName);
        mSeparateBtn = (TextView) findViewById(R.id.btnText);
        mThumbnailLayout = (LinearLayout) findViewById(R.id.ll_thumbnail);
        mThumbnailView = (ThumbnailView) findViewById(R.id.thumbnailView);
        mStartTime = (TextView) findViewById(R.id.startTime);
        mEndTime = (TextView) findViewById(R.id.endTime);

        mSeparateBtn.setOnClickListener(this);
        mBack.setOnClickListener(this);

        // The frame directory is emptied on entry so the polling loop does not show frames left
        // over from an earlier screen; onDestroy empties it again.
        frameDir = SDCardUtils.getImageTempPath();
        SDCardUtils.cleanDirectory(frameDir);

        mBack.setVisibility(View.VISIBLE);
        mTitleNmae.setText(R.string.audio_separate);
        setSeparateTextStyle();

        Bundle bundle = getIntent().getBundleExtra(INTENT_KEY_BUNDLE);
        // Without the bundle there is no video, so the screen toasts and finishes before anything
        // touches mVideoInfo.
        if (bundle == null) {
            ToastUtils.showShort(this, R.string.get_audio_fail);
            finish();
            return;
        }

        mVideoInfo = bundle.getParcelable(INTENT_KEY_VIDEO);
        mThumbnailView.setProgressListener(this);
        mThumbnailView.setOnScrollBorderListener(new ThumbnailView.OnScrollBorderListener() {
            @Override
            public void OnScrollBorder(float leftInterval, float mRightInterval) {
                // The border position as a fraction of the strip width, times the duration, gives
                // the time; e.g. strip width 300, left interval 75 gives 0.25, and a duration of
                // 60000 gives startTime 15000. It reads the view's getters rather than the
                // callback arguments.
                float left = (mThumbnailView.getLeftInterval() / mThumbnailLayout.getWidth());
                int startTime = (int) (mVideoInfo.getDuration() * left);
                float right = (mThumbnailView.getRightInterval() / mThumbnailLayout.getWidth());
                int endTime = (int) (mVideoInfo.getDuration() * right);
                setTime(startTime, endTime);
            }

            @Override
            public void onScrollStateChange() {
            }
        });
        // Kept so OnInputDialogButtonClickListener can tell whether the whole video is still
        // selected.
        mTotalTime = DurationUtils.stringForTime(mVideoInfo.getDuration());
        setTime(0, (int) mVideoInfo.getDuration());
        initThumbs();
    }

    /**
     * Stores the formatted start and end strings in fields; these strings, not the numbers, are
     * what later goes to separateAudio.
     */
    public void setTime(long startTime, long endTime) {
        mStartTimeSecond = DurationUtils.stringForTime(startTime);
        mEndTimeSecond = DurationUtils.stringForTime(endTime);
        mStartTime.setText(mStartTimeSecond);
        mEndTime.setText(mEndTimeSecond);

        Log.d("audio_dev", "setTime========startTime=====" + mStartTimeSecond + ", endTime==========" + mEndTimeSecond);
    }

    // 解析视频缩略帧
    private Disposable frameSubscribe;
    private String frameDir;

    private void initThumbs() {
        WaitDialog.show(R.string.loading_video);

        Log.d("audio_dev", "videoWidth=============" + mVideoInfo.getWidth() + ", height==========" + mVideoInfo.getHeight());

        mVideoInfo.getDuration();

        // 一屏分成10张缩略图
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Ten slots share the screen width minus 30dp; e.g. 1080 px at density 3 leaves 1080 - 90
        // = 990, so each slot is 99 px wide.
        int padding = DensityUtil.dip2px(this, 30);
        int containerWidth = screenWidth - padding;
        int singleWidth = containerWidth / 10;

        // 生成可以缩略线性容器初始图
        for (int i = 0; i < 10; i++) {
            ImageView imageView = new ImageView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(singleWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            // Grey placeholder that stays until the polling loop puts a frame into the slot.
            imageView.setBackgroundColor(Color.parseColor("#666666"));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mThumbnailLayout.addView(imageView);
        }

        // The wait dialog shown above is dismissed when this background task completes or fails,
        // or by the loop's finish or error callbacks.
        RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<String>() {
            @Override
            public String doInBackground() throws Throwable {
                return "";
            }

            @Override
            public void onFinish(String result) {
                WaitDialog.dismiss();
                parsingFrame = false;
            }

            @Override
            public void onError(Throwable e) {
                WaitDialog.dismiss();
                parsingFrame = false;
            }
        });

        // 循环读取帧，显示到界面中
        frameSubscribe = RxJavaUtil.loop(300, new RxJavaUtil.OnRxLoopListener() {
            @Override
            public Boolean takeWhile() throws Exception {
                return true;
            }

            @Override
            public void onExecute() {
                File file = new File(frameDir);
                File[] files = file.listFiles();
                // listFiles gives null when the directory is missing or cannot be read; the pass
                // is skipped and the next tick tries again.
                if (null == files) {
                    return;
                }

                for (int i = 0; i < files.length; i++) {
                    String frameFile = files[i].getAbsolutePath();
                    int count = mThumbnailLayout.getChildCount();
                    // File i goes into slot i, in whatever order listFiles returns the files.
                    if (i < count) {
                        ImageView imageView = (ImageView) mThumbnailLayout.getChildAt(i);
                        Object tag = imageView.getTag();
                        // 防止重复设置了 Bitmap
                        if (null == tag) {
                            // The tag records the frame path and marks the slot as filled, so
                            // later passes do not decode the same file again.
                            imageView.setTag(frameFile);
                            imageView.setImageBitmap(BitmapFactory.decodeFile(frameFile));
                        }
                    } else {
                        // A file beyond the ten slots means the strip is full, so polling is
                        // stopped.
                        frameSubscribe.dispose();
                    }
                }
            }

            @Override
            public void onFinish() {
                WaitDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Shows the header text button with the separate label and 8dp horizontal, 4dp vertical
     * padding.
     */
    public void setSeparateTextStyle() {
        mSeparateBtn.setVisibility(View.VISIBLE);
        mSeparateBtn.setText(R.string.separate_audio);
        int left = DensityUtil.dip2px(this, 8);
        int tob = DensityUtil.dip2px(this, 4);
        int right = DensityUtil.dip2px(this, 8);
        int bottom = DensityUtil.dip2px(this, 4);
        mSeparateBtn.setPadding(left, tob, right, bottom);
    }

    private boolean parsingFrame;

    @Override
    public void onChange(float left, float right) {
        FrameLayout.LayoutParams startParams = (FrameLayout.LayoutParams) mStartTime.getLayoutParams();
        FrameLayout.LayoutParams endParams = (FrameLayout.LayoutParams) mEndTime.getLayoutParams();
        startParams.setMargins((int) (left), 0, 0, 0);
        endParams.setMargins(0, 0, (int) (mThumbnailView.getWidth() - right), 0);
        mStartTime.setLayoutParams(startParams);
        mEndTime.setLayoutParams(endParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btnText:
                if (mVideoInfo != null) {
                    // The video's file name is passed in as the suggested output name; the entered
                    // text comes back through OnInputDialogButtonClickListener.
                    DialogHelper.showSeparateDialog(this, mVideoInfo.getFileName(), this::OnInputDialogButtonClickListener);
                }

                break;
        }
    }

    public void showProgressDialog() {
        // Non-cancelable dialog whose custom view binding assigns mProgress and mProgressBar,
        // which the observer needs before it will update anything. Its only button, labelled
        // cancel, leads to the confirm dialog.
        mProgressDialog = MessageDialog.build()
                .setTitle(R.string.separateing)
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
                })
                .setOkButton(R.string.cancel, this::OnDialogButtonClickListener);
        mProgressDialog.show();
    }

    public void showCancelDialog() {
        MessageDialog.build()
                .setTitle(R.string.notice)
                .setMessage(R.string.cancel_separate)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(true)
                .setStyle(IOSStyle.style())
                .setOkButton(R.string.ok, this::onCancelDialogClickListener)
                .setCancelButton(R.string.cancel)
                .show();
    }

    /**
     * Returning false lets DialogX close this confirm dialog after the progress dialog has been
     * dismissed and the running separation stopped.
     */
    public boolean onCancelDialogClickListener(BaseDialog baseDialog, View v) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        FFmpegKitInvoke.stopCommand();

        return false;
    }

    /**
     * Returning true keeps the progress dialog up while the confirm dialog asks whether to stop.
     */
    public boolean OnDialogButtonClickListener(BaseDialog baseDialog, View v) {
        showCancelDialog();
        return true;
    }

    private String mTotalTime;

    /**
     * Receives progress events for the running separation. A running event sets the bar's maximum
     * to total and its position to current; a finished event fills the bar, dismisses the dialog,
     * wraps the output file in an AudioBean and opens it alone in PlayMusicActivity, then posts
     * "get_audio_list" on RxBus.
     */
    private Observer<SeparateAudioEvent> observer = new Observer<SeparateAudioEvent>() {
        @Override
        public void onChanged(SeparateAudioEvent event) {
            // 进度对话框尚未绑定时 mProgress 为空
            if (mProgress == null || event == null) {
                return;
            }

            if (event.isFinish) {
                mProgress.setText(event.total + "%");
                mProgressBar.setMax(event.total);
                mProgressBar.setProgress(event.total);

                mProgressDialog.dismiss();

                AudioBean bean = AudioBeanUtils.createAudioBean(new File(event.fielPath), true);
                List<AudioBean> audioList = new ArrayList<>();
                audioList.add(bean);
                PlayMusicActivity.start(MergeVideoAndAudioActivity.this, audioList, bean, false, "separate");
                RxBus.getDefault().post("get_audio_list");
            } else {
                mProgress.setText(event.percent + "%");
                mProgressBar.setMax(event.total);
                mProgressBar.setProgress(event.current);
            }
        }
    };

    private String mStartTimeSecond;
    private String mEndTimeSecond;

    /**
     * Checks run in order: the video must have an audio track, the name must be non-empty,
     * FileUtils.correctName must return false, and no file of that name may exist in the audio
     * folder. Returning true keeps the name dialog open so a bad name can be changed.
     */
    public boolean OnInputDialogButtonClickListener(BaseDialog baseDialog, View v, String inputStr) {
        if (!ConvertMp3Utils.hasAudio(mVideoInfo.getRealPath())) {
            ToastUtils.showLong(this, R.string.has_not_audio, 2, 0, 0);
            return false;
        }

        if (TextUtils.isEmpty(inputStr)) {
            ToastUtils.showShort(this, R.string.file_name_not_null, 2, 0, 0);
            return true;
        }

        if (FileUtils.correctName(inputStr)) {
            ToastUtils.showShort(this, R.string.lllegal_file_name);
            return true;
        }

        String destPath = SDCardUtils.getAduioPath() + "/" + inputStr;
        if (new File(destPath).exists()) {
            ToastUtils.showShort(this, R.string.file_name_exists, 2, 0, 0);
            return true;
        }

        // 选中整段时不传起止时间
        String startTimeSc = null;
        String emdTimeSc = null;
        // A range of "00:00" to mTotalTime means the whole video, so both stay null; any other
        // range passes the label strings, e.g. "00:15" and "00:45".
        if (!(TextUtils.equals(mStartTimeSecond, "00:00") && TextUtils.equals(mEndTimeSecond, mTotalTime))) {
            startTimeSc = mStartTimeSecond;
            emdTimeSc = mEndTimeSecond;
        }

        // Separation starts before the progress dialog binds its views; events that arrive before
        // that binding are dropped by the observer's null check.
        mViewModel.separateAudio(mVideoInfo.getRealPath(), SDCardUtils.getAduioPath() + File.separator + inputStr, startTimeSc, emdTimeSc);
        showProgressDialog();
        // Observing with this activity as owner ties the subscription to the activity's lifecycle.
        LiveBus.getDefault().subscribe("separate_audio_progress", SeparateAudioEvent.class).observe(this, observer);
        return false;
    }

    /**
     * Disposes the polling loop so it stops touching the thumbnail views, then removes the
     * extracted frames.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (frameSubscribe != null && !frameSubscribe.isDisposed()) {
            frameSubscribe.dispose();
        }

        SDCardUtils.cleanDirectory(frameDir);
    }
}
