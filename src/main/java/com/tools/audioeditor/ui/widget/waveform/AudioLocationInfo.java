/*
 * Pairs an audio time with a float location, set directly or through the two-argument constructor.
 */
package com.tools.audioeditor.ui.widget.waveform;

public class AudioLocationInfo {

    //音频位置信息
    public long time;
    public float location;


    public AudioLocationInfo(){

    }

    public AudioLocationInfo(long time,float location){
        this.time = time;
        this.location = location;
    }


}
