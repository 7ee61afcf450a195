/*
 * Keeps the ordered list of timeline assets for one lane and edits it: inserting, trimming,
 * splitting, removing and deleting assets. Trims and removals are checked against the neighbouring
 * assets here, then handed to CutAssetTask or RemoveAssetTask. Edits made directly on the list
 * call the subclass hook onAssetsChanged and refreshIndices, so that each asset's stored index
 * matches its list position. setIndex pushes the lane's own position into every asset. Assets
 * added through insertAssetAt get a LaneRefreshCallback, so they can later make the lane rerun
 * onAssetsChanged.
 */
package com.huawei.hms.audioeditor.sdk.lane;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.audioeditor.sdk.DataBackedLane;
import com.huawei.hms.audioeditor.sdk.HAEErrorCode;
import com.huawei.hms.audioeditor.sdk.LaneListener;
import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.asset.HAEAudioAsset;
import com.huawei.hms.audioeditor.sdk.asset.ReleasableAsset;
import com.huawei.hms.audioeditor.sdk.store.file.bean.project.HAEDataLane;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base class of all types of lane
 *
 */
public abstract class HAELane implements DataBackedLane<HAEDataLane> {

    /**
     * Lane bounds, both 0 by default; getDuration returns endTime minus startTime.
     */
    protected long startTime = 0;

    protected long endTime = 0;

    /**
     * Stays -1 until setIndex gives the lane a position.
     */
    protected int index = -1;

    /**
     * List position is the asset index kept by refreshIndices; the neighbour checks in cutAsset,
     * canCutAsset and insertAsset treat list neighbours as time neighbours. Being copy-on-write,
     * for-each loops here walk a snapshot even if the list changes meanwhile.
     */
    protected List<HAEAsset> assets = new CopyOnWriteArrayList<>();

    private HAEErrorCode errorCode;

    protected HAELaneType type;

    /**
     * The lane's own LaneRefreshCallback, handed to assets in insertAssetAt.
     */
    protected LaneListener refreshCallback;

    protected LaneListener callback;

    public HAELane(LaneListener callback) {
        this.refreshCallback = new LaneRefreshCallback(this);
        this.callback = callback;
    }

    public void setIndex(int index) {
        this.index = index;
        // Keeps every asset's lane index in step with the lane's new position.
        updateAssetLaneIndex(index);
    }

    protected void updateAssetLaneIndex(int index) {
        for (HAEAsset asset : assets) {
            asset.setLaneIndex(index);
        }
    }

    /**
     * Trims a copy first and, only if the copy neither fails to trim nor overlaps a neighbour,
     * repeats the same trim on the stored asset, so a rejected trim leaves it unchanged. The index
     * must lie within the list, as assets.get throws otherwise.
     */
    public boolean canCutAsset(int index,long time,HAETrimType type) {
        HAEAsset asset = assets.get(index);
        HAEAsset containAsset = asset.copy();

        if (type == HAETrimType.TRIM_IN) {
            //trim-in
            if (!containAsset.cutTrimIn(time)) {
                Log.e("HAELane", "cutAsset failed");
                return false;
            }
        } else {
            //trim-out
            if (!containAsset.cutTrimOut(time)) {
                Log.e("HAELane", "cutAsset failed");
                return false;
            }
        }

        //startTime or endTime is over limit
        if (index >= 1) {
            // Rejects the trim if the new start would fall before the previous asset's end, e.g.
            // previous ends at 4000 and the trimmed copy starts at 3500.
            HAEAsset previousAsset = assets.get(index - 1);
            if (containAsset.getStartTime() < previousAsset.getEndTime()) {
                return false;
            }
        }

        if (index + 1 <= assets.size() - 1) {
            HAEAsset nextAsset = assets.get(index + 1);
            if (containAsset.getEndTime() > nextAsset.getStartTime()) {
                return false;
            }
        }

        // All checks passed on the copy, so the same trim is now applied to the stored asset.
        if (type == HAETrimType.TRIM_IN) {
            //trim-in
            return asset.cutTrimIn(time);
        }
        //trim-out
        return asset.cutTrimOut(time);
    }

