/*
 * Holds the draft's global mute flag, false unless deserialization sets it.
 */
package com.huawei.hms.audioeditor.sdk.store.file.bean.project;

public class HAEDataEditorProperty {
    private boolean globalMuteState;

    public boolean getGlobalMuteState() {
        return globalMuteState;
    }
}
