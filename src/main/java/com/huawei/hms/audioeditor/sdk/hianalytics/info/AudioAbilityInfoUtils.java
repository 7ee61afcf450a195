/*
 * Maps an effect type index to its analytics label and stores the label on the event.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics.info;

import com.huawei.hms.audioeditor.sdk.hianalytics.AudioHAConstants;

/**
 * Puts the label of a scene or sound field type (0 to 3) into an effect's analytics; -1, no
 * effect chosen, is labelled Normal.
 */
public class AudioAbilityInfoUtils {
    private static final String[] SCENE_TYPES = {AudioHAConstants.SCENE_TYPE_BROADCAST,
        AudioHAConstants.SCENE_TYPE_GRAMOPHONE, AudioHAConstants.SCENE_TYPE_EARPIECE,
        AudioHAConstants.SCENE_TYPE_UNDERWATER};

    private static final String[] SOUND_FIELD_TYPES = {AudioHAConstants.SOUND_FIELD_TYPE_WIDE,
        AudioHAConstants.SOUND_FIELD_TYPE_FRONT_FACING, AudioHAConstants.SOUND_FIELD_TYPE_NEAR,
        AudioHAConstants.SOUND_FIELD_TYPE_GRAND};

    public static void setSceneEventValues(int type, EventAudioAbilityInfo info) {
        setType(SCENE_TYPES, type, info);
    }

    public static void setSoundFieldEventValues(int type, EventAudioAbilityInfo info) {
        setType(SOUND_FIELD_TYPES, type, info);
    }

    private static void setType(String[] labels, int type, EventAudioAbilityInfo info) {
        if (info != null) {
            // Any index outside 0 to labels.length - 1 falls back to Normal, not only -1: scene
            // type 2 gives the earpiece label, type 4 gives Normal. A null info is skipped.
            info.setType(type >= 0 && type < labels.length ? labels[type] : AudioHAConstants.NORMAL);
        }
    }
}
