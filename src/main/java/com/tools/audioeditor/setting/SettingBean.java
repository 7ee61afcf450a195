/*
 * Plain holder pairing a string resource ID for the row title with the activity class that a tap
 * opens.
 */
package com.tools.audioeditor.setting;

import android.app.Activity;

/**
 * 设置列表的一项：名称和点击打开的页面
 */
public class SettingBean {
    public int titleRes;
    public Class<? extends Activity> target;

    public SettingBean(int titleRes, Class<? extends Activity> target) {
        this.titleRes = titleRes;
        this.target = target;
    }
}
