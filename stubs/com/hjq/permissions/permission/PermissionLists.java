// Stand-in for PermissionLists of the permissions library com.hjq.permissions (XXPermissions, not served by a registry here).
package com.hjq.permissions.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.hjq.permissions.permission.base.IPermission;

/** The permissions the app uses; media and notification ones map to what the device's Android version has. */
public final class PermissionLists {

    private PermissionLists() {
    }

    /**
     * Below Android 11 this stub gives the write-storage runtime permission under that name, while
     * the library keeps the all-files permission and its name on every version and checks the
     * older storage permissions underneath.
     */
    public static IPermission getManageExternalStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return new RuntimePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return new ManageStoragePermission();
    }

    /**
     * Below Android 13 the stub's permission is named READ_EXTERNAL_STORAGE, while the library's
     * keeps the READ_MEDIA_AUDIO name and falls back only when checking and requesting; the video
     * one below differs the same way.
     */
    public static IPermission getReadMediaAudioPermission() {
        return new RuntimePermission(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static IPermission getReadMediaVideoPermission() {
        return new RuntimePermission(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static IPermission getRecordAudioPermission() {
        return new RuntimePermission(Manifest.permission.RECORD_AUDIO);
    }

    public static IPermission getPostNotificationsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new RuntimePermission(Manifest.permission.POST_NOTIFICATIONS);
        }
        return new NotificationPermission();
    }

    static Intent appDetails(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }

    /** A permission of Android's runtime request flow. */
    static class RuntimePermission implements IPermission {
        private final String name;

        RuntimePermission(String name) {
            this.name = name;
        }

        @Override
        public String getPermissionName() {
            return name;
        }

        @Override
        public boolean isGrantedPermission(Context context) {
            return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public boolean isDoNotAskAgainPermission(Activity activity) {
            return !isGrantedPermission(activity) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, name);
        }

        @Override
        public Intent getRequestIntent(Context context) {
            return null;
        }

        @Override
        public Intent getSettingIntent(Context context) {
            return appDetails(context);
        }
    }

    /** All-files access (Android 11+): granted on its own settings page. */
    static class ManageStoragePermission implements IPermission {
        @Override
        public String getPermissionName() {
            return Manifest.permission.MANAGE_EXTERNAL_STORAGE;
        }

        @Override
        public boolean isGrantedPermission(Context context) {
            return Environment.isExternalStorageManager();
        }

        @Override
        public boolean isDoNotAskAgainPermission(Activity activity) {
            return false;
        }

        @Override
        public Intent getRequestIntent(Context context) {
            return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        }

        @Override
        public Intent getSettingIntent(Context context) {
            return getRequestIntent(context);
        }
    }

    /** Notifications before Android 13: switched on in the app's notification settings. */
    static class NotificationPermission implements IPermission {
        @Override
        public String getPermissionName() {
            return Manifest.permission.POST_NOTIFICATIONS;
        }

        @Override
        public boolean isGrantedPermission(Context context) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }

        @Override
        public boolean isDoNotAskAgainPermission(Activity activity) {
            return false;
        }

        @Override
        public Intent getRequestIntent(Context context) {
            return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        }

        @Override
        public Intent getSettingIntent(Context context) {
            return getRequestIntent(context);
        }
    }
}
