/*
 * Binds each FunctionBean of the home grid to a cell, filling in its icon and name. Only one item
 * type is registered, mapping ConstantEnum.LIST_ITEM_TYPE_FUNCTION to the cell layout, so items of
 * that type are the ones this adapter lays out.
 */
package com.tools.audioeditor.ui.home;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.FunctionBean;
import com.tools.audioeditor.enumtype.ConstantEnum;

import java.util.List;

/**
 * The home page's function grid: one cell (icon and name) per function.
 */
public class FunctionListAdapter extends BaseMultiItemQuickAdapter<FunctionBean, BaseViewHolder> {

    public FunctionListAdapter(List<FunctionBean> data) {
        super(data);
        addItemType(ConstantEnum.LIST_ITEM_TYPE_FUNCTION, R.layout.item_home_function);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionBean item) {
        helper.setImageResource(R.id.icon, item.icon);
        helper.setText(R.id.itemName, item.functionName);
    }
}
