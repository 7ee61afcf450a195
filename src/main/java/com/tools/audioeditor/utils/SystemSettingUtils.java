/*
 * Sets an audio file as the device's default alarm, notification or phone ringtone. Each setter
 * turns the path into a media-store content URI through getUri, which reuses an existing audio row
 * or inserts a new one, and passes that URI to RingtoneManager. Writing these defaults needs the
 * write-settings permission, so callers check canWrite first and, when it is false, send the user
 * to the system screen with openSettingWrite.
 */
package com.tools.audioeditor.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;

public class SystemSettingUtils {
    /**
     * 设置闹钟铃声
     */
    public static boolean setAlarmRing(Context context, String path) {
        // Any failure, including a refused settings write, is caught and reported as false; true
        // means only that no exception was thrown.
        try {
            RingtoneManager.setActualDefaultRingtoneUri(context,
                    RingtoneManager.TYPE_ALARM, getUri(context, path));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置通知声音
     */
    public static boolean setNotificationRing(Context context, String path) {
        try {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION,
                    getUri(context, path));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置手机铃声
     */
    public static boolean setRingtone(Context context, String path) {
        try {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                    getUri(context, path));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static Uri getUri(Context context, String path) {
            File file = new File(path);
            String[] cols = {MediaStore.Audio.Media._ID};
            String[] filePaths = {file.getAbsolutePath()};
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols,
                    MediaStore.Audio.Media.DATA + " = ? ", filePaths, null);
            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToNext();
                long id = cursor.getLong(0);
                // The cursor is closed on both branches before returning, so it is never left
                // open.
                cursor.close();
                Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                return uri;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, file.getName());

                Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        values);

                return uri;
            }
    }

    /**
     * 检查设置功能是否可写入
     *
     * @return true-可写入
     */
    public static boolean canWrite(Context context) {
        return Settings.System.canWrite(context);
    }

    /**
     * 打开系统权限设置
     */
    public static void openSettingWrite(Context context) {
        try {
            Uri uri = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
