/*
 * Shows the user's audio files in a list with a search header and a bottom play bar tied to a
 * Media3 MediaController. initView starts AudioListLoader, and the loaded list is handed to
 * subscriberAudioList, which fills the adapter and closes the loading dialog. On the first load
 * only, subscriberAudioList calls initPlayer; that method waits for the shared controller,
 * attaches a player listener, and then setPlayerList copies the adapter data into both the
 * controller's playlist and the MediaPlayerControllerManager copy so their indexes match. RxBus
 * events for rename, delete, login, playback time and reload keep the list, play bar, progress
 * ring and avatar in step.
 */
package com.tools.audioeditor.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.bean.SignOutBean;
import com.tools.audioeditor.event.BackgroundPlayTime;
import com.tools.audioeditor.event.CancelSelectorEvent;
import com.tools.audioeditor.event.DeleteAudioEvent;
import com.tools.audioeditor.event.LocalAudioEvent;
import com.tools.audioeditor.event.RenameEvent;
import com.tools.audioeditor.playaudio.MediaItemUtils;
import com.tools.audioeditor.playaudio.mediasession.MediaPlayerControllerManager;
import com.tools.audioeditor.ui.activity.AudioListSearchActivity;
import com.tools.audioeditor.ui.activity.EditorAudioListActivity;
import com.tools.audioeditor.ui.activity.ImportAudioActivity;
import com.tools.audioeditor.ui.activity.PlayMusicActivity;
import com.tools.audioeditor.ui.activity.VipCenterActivity;
import com.tools.audioeditor.ui.audiolist.AudioListAdapter;
import com.tools.audioeditor.ui.audiolist.AudioListLoader;
import com.tools.audioeditor.ui.dialog.LoadingDialog;
import com.tools.audioeditor.ui.viewmodel.AudioListViewModel;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.audioeditor.utils.ConvertMp3Utils;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.audioeditor.utils.ViewUtils;
import com.tools.base.lib.base.AbsLifecycleFragment;
import com.tools.base.lib.bean.UserInfoBean;
import com.tools.base.lib.permissions.PermissionsUtils;
import com.tools.base.lib.ui.UniversalDialog;
import com.tools.base.lib.utils.HandlerUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SettingUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class AudioListFragment extends AbsLifecycleFragment<AudioListViewModel> implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener, BaseQuickAdapter.OnItemLongClickListener {

    TextView mTitleNmae;
    RecyclerView mRecyclerView;
    LinearLayout mPlayLayout;
    TextView mMusicName;
    ImageView mPlayBtn;
    ImageView mVipCenter;
    private AudioListAdapter mAdapter;
    /**
     * Set by initPlayer. Once it is true, later list loads only ask the manager to refresh, and no
     * second controller listener is attached.
     */
    private boolean isPlayerInited = false;
    /**
     * Stays false until the first list reaches subscriberAudioList. onResume reads it to decide
     * whether to show the loading dialog.
     */
    private boolean isAudioLoadingComplete = false;
    /**
     * Assigned only inside the controller callback in initPlayer and null before that, which is
     * why the play button and the rename handler check it.
     */
    private MediaController mMediaController;
    private LoadingDialog mLoadingDialog = null;
    /**
     * The track the play bar describes. It supplies the file name for the error toast and is
     * matched by filePath in subscriberDeleteAudio.
     */
    private AudioBean mCurrentPlayAudio;
    /**
     * Ring whose maximum is the track length in milliseconds and whose progress is the playback
     * position rounded down to whole seconds, expressed in milliseconds.
     */
    DonutProgress mProgress;

    public AudioListFragment() {
    }

    public static AudioListFragment newInstance() {
        return new AudioListFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_audio_list;
    }

    @Override
    protected void initView(View root) {
        // Marks the page loaded at once; the list covers the waiting state with its own loading
        // dialog and empty view.
        loadManager.showSuccess();
        mTitleNmae = root.findViewById(R.id.titleName);
        mRecyclerView = root.findViewById(R.id.recyclerview);
        mPlayLayout = root.findViewById(R.id.playLayout);
        mMusicName = root.findViewById(R.id.musicName);
        mPlayBtn = root.findViewById(R.id.playBtn);
        mProgress = root.findViewById(R.id.donut_progress);
        mVipCenter = root.findViewById(R.id.back);
        root.findViewById(R.id.btn).setOnClickListener(this);
        mPlayLayout.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mMusicName.setOnClickListener(this);
        root.findViewById(R.id.importAudio).setOnClickListener(this);
        mTitleNmae.setText(R.string.tab_text_audio_editor);
        // Reset before the load starts, so a resume that arrives before the callback still shows
        // the dialog.
        isAudioLoadingComplete = false;
        // The loaded list is re-posted through HandlerUtils before subscriberAudioList touches the
        // adapter and views.
        AudioListLoader.getInstance().loadAudioList(new AudioListLoader.AudioListLoadListener() {
            @Override
            public void onComplete(List<AudioBean> audioList) {
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        subscriberAudioList(audioList);
                    }
                });
            }
        });
        // Created with null data; rows only appear when subscriberAudioList calls setNewData.
        mAdapter = new AudioListAdapter((AppCompatActivity) getActivity(), R.layout.layout_audio_list_item, null, false);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mAdapter.setEmptyView(getEmptyView(mContext));
        mAdapter.setHeaderView(getHeaderView());
        // Uses the user info known at creation; later changes arrive through subscriberLoginResult
        // and subscriberLoginOut.
        setUserInfo(AppApplication.getUserInfoManager().getUserInfo());
    }


    /**
     * Closes any earlier dialog first, so repeated onResume calls do not stack dialogs. The dialog
     * can be cancelled with back but not by tapping outside it.
     */
    private void showProgressDialog() {
        closeProgressDialog();
        mLoadingDialog = new LoadingDialog.Builder(getActivity()).setMessage("加载中...").setCancelable(true).setCancelOutside(false).create();
        mLoadingDialog.show();
    }

    /**
     * Does nothing when no dialog has been created yet; the reference is kept after dismiss.
     */
    private void closeProgressDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Sets the flag before the controller arrives, so a list reload in the meantime goes to
     * updatePlayAudioList instead of calling this again.
     */
    private void initPlayer() {
        isPlayerInited = true;
        MediaPlayerControllerManager.getInstance().addMediaControllerListener(controller -> {
            // With the loop setting on, the current track repeats; otherwise the playlist plays
            // through once.
            int loop = SettingUtils.getPlayAudioLoop() ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF;
            mMediaController = controller;
            if (mMediaController != null) {
                mMediaController.setRepeatMode(loop);
            }
            mMediaController.addListener(new Player.Listener() {

                @Override
                public void onMediaMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
                    mMusicName.setText(mediaMetadata.title);
                    MediaItem item = mMediaController.getCurrentMediaItem();
                    if (item != null) {
                        mCurrentPlayAudio = AudioBeanUtils.createAudioBean(new File(item.mediaId), true);
                    }
                    if (mMediaController.isPlaying()) {
                        setMaxProgress(mMediaController.getDuration());
                    } else {
                        if (item != null) {
                            long time = ConvertMp3Utils.getAudioDuratioRorMediaPlayer(item.mediaId);
                            setMaxProgress(time);
                        }

                    }
                }

                @Override
                public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
                    Player.Listener.super.onMediaItemTransition(mediaItem, reason);
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Player.Listener.super.onIsPlayingChanged(isPlaying);
                    updatePlayStates(isPlaying);
                    if (isPlaying) {
                        MediaPlayerControllerManager.getInstance().updatePlayerTime();
                        SettingUtils.setPlayPath(mMediaController.getCurrentMediaItem() == null ? "" : mMediaController.getCurrentMediaItem().mediaId);
                    } else {
                        MediaPlayerControllerManager.getInstance().stopUpdatePlayerTime();

                    }
                }

                @Override
                public void onPlayerError(@NonNull PlaybackException error) {
                    Player.Listener.super.onPlayerError(error);
                    if (mCurrentPlayAudio != null) {
                        String message = "“" + mCurrentPlayAudio.fileName + "”" + "播放失败，" + "已自动播放下一首";
                        ToastUtils.showLong(mContext, message);
                    }

                    if (mMediaController != null) {
                        if (mMediaController.hasNextMediaItem()) {
                            mMediaController.seekToNextMediaItem();
                            if (!mMediaController.isPlaying()) {
                                mMediaController.play();
                            }
                            return;
                        }
                        ToastUtils.showShort(mContext, R.string.has_not_nex_audio);
                    }
                }
            });

            // Runs inside the callback because setPlayerList dereferences mMediaController, which
            // exists only from this point.
            setPlayerList();
        });
    }


    /**
     * Clears and refills the controller and the manager copy with the same list, so the manager's
     * indexOfFirst returns a valid controller index. It then picks the saved play path, or the
     * first row if none matches, and seeks there at position 0 without starting playback.
     */
    private void setPlayerList() {


        // An empty list clears both playlists and leaves selectAudioBean null, so no seek or title
        // change follows.
        if ((mAdapter == null || mAdapter.getData().isEmpty())) {
            mMediaController.clearMediaItems();
            MediaPlayerControllerManager.getInstance().cleanAllMediaItems();
        } else {
            List<MediaItem> list = MediaItemUtils.createMediaItems(mAdapter.getData());
            mMediaController.clearMediaItems();
            MediaPlayerControllerManager.getInstance().cleanAllMediaItems();
            mMediaController.addMediaItems(list);
            MediaPlayerControllerManager.getInstance().addMediaItems(list);
        }

        AudioBean selectAudioBean = null;
        if (mAdapter != null && !mAdapter.getData().isEmpty()) {
            String playPath = SettingUtils.getPlayPath();
            for (AudioBean bean : mAdapter.getData()) {
                if (TextUtils.equals(playPath, bean.filePath)) {
                    selectAudioBean = bean;
                    break;
                }
            }

            if (selectAudioBean == null) {
                selectAudioBean = mAdapter.getData().get(0);
            }
        }

        if (selectAudioBean != null) {
            mCurrentPlayAudio = selectAudioBean;
            // The bean's duration field is converted to milliseconds to match the unit that
            // updateTime feeds the ring.
            long totalTime = TimeUtils.getMsFromTime(selectAudioBean.duration);
            setMaxProgress(totalTime);
            mMusicName.setText(selectAudioBean.fileName);
            updatePlayStates(mMediaController.isPlaying());
            // The index comes from the manager copy just filled from the same list; for example, a
            // saved path matching the third row gives index 2.
            int index = MediaPlayerControllerManager.getInstance().indexOfFirst(selectAudioBean.filePath);
            mMediaController.seekTo(index, 0L);
        }


    }


    /**
     * A null bean sets the default avatar. Otherwise Glide loads headerurl cropped to a circle and
     * uses the same default on error or a null URL. The click listener is set again on every call.
     */
    private void setUserInfo(UserInfoBean bean) {
        if (bean == null) {
            mVipCenter.setImageResource(R.drawable.icon_head_128);
        } else {
            Glide.with(this).load(bean.headerurl).error(R.drawable.icon_head_128).fallback(R.drawable.icon_head_128).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mVipCenter);
        }
        mVipCenter.setOnClickListener(v -> {
            VipCenterActivity.start(mContext);
        });

    }


    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberLoginOut(SignOutBean bean) {
        if (bean != null) {
            setUserInfo(null);
        }
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberLoginResult(UserInfoBean bean) {
        if (bean != null) {
            setUserInfo(bean);
        }
    }


    @Override
    public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        AudioBean audioBean = (AudioBean) adapter.getItem(position);
        audioBean.isChecked = true;
        EditorAudioListActivity.start(getActivity());
        return true;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        AudioBean audioBean = (AudioBean) adapter.getItem(position);
        if (audioBean != null) {
            PlayMusicActivity.start(mContext, mAdapter.getData(), audioBean, true);
        }


    }


    /**
     * Explains why all-files access is needed. OK requests it and opens the import screen when the
     * granted list is non-empty; otherwise it shows a toast. Cancel only closes the dialog.
     */
    public void shoNoManageExternalStorageDialog(String title, String message, int requestCode) {
        UniversalDialog dialog = new UniversalDialog(mContext);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOkText(mContext.getString(R.string.to_open_permission));
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PermissionsUtils.requestPermission(mContext, PermissionLists.getManageExternalStoragePermission(), requestCode, new OnPermissionCallback() {
                    @Override
                    public void onResult(@NonNull List<IPermission> grantedList, @NonNull List<IPermission> deniedList) {
                        if (!grantedList.isEmpty()) {
                            ImportAudioActivity.start(mContext);
                        } else {
                            ToastUtils.showLong(mContext, "没有所有文件访问权限");
                        }
                    }
                });

            }

        });

        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.importAudio) {
            // Without all-files access, import is blocked and the explanation dialog opens,
            // carrying request code 0x05.
            if (!PermissionsUtils.hasPermission(mContext, PermissionLists.getManageExternalStoragePermission())) {
                shoNoManageExternalStorageDialog(getString(R.string.common_permission_description_title), getString(R.string.import_audio_need_permission), 0x05);
                return;
            }
            ImportAudioActivity.start(mContext);
        } else if (id == R.id.playBtn) {
            if (mMediaController != null) {
                if (mMediaController.isPlaying()) {
                    mMediaController.pause();
                } else {
                    // prepare is called before play so that an idle player, for example after an
                    // error or before first use, loads its playlist before starting.
                    mMediaController.prepare();
                    mMediaController.play();
                }
            }

        } else if (id == R.id.btn) {
            EditorAudioListActivity.start(getActivity());
        } else if (id == R.id.musicName || id == R.id.playLayout) {
            if (mAdapter != null && mAdapter.getData() != null) {
                // Returns on an empty list because toPlayActivity falls back to get(0).
                if (mAdapter.getData().isEmpty()) {
                    return;
                }
            }
            toPlayActivity();
        }
    }

    /**
     * Prefers the controller's current item, rebuilt from its file path. It falls back to the
     * first row when there is no controller or no current item, and tags the launch as coming from
     * the bottom bar.
     */
    private void toPlayActivity() {
        AudioBean selectAudioBean = null;
        if (mMediaController != null) {
            MediaItem item = mMediaController.getCurrentMediaItem();
            if (item != null) {
                selectAudioBean = AudioBeanUtils.createAudioBean(new File(item.mediaId), true);
            }
        }
        if (selectAudioBean == null) {
            selectAudioBean = mAdapter.getData().get(0);
        }
        PlayMusicActivity.start(mContext, this.mAdapter.getData(), selectAudioBean, false, "play_bottombar");

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isAudioLoadingComplete) {
            if (getActivity() != null) {
                showProgressDialog();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Static because it needs only a Context; the inflated view is sized to fill the list area.
     */
    public static View getEmptyView(Context context) {
        View inflate = ViewUtils.inflateView(context, R.layout.layout_empty_view);
        ViewGroup.LayoutParams layoutParams = ViewUtils.getFrameLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        inflate.setLayoutParams(layoutParams);
        return inflate;
    }

    /**
     * Makes the search box unfocusable so a tap opens AudioListSearchActivity instead of the
     * keyboard. mContext is cast to Activity for the start call.
     */
    public View getHeaderView() {
        View view = ViewUtils.inflateView(mContext, R.layout.layout_search_view);
        View viewById = view.findViewById(R.id.editor);
        viewById.setFocusable(false);
        viewById.setFocusableInTouchMode(false);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioListSearchActivity.start((Activity) mContext);
            }
        });
        return view;
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberRename(RenameEvent event) {
        if (event == null || mMediaController == null || TextUtils.isEmpty(event.oldFilePath) || TextUtils.isEmpty(event.newFilePath)) {
            return;
        }
        int index = MediaPlayerControllerManager.getInstance().indexOfFirst(event.oldFilePath);
        MediaItem item = MediaItemUtils.createMediaItem(AudioBeanUtils.createAudioBean(new File(event.newFilePath), true));
        if (mMediaController.getCurrentMediaItem() != null && TextUtils.equals(mMediaController.getCurrentMediaItem().mediaId, event.oldFilePath)) {
            long time = mMediaController.getCurrentPosition();
            mMediaController.replaceMediaItem(index, item);
            mMediaController.seekTo(time);
        } else {
            mMediaController.replaceMediaItem(index, item);

        }

        MediaPlayerControllerManager.getInstance().replaceMediaItem(index, item);

    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberDeleteAudio(DeleteAudioEvent event) {
        if (event == null || event.audioList == null || event.audioList.isEmpty() || mCurrentPlayAudio == null) {
            return;
        }
        for (AudioBean bean : event.audioList) {
            if (TextUtils.equals(mCurrentPlayAudio.filePath, bean.filePath)) {
                AudioBean selectAudioBean = mAdapter.getData().isEmpty() ? null : mAdapter.getData().get(0);
                mCurrentPlayAudio = selectAudioBean;
                mMusicName.setText(selectAudioBean == null ? "" : selectAudioBean.fileName);
                break;
            }
        }

    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberCancelSelector(CancelSelectorEvent event) {
        if (mAdapter != null && event != null) {
            mAdapter.cancelSelector();
        }
    }


    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updateTime(BackgroundPlayTime event) {
        if (event == null || mProgress == null) {
            return;
        }
        long selectoradiotime = event.currentTime / 1000;
        int select = (int) (selectoradiotime);
        mProgress.setProgress(select * 1000);
    }


    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberAudioListChange(String key) {
        if (TextUtils.equals("get_audio_list", key)) {
            AudioListLoader.getInstance().loadAudioList(new AudioListLoader.AudioListLoadListener() {
                @Override
                public void onComplete(List<AudioBean> audioList) {
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            subscriberAudioList(audioList);
                        }
                    });
                }
            });

        }
    }

    /**
     * Runs from the posted runnables. A null or empty list hides the play bar.
     */
    public void subscriberAudioList(List<AudioBean> list) {
        isAudioLoadingComplete = true;
        LogerUtils.d("音频列表个数==============AudioListFragment=================" + (list == null ? 0 : list.size()));
        if (mAdapter != null) {
            mAdapter.setNewData(list);
        }
        // The first load attaches the player; later loads ask the manager to refresh its playlist.
        if (isPlayerInited) {
            MediaPlayerControllerManager.getInstance().updatePlayAudioList();
        } else {
            LogerUtils.d("initPlayer=======AudioListFragment========================" + (list == null ? 0 : list.size()));
            initPlayer();

        }
        if (mAdapter.getData().isEmpty()) {
            mPlayLayout.setVisibility(View.GONE);
        } else {
            mPlayLayout.setVisibility(View.VISIBLE);
        }
        // Closes the dialog that onResume may have opened.
        closeProgressDialog();
    }


    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void setLocalAudio(LocalAudioEvent event) {
        if (event == null || mAdapter == null || mMusicName == null) {
            return;
        }

        if (mAdapter.getData().isEmpty()) {
            return;
        }
        String playPath = SettingUtils.getPlayPath();
        AudioBean selectAudioBean = null;
        for (AudioBean bean : mAdapter.getData()) {
            if (TextUtils.equals(playPath, bean.filePath)) {
                selectAudioBean = bean;
                break;
            }
        }

        if (selectAudioBean == null) {
            selectAudioBean = mAdapter.getData().get(0);
        }


        mMusicName.setText(selectAudioBean.fileName);

    }

    /**
     * Narrows the millisecond length to int for the ring; for example, 3 min 20 s gives 200000.
     */
    private void setMaxProgress(long progress) {

        int selectoradiotime = (int) (progress);

        mProgress.setMax(selectoradiotime);

    }


    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updatePlayStates(boolean isPlaying) {
        mPlayBtn.setImageResource(isPlaying ? R.drawable.icon_small_play : R.drawable.icon_small_unplay);
    }

    @Override
    protected boolean getRegisterRxBus() {
        return true;
    }
}
