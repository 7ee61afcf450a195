/*
 * Plays a queue of local audio files through a media3 SimpleBasePlayer, using one framework
 * MediaPlayer at a time for the current item. The handle* methods change the shared fields (queue
 * entries, current index, start position, play, prepared, ended and error flags) and call
 * loadCurrent, which replaces the MediaPlayer. getState rebuilds the whole player state from those
 * fields whenever the base class asks. The MediaPlayer's prepared, completion and error callbacks
 * update the same fields and call invalidateState so the session picks up changes it did not
 * request.
 */
package com.tools.audioeditor.playaudio.mediasession;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Looper;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.SimpleBasePlayer;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/**
 * The player inside the media session: plays the queue's files one after another with the
 * framework MediaPlayer. Each item's media id is the file path (see MediaItemUtils).
 * REPEAT_MODE_ONE loops the current file, REPEAT_MODE_ALL wraps to the first item at the end.
 */
public class MediaSessionPlayer extends SimpleBasePlayer {

    /**
     * The commands offered to controllers; the base class ignores calls for any command not in
     * this set.
     */
    private static final Commands COMMANDS = new Commands.Builder().addAll(
            COMMAND_PLAY_PAUSE, COMMAND_PREPARE, COMMAND_STOP, COMMAND_RELEASE,
            COMMAND_SEEK_TO_DEFAULT_POSITION, COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM,
            COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM, COMMAND_SEEK_TO_PREVIOUS,
            COMMAND_SEEK_TO_NEXT_MEDIA_ITEM, COMMAND_SEEK_TO_NEXT, COMMAND_SEEK_TO_MEDIA_ITEM,
            COMMAND_SET_REPEAT_MODE, COMMAND_GET_CURRENT_MEDIA_ITEM, COMMAND_GET_TIMELINE,
            COMMAND_GET_METADATA, COMMAND_SET_MEDIA_ITEM, COMMAND_CHANGE_MEDIA_ITEMS).build();

    /** One queue entry, with a uid of its own so the same file may stand in the queue twice. */
    private static class Entry {
        /**
         * A fresh Object per entry gives each entry its own MediaItemData uid, so two entries for
         * the same path still count as different playlist items.
         */
        final Object uid = new Object();
        final MediaItem mediaItem;
        /**
         * Unknown until the entry's MediaPlayer is prepared; it is then set in microseconds and
         * reported as the item's duration.
         */
        long durationUs = C.TIME_UNSET;

        Entry(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }
    }

    private final List<Entry> mEntries = new ArrayList<>();
    /**
     * Index into mEntries; set back to 0 when removing the current item leaves nothing after it.
     */
    private int mCurrentIndex;
    /** Where the current item starts once its MediaPlayer is prepared. */
    private long mStartPositionMs;
    /**
     * The requested play state, applied to the MediaPlayer at once when it is ready or else in the
     * prepared listener.
     */
    private boolean mPlayWhenReady;
    /** prepare() was called and stop() was not. */
    private boolean mPrepared;
    /**
     * Set when the last item completes without REPEAT_MODE_ALL, or when the current item is
     * removed with nothing after it; loadCurrent, stop and a seek in the current item clear it.
     */
    private boolean mEnded;
    private int mRepeatMode = REPEAT_MODE_OFF;
    /**
     * While set, the state is IDLE and loadCurrent opens nothing; prepare, setMediaItems and a
     * seek to another item clear it.
     */
    private PlaybackException mError;
    private MediaPlayer mMediaPlayer;
    /**
     * True only from the current MediaPlayer's prepared callback until its release; every call
     * that needs a prepared MediaPlayer checks it first.
     */
    private boolean mMediaPlayerReady;

    public MediaSessionPlayer(Looper looper) {
        super(looper);
    }

