package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialMenu;
import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsCallBack;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.menu.MaterialMenuResp;

import java.util.List;

/**
 * Hands the id of the root menu (the first the cloud lists, a String) to the caller; no menu at
 * all is a failure. Failures go through the facade's handleException.
 */
final class MaterialsFatherIdCallback implements CloudCallBackListener {
    final HAEMaterialsManageFile manageFile;

    final MaterialsCallBack callback;

    MaterialsFatherIdCallback(HAEMaterialsManageFile manageFile, MaterialsCallBack callback) {
        this.manageFile = manageFile;
        this.callback = callback;
    }

    @Override
    public void onFinish(Object object) {
        List<MaterialMenu> menus = ((MaterialMenuResp) object).getMenuList();
        if (menus == null || menus.isEmpty()) {
            manageFile.handleException(new IllegalStateException("no material menu"), callback);
        } else if (callback != null) {
            callback.onFinish(menus.get(0).getMenuId());
        }
    }

    @Override
    public void onError(Exception exception) {
        manageFile.handleException(exception, callback);
    }

    @Override
    public void onUpdate(Object object) {
        onFinish(object);
    }
}
