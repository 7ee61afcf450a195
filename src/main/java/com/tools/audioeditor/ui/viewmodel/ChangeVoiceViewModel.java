/*
 * Supplies the voice-type grid entries and runs a voice change on a file. getTypes builds eight
 * entries afresh on each call, with the "none" type first and checked. changeVoice wraps the
 * chosen voice type in a ChangeVoiceOption and passes the file, output directory, name and
 * callback to a new VoiceMorphFile. The play controls come from AudioPlayViewModel.
 */
package com.tools.audioeditor.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.ChangeSoundCallback;
import com.huawei.hms.audioeditor.sdk.ChangeVoiceOption;
import com.huawei.hms.audioeditor.sdk.VoiceMorphFile;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.ChangeVoiceTypeBean;
import com.tools.audioeditor.enumtype.ChangeVoiceTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice types of the grid, and the voice change of a file through the stream engine's voice
 * morph (outDir/name.wav).
 */
public class ChangeVoiceViewModel extends AudioPlayViewModel {
    public ChangeVoiceViewModel(@NonNull Application application) {
        super(application);
    }

    public List<ChangeVoiceTypeBean> getTypes() {
        // Labels are read from the application's resources, so they follow its locale at the time
        // of the call.
        Application app = getApplication();
        List<ChangeVoiceTypeBean> types = new ArrayList<>();
        // Only TYPE_NONE starts checked, so the grid opens with no effect chosen; every entry uses
        // the same icon.
        types.add(new ChangeVoiceTypeBean(ChangeVoiceTypeEnum.TYPE_NONE, app.getString(R.string.voice_type_none), R.drawable.icon_head, true));
        types.add(new ChangeVoiceTypeBean(ChangeVoiceTypeEnum.TYPE_SEASONED, app.getString(R.string.voice_type_seasoned), R.drawable.icon_head, false));
        types.add(new ChangeVoiceTypeBean(ChangeVoiceTypeEnum.TYPE_CUTE, app.getString(R.string.voice_type_cute), R.drawable.icon_head, false));
        types.add(new ChangeVoiceTypeBean(ChangeVoiceTypeEnum.TYPE_FEMALE, app.getString(R.string.voice_type_female), R.drawable.icon_head, false));
        types.add(new ChangeVoiceTypeBean(ChangeVoiceTypeEnum.TYPE_MALE, app.getString(R.string.voice_type_male), R.drawable.icon_head, false));
        types.add(new ChangeVoiceTypeBean(ChangeVoiceTypeEnum.TYPE_MONSTER, app.getString(R.string.voice_type_monster), R.drawable.icon_head, false));
        types.add(new ChangeVoiceTypeBean(ChangeVoiceTypeEnum.TYPE_ROBOTS, app.getString(R.string.voice_type_robots), R.drawable.icon_head, false));
        types.add(new ChangeVoiceTypeBean(ChangeVoiceTypeEnum.TYPE_CARTOON, app.getString(R.string.voice_type_cartoon), R.drawable.icon_head, false));
        return types;
    }

    /**
     * Writes the file with the voice type applied to outDir/name.wav; the callback gets the result.
     */
    public void changeVoice(String inputPath, ChangeVoiceOption.VoiceType voiceType, String outDir, String name,
        ChangeSoundCallback callback) {
        // A new option and a new VoiceMorphFile are made on each call, so runs share no settings.
        ChangeVoiceOption option = new ChangeVoiceOption();
        option.setVoiceType(voiceType);
        // The context passed is the SDK application's own, not this view model's application. The
        // outcome arrives only through callback.
        new VoiceMorphFile(option).processFile(HAEApplication.getInstance().getAppContext(), inputPath, outDir,
            name, callback);
    }
}
