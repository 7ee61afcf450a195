package com.huawei.hms.audioeditor.sdk.materials.bean;

import com.huawei.hms.audioeditor.common.network.http.ability.component.json.JsonBean;

/**
 * MaterialMenu Class
 *
 */
public class MaterialMenu extends JsonBean {
    /**
     * Plain data holder for one menu entry. Both fields stay null until set, and toString then
     * prints them as the text null.
     */
    private String menuId;

    private String menuName;

    /**
     * <p>getMenuId</p>
     *
     * @return the menuId information.
     */
    public String getMenuId() {
        return menuId;
    }

    /**
     * <p>getMenuName</p>
     *
     * @return the menuName information.
     */
    public String getMenuName() {
        return menuName;
    }

    /**
     * <p>setMenuId</p>
     *
     * @param menuId the menuId information.
     */
    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    /**
     * <p>setMenuName</p>
     *
     * @param menuName the menuName information.
     */
    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    @Override
    public String toString() {
        // Both values are wrapped in single quotes, so an empty name shows as '' and a null one as
        // 'null'.
        return "MaterialMenu{"
            + "menuId='"
            + menuId
            + '\''
            + ", menuName='"
            + menuName
            + '\''
            + '}';
    }
}
