package com.tools.audioeditor.ui.data;

import android.content.Context;

import com.huawei.hms.audioeditor.sdk.HAETimeLine;
import com.huawei.hms.audioeditor.sdk.HuaweiAudioEditor;
import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.asset.HAEAudioAsset;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioVolumeObject;
import com.huawei.hms.audioeditor.sdk.engine.audio.AudioUtils;
import com.huawei.hms.audioeditor.sdk.engine.audio.thumbnail.WaveformManager;
import com.huawei.hms.audioeditor.sdk.history.HistoryManager;
import com.huawei.hms.audioeditor.sdk.lane.HAEAudioLane;
import com.tools.base.lib.base.AbsRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The clip screen's editor: one audio lane holding the file, split into pieces and with pieces
 * deleted. Splits are recorded in the history as "分割", deletions as "裁剪".
 */
public class AuidoClipRepository extends AbsRepository {
    private HuaweiAudioEditor mEditor;

    private HAETimeLine mTimeLine;

    private HAEAudioLane mAudioLane;

    public HuaweiAudioEditor getEditor() {
        return mEditor;
    }

    public HAETimeLine getTimeLine() {
        return mTimeLine;
    }

    public List<HAEAsset> getCurrentHEAAssetList() {
        return mAudioLane == null ? new ArrayList<>() : new ArrayList<>(mAudioLane.getAssets());
    }

    /**
     * Puts the file on a new editor's timeline and returns its waveform, or null when the file
     * cannot be read.
     */
    public List<HAEAudioVolumeObject> loadAudio(Context context, String path, WaveformManager.ProgressListener listener) {
        release();
        mEditor = HuaweiAudioEditor.create(context);
        mEditor.initEnvironment();
        mTimeLine = mEditor.getTimeLine();
        mAudioLane = mTimeLine.appendAudioLane();
        long duration = AudioUtils.getDurationTime(path) / 1000;
        if (duration <= 0 || !mAudioLane.insertAsset(new HAEAudioAsset(path, duration), 0)) {
            return null;
        }
        return WaveformManager.getInstance().getWaveThumbnail(path, listener);
    }

    /**
     * Splits the piece at timeMs (found by time when piece is null); returns the pieces, or null
     * when nothing could be split there.
     */
    public List<HAEAsset> splitAudio(long timeMs, HAEAsset piece) {
        int index = indexOf(piece != null ? piece.getStartTime() : timeMs);
        if (index < 0) {
            return null;
        }
        List<HAEAsset> before = HistoryManager.copies(mAudioLane.getAssets());
        if (!mAudioLane.splitAsset(index, timeMs - mAudioLane.getAssetByIndex(index).getStartTime())) {
            return null;
        }
        HistoryManager.getInstance().addHistory("分割", mAudioLane, before);
        return getCurrentHEAAssetList();
    }

    /**
     * Deletes the piece; the pieces after it move up to close the gap.
     */
    public boolean deleteAudio(HAEAsset piece) {
        int index = mAudioLane == null ? -1 : indexOf(piece.getStartTime());
        if (index < 0) {
            return false;
        }
        List<HAEAsset> before = HistoryManager.copies(mAudioLane.getAssets());
        if (!mAudioLane.deleteAssetAndShift(index, true)) {
            return false;
        }
        HistoryManager.getInstance().addHistory("裁剪", mAudioLane, before);
        return true;
    }

    private int indexOf(long timeMs) {
        if (mAudioLane == null) {
            return -1;
        }
        List<HAEAsset> assets = mAudioLane.getAssets();
        for (int i = 0; i < assets.size(); i++) {
            if (timeMs >= assets.get(i).getStartTime() && timeMs < assets.get(i).getEndTime()) {
                return i;
            }
        }
        return -1;
    }

    public void release() {
        if (mEditor != null) {
            mEditor.stopEditor();
            mEditor = null;
            mTimeLine = null;
            mAudioLane = null;
        }
        HistoryManager.getInstance().clear();
    }
}
