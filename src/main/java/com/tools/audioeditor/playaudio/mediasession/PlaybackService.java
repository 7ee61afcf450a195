/*
 * Hosts one MediaSession over a MediaSessionPlayer driven on the main looper and returns that
 * session to every controller that connects. The session callback passes items added by
 * controllers to the player unchanged, and a small notification provider builds the notification
 * each time the session asks for one. onDestroy releases the player and then the session.
 */
package com.tools.audioeditor.playaudio.mediasession;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.CommandButton;
import androidx.media3.session.MediaNotification;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.tools.audioeditor.R;

import java.util.List;

/**
 * The media session the app's MediaController connects to (MediaPlayerControllerManager). It keeps
 * playing in the background and shows a notification with the title and a play/pause button.
 */
public class PlaybackService extends MediaSessionService {

    /**
     * Id of the low-importance notification channel, created on Android O and later.
     */
    private static final String CHANNEL_ID = "play_audio";
    /**
     * A fixed id, so each rebuilt notification replaces the previous one instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 1001;

    private MediaSession mMediaSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // SimpleBasePlayer runs its handle* methods and state updates on the looper it is given,
        // here the main thread.
        mMediaSession = new MediaSession.Builder(this, new MediaSessionPlayer(Looper.getMainLooper()))
                .setCallback(new MediaSession.Callback() {
                    // The items carry only a media id (the file path), which the player opens.
                    @Override
                    public ListenableFuture<List<MediaItem>> onAddMediaItems(MediaSession mediaSession, MediaSession.ControllerInfo controller, List<MediaItem> mediaItems) {
                        // The items are accepted as they are; the player reads their media id
                        // directly.
                        return Futures.immediateFuture(mediaItems);
                    }
                })
                .build();
        // The library's default notification needs a newer androidx.core than the app's.
        setMediaNotificationProvider(new NotificationProvider(this));
    }

    @Override
    public MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        // The same session for every controller.
        return mMediaSession;
    }

    @Override
    public void onDestroy() {
        if (mMediaSession != null) {
            // The player is released along with the session; the null check makes a repeated call
            // do nothing.
            mMediaSession.getPlayer().release();
            mMediaSession.release();
            mMediaSession = null;
        }
        super.onDestroy();
    }

    private static class NotificationProvider implements MediaNotification.Provider {
        private final Context mContext;

        NotificationProvider(Context context) {
            mContext = context;
        }

        @Override
        public MediaNotification createNotification(MediaSession mediaSession, ImmutableList<CommandButton> customLayout, MediaNotification.ActionFactory actionFactory, Callback onNotificationChangedCallback) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = mContext.getSystemService(NotificationManager.class);
                // Creating a channel with an existing id does not add a second one, so repeating
                // this on each build is harmless.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, mContext.getString(R.string.player_channel), NotificationManager.IMPORTANCE_LOW));
            }
            Player player = mediaSession.getPlayer();
            // Read at build time to choose the icon and label; the session asks for a new
            // notification when the player changes.
            boolean playing = player.isPlaying();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon_small_play)
                    .setContentTitle(player.getMediaMetadata().title)
                    .setContentIntent(mediaSession.getSessionActivity())
                    .setOnlyAlertOnce(true)
                    .addAction(actionFactory.createMediaAction(mediaSession,
                            IconCompat.createWithResource(mContext, playing ? R.drawable.icon_pause : R.drawable.icon_play_app),
                            mContext.getString(playing ? R.string.player_pause : R.string.play), Player.COMMAND_PLAY_PAUSE));
            return new MediaNotification(NOTIFICATION_ID, builder.build());
        }

        @Override
        public boolean handleCustomCommand(MediaSession session, String action, Bundle extras) {
            // No custom commands exist, so none is reported as handled.
            return false;
        }
    }
}
