package com.tools.audioeditor.bean;

/**
 * One voice type of the change-voice grid; typeId is a ChangeVoiceTypeEnum value.
 */
public class ChangeVoiceTypeBean {
    public int typeId;
    public String typeName;
    public int typeIcon;
    public boolean isChecked;

    public ChangeVoiceTypeBean(int typeId, String typeName, int typeIcon, boolean isChecked) {
        this.typeId = typeId;
        this.typeName = typeName;
        this.typeIcon = typeIcon;
        this.isChecked = isChecked;
    }
}
