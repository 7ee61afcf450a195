/*
 * Builds the fixed list of settings entries, each pairing a string resource with the activity it
 * opens, in the order the page shows them.
 */
package com.tools.audioeditor.ui.data;

import com.tools.audioeditor.R;
import com.tools.audioeditor.setting.SettingBean;
import com.tools.audioeditor.ui.activity.QuestionActivity;
import com.tools.audioeditor.ui.activity.SpecialActivity;
import com.tools.audioeditor.ui.activity.VipCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务中心/设置页的条目
 */
public class SettingRepository {

    /**
     * Returns a new list on each call, so a caller may change it freely.
     */
    public static List<SettingBean> getSettingList() {
        List<SettingBean> list = new ArrayList<>();
        list.add(new SettingBean(R.string.vip_center, VipCenterActivity.class));
        list.add(new SettingBean(R.string.special, SpecialActivity.class));
        list.add(new SettingBean(R.string.question, QuestionActivity.class));
        return list;
    }
}
