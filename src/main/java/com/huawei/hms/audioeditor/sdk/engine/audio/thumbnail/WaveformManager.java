/*
 * Builds waveform thumbnails and caches them through one shared instance. getWaveThumbnail decodes
 * the file slice by slice with an AudioDecodeEngine, turns each slice into one peak point and
 * reports progress per slice. It then stores the list under the path, and later calls return that
 * list without decoding. cleanWaveThumbnailCache and releaseAll drop entries, so the next request
 * decodes again.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio.thumbnail;

import com.huawei.hms.audioeditor.sdk.bean.HAEAudioVolumeObject;
import com.huawei.hms.audioeditor.sdk.engine.audio.AudioDecodeEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Waveform thumbnails of audio files: one point per 40 ms slice, the slice's peak level. They are
 * kept per file until cleaned.
 */
public class WaveformManager {
    public static final int INTERVAL_MS = 40;

    private static final WaveformManager INSTANCE = new WaveformManager();

    /**
     * Keyed by file path. Two first requests for one path at the same time both decode, and the
     * later put replaces the earlier list.
     */
    private final Map<String, List<HAEAudioVolumeObject>> cache = new ConcurrentHashMap<>();

    public static WaveformManager getInstance() {
        return INSTANCE;
    }

    public interface ProgressListener {
        void onProgress(long decodedMs, long totalMs);
    }

    /**
     * The file's waveform (empty when it cannot be decoded).
     */
    public List<HAEAudioVolumeObject> getWaveThumbnail(String path, ProgressListener listener) {
        List<HAEAudioVolumeObject> points = cache.get(path);
        if (points != null) {
            // A hit returns the cached list instance itself, so all callers share it.
            return points;
        }
        points = new ArrayList<>();
        AudioDecodeEngine engine = new AudioDecodeEngine(path);
        if (engine.prepare()) {
            long total = engine.getDurationTime() / 1000;
            // No upper bound: the loop ends only when the engine returns null, so the point count
            // follows what the engine delivers, not total.
            for (long time = 0; ; time += INTERVAL_MS) {
                byte[] pcm = engine.getPcmDataUseCache(time, INTERVAL_MS);
                if (pcm == null) {
                    break;
                }
                int peak = 0;
                // Reads little-endian 16-bit samples, and the i + 1 check skips an odd trailing
                // byte. Example: bytes 0x00, 0x80 make -32768, whose absolute value 32768 is the
                // largest possible peak.
                for (int i = 0; i + 1 < pcm.length; i += 2) {
                    peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
                }
                points.add(new HAEAudioVolumeObject(time, peak, 32768));
                listener.onProgress(time, total);
            }
            // Only a successful prepare caches. A failed file gets an empty list that is not
            // stored, so the next call tries again.
            cache.put(path, points);
        }
        engine.done();
        return points;
    }

    public void cleanWaveThumbnailCache(List<String> paths) {
        for (String path : paths) {
            cache.remove(path);
        }
    }

    public void releaseAll() {
        cache.clear();
    }
}
