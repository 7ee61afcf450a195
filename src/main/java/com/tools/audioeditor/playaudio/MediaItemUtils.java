package com.tools.audioeditor.playaudio;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

import com.tools.audioeditor.bean.AudioBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the media3 items of the play queue: the media id is the file path (read back as a path
 * by the screens and by the session's player), the title is the file name.
 */
public class MediaItemUtils {

    public static MediaItem createMediaItem(AudioBean audioBean) {
        return new MediaItem.Builder()
                .setMediaId(audioBean.filePath)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(audioBean.fileName).build())
                .build();
    }

    public static List<MediaItem> createMediaItems(List<AudioBean> list) {
        List<MediaItem> items = new ArrayList<>();
        for (AudioBean bean : list) {
            items.add(createMediaItem(bean));
        }
        return items;
    }
}
