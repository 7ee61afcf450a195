// Stand-in for the permissions library com.hjq.permissions (XXPermissions, not served by a registry here):
// the invisible fragment that runs one request and reports it.
package com.hjq.permissions;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

/** Walks the special permissions' settings pages one by one, then asks for the runtime ones, then reports. */
public class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 0x3ff;

    private final List<IPermission> specials = new ArrayList<>();
    private final List<IPermission> all = new ArrayList<>();
    private OnPermissionCallback callback;

    void setRequest(List<IPermission> permissions, OnPermissionCallback callback) {
        all.addAll(permissions);
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (savedInstanceState != null) return;
        for (IPermission permission : all) {
            if (!permission.isGrantedPermission(requireContext()) && permission.getRequestIntent(requireContext()) != null) {
                specials.add(permission);
            }
        }
        next();
    }

    private void next() {
        if (!specials.isEmpty()) {
            startActivityForResult(specials.remove(0).getRequestIntent(requireContext()), REQUEST_CODE);
            return;
        }
        List<String> names = new ArrayList<>();
        for (IPermission permission : all) {
            if (!permission.isGrantedPermission(requireContext()) && permission.getRequestIntent(requireContext()) == null) {
                names.add(permission.getPermissionName());
            }
        }
        if (names.isEmpty()) {
            finish();
        } else {
            requestPermissions(names.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) next();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) finish();
    }

    private void finish() {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        for (IPermission permission : all) {
            (permission.isGrantedPermission(requireContext()) ? granted : denied).add(permission);
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (callback != null) callback.onResult(granted, denied);
    }
}
