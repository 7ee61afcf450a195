package com.huawei.hms.audioeditor.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingSpeaker;
import com.huawei.hms.audioeditor.ui.bean.SpeakerBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the editor's panels.
 */
public class EditorUtil {
    /**
     * The file the editor keeps for a task: files/editor/<taskId><suffix> in the app's storage.
     */
    public static String getFilePath(String taskId, String suffix, Context context) {
        File dir = new File(context.getFilesDir(), "editor");
        dir.mkdirs();
        return new File(dir, taskId + suffix).getPath();
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The speakers as list items; the one whose name is the current speaker's id is selected.
     */
    public static List<SpeakerBean> toSpeakerBeans(List<HAEAiDubbingSpeaker> speakers, int currentSpeaker) {
        List<SpeakerBean> beans = new ArrayList<>();
        for (HAEAiDubbingSpeaker speaker : speakers) {
            beans.add(new SpeakerBean(speaker, String.valueOf(currentSpeaker).equals(speaker.getName())));
        }
        return beans;
    }
}
