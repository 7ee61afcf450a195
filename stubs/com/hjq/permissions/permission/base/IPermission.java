// Stand-in for IPermission of the permissions library com.hjq.permissions (XXPermissions, not served by a registry here).
package com.hjq.permissions.permission.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** One permission the app can check and request. */
public interface IPermission {
    String getPermissionName();

    boolean isGrantedPermission(Context context);

    /** Denied and the system will not ask again (runtime permissions only). */
    boolean isDoNotAskAgainPermission(Activity activity);

    /** Null for a runtime permission; else the settings page where the user grants it. */
    Intent getRequestIntent(Context context);

    /** The settings page for this permission. */
    Intent getSettingIntent(Context context);
}
