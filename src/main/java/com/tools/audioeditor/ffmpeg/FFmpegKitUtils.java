/*
 * Builds FFmpeg argument strings; nothing here runs them. Every command starts with -y, so an
 * existing output file is overwritten. Most commands also pass -vn, so video streams are left out
 * of the output.
 */
package com.tools.audioeditor.ffmpeg;

import android.text.TextUtils;

import com.tools.audioeditor.bean.AudioBean;

import java.util.List;

/**
 * 生成各工具的 FFmpeg 命令。命令按空格拆分参数，路径一律加双引号，文件名可含空格。
 * 输出编码由输出文件的后缀决定。
 */
public class FFmpegKitUtils {

    /**
     * Applied to every path, including the segment output patterns that contain %d.
     */
    private static String quote(String path) {
        return "\"" + path + "\"";
    }

    /**
     * 格式转换
     *
     * @param sampleRate 采样率，如 "44100"
     * @param bitRate    比特率 kbps，如 "128"（wav、flac 不用）
     * @param channel    0 保持原声道，1 单声道，2 立体声
     */
    public static String getConvertAudio(String inPath, String sampleRate, String bitRate, String outPath, int channel) {
        // Example: ("a.mp3", "44100", "128", "b.mp3", 2) gives -y -i "a.mp3" -vn -ar 44100 -b:a
        // 128k -ac 2 "b.mp3".
        String cmd = "-y -i " + quote(inPath) + " -vn -ar " + sampleRate + " -b:a " + bitRate + "k";
        // With channel 0 no -ac is added, so FFmpeg keeps the input's channel count.
        if (channel > 0) {
            cmd += " -ac " + channel;
        }
        return cmd + " " + quote(outPath);
    }

