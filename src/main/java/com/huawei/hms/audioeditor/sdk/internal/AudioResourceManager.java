/*
 * Hands out PCM for asset ids from one shared instance. It creates a Reader with its own decoder
 * the first time an id is used and keeps it until released. Each Reader remembers where its last
 * read ended. A read that continues from there first uses the leftover decoded bytes, then decodes
 * forward. Any other start position seeks the decoder first. Bytes the decoder cannot supply stay
 * zero.
 */
package com.huawei.hms.audioeditor.sdk.internal;

import com.huawei.hms.audioeditor.sdk.engine.audio.AudioDecodeEngine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one decoder per asset and reads exact ranges of its source as 44.1 kHz stereo 16-bit PCM.
 */
public class AudioResourceManager {
    public static final int SAMPLE_RATE = 44100;

    public static final int FRAME_SIZE = 4;

    private static final int SLICE_MS = 40;

    private static final AudioResourceManager INSTANCE = new AudioResourceManager();

    private final Map<String, Reader> readers = new ConcurrentHashMap<>();

    public static AudioResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Bytes of length ms of PCM.
     */
    public static int bytesOf(long lengthMs) {
        // The frame count is cut to a whole number before multiplying by 4 bytes per frame: 40 ms
        // gives 1764 frames, 7056 bytes; 1 ms gives 44 frames, 176 bytes.
        return (int) (lengthMs * SAMPLE_RATE / 1000) * FRAME_SIZE;
    }

    /**
     * length ms of the source at sourceMs; what lies past the end of the source is silence.
     */
    public byte[] read(String id, String path, long sourceMs, long length) {
        Reader reader = readers.get(id);
        if (reader == null) {
            Reader created = new Reader(path);
            // If another thread stored a reader for this id first, that one is used and the new
            // decoder is released, so each id keeps one decoder.
            reader = readers.putIfAbsent(id, created);
            if (reader == null) {
                reader = created;
            } else {
                created.engine.done();
            }
        }
        return reader.read(sourceMs, length);
    }

    public void release(String id) {
        Reader reader = readers.remove(id);
        if (reader != null) {
            reader.engine.done();
        }
    }

    public void release() {
        for (String id : readers.keySet()) {
            release(id);
        }
    }

    private static class Reader {
        final AudioDecodeEngine engine;

        final boolean valid;

        /**
         * Byte position where the previous read ended; the starting value -1 makes the first read
         * seek.
         */
        long nextByte = -1;

        long engineMs;

        /**
         * Surplus bytes of the last decoded slice that the previous read did not need.
         */
        byte[] pending = new byte[0];

        Reader(String path) {
            engine = new AudioDecodeEngine(path);
            valid = engine.prepare();
        }

        synchronized byte[] read(long sourceMs, long length) {
            byte[] out = new byte[bytesOf(length)];
            if (!valid) {
                return out;
            }
            long startByte = (long) bytesOf(sourceMs);
            // Example: read(0, 30) ends at byte 5292. A following read at 30 ms starts at
            // bytesOf(30) = 5292, which matches, so it continues without a seek.
            if (startByte != nextByte) {
                engine.seekTo(sourceMs);
                engineMs = sourceMs;
                pending = new byte[0];
            }
            nextByte = startByte + out.length;
            int filled = Math.min(pending.length, out.length);
            System.arraycopy(pending, 0, out, 0, filled);
            byte[] rest = new byte[pending.length - filled];
            System.arraycopy(pending, filled, rest, 0, rest.length);
            pending = rest;
            while (filled < out.length) {
                byte[] slice = engine.getPcmDataUseCache(engineMs, SLICE_MS);
                // Moves by 40 ms per slice, whatever the slice's byte length.
                engineMs += SLICE_MS;
                if (slice == null) {
                    // A null slice ends the read. The rest of out stays zero, which is silence
                    // past the end of the source.
                    break;
                }
                int n = Math.min(slice.length, out.length - filled);
                System.arraycopy(slice, 0, out, filled, n);
                filled += n;
                // Only the last slice's surplus is kept, ready to start the next contiguous read.
                pending = new byte[slice.length - n];
                System.arraycopy(slice, n, pending, 0, pending.length);
            }
            return out;
        }
    }
}
