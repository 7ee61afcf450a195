package com.tools.audioeditor.playaudio.mediasession;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.media3.common.MediaItem;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.event.BackgroundPlayTime;
import com.tools.audioeditor.event.LocalAudioEvent;
import com.tools.audioeditor.playaudio.MediaItemUtils;
import com.tools.audioeditor.ui.audiolist.AudioListLoader;
import com.tools.base.lib.app.BaseApplication;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SettingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the one MediaController of the app, connected to PlaybackService, and a copy of its queue
 * in the same order: the screens look an index up here and pass it to the controller. Used on the
 * main thread.
 */
public class MediaPlayerControllerManager {

    /** Gets the controller once it is connected. */
    public interface MediaControllerListener {
        void onMediaController(MediaController controller);
    }

    private static final long TIME_INTERVAL_MS = 200;

    private static volatile MediaPlayerControllerManager mInstance;

    private final List<MediaItem> mMediaItems = new ArrayList<>();
    private final List<MediaControllerListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ListenableFuture<MediaController> mControllerFuture;
    private MediaController mMediaController;

    /** Posts the position and duration of the current item while it plays. */
    private final Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaController != null) {
                RxBus.getDefault().post(new BackgroundPlayTime(mMediaController.getCurrentPosition(), mMediaController.getDuration()));
                mHandler.postDelayed(this, TIME_INTERVAL_MS);
            }
        }
    };

    public static MediaPlayerControllerManager getInstance() {
        if (mInstance == null) {
            synchronized (MediaPlayerControllerManager.class) {
                if (mInstance == null) {
                    mInstance = new MediaPlayerControllerManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Called at once when the controller is connected, otherwise when the connection (started by
     * the first call) is made.
     */
    public void addMediaControllerListener(MediaControllerListener listener) {
        if (mMediaController != null) {
            listener.onMediaController(mMediaController);
            return;
        }
        mListeners.add(listener);
        if (mControllerFuture == null) {
            Context context = BaseApplication.getInstance();
            SessionToken token = new SessionToken(context, new ComponentName(context, PlaybackService.class));
            mControllerFuture = new MediaController.Builder(context, token).buildAsync();
            mControllerFuture.addListener(this::onConnected, MoreExecutors.directExecutor());
        }
    }

    private void onConnected() {
        try {
            mMediaController = mControllerFuture.get();
        } catch (Exception e) {
            // The waiting listeners stay; the next call connects again.
            LogerUtils.d("MediaController connect failed: " + e);
            mControllerFuture = null;
            return;
        }
        List<MediaControllerListener> listeners = new ArrayList<>(mListeners);
        mListeners.clear();
        for (MediaControllerListener listener : listeners) {
            listener.onMediaController(mMediaController);
        }
    }

    public void cleanAllMediaItems() {
        mMediaItems.clear();
    }

    public void addMediaItems(List<MediaItem> items) {
        mMediaItems.addAll(items);
    }

    /** The player screen inserts a new item at the head of the controller's queue: so here too. */
    public void addMediaItem(MediaItem item) {
        mMediaItems.add(0, item);
    }

    public void replaceMediaItem(int index, MediaItem item) {
        if (index >= 0 && index < mMediaItems.size()) {
            mMediaItems.set(index, item);
        }
    }

    /** @return the index of the first item of the file, or -1 */
    public int indexOfFirst(String filePath) {
        for (int i = 0; i < mMediaItems.size(); i++) {
            if (TextUtils.equals(mMediaItems.get(i).mediaId, filePath)) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfFirst(MediaItem item) {
        return indexOfFirst(item.mediaId);
    }

    /** Takes a (deleted) file out of both queues. */
    public void removeMediaItem(String filePath) {
        int index = indexOfFirst(filePath);
        if (index >= 0) {
            mMediaItems.remove(index);
            if (mMediaController != null) {
                mMediaController.removeMediaItem(index);
            }
        }
    }

    public void removeMediaItems(List<AudioBean> list) {
        for (AudioBean bean : list) {
            removeMediaItem(bean.filePath);
        }
    }

    /**
     * After the library list was loaded again, the queue becomes that list. An item that is
     * playing and still in the list keeps playing: only the items around it are replaced.
     * Otherwise the queue stands at the last played file (or the first). The list screen is then
     * told to show that file (LocalAudioEvent).
     */
    public void updatePlayAudioList() {
        if (mMediaController == null) {
            return;
        }
        List<AudioBean> list = AudioListLoader.getInstance().getAudioList();
        List<MediaItem> items = MediaItemUtils.createMediaItems(list == null ? new ArrayList<>() : list);
        MediaItem current = mMediaController.getCurrentMediaItem();
        int index = current == null ? -1 : indexOf(items, current.mediaId);
        if (index >= 0) {
            int currentIndex = mMediaController.getCurrentMediaItemIndex();
            mMediaController.removeMediaItems(currentIndex + 1, mMediaController.getMediaItemCount());
            mMediaController.removeMediaItems(0, currentIndex);
            mMediaController.addMediaItems(0, items.subList(0, index));
            mMediaController.addMediaItems(items.subList(index + 1, items.size()));
        } else {
            mMediaController.setMediaItems(items, Math.max(0, indexOf(items, SettingUtils.getPlayPath())), 0);
        }
        mMediaItems.clear();
        mMediaItems.addAll(items);
        if (!items.isEmpty()) {
            RxBus.getDefault().post(new LocalAudioEvent());
        }
    }

    private static int indexOf(List<MediaItem> items, String filePath) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).mediaId, filePath)) {
                return i;
            }
        }
        return -1;
    }

    public void updatePlayerTime() {
        mHandler.removeCallbacks(mTimeRunnable);
        mHandler.post(mTimeRunnable);
    }

    public void stopUpdatePlayerTime() {
        mHandler.removeCallbacks(mTimeRunnable);
    }
}
