package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.menu;

import com.huawei.hms.audioeditor.common.network.http.request.base.BaseCloudResp;
import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialMenu;

import java.util.List;

/**
 * The material menus; the first is the root the columns hang under.
 */
public class MaterialMenuResp extends BaseCloudResp {
    private List<MaterialMenu> menuList;

    public List<MaterialMenu> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<MaterialMenu> menuList) {
        this.menuList = menuList;
    }
}