    /**
     * 按列表顺序首尾拼接，各段的采样率、声道可以不同
     */
    public static String getMergeAudio(List<AudioBean> audioList, String outPath) {
        StringBuilder inputs = new StringBuilder();
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < audioList.size(); i++) {
            inputs.append("-i ").append(quote(audioList.get(i).filePath)).append(" ");
            // Each input adds one audio label: three files give
            // [0:a][1:a][2:a]concat=n=3:v=0:a=1[out], and -map [out] writes only that joined
            // stream.
            filter.append("[").append(i).append(":a]");
        }
        filter.append("concat=n=").append(audioList.size()).append(":v=0:a=1[out]");
        return "-y " + inputs + "-filter_complex " + filter + " -map [out] " + quote(outPath);
    }

    /**
     * 调整音量
     *
     * @param addVolume 增益 dB，-25 到 25
     */
    public static String getAddVolume(String inPath, int addVolume, String outPath) {
        // -5 gives volume=-5dB, and 5 gives volume=5dB.
        return "-y -i " + quote(inPath) + " -vn -af volume=" + addVolume + "dB " + quote(outPath);
    }

    /**
     * 调整速度，音调不变
     *
     * @param speed 倍速，0.5 到 2 之间最佳
     */
    public static String getAudioSpeed(String inPath, float speed, String outPath) {
        // speed is printed with Float.toString, so 1 becomes atempo=1.0 and 1.5 becomes
        // atempo=1.5.
        return "-y -i " + quote(inPath) + " -vn -af atempo=" + speed + " " + quote(outPath);
    }

    /**
     * 淡入淡出，时间都是整秒，"0" 表示不做
     *
     * @param fadeOutStartTime 淡出开始的秒数（总时长 - 淡出时长）
     */
    public static String getFadeInOrOutCmd(String inPath, String fadeInTime, String fadeOutTime, String fadeOutStartTime, String outPath) {
        StringBuilder filter = new StringBuilder();
        if (!TextUtils.equals(fadeInTime, "0")) {
            filter.append("afade=t=in:st=0:d=").append(fadeInTime);
        }
        if (!TextUtils.equals(fadeOutTime, "0")) {
            if (filter.length() > 0) {
                filter.append(",");
            }
            // Fade in "3" and fade out "5" starting at "55" give
            // afade=t=in:st=0:d=3,afade=t=out:st=55:d=5; the comma joins the two filters only when
            // both are present.
            filter.append("afade=t=out:st=").append(fadeOutStartTime).append(":d=").append(fadeOutTime);
        }
        String cmd = "-y -i " + quote(inPath) + " -vn";
        // With both fades "0", no -af is added and the input is only written out again to outPath.
        if (filter.length() > 0) {
            cmd += " -af " + filter;
        }
        return cmd + " " + quote(outPath);
    }

    /**
     * 两条音轨混合，输出与较长的一条等长
     *
     * @param longestPath 最长的音轨
     * @param otherPath   另一条音轨，从 startTime 秒开始
     * @param longestVoice 最长音轨的音量，百分比 0 到 100
     * @param otherVoice   另一条音轨的音量，百分比 0 到 100
     */
    public static String blendAudio(String longestPath, String otherPath, String outPath, int startTime,
                                    int longestVoice, int otherVoice) {
        // Volumes are divided by 100f, so 80 becomes 0.8 instead of integer 0. startTime 3 becomes
        // delays=3000 ms, and all=1 delays every channel of the second track. normalize=0 keeps
        // amix from scaling the inputs down by their count.
        String filter = "[0:a]volume=" + longestVoice / 100f + "[a0];"
                + "[1:a]adelay=delays=" + startTime * 1000L + ":all=1,volume=" + otherVoice / 100f + "[a1];"
                + "[a0][a1]amix=inputs=2:duration=longest:normalize=0[out]";
        return "-y -i " + quote(longestPath) + " -i " + quote(otherPath) + " -filter_complex " + filter
                + " -map [out] " + quote(outPath);
    }

    /**
     * 按时长分段，输出 outPutFile + 序号(从 0 开始) + "." + format
     *
     * @param time 每段秒数
     */
    public static String segmentByTime(String inPath, String time, String outPutFile, String format) {
        // -c copy cuts without re-encoding, and -reset_timestamps 1 starts each piece at time 0.
        // Time "60" with outPutFile "/a/p_" and format "mp3" writes /a/p_0.mp3, /a/p_1.mp3 and so
        // on.
        return "-y -i " + quote(inPath) + " -map 0:a -c copy -f segment -segment_time " + time
                + " -reset_timestamps 1 " + quote(outPutFile + "%d." + format);
    }

    /**
     * 按切分点分段，输出 outPutFile + 序号(从 0 开始) + "." + format
     *
     * @param mediaArray 切分点，整秒；为空时整段输出为第 0 段
     */
    public static String segmentByCount(String inPath, List<String> mediaArray, String outPutFile, String format) {
        if (mediaArray == null || mediaArray.isEmpty()) {
            // With no cut points there is still one output file, named with index 0 like the first
            // piece of the segmented case.
            return "-y -i " + quote(inPath) + " -map 0:a -c copy " + quote(outPutFile + "0." + format);
        }
        // Points ["30", "90"] become -segment_times 30,90 and give three pieces: 0 to 30 s, 30 to
        // 90 s, and 90 s to the end.
        return "-y -i " + quote(inPath) + " -map 0:a -c copy -f segment -segment_times " + TextUtils.join(",", mediaArray)
                + " -reset_timestamps 1 " + quote(outPutFile + "%d." + format);
    }

    /**
     * 从视频中提取音频
     *
     * @param startTime DurationUtils.stringForTime 的时间，与 endTime 同为 null 时提取整段
     */
    public static String getAudioFromVideo(String videoPath, String startTime, String endTime, String outPath) {
        String cmd = "-y -i " + quote(videoPath) + " -vn";
        // -ss and -to come after -i, so they trim the output. Both must be non-null; if either is
        // null, the whole track is extracted.
        if (startTime != null && endTime != null) {
            cmd += " -ss " + startTime + " -to " + endTime;
        }
        return cmd + " " + quote(outPath);
    }
}
