/*
 * Opens a media file with the platform MediaExtractor, selects its first audio track, and records
 * that track's format and duration. All the work happens in the constructor, and the getters only
 * return what it stored. If no track's MIME type starts with "audio", format stays null and
 * duration stays 0. A failed setDataSource is only logged, and the track scan still runs on the
 * extractor.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * prepare data
 */
public class DataSourceExtractor {
    MediaExtractor extractor;

    MediaFormat format;

    private long durationUs;

    /**
     * constructor
     *
     * @param filePath 文件路径地址
     */
    public DataSourceExtractor(String filePath) {
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(filePath);
        } catch (IOException e) {
            SmartLog.e("DataSourceExtractor", e.getMessage());
        }

        int count = extractor.getTrackCount();
        SmartLog.d("DataSourceExtractor", "count is " + count);
        // The loop stops at the first audio track, which is selected and gives format and
        // duration.
        for (int i = 0; i < count; i++) {
            MediaFormat mediaFormat = extractor.getTrackFormat(i);
            if (mediaFormat == null) {
                continue;
            }
            String mimeType = mediaFormat.getString(MediaFormat.KEY_MIME);
            if (mimeType == null || !mimeType.startsWith("audio")) {
                continue;
            }
            format = mediaFormat;
            extractor.selectTrack(i);
            // When the duration key is missing, every sample is walked and the largest timestamp
            // is kept. For example, samples at 0, 23219 and 46439 give 46439 µs. One sample or
            // none leaves the duration at 0.
            if (mediaFormat.containsKey("durationUs")) {
                durationUs = mediaFormat.getLong("durationUs");
            } else {
                List<Long> sampleTime = new ArrayList<>();
                SmartLog.d("DataSourceExtractor",
                    "before mediaExtractor.getSampleTime() is " + extractor.getSampleTime());
                while (extractor.getSampleTime() >= 0) {
                    sampleTime.add(extractor.getSampleTime());
                    extractor.advance();
                }
                Collections.sort(sampleTime);
                if (sampleTime.size() > 1) {
                    durationUs = sampleTime.get(sampleTime.size() - 1);
                    SmartLog.d("DataSourceExtractor", "mDurationTime is " + durationUs);
                }
                // The walk above consumed the track, so the extractor is rewound to the start for
                // later readers.
                extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            break;
        }
    }

    public long getDuration() {
        return durationUs;
    }

    public MediaFormat getFormat() {
        return format;
    }
}
