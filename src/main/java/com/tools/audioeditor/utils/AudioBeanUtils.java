/*
 * Builds the AudioBean that lists a media file, reading its duration, size and format from the
 * file on disk. The second overload copies an existing bean field by field, so the caller can
 * point the copy at another path.
 */
package com.tools.audioeditor.utils;

import com.tools.audioeditor.bean.AudioBean;
import com.tools.base.lib.app.BaseApplication;

import java.io.File;

/**
 * 由文件生成 AudioBean。
 */
public class AudioBeanUtils {

    /**
     * @param isAppFile 文件是否在本应用的音频目录里
     * @return 文件不存在时为 null
     */
    public static AudioBean createAudioBean(File file, boolean isAppFile) {
        // A null file, a folder or a missing file gives null, so callers must check the result
        // before use.
        if (file == null || !file.isFile()) {
            return null;
        }
        String path = file.getAbsolutePath();
        // Duration arrives in milliseconds and is 0 when unreadable; dividing by 1000 drops the
        // remainder, so 125,900 ms is shown as 125 seconds.
        long duration = ConvertMp3Utils.getAudioDuratioRorMediaPlayer(path);
        String suffix = FileUtils.getFileSuffix(path);
        // The format is the suffix without its dot: ".mp3" becomes "mp3", and a name with no
        // suffix gives "".
        AudioBean bean = new AudioBean(path, file.getName(), TimeUtils.formatTimeForS((int) (duration / 1000)),
                com.tools.base.lib.utils.FileUtils.formatFileSize(BaseApplication.getInstance(), file.length()),
                suffix.isEmpty() ? "" : suffix.substring(1), file.length());
        bean.isAppFile = isAppFile;
        return bean;
    }

    /**
     * 复制一份，调用方随后改它的 filePath
     */
    public static AudioBean createAudioBean(AudioBean source) {
        // Every field of the source, including checked state, start time and voice, carries over
        // to the new bean.
        AudioBean bean = new AudioBean(source.filePath, source.fileName, source.duration, source.fileSize, source.format, source.size);
        bean.isAppFile = source.isAppFile;
        bean.isChecked = source.isChecked;
        bean.separationType = source.separationType;
        bean.startTime = source.startTime;
        bean.voice = source.voice;
        return bean;
    }
}
