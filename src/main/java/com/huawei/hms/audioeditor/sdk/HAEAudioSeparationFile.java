/*
 * Thin wrapper for on-device separation that forwards every call to its own AudioSeparationImpl.
 * Instrument selection, separation runs, and cancellation therefore all share that single
 * instance.
 */
package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.materials.network.SeparationCloudCallBack;

import java.util.List;

/**
 * File Separation
 */
public class HAEAudioSeparationFile {

    public AudioSeparationImpl separationImpl;

    public HAEAudioSeparationFile() {
        // A new implementation per wrapper, so instruments selected here are stored on the object
        // that startSeparationTasks and cancel use.
        separationImpl = new AudioSeparationImpl();
    }


    /**
     * Stop separating file
     *
     */
    public void cancel() {
        separationImpl.cancel();
    }

    /**
     * Get machine learning supported instruments
     *
     * @param callBack Callback
     */
    public void getInstruments(SeparationCloudCallBack callBack) {
        separationImpl.getInstruments(callBack);
    }

    /**
     * Select instrument type list
     *
     * @param instrumentList instrument name list
     */
    public void setInstruments(List<String> instrumentList) {
        separationImpl.setInstruments(instrumentList);
    }

    /**
     * Start separating file
     *
     * @param inputUrl Input file path
     * @param instrumentLastTimeDir instrument with cache path
     * @param outputAudioDir Output file path
     * @param callBack To callback
     */
    public void startSeparationTasks(String inputUrl, String instrumentLastTimeDir, String outputAudioDir, AudioSeparationCallBack callBack) {
        // Arguments are forwarded unchanged; results arrive through the callback rather than a
        // return value.
        separationImpl.startSeparationTasks(inputUrl, instrumentLastTimeDir, outputAudioDir,callBack);
    }
}
