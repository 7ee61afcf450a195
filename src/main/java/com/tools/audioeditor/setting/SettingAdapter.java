/*
 * Binds each SettingBean to an item_setting row that shows its title string. A tap on a row builds
 * an explicit Intent for that bean's target class and starts it from the adapter's context.
 */
package com.tools.audioeditor.setting;

import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.audioeditor.R;

import java.util.List;

/**
 * 设置列表，点击一项打开它的页面
 */
public class SettingAdapter extends BaseQuickAdapter<SettingBean, BaseViewHolder> {

    public SettingAdapter(List<SettingBean> data) {
        super(R.layout.item_setting, data);
        // getItem(position) is the tapped bean, so its target class picks the screen to open.
        setOnItemClickListener((adapter, view, position) ->
                mContext.startActivity(new Intent(mContext, getItem(position).target)));
    }

    @Override
    protected void convert(BaseViewHolder helper, SettingBean item) {
        helper.setText(R.id.settingName, mContext.getString(item.titleRes));
    }
}