    @Override
    protected State getState() {
        // Each entry becomes a MediaItemData keyed by its own uid, so duplicates of one file stay
        // apart in the timeline.
        List<MediaItemData> playlist = new ArrayList<>();
        for (Entry entry : mEntries) {
            playlist.add(new MediaItemData.Builder(entry.uid)
                    .setMediaItem(entry.mediaItem)
                    .setDurationUs(entry.durationUs)
                    .setIsSeekable(true)
                    .build());
        }
        int playbackState;
        // IDLE comes first: an error reports IDLE even while prepared, and a prepared but empty
        // queue reports ENDED.
        if (!mPrepared || mError != null) {
            playbackState = STATE_IDLE;
        } else if (mEnded || mEntries.isEmpty()) {
            playbackState = STATE_ENDED;
        } else {
            // BUFFERING covers the time prepareAsync is still running.
            playbackState = mMediaPlayerReady ? STATE_READY : STATE_BUFFERING;
        }
        return new State.Builder()
                .setAvailableCommands(COMMANDS)
                .setPlaylist(playlist)
                .setCurrentMediaItemIndex(mCurrentIndex)
                .setPlaybackState(playbackState)
                .setPlayWhenReady(mPlayWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
                .setRepeatMode(mRepeatMode)
                .setPlayerError(mError)
                .setContentPositionMs(this::getPositionMs)
                .build();
    }

    /**
     * Position comes from the playing MediaPlayer, or, once ended, from the item's duration
     * (180000000 us gives 180000 ms), or else from the stored start position.
     */
    private long getPositionMs() {
        if (mMediaPlayerReady && !mEnded) {
            return mMediaPlayer.getCurrentPosition();
        }
        if (mEnded && !mEntries.isEmpty() && mEntries.get(mCurrentIndex).durationUs != C.TIME_UNSET) {
            return mEntries.get(mCurrentIndex).durationUs / 1000;
        }
        return mStartPositionMs;
    }

    /**
     * Opens the current item in a new MediaPlayer when the player is prepared. The caller reports
     * the new state (the SimpleBasePlayer handlers do it on return).
     */
    private void loadCurrent() {
        // Releasing first keeps a single MediaPlayer alive and resets mMediaPlayerReady for the
        // new one.
        releaseMediaPlayer();
        mEnded = false;
        // When not yet prepared the item is only selected; handlePrepare loads it later. After an
        // error nothing is opened and the state stays IDLE.
        if (!mPrepared || mError != null || mEntries.isEmpty()) {
            return;
        }
        Entry entry = mEntries.get(mCurrentIndex);
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        // With REPEAT_MODE_ONE the MediaPlayer restarts the file itself instead of the queue
        // moving on through onCompletion.
        player.setLooping(mRepeatMode == REPEAT_MODE_ONE);
        player.setOnPreparedListener(mp -> {
            // A callback from a MediaPlayer that loadCurrent has since replaced is ignored.
            if (mp != mMediaPlayer) {
                return;
            }
            mMediaPlayerReady = true;
            // getDuration is in milliseconds; multiplying by 1000L in long gives microseconds,
            // e.g. 2500 ms becomes 2500000 us.
            entry.durationUs = mp.getDuration() * 1000L;
            if (mStartPositionMs > 0) {
                // The start position is applied here because seeking needs a prepared MediaPlayer;
                // seekTo takes an int of milliseconds.
                mp.seekTo((int) mStartPositionMs);
            }
            if (mPlayWhenReady) {
                mp.start();
            }
            // This change comes from the MediaPlayer, not a handler, so the base class must be
            // told to read the state again.
            invalidateState();
        });
        player.setOnCompletionListener(mp -> onCompletion());
        player.setOnErrorListener((mp, what, extra) -> {
            releaseMediaPlayer();
            // The MediaPlayer is dropped and the state turns IDLE with a decoding error; returning
            // true marks the error handled, so the completion listener is not called for it.
            mError = new PlaybackException("MediaPlayer error " + what + "/" + extra, null, PlaybackException.ERROR_CODE_DECODING_FAILED);
            invalidateState();
            return true;
        });
        try {
            // The media id is used as the file path.
            player.setDataSource(entry.mediaItem.mediaId);
            player.prepareAsync();
        } catch (Exception e) {
            // A path that cannot be opened leaves no MediaPlayer and an IO error, which the
            // calling handler or onCompletion then reports.
            releaseMediaPlayer();
            mError = new PlaybackException(e.getMessage(), e, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND);
        }
    }

    /** The end of a file: the next item plays, or the queue has ended. */
    private void onCompletion() {
        // With three entries and index 2, next is 3: REPEAT_MODE_OFF ends the queue,
        // REPEAT_MODE_ALL wraps to index 0.
        int next = mCurrentIndex + 1;
        if (next >= mEntries.size()) {
            if (mRepeatMode != REPEAT_MODE_ALL) {
                mEnded = true;
                invalidateState();
                return;
            }
            next = 0;
        }
        mCurrentIndex = next;
        // The next item always starts from its beginning.
        mStartPositionMs = 0;
        loadCurrent();
        invalidateState();
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Cleared even when there was no MediaPlayer, so readiness never outlives the player.
        mMediaPlayerReady = false;
    }

    @Override
    protected ListenableFuture<?> handleSetPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        // Without a ready MediaPlayer only the flag is stored; the prepared listener starts
        // playback later.
        if (mMediaPlayerReady && !mEnded) {
            if (playWhenReady) {
                mMediaPlayer.start();
            } else if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handlePrepare() {
        // Clearing the error lets prepare retry after a failure; an existing MediaPlayer is kept,
        // so a second prepare does not restart the file.
        mPrepared = true;
        mError = null;
        if (mMediaPlayer == null) {
            loadCurrent();
        }
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleStop() {
        // The position is saved before the release so a later prepare resumes the same item at
        // that point.
        mStartPositionMs = getPositionMs();
        mPrepared = false;
        mEnded = false;
        mError = null;
        releaseMediaPlayer();
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleRelease() {
        // Only the MediaPlayer holds resources here; the queue stays in memory.
        releaseMediaPlayer();
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSetRepeatMode(int repeatMode) {
        mRepeatMode = repeatMode;
        if (mMediaPlayer != null) {
            // Only REPEAT_MODE_ONE reaches the MediaPlayer; ALL and OFF matter only in
            // onCompletion.
            mMediaPlayer.setLooping(repeatMode == REPEAT_MODE_ONE);
        }
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSetMediaItems(List<MediaItem> mediaItems, int startIndex, long startPositionMs) {
        mEntries.clear();
        for (MediaItem item : mediaItems) {
            mEntries.add(new Entry(item));
        }
        // An unset start index or position means the first item from its beginning.
        mCurrentIndex = startIndex == C.INDEX_UNSET ? 0 : startIndex;
        mStartPositionMs = startPositionMs == C.TIME_UNSET ? 0 : startPositionMs;
        mError = null;
        // Opens the new first item only if the player is prepared; otherwise prepare opens it.
        loadCurrent();
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleAddMediaItems(int index, List<MediaItem> mediaItems) {
        // Inserting shifts the current item's index: with current index 2 and three items added at
        // index 1, the current entry moves to index 5. A queue that was empty loads its new first
        // item from the start.
        boolean wasEmpty = mEntries.isEmpty();
        for (int i = 0; i < mediaItems.size(); i++) {
            mEntries.add(index + i, new Entry(mediaItems.get(i)));
        }
        if (wasEmpty) {
            mCurrentIndex = 0;
            mStartPositionMs = 0;
            loadCurrent();
        } else if (index <= mCurrentIndex) {
            mCurrentIndex += mediaItems.size();
        }
        return Futures.immediateVoidFuture();
    }

    /** Removing the current item moves on to the item after it, or ends the queue. */
    @Override
    protected ListenableFuture<?> handleRemoveMediaItems(int fromIndex, int toIndex) {
        // Items removed before the current one shift its index down (current 4, removing 1 to 3
        // gives 2). Removing the current item loads the item that slides into fromIndex, or, when
        // none is left after it, drops the MediaPlayer and marks the queue ended.
        boolean currentRemoved = mCurrentIndex >= fromIndex && mCurrentIndex < toIndex;
        mEntries.subList(fromIndex, toIndex).clear();
        if (mCurrentIndex >= toIndex) {
            mCurrentIndex -= toIndex - fromIndex;
        } else if (currentRemoved) {
            mStartPositionMs = 0;
            if (fromIndex < mEntries.size()) {
                mCurrentIndex = fromIndex;
                loadCurrent();
            } else {
                mCurrentIndex = 0;
                releaseMediaPlayer();
                mEnded = true;
            }
        }
        return Futures.immediateVoidFuture();
    }

    /** A seek also clears an error, so the queue can go on after a file that failed. */
    @Override
    protected ListenableFuture<?> handleSeek(int mediaItemIndex, long positionMs, int seekCommand) {
        // An unset position means 0. A seek in the current, ready item moves the MediaPlayer in
        // place and restarts it if play was requested, such as after the end; any other seek opens
        // the target item at that position.
        long position = positionMs == C.TIME_UNSET ? 0 : positionMs;
        if (mediaItemIndex == mCurrentIndex && mMediaPlayerReady) {
            mEnded = false;
            mMediaPlayer.seekTo((int) position);
            if (mPlayWhenReady && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
        } else if (!mEntries.isEmpty()) {
            mCurrentIndex = mediaItemIndex;
            mStartPositionMs = position;
            mError = null;
            loadCurrent();
        }
        return Futures.immediateVoidFuture();
    }
}
