package com.tools.base.lib.permissions;

import android.app.Activity;
import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

/**
 * Checks and requests the app's permissions: audio and video files, notifications, or any one permission.
 * The request code is the caller's tag for the request; the result arrives in the callback.
 */
public class PermissionsUtils {

    public static boolean hasPermission(Context context, IPermission permission) {
        return XXPermissions.isGrantedPermission(context, permission);
    }

    public static boolean hasAudioPermission(Context context) {
        return hasPermission(context, PermissionLists.getReadMediaAudioPermission());
    }

    public static boolean hasVideoPermission(Context context) {
        return hasPermission(context, PermissionLists.getReadMediaVideoPermission());
    }

    public static boolean hasPostNotificationsPermission(Context context) {
        return hasPermission(context, PermissionLists.getPostNotificationsPermission());
    }

    public static void requestPermission(Context context, IPermission permission, int requestCode, OnPermissionCallback callback) {
        XXPermissions.with(context).permission(permission).request(callback);
    }

    public static void requestAudioPermission(Context context, int requestCode, OnPermissionCallback callback) {
        requestPermission(context, PermissionLists.getReadMediaAudioPermission(), requestCode, callback);
    }

    public static void requestVideoPermission(Context context, int requestCode, OnPermissionCallback callback) {
        requestPermission(context, PermissionLists.getReadMediaVideoPermission(), requestCode, callback);
    }

    public static void requestPostNotificationsPermission(Context context, int requestCode, OnPermissionCallback callback) {
        requestPermission(context, PermissionLists.getPostNotificationsPermission(), requestCode, callback);
    }

    /**
     * Denied with "don't ask again": only the settings page can grant it now.
     */
    public static boolean isDoNotAskAgainPermission(Activity activity, IPermission permission) {
        return XXPermissions.isDoNotAskAgainPermission(activity, permission);
    }

    /**
     * Opens the settings page where the user can grant the permission.
     */
    public static void startPermissionActivity(Context context, IPermission permission) {
        XXPermissions.startPermissionActivity(context, permission);
    }
}
