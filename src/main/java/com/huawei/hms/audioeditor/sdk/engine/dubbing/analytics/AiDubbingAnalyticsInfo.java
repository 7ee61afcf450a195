/*
 * Holds the audio parameters of one synthesis (format, channel count, sample rate, bit depth) plus
 * the resultDetail inherited from EventBaseInfo, which AiDubbingAnalyticsEvent.postEvent reads to
 * set its result and status code. The object can cross process boundaries as a Parcelable:
 * writeToParcel writes a string, three ints and a string, and the parcel constructor and
 * readFromParcel read them back in that same order. Changing the order or adding a field in one of
 * these three places without the others would shift every later value.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventBaseInfo;

/**
 * tts 合成埋点数据
 */
public class AiDubbingAnalyticsInfo extends EventBaseInfo implements Parcelable {
    private String audioFormat;
    private int channelCount;
    private int sampleRate;
    private int bitDepth;

    /**
     * Used by AiDubbingAnalyticsInfoCreator to rebuild an object from a parcel written by
     * writeToParcel.
     */
    protected AiDubbingAnalyticsInfo(Parcel in) {
        audioFormat = in.readString();
        channelCount = in.readInt();
        sampleRate = in.readInt();
        bitDepth = in.readInt();
        resultDetail = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling the class.
     */
    public static final Creator<AiDubbingAnalyticsInfo> CREATOR = new AiDubbingAnalyticsInfoCreator();

    public AiDubbingAnalyticsInfo() {
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * Overwrites the fields of an existing object in place, unlike the constructor, which makes a
     * new one.
     */
    public void readFromParcel(Parcel parcel) {
        audioFormat = parcel.readString();
        channelCount = parcel.readInt();
        sampleRate = parcel.readInt();
        bitDepth = parcel.readInt();
        resultDetail = parcel.readString();
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Override
    public String toString() {
        return "TtsAnalyticsInfo{" + "audioFormat='" + audioFormat + '\'' + ", channelCount=" + channelCount + ", sampleRate="
                + sampleRate + ", bitDepth=" + bitDepth + ", resultDetail='" + resultDetail + '\'' + '}';
    }

    public AiDubbingAnalyticsInfo(String audioFormat, int channelCount, int sampleRate, int bitDepth, String resultDetail) {
        this.audioFormat = audioFormat;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;
        this.resultDetail = resultDetail;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and ints, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(audioFormat);
        dest.writeInt(channelCount);
        dest.writeInt(sampleRate);
        dest.writeInt(bitDepth);
        dest.writeString(resultDetail);
    }

}
