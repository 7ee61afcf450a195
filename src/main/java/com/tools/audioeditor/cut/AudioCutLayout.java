/*
 * Trimming screen for one audio file: two horizontally scrolling waveform strips share one pixel
 * timeline of mTotleLength pixels, 60dp per second. Scrolling either strip stores the offset in
 * currentPosition, updates the time label and scrolls both strips to the same x. Playback seeks
 * from that offset, and PlayTime bus events go through MyHandler to scroll the strips to the
 * player position. Selected pixel ranges are turned into seconds for the activity. Call
 * setTotalTime before initAudioTimeLayout, call setFilePaht before playback, and call releaseView
 * at the end.
 */
package com.tools.audioeditor.cut;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioSegmentBean;
import com.tools.audioeditor.event.PlayTime;
import com.tools.audioeditor.playaudio.AudioPlayer;
import com.tools.audioeditor.ui.activity.AudioCutActivity;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.base.lib.utils.DensityUtil;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.ScreenUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own scroll, playback-completion and click listener, so all interaction lands in the
 * methods below.
 */
public class AudioCutLayout extends FrameLayout implements
        ScrollViewListener, MediaPlayer.OnCompletionListener, View.OnClickListener {
    /**
     * Side offset handed to both surface views and both waveform views, so all four use the same
     * inset.
     */
    private static final int LINE_OFFSET = 42;
    /**
     * Pixel ranges [start, end] read from the bottom waveform when delete is pressed; saveRingtone
     * converts them to seconds.
     */
    private List<float[]> cutPostion;
    /**
     * top 滚动条
     */
    private ObservableScrollView mTopScroollView;
    /**
     * button 滚动条
     */
    private ObservableScrollView mBottomScroollView;
    /**
     * top surview
     */
    private WaveSurfaceView mTopWaveSurfaceView;
    /**
     * button surview
     */
    private WaveSurfaceView mBottomwavesurfaceview;
    /**
     * top 控件LAYOUT
     */
    private LinearLayout mTopWaveContent;
    /**
     * button 控件LAYOUT
     */
    private LinearLayout mBottomWaveContent;
    /**
     * 最上面下边时间的layout
     */
    private LinearLayout mTopTimeLayout;
    private LinearLayout mBottomTimeLayout;
    /**
     * top 边上线
     */
    private View mTopLine;
    /**
     * button 边上线
     */
    private View mBottomline;
    /**
     * 到屏幕边上的间距（10dp）
     */
    private int padding = 0;
    private WaveformView_2 mTopWaveView;
    private WaveformView_1 mBottomWaveView;
    /**
     * 时间label
     */
    private TextView mCurrentTime;
    private ImageButton mDelete;
    private ImageButton mAudiocut;
    private ImageButton mSave;
    private TextView mTotalTimeText;
    private ImageView mPlayBtn;
    /**
     * Audio length in whole seconds; setTime makes one label slot per unit.
     */
    private long mAudioTotalTime = 0;
    // buttom 界面，当前播放音乐的位置
    private int currentPosition = 0;
    private AudioCutActivity mActivity;
    private AudioPlayer mAudioPlayer;
    private Handler myHandler;
    /**
     * Strip width in pixels, seconds times 60dp; it stays 0 until setTime runs, and every
     * pixel/time conversion divides by it.
     */
    private long mTotleLength;

    public AudioCutLayout(Context context) {
        this(context, null);
    }

    public AudioCutLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioCutLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        padding = DensityUtil.dip2px(getContext(), 10);
        // Screen width, used to pad both strips by half a screen so offset 0 lines up with the
        // centre.
        mWidth = ScreenUtils.getScreenWidth(getContext());
        // Inflated without a parent, so the match-parent params are set explicitly before addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.audio_cut_layout, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTopWaveSurfaceView = view.findViewById(R.id.topwavesurfaceview);
        mBottomwavesurfaceview = view.findViewById(R.id.bottomwavesurfaceview);
        mTopScroollView = view.findViewById(R.id.topscroollview);
        mBottomScroollView = view.findViewById(R.id.bottomscrollview);
        mTopWaveContent = view.findViewById(R.id.topwavecontent);
        mBottomWaveContent = view.findViewById(R.id.bottomwavecontent);
        mTopTimeLayout = view.findViewById(R.id.toptimelayout);
        mBottomTimeLayout = view.findViewById(R.id.bottomtimelayout);
        mTopLine = view.findViewById(R.id.topline);
        mBottomline = view.findViewById(R.id.bottomline);
        mTopWaveView = view.findViewById(R.id.topwaveview);
        mBottomWaveView = view.findViewById(R.id.bottomwaveview);
        mCurrentTime = view.findViewById(R.id.currenttime);
        mDelete = view.findViewById(R.id.delete);
        mAudiocut = view.findViewById(R.id.audiocut);
        mSave = view.findViewById(R.id.savebtn);
        mTotalTimeText = view.findViewById(R.id.totaltime);
        mPlayBtn = (ImageView) view.findViewById(R.id.play);
        mPlayBtn.setOnClickListener(this);
        addView(view);

        myHandler = new MyHandler(this);

        mAudiocut.setOnClickListener(this);
        mBottomWaveView.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mSave.setOnClickListener(this);

        // Registration makes updateTime receive PlayTime events; releaseView must unregister, or
        // the bus keeps this view.
        RxBus.getDefault().register(this);
    }

    public void cleanPosition() {
        mBottomWaveView.clearPosition();
    }

    protected void cutAudio() {
        cutPostion = mBottomWaveView.getCutPostion();
        // A null or empty selection shows a toast and does nothing.
        if (cutPostion == null || cutPostion.size() <= 0) {
            ToastUtils.showLong(getContext(), R.string.select_audio_time);
            return;
        }

        saveRingtone();
    }

    /**
     * 保存为铃声
     */
    private void saveRingtone() {
        // Each range maps as total * pixel / mTotleLength / 1000; with total 30000 and
        // mTotleLength 5400, range [540, 1080] becomes 3.0 to 6.0 seconds.
        List<AudioSegmentBean> list = new ArrayList<>();
        for (int i = 0; i < cutPostion.size(); i++) {
            float[] floats = cutPostion.get(i);
            float total = mBottomWaveView.pixelsToMillisecsTotal();
            float start = total * floats[0] / mTotleLength / 1000;
            float end = total * floats[1] / mTotleLength / 1000;

            list.add(new AudioSegmentBean(start, end));
        }

        // The activity receives the whole list and does the actual processing.
        mActivity.interceptMultAudio(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.savebtn:
                // Saving is gated by the user's entitlement; otherwise the purchase dialog opens
                // instead of the name prompt.
                boolean canUse = AppApplication.getUserInfoManager().canUse();
                if (!canUse) {
                    BuyVipDialog.showDialog(mActivity);
                } else {
                    mActivity.showSaveDialog(mActivity.getOuntFileName(),
                            mActivity::OnInputDialogButtonClickListener);
                }
                break;
            case R.id.play:
                playMusic();
                break;
            case R.id.audiocut:
                cutLiner();
                break;
            case R.id.bottomwaveview:
                createLiner();
                break;
            case R.id.delete:
                cutAudio();
                break;
            default:
                break;
        }
    }

    public void playMusic() {
        // Without a file set, the play button does nothing.
        if (mAudioPlayer != null) {
            if (mAudioPlayer.isPlaying()) { // 是否在播放中
                setPlayBtnState(false);
                mAudioPlayer.pause();
            } else {
                // Running but not playing means paused, so it seeks to the scroll position and
                // resumes; otherwise it starts fresh. Example: offset 900 px, total 30000,
                // mTotleLength 5400 gives 900 * 30000 / 5400 = 5000.
                if (mAudioPlayer.isRunning()) {
                    long time = 0 == mTotleLength ? 0 : (long) currentPosition
                            * mBottomWaveView.pixelsToMillisecsTotal() / mTotleLength;
                    mAudioPlayer.seekTo(time);
                    mAudioPlayer.resume();
                    setPlayBtnState(true);
                } else {
                    long time = 0 == mTotleLength ? 0 : (long) currentPosition
                            * mBottomWaveView.pixelsToMillisecsTotal() / mTotleLength;
                    // The button shows pause only if start reports success.
                    setPlayBtnState(mAudioPlayer.start((int) time));
                }
            }
        }
    }

    private void setPlayBtnState(boolean state) {
        // true shows the pause icon (playing), false the play icon.
        mPlayBtn.setImageResource(state ? R.drawable.icon_pause : R.drawable.icon_play_app);
    }

    /**
     * 滑动画线
     */
    private void createLiner() {
        mBottomWaveView.showSelectArea(false);
    }

    /**
     * 裁剪
     */
    private void cutLiner() {
        // Marks a cut at the pixel currently under the centre line.
        mBottomWaveView.setCutPostion(currentPosition);
    }

    /**
     * Delivered on the main thread; it only posts message 1, and the handler does the scrolling.
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updateTime(PlayTime time) {
        if (null != time) {
            myHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Static class with a strong reference to the layout; releaseView clears its queue so no
     * scroll runs after release.
     */
    static class MyHandler extends Handler {
        private AudioCutLayout mLayout;

        public MyHandler(AudioCutLayout layout) {
            this.mLayout = layout;
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        MediaPlayer mp = mLayout.mAudioPlayer.getMediaPlayer();
                        // Maps player progress to strip pixels, for example 5400 * 10000 / 30000 =
                        // 1800. A missing player or zero duration throws, and the catch skips that
                        // update.
                        long percentage = mLayout.mTotleLength * mp.getCurrentPosition() / mp.getDuration();
                        // Scrolling fires onScrollChanged, which refreshes the label and
                        // currentPosition.
                        mLayout.mTopScroollView.scrollTo((int) percentage, 0);
                        mLayout.mBottomScroollView.scrollTo((int) percentage, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Seconds; it must be set before initAudioTimeLayout, because setTime reads it there.
     */
    public void setTotalTime(long timeScond) {
        this.mAudioTotalTime = timeScond;
    }

    public void setTotalTimeText(String s) {
        mTotalTimeText.setText(s);
    }

    /**
     * Width in dp given to one second of audio.
     */
    private static int SECOND_TIME_WIDTH = 60;
    private float mDensity;

    private int mWidth = 0;

    /**
     * Stores the activity needed by save and cut. Half-screen padding on both sides lets the first
     * and last pixel reach the centre line.
     */
    public void initAudioTimeLayout(AudioCutActivity activity) {
        this.mActivity = activity;
        mTopScroollView.setScrollViewListener(this);
        mBottomScroollView.setScrollViewListener(this);
        mBottomWaveContent.setPadding(mWidth / 2 - padding, 0, mWidth / 2 - padding, 0);
        setTime();

        mTopWaveContent.setPadding(mWidth / 2 - padding, 0, mWidth / 2 - padding, 0);
        if (mTopWaveSurfaceView != null && mBottomwavesurfaceview != null) {
            mTopWaveSurfaceView.setLine_off(LINE_OFFSET);
            // The surface views are drawn on top with a transparent format, so the waveform views
            // behind them stay visible.
            mTopWaveSurfaceView.setZOrderOnTop(true);
            mTopWaveSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            mBottomwavesurfaceview.setLine_off(LINE_OFFSET);
            mBottomwavesurfaceview.setZOrderOnTop(true);
            mBottomwavesurfaceview.getHolder().setFormat(PixelFormat.TRANSPARENT);
        }
        // 距离两边的偏移量
        mTopWaveView.setLine_offset(LINE_OFFSET);
        mBottomWaveView.setLine_offset(LINE_OFFSET);
    }

    /**
     * 时间
     */
    public void setTime() {
        // At density 3, 60dp is 180 px, so 30 seconds give mTotleLength 5400; with a total of 0
        // the strips get zero width and no labels.
        int tempLength = DensityUtil.dip2px(getContext(), SECOND_TIME_WIDTH);
        mTotleLength = mAudioTotalTime * tempLength;
        mTopTimeLayout.removeAllViews();

        mTopWaveContent.setLayoutParams(new LayoutParams((int) mTotleLength, LayoutParams.MATCH_PARENT));
        mBottomWaveContent.setLayoutParams(new LayoutParams((int) mTotleLength, LayoutParams.MATCH_PARENT));
        mBottomTimeLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) mTotleLength, LayoutParams.MATCH_PARENT));

        LogerUtils.d("mTotleLength======================" + mTotleLength);
        // Label i sits in slot i-1 and reads the time at that slot's end.
        for (int i = 1; i <= mAudioTotalTime; i++) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(tempLength,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(linearLayout);
            layout.setGravity(Gravity.CENTER);

            TextView scroolText = new TextView(getContext());
            String text = TimeUtils.formatTimeForS(i);
            scroolText.setText(text);
            // The text is 2 px narrower than its slot, leaving room for the divider view after it.
            scroolText.setWidth(tempLength - 2);
            scroolText.setGravity(Gravity.CENTER_HORIZONTAL);
            scroolText.getPaint().setFakeBoldText(true);
            scroolText.setTextColor(getResources().getColor(R.color.white));
            scroolText.setTextSize(10);

            View topxian = new View(getContext());
            topxian.setBackgroundColor(getResources().getColor(R.color.white));
            topxian.setPadding(0, 10, 0, 0);
            layout.addView(scroolText);
            layout.addView(topxian);
            mTopTimeLayout.addView(layout);
        }
    }

    public void setFilePaht(String fileName) {
        // Each call creates a new player; completion resets the button to the play icon.
        mAudioPlayer = new AudioPlayer();
        mAudioPlayer.setTarget(new File(fileName));
        mAudioPlayer.setOnCompletionListener(this);
    }

    public void setSoundFile(AppCompatActivity activity, SoundFile soundFile) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen density scales the waveform heights.
        mDensity = metrics.density;
        mTopWaveView.setSoundFile(soundFile);
        mTopWaveView.recomputeHeights(mDensity);
        mBottomWaveView.setSoundFile(soundFile);
        mBottomWaveView.recomputeHeights(mDensity);
        myHandler.sendEmptyMessage(4);
        // Shows the bottom waveform view in place of its surface view.
        mBottomwavesurfaceview.setVisibility(View.INVISIBLE);
        mBottomWaveView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setPlayBtnState(false);
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy, boolean isTouch) {
        mBottomWaveView.showSelectArea(true);
        // Stores the raw x offset, in pixels, that playback and cutting use as the position.
        currentPosition = x;
        String data = "00:00";
        if (currentPosition == 0) {
            mCurrentTime.setText(data);
        } else {
            // When this quotient is zero, the label only tells the first half of the strip (00:00)
            // from the second (00:01).
            if (mBottomWaveView.pixelsToMillisecsTotal() / mTotleLength == 0) {
                long postion = mTotleLength / 2;
                if (currentPosition > postion) {
                    data = "00:01";
                    mCurrentTime.setText(data);
                } else {
                    mCurrentTime.setText(data);
                }
            } else {
                // Example: 30000 * 900 / 5400 / 1000 = 5 seconds.
                double currentSecond = (double) mBottomWaveView.pixelsToMillisecsTotal() * (double) currentPosition / mTotleLength / 1000;
                String time = TimeUtils.formatTimeForS((int) currentSecond);
                mCurrentTime.setText(time);
            }
        }
        // Mirrors the scroll to both strips; scrolling to the offset a strip already has triggers
        // no further callback, which ends the echo.
        mTopScroollView.scrollTo(x, 0);
        mBottomScroollView.scrollTo(x, 0);
    }

    public void releaseView() {
        // Stops playback, then unregisters and drops pending handler messages so no late event
        // touches the view.
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }

        RxBus.getDefault().unregister(this);
        myHandler.removeCallbacksAndMessages(null);
    }
}
