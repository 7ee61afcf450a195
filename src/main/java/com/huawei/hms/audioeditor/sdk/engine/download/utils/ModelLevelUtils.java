/*
 * Always reports model grade 2 on every device, without inspecting the hardware.
 */
package com.huawei.hms.audioeditor.sdk.engine.download.utils;

public class ModelLevelUtils {
    /**
     * 获取机型分级信息
     *
     * @return 分级信息
     */
    public static int getModelLevel() {
        return 2;
    }
}