    /**
     * HAE Lane cut asset from start or end
     *
     * @param index index of asset
     * @param time cut time
     * @param type trim-in or trim-out
     * @return boolean
     */
    public boolean cutAsset(int index, long time, HAETrimType type) {
        // A positive time shrinks the asset and a negative time extends it by its absolute value;
        // only extensions need the neighbour and trim checks below. A time of 0 passes straight to
        // CutAssetTask.
        SmartLog.e("HAELane","dbg cutAsset time: "+time);
        if (index >= assets.size() || index < 0) {
            Log.e("HAELane", "cutAsset invalid index: " + index);
            return false;
        }
        HAEAsset asset = assets.get(index);
        // Cutting more than the whole current duration is rejected; a value equal to the duration
        // still passes.
        if (time > 0 && time > asset.getDuration()) {
            return false;
        }
        // Extending the end: with the end at 5000, the next asset starting at 5500 and time -800,
        // 5000 + 800 = 5800 > 5500, so it fails. With no next asset the limit is Long.MAX_VALUE.
        if (time < 0 && type == HAETrimType.TRIM_OUT) {
            long nextAssetStartTime = Long.MAX_VALUE;
            final int curIndex = index;
            if (assets.size() > index + 1) {
                nextAssetStartTime = assets.get(curIndex + 1).getStartTime();
            }
            final long currentEndTime = assets.get(curIndex).getEndTime();
            if (currentEndTime + Math.abs(time) > nextAssetStartTime) {
                return false;
            }
            final long trimOut = asset.getTrimOut();
            // The end can only be extended by as much as is currently trimmed off the end.
            if (Math.abs(time) > trimOut) {
                return false;
            }
        }
        if (time < 0 && type == HAETrimType.TRIM_IN) {
            // For the first asset the floor is 0, so the start can never be extended below time 0.
            long preAssetEndTime = 0;
            final int curIndex = index;
            if (curIndex > 0) {
                preAssetEndTime = assets.get(curIndex - 1).getEndTime();
            }
            final long currentStartTime = assets.get(curIndex).getStartTime();
            if (currentStartTime - Math.abs(time) < preAssetEndTime) {
                return false;
            }
            final long trimIn = asset.getTrimIn();
            // The start can only be extended by as much as is currently trimmed off the front.
            if (Math.abs(time) > trimIn) {
                return false;
            }
        }
        return new CutAssetTask(this, index, time,type).execute();
    }

    /**
     * Get asset by index
     *
     * @param index index of asset
     * @return HAEAsset
     */
    public HAEAsset getAssetByIndex(int index) {
        if (index < 0 || index >= assets.size()) {
            Log.e("HAELane", "getAssetByIndex inValid index: " + index);
            return null;
        }
        return assets.get(index);
    }

