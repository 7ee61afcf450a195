// Stand-in for the XXPermissions entry point of the permissions library com.hjq.permissions (not served by a registry here).
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests permissions through the activity: runtime ones by Android's request dialog, special ones
 * (all-files access, notifications before Android 13) on their settings page; then reports granted and denied lists.
 */
public final class XXPermissions {

    private final Context context;
    private final List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(IPermission permission) {
        permissions.add(permission);
        return this;
    }

    /**
     * No checks run before the request, unlike the library, which in debug mode rejects a
     * permission not declared in the manifest; an empty list reports two empty lists at once.
     */
    public void request(OnPermissionCallback callback) {
        boolean allGranted = true;
        for (IPermission permission : permissions) {
            allGranted &= permission.isGrantedPermission(context);
        }
        if (allGranted) {
            callback.onResult(new ArrayList<>(permissions), new ArrayList<>());
            return;
        }
        FragmentActivity activity = findActivity(context);
        PermissionFragment fragment = new PermissionFragment();
        fragment.setRequest(permissions, callback);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
    }

    public static boolean isGrantedPermission(Context context, IPermission permission) {
        return permission.isGrantedPermission(context);
    }

    public static boolean isDoNotAskAgainPermission(Activity activity, IPermission permission) {
        return permission.isDoNotAskAgainPermission(activity);
    }

    public static void startPermissionActivity(Context context, IPermission... permissions) {
        Intent intent = permissions[0].getSettingIntent(context);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only a FragmentActivity is accepted here; the library can also request from a plain
     * Activity.
     */
    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof FragmentActivity) return (FragmentActivity) context;
        throw new IllegalArgumentException("permissions are requested from a FragmentActivity");
    }
}
