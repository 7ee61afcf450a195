/*
 * Plays one audio file on a full-screen screen driven by a shared media3 MediaController, and
 * mirrors that controller's state in the play button, a background animation, the loop icon and a
 * seek bar. initView reads the AudioBean from the intent bundle and fills in the labels. It then
 * waits for the controller manager to hand over a controller, and either queues the file and
 * starts it or, when opened from the bottom bar, only reflects what is already playing. Playback
 * position arrives as BackgroundPlayTime events over RxBus. playerListener swaps the title,
 * duration and bean whenever the current item's metadata changes. Leaving through finish or back
 * releases ads and, for launches from outside the app, reopens the splash screen.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.event.BackgroundPlayTime;
import com.tools.audioeditor.event.DeleteAudioEvent;
import com.tools.audioeditor.event.UpdataPlayAudio;
import com.tools.audioeditor.event.UpdatePlayAnim;
import com.tools.audioeditor.playaudio.MediaItemUtils;
import com.tools.audioeditor.playaudio.mediasession.MediaPlayerControllerManager;
import com.tools.audioeditor.ui.viewmodel.PlayMusicViewModel;
import com.tools.audioeditor.ui.widget.DialogHelper;
import com.tools.audioeditor.utils.AppMarketUtils;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.audioeditor.utils.ConvertMp3Utils;
import com.tools.audioeditor.utils.FileUtils;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.base.lib.advert.AdvertUtils;
import com.tools.base.lib.advert.interstitial.InterstitialAdManager;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.utils.ChannelUtils;
import com.tools.base.lib.utils.HandlerUtils;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SettingUtils;
import com.tools.base.lib.utils.ToastUtils;
import com.tools.base.lib.utils.UmengUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the seek bar for user seeks and to every button click, and resets the button and bar
 * through MediaPlayer's completion callback.
 */
public class PlayMusicActivity extends AbsLifecycleActivity<PlayMusicViewModel> implements android.widget.SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, View.OnClickListener {
    /**
     * Formatted total-time text shown in mTotalTime and reused by the detail dialog; set by
     * initAudio and on each metadata change.
     */
    private String mDuration;
    ImageView mBack;
    TextView mTitleName;
    ImageView mInfo;
    ImageView mPlay;
    ImageView mShare;
    ImageView mPlayBg;
    TextView mCuttTime;
    SeekBar mProgressBar;
    TextView mTotalTime;
    /**
     * The file currently shown; replaced by UpdataPlayAudio events and by metadata changes, and
     * read by save, share, delete and info.
     */
    private AudioBean mCurrentAudioBean;
    ImageView mDelete;
    ImageView mLoop;
    private InterstitialAdManager mAdManager;
    private InterstitialAdManager manager2;

    /**
     * Key under which the whole serialized AudioBean is stored, not a path string.
     */
    public static final String KEY_INTENT_FILE_PATH = "file_path";
    public static final String KEY_INTENT_START = "key_start";
    public static final String KEY_INTENT_BUNDLE = "key_bundle";
    /**
     * Values of the "isfrom" extra: the bottom-bar value skips queuing the file, and the
     * out-of-app value makes leaving open the splash screen.
     */
    public static final String KEY_PLAY_BOTTOMBAR = "play_bottombar";
    public static final String FROM_OUT_APP = "out_app";
    public static final String FROM_SEPARATE = "separate";