    /**
     * Returns the first asset whose uuid matches ignoring case, or null for an empty uuid or no
     * match.
     */
    public HAEAsset getAssetByUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            Log.e("HAELane", "getAssetByUuid inValid uuid");
            return null;
        }
        if (assets.size() <= 0) {
            return null;
        }
        for (HAEAsset asset : assets) {
            if (asset.getUuid().equalsIgnoreCase(uuid)) {
                return asset;
            }
        }
        return null;
    }

    /**
     * Get all assets in the lane
     *
     * @return a list that contains all specific HAEAsset types
     */
    public List<HAEAsset> getAssets() {
        // Returns the live list, so changes made through it skip onAssetsChanged and
        // refreshIndices.
        return assets;
    }

    /**
     * Get duration of the lane
     *
     * @return duration
     */
    public long getDuration() {
        return endTime - startTime;
    }

    /**
     * Get end time of the lane
     *
     * @return end time of the lane
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * Get the error code of the lane
     *
     * @return error code
     */
    public HAEErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Get index of the lane
     *
     * @return index of the lane
     */
    public int getIndex() {
        return index;
    }

    /**
     * Get start time of the lane
     *
     * @return start time of the lane
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Get type of the lane
     *
     * @return HAELaneType type
     */
    public HAELaneType getType() {
        return type;
    }

    /**
     * Get all the visible assets in the specific time section
     *
     * @param assets all HAEAsset
     * @param beginTime start time
     * @param endTime end time
     * @return a list that contains all the visible assets in the specific time section
     */
    public List<HAEAsset> getVisibleAssetsList(List<HAEAsset> assets, long beginTime,
        long endTime) {
        // Collects the assets of the given list that overlap beginTime..endTime. An asset ending
        // exactly at beginTime is left out unless its index is the last of this lane, and one
        // starting exactly at endTime is kept. Example for the query 1000..2000: an asset
        // 500..1000 is dropped, or kept if it is the lane's last asset, and an asset 2000..2500 is
        // kept. The last-asset test compares with this lane's list size, not the size of the list
        // passed in.
        List<HAEAsset> result = new ArrayList<>();

        HAEAsset preAsset = null;
        for (HAEAsset asset : assets) {
            long assetBeginTime = asset.getStartTime();
            final long assetEndTime = asset.getEndTime();
            // For a single-instant query at this asset's start, if the asset added just before has
            // the same path and ends exactly here, it is swapped for this one, so only one of two
            // back-to-back pieces of the same source is returned.
            if (preAsset != null && result.contains(preAsset) && preAsset.getPath().equals(asset.getPath())
                    && preAsset.getEndTime() == assetBeginTime
                    && beginTime == endTime && beginTime == assetBeginTime) {
                result.remove(preAsset);
                result.add(asset);
                continue;
            }
            if (((asset.getIndex() != this.assets.size() - 1)
                    && !(assetBeginTime > endTime || assetEndTime <= beginTime))
                    || ((asset.getIndex() == this.assets.size() - 1)
                    && !(assetBeginTime > endTime || assetEndTime < beginTime))) {
                result.add(asset);
                preAsset = asset;
            }
        }

        return result;
    }

    /**
     * Insert asset in the lane
     *
     * @param asset HAEAsset
     * @param index index of HAEAsset
     * @return result
     */
    public boolean insertAsset(HAEAsset asset, int index) {
        // Appending at index == size skips the timing checks. Inserting inside the list checks
        // overlap with both neighbours only for AUDIO lanes; other lane types insert without them.
        if (index > this.assets.size() || index < 0 || asset == null) {
            Log.e("HAELane", "insertAsset invalid parameter,index: " + index + ",asset:" + asset);
            return false;
        }
        if (index == this.assets.size()) {
            this.assets.add(asset);
            onAssetsChanged();
            refreshIndices();
            return true;
        }
        if (type == HAELaneType.AUDIO) {
            if (index >= 1) {
                HAEAsset previousAsset = this.assets.get(index - 1);
                if (asset.getStartTime() < previousAsset.getEndTime()) {
                    return false;
                }
            }

            // The asset currently at index is the one that will follow the new asset once it is
            // inserted.
            HAEAsset nextAsset = this.assets.get(index);
            if (asset.getEndTime() > nextAsset.getStartTime()) {
                return false;
            }
        }

        this.assets.add(index, asset);
        onAssetsChanged();
        refreshIndices();
        return true;
    }

    /**
     * Remove all assets in the lane
     *
     */
    public void removeAllAssets() {
        // Release invisible resources of every asset
        for (HAEAsset asset : assets) {
            if (asset instanceof ReleasableAsset) {
                ((ReleasableAsset) asset).releaseInvisible();
            }
        }
        assets.clear();
        onAssetsChanged();
    }

    /**
     * Remove an asset in the lane
     *
     * @param index index of HAEAsset
     * @return result
     */
    public boolean removeAsset(int index) {
        if (index >= this.assets.size() || index < 0) {
            Log.e("HAELane", "removeAsset invalid index: " + index);
            return false;
        }
        // The actual removal is carried out by RemoveAssetTask.
        return new RemoveAssetTask(this, index).execute();
    }
    /**
     * Split an asset in the lane into two at the given point
     * @param index index of HAEAsset
     * @param splitPoint split point relative to the asset start
     * @return result
     */
    public boolean splitAsset(int index, long splitPoint) {
        // Replaces the asset with a left and a right half; splitPoint is measured from the asset
        // start and must lie in (0, duration]. The left half keeps the original uuid. Example at
        // speed 1: start 10000, end 16000, trimIn 1000, trimOut 2000, split 4000 gives left
        // 10000..14000 with trimIn 1000 and trimOut 6000 - 4000 + 2000 = 4000, and right
        // 14000..16000 with trimIn 5000 and trimOut 2000.
        Log.i("HAELane", "splitAsset index: " + index + " point: " + splitPoint);
        if (index >= assets.size() || index < 0) {
            Log.w("HAELane", "splitAsset invalid param: " + index);
            return false;
        }
        HAEAsset asset = assets.get(index);
        if (splitPoint <= 0 || splitPoint > asset.getDuration()) {
            SmartLog.w("HAELane", "splitAsset invalid splitPoint param : " + splitPoint);
            return false;
        }
        // Non-audio assets use speed 1 and no fades.
        float speed = 1;
        int fadeInTime = 0;
        int fadeOutTime = 0;
        boolean instanceOf = asset instanceof HAEAudioAsset;
        if (instanceOf) {
            fadeInTime = ((HAEAudioAsset) asset).getFadeInTimeMs();
            fadeOutTime = ((HAEAudioAsset) asset).getFadeOutTimeMs();
        }
        Log.w("HAELane", "fadeInTime: " + fadeInTime + " fadeOutTime = " + fadeOutTime);

        if (instanceOf) {
            speed = ((HAEAudioAsset) asset).getSpeed();
        }
        HAEAsset leftAsset = asset.copy();
        leftAsset.assignUuid(asset.getUuid());
        HAEAsset rightAsset = asset.copy();
        leftAsset.setStartTime(asset.getStartTime());
        leftAsset.setEndTime(asset.getStartTime() + splitPoint);
        // Trim values are multiplied by the playback speed before being handed to updateTrimIn and
        // updateTrimOut.
        leftAsset.updateTrimIn((long) (asset.getTrimIn() * speed));
        leftAsset.updateTrimOut((long) ((asset.getDuration() - splitPoint + asset.getTrimOut()) * speed));

        rightAsset.setStartTime(leftAsset.getEndTime());
        rightAsset.setEndTime(asset.getEndTime());
        rightAsset.updateTrimIn((long) ((asset.getTrimIn() + splitPoint) * speed));
        rightAsset.updateTrimOut((long) (asset.getTrimOut() * speed));
        if (instanceOf) {
            // The fade-in, scaled by speed, runs past the split point: the left half's fade-in is
            // clipped to splitPoint and the right half keeps the original fade-out. E.g. fade-in
            // 3000 at speed 1 and split 2000 gives a left fade-in of 2000.
            if (fadeInTime / ((HAEAudioAsset) asset).getSpeed() > splitPoint) {
                ((HAEAudioAsset) leftAsset).setFadeInTimeMs((int) splitPoint);
                ((HAEAudioAsset) leftAsset).setFadeOutTimeMs(0);
                ((HAEAudioAsset) rightAsset).setFadeInTimeMs(0);
                ((HAEAudioAsset) rightAsset).setFadeOutTimeMs(fadeOutTime);
                ((HAEAudioAsset) leftAsset).setFadeEffect((int) splitPoint, 0);
                ((HAEAudioAsset) rightAsset).setFadeEffect(0, fadeOutTime);
            }
            // The fade-out region starts before the split point: the right half's fade-out is
            // clipped to its own length, duration minus splitPoint. This branch runs after the
            // previous one and overrides it when both hold.
            if (asset.getDuration() - fadeOutTime / ((HAEAudioAsset) asset).getSpeed() < splitPoint) {
                ((HAEAudioAsset) leftAsset).setFadeInTimeMs(fadeInTime);
                ((HAEAudioAsset) leftAsset).setFadeOutTimeMs(0);
                ((HAEAudioAsset) rightAsset).setFadeInTimeMs(0);
                ((HAEAudioAsset) rightAsset).setFadeOutTimeMs((int) (asset.getDuration() - splitPoint));
                ((HAEAudioAsset) leftAsset).setFadeEffect(fadeInTime, 0);
                ((HAEAudioAsset) rightAsset).setFadeEffect(0, (int) (asset.getDuration() - splitPoint));
            }
            // Both fades lie wholly on their own side, so the left half gets the speed-scaled
            // fade-in and the right half the speed-scaled fade-out. When the split falls exactly
            // on a fade boundary, none of the three branches runs and the halves keep the fade
            // values copied from the original.
            if (fadeInTime / ((HAEAudioAsset) asset).getSpeed() < splitPoint
                && asset.getDuration() - fadeOutTime / ((HAEAudioAsset) asset).getSpeed() > splitPoint) {
                ((HAEAudioAsset) leftAsset).setFadeInTimeMs((int) (fadeInTime / ((HAEAudioAsset) asset).getSpeed()));
                ((HAEAudioAsset) leftAsset).setFadeOutTimeMs(0);
                ((HAEAudioAsset) rightAsset).setFadeInTimeMs(0);
                ((HAEAudioAsset) rightAsset).setFadeOutTimeMs((int) (fadeOutTime / ((HAEAudioAsset) asset).getSpeed()));
                ((HAEAudioAsset) leftAsset).setFadeEffect((int) (fadeInTime / ((HAEAudioAsset) asset).getSpeed()), 0);
                ((HAEAudioAsset) rightAsset).setFadeEffect(0, (int) (fadeOutTime / ((HAEAudioAsset) asset).getSpeed()));
            }
        }
        // The halves take the original's slot, and every later asset moves up one position until
        // refreshIndices renumbers them.
        assets.remove(index);
        assets.add(index, leftAsset);
        assets.add(index + 1, rightAsset);

        onAssetsChanged();
        refreshIndices();
        return true;
    }

    public boolean removeAsset(int index, boolean shift) {
        if (index >= this.assets.size() || index < 0) {
            Log.e("HAELane", "removeAsset invalid index: " + index);
            return false;
        }
        // The shift flag is passed through to RemoveAssetTask.
        return new RemoveAssetTask(this, index, shift).execute();
    }

    public boolean deleteAsset(int index) {
        return deleteAssetAndShift(index, false);
    }

    /**
     * Removes the asset directly, without a task. When isShiftRight is true, every later asset is
     * moved earlier by the deleted duration to close the gap, e.g. deleting 2000..5000 moves an
     * asset at 6000 to 3000.
     */
    public boolean deleteAssetAndShift(int index, boolean isShiftRight) {
        if (index < 0 || index >= assets.size() ) {
            return false;
        }
        HAEAsset asset = assets.get(index);
        long deleteDuration = asset.getDuration();
        if (isShiftRight) {
            for (int i = index + 1; i < assets.size(); i++) {
                HAEAsset haeAsset = getAssetByIndex(i);
                if (haeAsset != null) {
                    haeAsset.movePosition(-1 * deleteDuration);
                }
            }
        }

        // Resources are released before removal, because after it the lane no longer holds the
        // asset.
        if (asset instanceof ReleasableAsset) {
            // release invisible resources
            ((ReleasableAsset) asset).releaseInvisible();
        }

        assets.remove(index);
        onAssetsChanged();
        refreshIndices();
        return true;
    }

    /**
     * Subclass hook, called after the direct list edits here and by LaneRefreshCallback.
     */
    public abstract void onAssetsChanged();

    /**
     * Reset indices
     */
    public void refreshIndices() {
        // Restores the rule that each asset's index equals its list position; getVisibleAssetsList
        // reads that index.
        for (int i = 0; i < assets.size(); i++) {
            HAEAsset asset = assets.get(i);
            asset.updateIndex(i);
        }
    }

    /**
     * Set error code
     *
     * @param errorCode HAEErrorCode
     */
    protected void setErrorCode(HAEErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Treats each asset as start-inclusive and end-exclusive, so a time equal to an asset's end
     * counts as free.
     */
    protected boolean hasAssetAt(long startTime) {
        for (HAEAsset timeLineEffect : assets) {
            if (startTime >= timeLineEffect.getStartTime() && startTime < timeLineEffect.getEndTime()) {
                SmartLog.e("HAELane", "appendSticker startTime invalid");
                return true;
            }
        }
        return false;
    }

    /**
     * endTime is a duration: the asset ends at startTime + endTime. Only the start instant is
     * checked against existing assets, and the asset is appended at the end of the list whatever
     * its time.
     */
    public boolean insertAssetAt(HAEAsset asset, long startTime, long endTime) {
        if (asset == null || startTime < 0 || endTime <= 0) {
            SmartLog.e("HAELane", "insertStickerAsset param is invalid");
            return false;
        }

        if (hasAssetAt(startTime)) {
            return false;
        }

        asset.setLaneIndex(index);
        // Lets the asset call refreshLane, which reruns this lane's onAssetsChanged.
        asset.setLaneListener(refreshCallback);
        asset.setStartTime(startTime);
        asset.setEndTime(startTime + endTime);

        assets.add(asset);
        refreshIndices();
        onAssetsChanged();

        return true;
    }

    /**
     * HAE Lane trim type
     */
    public enum HAETrimType {
        /**
         * trim-in
         */
        TRIM_IN,

        /**
         * trim-out
         */
        TRIM_OUT;
    }

    /**
     * HAE Lane type
     */
    public enum HAELaneType {

        /**
         * audio lane
         */
        AUDIO,

        /**
         * effect lane
         */
        EFFECT;
    }
}
