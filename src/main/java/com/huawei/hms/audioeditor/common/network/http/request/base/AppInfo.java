/*
 * JSON bean carrying the app's language tag and package name; BaseCloudConverter fills it and
 * places it under the appInfo key of the common request body.
 */
package com.huawei.hms.audioeditor.common.network.http.request.base;

import com.huawei.hms.audioeditor.common.network.http.ability.component.json.JsonBean;
import com.huawei.hms.audioeditor.sdk.text.StringBuilders;

/**
 * 当前app的信息
 */
public class AppInfo extends JsonBean {
    private String i18n;

    private String packageName;

    public AppInfo() {
    }

    public AppInfo(String i18n, String packageName) {
        this.i18n = i18n;
        this.packageName = packageName;
    }

    public String getI18n() {
        return i18n;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setI18n(String i18n) {
        this.i18n = i18n;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // Produces AppInfo{i18n='...', packageName='...'}: the i18n value goes through appendField
        // along with its closing quote and the next label, and the package name is then appended
        // directly.
        return StringBuilders.appendField(StringBuilders.newBuilder("AppInfo{i18n='"), i18n, '\'', ", packageName='")
                .append(packageName)
                .append('\'')
                .append('}').toString();
    }
}
