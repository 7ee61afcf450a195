/*
 * Maps an integer audio type code to a sample bit depth of 8, 16, 32 or 64, with several codes
 * sharing each depth. Any code outside 0 to 9 gives 0, which callers should treat as unknown.
 */
package com.huawei.hms.audioeditor.common.utils;

/**
 * AudioInfoConvertUtil
 */
public class AudioInfoConvertUtil {
    /**
     * 根据音频类型获取采样位深
     *
     * @param audioType audioType
     * @return int
     */
    public static int getSampleDep(int audioType) {
        switch (audioType) {
            case 0:
            case 5:
                return 8;
            case 1:
            case 6:
            case 7:
                return 16;
            case 2:
            case 3:
            case 8:
                return 32;
            case 4:
            case 9:
                return 64;
            default:
                break;
        }
        return 0;
    }
}
