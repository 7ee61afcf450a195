package com.tools.audioeditor.ui.audiolist;

import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Loads the audio files in the app's audio folder (the "my audio" library), newest first. The last result is
 * kept for the screens that show it without loading again.
 */
public class AudioListLoader {

    /** Suffixes of the files the library lists. */
    private static final Set<String> AUDIO_SUFFIXES = new HashSet<>(Arrays.asList(
            "mp3", "wav", "flac", "aac", "m4a", "ogg", "opus", "amr", "wma", "ape"));

    private static final AudioListLoader INSTANCE = new AudioListLoader();

    private volatile List<AudioBean> mAudioList;
    private volatile boolean mLoadComplete = false;

    public interface AudioListLoadListener {
        /** Called on a worker thread. */
        void onComplete(List<AudioBean> audioList);
    }

    public static AudioListLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the folder on a worker thread; the listener gets the new list there.
     */
    public void loadAudioList(AudioListLoadListener listener) {
        mLoadComplete = false;
        ThreadUtils.startThread(() -> {
            List<AudioBean> list = scan(new File(SDCardUtils.getAduioPath()));
            mAudioList = list;
            mLoadComplete = true;
            if (listener != null) {
                listener.onComplete(list);
            }
        });
    }

    /**
     * The last loaded list; null before the first load.
     */
    public List<AudioBean> getAudioList() {
        return mAudioList;
    }

    public boolean isLoadComplete() {
        return mLoadComplete;
    }

    /**
     * A file whose suffix is one of an audio format.
     */
    public static boolean isAudioFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return file.isFile() && dot > 0 && AUDIO_SUFFIXES.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    private static List<AudioBean> scan(File dir) {
        List<AudioBean> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return list;
        }
        List<File> audioFiles = new ArrayList<>();
        for (File file : files) {
            if (isAudioFile(file)) {
                audioFiles.add(file);
            }
        }
        Collections.sort(audioFiles, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : audioFiles) {
            AudioBean bean = AudioBeanUtils.createAudioBean(file, true);
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }
}
