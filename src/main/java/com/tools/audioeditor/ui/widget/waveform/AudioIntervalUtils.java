/*
 * Maps an audio file's duration, read through ConvertMp3Utils, to a level from 1 to 9 using
 * thresholds of 5, 10, 15, 20, 25, 50, 100 and 150 seconds, written in milliseconds.
 */
package com.tools.audioeditor.ui.widget.waveform;

import com.tools.audioeditor.utils.ConvertMp3Utils;

public class AudioIntervalUtils {

    public static int getIntervalLevel(String audioPath){

        long audioDuratioRorMediaPlayer = ConvertMp3Utils.getAudioDuratioRorMediaPlayer(audioPath);

        // Each bound is inclusive: 10000 ms gives 2 and 10001 ms gives 3. Zero or negative
        // durations give 1, and anything over 150000 ms gives 9.
        if(audioDuratioRorMediaPlayer <=5 * 1000L){
            // 5秒内
            return 1;
        }else if(audioDuratioRorMediaPlayer <=10 * 1000L){
            // 10秒内
            return 2;
        }else if(audioDuratioRorMediaPlayer <=15 * 1000L){
            // 15秒内
            return 3;
        }else if(audioDuratioRorMediaPlayer <=20 * 1000L){
            // 20秒内
            return 4;
        }else if(audioDuratioRorMediaPlayer <=25 * 1000L){
            // 25秒内
            return 5;
        }else if(audioDuratioRorMediaPlayer <=50 * 1000L){
            // 50秒内
            return 6;
        }else if(audioDuratioRorMediaPlayer <=100 * 1000L){
            // 100秒内
            return 7;
        }else if(audioDuratioRorMediaPlayer <=150 * 1000L){
            // 150秒内
            return 8;
        }else {
            return 9;
        }
    }

}
