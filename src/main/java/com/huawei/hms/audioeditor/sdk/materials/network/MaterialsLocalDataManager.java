package com.huawei.hms.audioeditor.sdk.materials.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutContent;

/**
 * The materials kept on the device: for each content id, the local path it was downloaded to.
 */
public class MaterialsLocalDataManager {
    private static final String SP_NAME = "materials_local";

    /**
     * Records the content's local path; false when it could not be stored.
     */
    public boolean updateMaterialsCutContent(MaterialsCutContent content) {
        Context context = AppContext.getContext();
        if (context == null || content == null || content.getContentId() == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.edit().putString(content.getContentId(), content.getLocalPath()).commit();
    }
}
