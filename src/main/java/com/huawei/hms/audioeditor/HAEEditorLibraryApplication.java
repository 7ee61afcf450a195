package com.huawei.hms.audioeditor;

import android.content.Context;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;

/**
 * The editor library's view of the application context.
 */
public class HAEEditorLibraryApplication {
    public static Context getContext() {
        return HAEApplication.getInstance().getAppContext();
    }
}
