package com.tools.audioeditor.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tools.audioeditor.enumtype.ConstantEnum;

/**
 * One function offered on the home page or in an audio's bottom sheet: its icon, name and type
 * (ConstantEnum.TYPE_*). itemType tells title rows (LIST_ITEM_TYPE_TITLE) from function cells.
 */
public class FunctionBean implements MultiItemEntity {
    public int icon;
    public String functionName;
    public int functionType;
    public int itemType = ConstantEnum.LIST_ITEM_TYPE_FUNCTION;

    public FunctionBean() {
    }

    public FunctionBean(int icon, String functionName, int functionType) {
        this.icon = icon;
        this.functionName = functionName;
        this.functionType = functionType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
