package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.bean.SeparationBean;
import com.huawei.hms.audioeditor.sdk.materials.network.SeparationCloudCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Separation behind HAEAudioSeparationFile, run on the device through HAELocalAudioSeparationFile's
 * queue: the instruments offered are the two the on-device engine gives (vocals and the
 * accompaniment), results go to outputAudioDir_instrument.wav under instrumentLastTimeDir.
 */
public class AudioSeparationImpl {
    private List<String> instruments;

    public void getInstruments(SeparationCloudCallBack callBack) {
        List<SeparationBean> list = new ArrayList<>();
        list.add(new SeparationBean("vocals", null));
        list.add(new SeparationBean("accomp", null));
        callBack.onFinish(list);
    }

    public void setInstruments(List<String> instruments) {
        this.instruments = instruments;
    }

    public void startSeparationTasks(String inputUrl, String instrumentLastTimeDir, String outputAudioDir,
        AudioSeparationCallBack callBack) {
        HAELocalAudioSeparationFile file = HAELocalAudioSeparationFile.getInstance();
        file.setInstruments(instruments);
        file.startSeparationTask(outputAudioDir, inputUrl, instrumentLastTimeDir + File.separator + outputAudioDir,
            callBack);
    }

    public void cancel() {
        HAELocalAudioSeparationFile.getInstance().cancelAllTasks();
    }
}
