package com.huawei.hms.audioeditor.sdk.bean;

import java.io.Serializable;

/**
 * One instrument of a separation: its key (vocals, accomp, ...) and, once separated, the file it
 * was written to.
 */
public class SeparationBean implements Serializable {
    private String instrument;
    private String outAudioPath;

    public SeparationBean(String instrument, String outAudioPath) {
        this.instrument = instrument;
        this.outAudioPath = outAudioPath;
    }

    public String getInstrument() {
        return instrument;
    }

    public String getOutAudioPath() {
        return outAudioPath;
    }
}
