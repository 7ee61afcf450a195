// Stand-in for OnPermissionCallback of the permissions library com.hjq.permissions (XXPermissions, not served by a registry here).
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/** Result of one request: the permissions granted and those denied. */
public interface OnPermissionCallback {
    void onResult(List<IPermission> grantedList, List<IPermission> deniedList);
}
