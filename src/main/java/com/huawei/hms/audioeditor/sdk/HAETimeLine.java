/*
 * mix sums every lane's PCM for a time window into a zeroed buffer sized by
 * AudioResourceManager.bytesOf. play sends that mix to a player it creates on demand, and compile
 * sends it to an exporter only while the recorder flag is set. currentTime is state shared with
 * the editor's play loop. convertToDraft and loadFromDraft save and restore the lanes.
 */
package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.asset.ReleasableAsset;
import com.huawei.hms.audioeditor.sdk.internal.AudioExporter;
import com.huawei.hms.audioeditor.sdk.internal.AudioResourceManager;
import com.huawei.hms.audioeditor.sdk.lane.HAEAudioLane;
import com.huawei.hms.audioeditor.sdk.pcm.PcmMixer;
import com.huawei.hms.audioeditor.sdk.store.file.bean.project.HAEDataLane;
import com.huawei.hms.audioeditor.sdk.store.file.bean.project.HAEDataTimeline;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The editor's timeline: audio lanes mixed from time 0 to the end of the longest lane, as 44.1 kHz
 * stereo 16-bit PCM.
 */
public class HAETimeLine {
    /**
     * Copy-on-write: the loops here iterate over a snapshot, so a lane appended during a mix is
     * first included on the next call.
     */
    private final List<HAEAudioLane> audioLanes = new CopyOnWriteArrayList<>();

    private final PcmMixer mixer = new PcmMixer();

    private volatile long currentTime;

    private volatile boolean recorder;

    /**
     * Created by play and discarded by pauseInvisible; both are synchronized on this timeline.
     */
    private HAEAudioPlayer player;

    public HAEAudioLane appendAudioLane() {
        HAEAudioLane lane = new HAEAudioLane(null);
        // The index is the lane's position when appended, so a third lane gets 2, and indexes
        // restart at 0 after loadFromDraft clears the list.
        lane.setIndex(audioLanes.size());
        audioLanes.add(lane);
        return lane;
    }

    public List<HAEAudioLane> getAllAudioLane() {
        return audioLanes;
    }

    public long getStartTime() {
        return 0;
    }

    public long getEndTime() {
        // An empty timeline ends at 0.
        long end = 0;
        for (HAEAudioLane lane : audioLanes) {
            end = Math.max(end, lane.getEndTime());
        }
        return end;
    }

    public long getDuration() {
        return getEndTime() - getStartTime();
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void reset() {
        currentTime = getStartTime();
    }

    /**
     * While set, compile hands the mixed slices to the exporter.
     */
    public void setRecorder(boolean recorder) {
        this.recorder = recorder;
    }

    public void removeRecordCallback() {
        recorder = false;
    }

    /**
     * Mixes the slice at time (one play period, or less at the end) into the exporter.
     */
    public void compile(AudioExporter exporter, long time) {
        // At or past the end, length is zero or less and nothing is written.
        long length = Math.min(HuaweiAudioEditor.TIMER_PLAY_PERIOD, getEndTime() - time);
        if (recorder && length > 0) {
            exporter.write(mix(time, length));
        }
    }

    synchronized void play(long time, long length) {
        if (player == null) {
            player = new HAEAudioPlayer(2);
            // The player is set to 16-bit stereo at the resource manager's rate. If setup fails,
            // this slice is dropped and the next play tries again with a fresh player.
            if (player.setPlayConfig(16, 2, AudioResourceManager.SAMPLE_RATE) != 0 || !player.prepare()) {
                player = null;
                return;
            }
        }
        player.playPcmData(mix(time, length));
    }

    void seek(long time) {
        currentTime = time;
    }

    /**
     * Stops the sound; the next play starts a new player.
     */
    public synchronized void pauseInvisible() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Frees the player and every asset's decoder.
     */
    synchronized void release() {
        pauseInvisible();
        for (HAEAudioLane lane : audioLanes) {
            for (HAEAsset asset : lane.getAssets()) {
                if (asset instanceof ReleasableAsset) {
                    ((ReleasableAsset) asset).releaseInvisible();
                }
            }
        }
    }

    private byte[] mix(long time, long length) {
        // The buffer starts as zeros, so with no lanes the slice is silence of the right length.
        byte[] mixed = new byte[AudioResourceManager.bytesOf(length)];
        for (HAEAudioLane lane : audioLanes) {
            mixed = mixer.mix(mixed, lane.getPcm(time, length));
        }
        return mixed;
    }

    public HAEDataTimeline convertToDraft() {
        List<HAEDataLane> lanes = new ArrayList<>();
        for (HAEAudioLane lane : audioLanes) {
            lanes.add(lane.convertToDraft());
        }
        return new HAEDataTimeline(lanes);
    }

    public void loadFromDraft(HAEDataTimeline dataTimeline) {
        // A null draft or lane list leaves the timeline unchanged.
        if (dataTimeline == null || dataTimeline.getAssetLaneList() == null) {
            return;
        }
        // The player and the decoders are freed before the lanes are dropped; draft lanes with a
        // type other than 0 are skipped.
        release();
        audioLanes.clear();
        for (HAEDataLane dataLane : dataTimeline.getAssetLaneList()) {
            if (dataLane.getType() == 0) {
                appendAudioLane().applyDraft(dataLane);
            }
        }
    }
}
