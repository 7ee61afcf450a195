/*
 * Builds an ongoing notification from RecorderHelper's current state and promotes the service to
 * the foreground with it on every start command. Each onStartCommand makes sure the channel exists
 * (Android 8 and later) and rebuilds the notification. A repeat start therefore only refreshes the
 * text between recording and paused under the same ID. Binding returns null, so starting the
 * service is the only way in.
 */
package com.tools.audioeditor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.tools.audioeditor.R;
import com.tools.audioeditor.recorder.RecordState;
import com.tools.audioeditor.recorder.RecorderHelper;
import com.tools.audioeditor.ui.activity.RecorderAudioActivity;

/**
 * Keeps the app in the foreground (microphone type) while RecorderHelper records, with a notification that opens
 * the recorder screen. RecorderAudioActivity starts it on every record/pause tap (the notification then shows the
 * recorder's state) and stops it when the recording ends.
 */
public class RecorderService extends Service {
    /**
     * The same ID names the channel and is passed to the builder, so the notification is posted to
     * the channel created just above it.
     */
    private static final String CHANNEL_ID = "recorder";
    /**
     * One fixed ID means each start replaces the earlier notification instead of adding a second
     * one.
     */
    private static final int NOTIFICATION_ID = 0x08;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Channels exist only from Android 8 (O). Creating a channel whose ID already exists does
        // not make a duplicate, so calling this on every start does not pile up channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.audio_record),
                    NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Intent open = new Intent(this, RecorderAudioActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent across starts.
        // FLAG_IMMUTABLE keeps the intent from being altered by whoever fires it.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Any state other than PAUSE, including idle, shows the recording text.
        boolean paused = RecorderHelper.getInstance().getState() == RecordState.PAUSE;
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_record_main)
                .setContentTitle(getString(R.string.audio_record))
                .setContentText(getString(paused ? R.string.pause : R.string.audio_recording))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
        // The overload that takes a foreground service type exists only from Android 10 (Q). Older
        // versions use the two-argument form with no type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        // If the process is killed, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