    private boolean start;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_play_music;
    }

    @Override
    public void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.color_1F2435)
                    .fitsSystemWindows(true, com.tools.base.lib.R.color.colorPrimary)
                    .navigationBarColor("#1D2126")
                    .init();
        }
    }

    @Override
    public void initView() {
        mBack = findViewById(R.id.back);
        mTitleName = findViewById(R.id.titleName);
        mInfo = findViewById(R.id.info);
        mPlay = findViewById(R.id.play);
        mShare = findViewById(R.id.share);
        mPlayBg = findViewById(R.id.playbg);
        mDelete = findViewById(R.id.btn);
        mLoop = findViewById(R.id.loop);

        mCuttTime = findViewById(R.id.currTime);
        mProgressBar = findViewById(R.id.progressBar);
        mTotalTime = findViewById(R.id.totalTime);

        mInfo.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mPlay.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.prev).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        mLoop.setOnClickListener(this);

        // Count of play-screen openings kept in settings; onDestroy bumps the stored value.
        startCount = SettingUtils.getStartPlayMusicCount();

        // SRC_ATOP tints only the thumb's drawn pixels, so its shape stays and only its color
        // changes.
        mProgressBar.getThumb().setColorFilter(getResources().getColor(R.color.color_27FCB5), PorterDuff.Mode.SRC_ATOP);
        mProgressBar.setOnSeekBarChangeListener(this);

        // Extras arrive nested under KEY_INTENT_BUNDLE, matching how both start overloads pack
        // them.
        Bundle extras = getIntent().getBundleExtra(KEY_INTENT_BUNDLE);
        if (extras != null) {
            mCurrentAudioBean = (AudioBean) extras.getSerializable(KEY_INTENT_FILE_PATH);
            start = extras.getBoolean(KEY_INTENT_START, false);
            isFrom = extras.getString("isfrom", null);
        }
        // With no bean there is nothing to show or play; finish here also runs release and
        // toActivity.
        if (mCurrentAudioBean == null) {
            ToastUtils.showShort(this, R.string.get_audio_fail);
            finish();
            return;
        }
        mBack.setVisibility(View.VISIBLE);
        initAudio();

        // The rating prompt is shown once and never on the honor channel; the interstitial then
        // loads only if that prompt is cancelled, and loads at once when the prompt is skipped.
        if (!TextUtils.equals(ChannelUtils.getChannel(), "channel_honor") && !SettingUtils.getIsShowedDiscuss()) {
            // mHandler is only assigned on this path, so release clears handler callbacks only
            // after the prompt was scheduled.
            mHandler = HandlerUtils.getHandler();
            mBack.postDelayed(() -> showOpinionDialog(), 500);
        } else {
            loadAd();
        }

        UmengUtils.onEvent(mContext, "play_music");
        // Runs once the manager has a controller; the stored loop setting is applied as repeat
        // mode before any item is queued.
        MediaPlayerControllerManager.getInstance().addMediaControllerListener(controller -> {
            boolean playLoop = SettingUtils.getPlayAudioLoop();
            updateLoop(playLoop);
            mMediaController = controller;
            if (mMediaController != null) {
                mMediaController.setRepeatMode(playLoop ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
            }
            mMediaController.addListener(playerListener);
            // An item already in the manager's list is played from its start by index, e.g. found
            // at 3 gives seekTo(3, 0); when not found (index -1) it is inserted at the front of
            // both the controller queue and the manager's list and index 0 is played.
            if (!TextUtils.equals(KEY_PLAY_BOTTOMBAR, isFrom)) {
                //添加到播放列表
                MediaItem mediaItem = MediaItemUtils.createMediaItem(mCurrentAudioBean);
                int indexOfFirst = MediaPlayerControllerManager.getInstance().indexOfFirst(mediaItem);
                if (indexOfFirst >= 0) {
                    mMediaController.seekTo(indexOfFirst, 0);
                } else {
                    mMediaController.addMediaItem(0, mediaItem);
                    MediaPlayerControllerManager.getInstance().addMediaItem(mediaItem);
                    mMediaController.seekTo(0, 0);
                }
                // prepare loads the chosen item so play can start it.
                mMediaController.prepare();
                mMediaController.play();
            } else {
                // From the bottom bar the running playback is left untouched; only the button and
                // animation follow it.
                setPlayState(mMediaController.isPlaying());
            }
        });

        // The callback disables itself before re-dispatching back, so the default back handling
        // runs instead of this callback again. If that did not already finish the screen, ads are
        // released, and the splash screen opens if the screen was entered from outside the app.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                this.setEnabled(false);
                PlayMusicActivity.this.getOnBackPressedDispatcher().onBackPressed();
                if (!PlayMusicActivity.this.isFinishing()) {
                    release();

                    toActivity();
                }
            }
        });


    }

    private void loadAd() {
        // VIP users get no interstitial, so mAdManager stays null and release skips it.
        if (!AppApplication.getUserInfoManager().isVip()) {
            mAdManager = AdvertUtils.loadInterstitialAd(this);
        }
    }

    /**
     * Refreshes the labels and bar range for mCurrentAudioBean; the bar max is the file's
     * duration, and since onStopTrackingTouch hands progress straight to seekTo, which takes
     * milliseconds, the two must share that unit.
     */
    private void initAudio() {
        mTitleName.setText(FileUtils.getFileName(mCurrentAudioBean.filePath));
        mDuration = mViewModel.getTotalTime(mCurrentAudioBean.filePath);
        mTotalTime.setText(mDuration);
        long audioDuratioRorMediaPlayer = ConvertMp3Utils.getAudioDuratioRorMediaPlayer(mCurrentAudioBean.filePath);
        mProgressBar.setMax((int) audioDuratioRorMediaPlayer);
    }

    public void showOpinionDialog() {
        // The flag is stored before showing, so the prompt is not offered again however it is
        // closed.
        SettingUtils.setIsShowDiscuss(true);
        TextInfo info = new TextInfo();
        info.setFontSize(15);
        MessageDialog.build()
                .setBackgroundColor(getResources().getColor(R.color.white))
                .setTitle(R.string.notice)
                .setMessage(R.string.to_discuss)
                .setMessageTextInfo(info)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(true)
                .setStyle(IOSStyle.style())
                .setOkButton(R.string.discuss, (dialog1, v) -> {
                    // Only the cancel button goes on to load the interstitial; choosing to rate
                    // opens the app market instead.
                    AppMarketUtils.openAppMarket(mContext, AppApplication.getInstance().getPackageName());
                    return false;
                })
                .setCancelButton(R.string.cancel, (baseDialog, v) -> {
                    loadAd();
                    return false;
                })
                .show();
    }


    /**
     * Shows the pause icon and runs the background animation while playing; shows the play icon
     * and stops the animation otherwise.
     */
    public void setPlayState(boolean isplay) {
        mPlay.setImageResource(isplay ? R.drawable.icon_pause : R.drawable.icon_play_app);
        if (isplay) {
            mViewModel.startAnimation(this, mPlayBg);
        } else {
            mViewModel.stopAnimation();
        }
    }

    /**
     * Deletion order on confirm: stop playback, delete the file in the background, tell lists to
     * reload and that this bean is gone, drop it from the manager's queue, then close the screen.
     */
    public void showDeleteDialog() {
        MessageDialog.build()
                .setTitle(R.string.notice)
                .setMessage(R.string.delete_audio)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(true)
                .setStyle(IOSStyle.style())
                .setOkButton(R.string.ok, new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        if (baseDialog != null) {
                            baseDialog.dismiss();

                            if (mMediaController != null) {
                                // Stopping first keeps the controller from playing a file that is
                                // about to be removed.
                                mMediaController.stop();
                            }

                            com.tools.base.lib.utils.FileUtils.deleteFileForBackground(mCurrentAudioBean.filePath);

                            // Plain string event that asks subscribers to reload the audio list.
                            RxBus.getDefault().post("get_audio_list");

                            RxBus.getDefault().post(new DeleteAudioEvent(mCurrentAudioBean));

                            // Removing by file path keeps the manager's list from offering the
                            // deleted file as a previous or next item.
                            MediaPlayerControllerManager.getInstance().removeMediaItem(mCurrentAudioBean.filePath);

                            ToastUtils.showLong(mContext, R.string.delete_ed);
                            finish();
                        }
                        return false;
                    }
                })
                .setCancelButton(R.string.cancel)
                .show();
    }

    /**
     * Info dialog whose custom layout is filled when bound, so it shows the bean and mDuration
     * current at that moment; it cannot be cancelled, only closed with OK.
     */
    public void showDetialDialog() {
        MessageDialog.build()
                .setTitle(R.string.audio_info)
                .setMessage(null)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(false)
                .setStyle(IOSStyle.style())
                .setCustomView(new OnBindView<MessageDialog>(R.layout.dialog_detial) {
                    @Override
                    public void onBind(MessageDialog dialog, View v) {
                        TextView filename = v.findViewById(R.id.filename);
                        TextView duration = v.findViewById(R.id.duration);
                        TextView form = v.findViewById(R.id.form);
                        TextView size = v.findViewById(R.id.size);
                        TextView path = v.findViewById(R.id.path);
                        filename.setText(getString(R.string.file_name, FileUtils.getFileName(mCurrentAudioBean.filePath)));
                        duration.setText(getString(R.string.duration, mDuration));
                        form.setText(getString(R.string.form, mCurrentAudioBean.format));
                        size.setText(getString(R.string.size, com.tools.base.lib.utils.FileUtils.getFileSize(mCurrentAudioBean.filePath)));
                        path.setText(getString(R.string.path, mCurrentAudioBean.filePath));
                    }
                })
                .setOkButton(R.string.ok)
                .show();
    }

    /**
     * Replaces the shown bean and refreshes labels on the main thread; the controller and its
     * queue are not touched.
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updateCurrentAudio(UpdataPlayAudio event) {
        if (event != null) {
            LogerUtils.d("更新播放界面=======================================");
            mCurrentAudioBean = event.audioBean;
            initAudio();
        }
    }

    /**
     * Keeps the screen in step with whatever item the controller moves to, including prev/next and
     * items changed elsewhere.
     */
    private Player.Listener playerListener=new Player.Listener(){
        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
            // Title comes from the metadata; the bean is then rebuilt from the file at the item's
            // mediaId, which the code treats as a path.
            mTitleName.setText(mediaMetadata.title);

            MediaItem mediaItem = mMediaController.getCurrentMediaItem();
            if (mediaItem != null) {
                mCurrentAudioBean = AudioBeanUtils.createAudioBean(new File(mediaItem.mediaId), false);
                if (mCurrentAudioBean != null) {
                    // The bean's duration text is converted to milliseconds for the bar max, so
                    // seeks and progress stay on the same scale as the new item.
                    mProgressBar.setMax((int) (TimeUtils.getMsFromTime(mCurrentAudioBean.duration)));
                    mDuration = mCurrentAudioBean.duration;
                    mTotalTime.setText(mDuration);
                }
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Player.Listener.super.onIsPlayingChanged(isPlaying);
            setPlayState(isPlaying);
            if (isPlaying) {
                MediaPlayerControllerManager.getInstance().updatePlayerTime();
                SettingUtils.setPlayPath(mMediaController.getCurrentMediaItem() == null ? "" : mMediaController.getCurrentMediaItem().mediaId);
            } else {
                MediaPlayerControllerManager.getInstance().stopUpdatePlayerTime();
            }
        }

        @Override
        public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
            Player.Listener.super.onMediaItemTransition(mediaItem, reason);
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            Player.Listener.super.onPlayerError(error);

        }
    };

    /**
     * Null until the manager callback runs and again after onDestroy; the click and seek handlers
     * check for null before using it.
     */
    private MediaController mMediaController;

    /**
     * Only swaps the icon; repeat mode and the stored setting are changed by the caller.
     */
    public void updateLoop(boolean loop) {
        if (mLoop != null) {
            mLoop.setImageResource(loop ? R.drawable.icon_loop_1 : R.drawable.icon_loop);
        }
    }

    /**
     * State 0 shows playing and 1 shows stopped; any other value leaves the screen unchanged.
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updateCurrentAudio(UpdatePlayAnim event) {
        if (mViewModel != null && event != null) {
            switch (event.state) {
                case 0:
                    mViewModel.startAnimation(this, mPlayBg);
                    setPlayState(true);
                    break;
                case 1:
                    mViewModel.stopAnimation();
                    setPlayState(false);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loop) {
            // Flips the stored loop flag and applies it: e.g. stored false gives true,
            // REPEAT_MODE_ONE (repeat the current item) and the loop icon with the 1 badge; the
            // setting is saved even when no controller exists yet.
            boolean newValue = !SettingUtils.getPlayAudioLoop();
            if (mMediaController != null) {
                mMediaController.setRepeatMode(newValue ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
            }
            SettingUtils.setPlayAudioLoop(newValue);
            updateLoop(newValue);
        } else if (id == R.id.prev) {
            if (mMediaController != null) {
                // At either end of the queue a toast explains why nothing happens instead of
                // seeking.
                if (!mMediaController.hasPreviousMediaItem()) {
                    ToastUtils.showShort(mContext, R.string.has_not_pre_audio);
                    return;
                }
                mMediaController.seekToPreviousMediaItem();
            }
        } else if (id == R.id.next) {
            if (mMediaController != null) {
                if (!mMediaController.hasNextMediaItem()) {
                    ToastUtils.showShort(mContext, R.string.has_not_nex_audio);
                    return;
                }
                mMediaController.seekToNextMediaItem();
            }
        } else if (id == R.id.save) {
            UmengUtils.onEvent(mContext, "save_play");
            // Opens the export sheet for the current file's path.
            showDirectoryDialog(mCurrentAudioBean.filePath);
        } else if (id == R.id.btn) {
            showDeleteDialog();
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.info) {
            showDetialDialog();
        } else if (id == R.id.share) {
            UmengUtils.onEvent(mContext, "share_play");
            // Sharing takes a list, so the single current file is wrapped in one.
            List<File> nowShareFiles = new ArrayList<>();
            nowShareFiles.add(new File(mCurrentAudioBean.filePath));
            FileUtils.seneAudioFile(this, nowShareFiles);
        } else if (id == R.id.play) {
            // Toggles by the controller's own state; the button and animation update later through
            // onIsPlayingChanged.
            if (mMediaController != null) {
                boolean playing = mMediaController.isPlaying();
                if (playing) {
                    mMediaController.pause();
                } else {
                    mMediaController.play();
                }
            }
        }
    }

    private void showDirectoryDialog(String audioPath) {
        DialogHelper.showExportBottomSheetDialog(mContext, audioPath);
    }

    /**
     * Syncs the button with the controller; with no controller it shows the stopped state.
     */
    public void playMusic() {
        boolean isPlaying = mMediaController != null && mMediaController.isPlaying();
        setPlayState(isPlaying);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        setPlayState(false);
        mProgressBar.setProgress(0);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mMediaController != null) {
            boolean playing = mMediaController.isPlaying();
            if (playing) {
                mMediaController.seekTo(seekBar.getProgress());
            } else {
                mMediaController.seekTo(seekBar.getProgress());
                mMediaController.play();
            }
        }
    }


    private int startCount = 0;

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updateTime(BackgroundPlayTime event) {
        if (event != null && mViewModel != null) {
            if (mCuttTime != null) {
                mCuttTime.setText(mViewModel.stringForTime((int) event.currentTime));
                mProgressBar.setProgress((int) event.currentTime);
            }
        }
    }

    private Handler mHandler;

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        release();

        toActivity();
    }

    private void toActivity() {
        // The splash screen opens only when isFrom is the out-of-app value, so such launches
        // return into the app rather than to the caller.
        if (TextUtils.equals(isFrom, FROM_OUT_APP)) {
            SplashActivity.start(mContext);
        }
    }

    /**
     * Clears pending handler callbacks and destroys any interstitial managers that were created.
     */
    private void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mAdManager != null) {
            mAdManager.destoryInterstitialAd();
        }
        if (manager2 != null) {
            manager2.destoryInterstitialAd();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Only the listener is removed and the reference dropped, so no callbacks reach this
        // screen's views; playback is neither stopped nor the controller released here.
        super.onDestroy();

        release();
        SettingUtils.setStartPlayMusicCount();

        if (mMediaController != null) {
            mMediaController.removeListener(playerListener);
            mMediaController = null;
        }
    }

    /**
     * Packs the bean and flag into a bundle under KEY_INTENT_BUNDLE, which initView reads back;
     * with no "isfrom" extra the file is queued and played.
     */
    public static void start(Context context, List<AudioBean> songList, AudioBean audioBean, boolean start) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_INTENT_FILE_PATH, audioBean);
        bundle.putBoolean(KEY_INTENT_START, start);
        IntentUtils.startActivity(context, PlayMusicActivity.class, bundle, KEY_INTENT_BUNDLE);
    }

    /**
     * Launch source from the "isfrom" extra; compared with KEY_PLAY_BOTTOMBAR when queuing and
     * FROM_OUT_APP when leaving.
     */
    private String isFrom;

    /**
     * Same as the other overload but also sets "isfrom", which decides queuing and whether the
     * splash screen opens on leave.
     */
    public static void start(Context context, List<AudioBean> songList, AudioBean audioBean, boolean start, String isFrom) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_INTENT_FILE_PATH, audioBean);
        bundle.putBoolean(KEY_INTENT_START, start);
        bundle.putString("isfrom", isFrom);
        IntentUtils.startActivity(context, PlayMusicActivity.class, bundle, KEY_INTENT_BUNDLE);
    }
}
