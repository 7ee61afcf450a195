/*
 * Applies a native voice-changing effect to 16-bit PCM delivered as bytes. The constructor
 * resolves three factors (pitch, pitch range and format) from ChangeVoiceOption. Any factor left
 * unset is taken from per-sex tables indexed by voice type, and the three values open a native
 * handle. processPcm converts bytes to shorts, runs the native step through applyVoiceMorph under
 * a shared lock, and converts the result back to bytes. release closes the handle and clears
 * initialized, after which processPcm returns its input unchanged.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import com.huawei.hms.audioeditor.sdk.ChangeVoiceOption;
import com.huawei.hms.audioeditor.sdk.common.AudioProcessor;
import com.huawei.hms.audioeditor.sdk.common.PcmShortConverter;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

public class VoiceMorph extends AudioProcessor {

    /**
     * The six default tables are indexed by VoiceType ordinal and hold seven entries each. For
     * example, MALE with ordinal 1 resolves to pitch 2.3, pitch range 1.0 and format 1.5.
     */
    public static final float[] maleDefaultPitch = {
        0.8f,
        2.3f,
        1.9f,
        1.2f,
        0.7f,
        1.0f,
        1.5f
    };

    public static final float[] femaleDefaultPitch = {
        0.5f,
        1.4f,
        1.0f,
        0.6f,
        0.4f,
        1.0f,
        1.1f
    };

    public static final float[] maleDefaultPitchRange = {
        1.3f,
        1.0f,
        1.2f,
        1.0f,
        1.0f,
        0.0f,
        1.5f
    };

    public static final float[] femaleDefaultPitchRange = {
        1.0f,
        1.3f,
        1.3f,
        1.3f,
        0.8f,
        0.0f,
        1.3f
    };

    public static final float[] maleDefaultFormat = {
        0.9f,
        1.5f,
        1.2f,
        1.1f,
        0.7f,
        1.0f,
        1.5f
    };

    public static final float[] femaleDefaultFormat = {
        0.7f,
        1.3f,
        0.85f,
        0.8f,
        0.6f,
        1.0f,
        1.3f
    };

    /**
     * processPcm accepts only byte arrays whose length is a multiple of this size. For example,
     * 5120 bytes are processed, but 5000 bytes are returned untouched.
     */
    public int pcmFrameSize = 2560;

    /**
     * Serialises the native apply and close calls and the initialized check, so release cannot
     * close the handle while a block is in flight.
     */
    public final Object lock = new Object();

    public long[] nativeHandle;

    public PcmShortConverter pcmConverter;

    public boolean initialized;

    static {
        System.loadLibrary("VoiceMorph");
    }

    public final native long[] voiceMorphInit(float pitch, float pitchRangeFactor, float formatFactor);

    public final native void voiceMorphClose(long[] nativeHandle);

    public final native int voiceMorphApply(long[] nativeHandle, short[] inbuf, short[] outbuf);

    /**
     * constructor
     *
     * @param voiceOption 变声参数
     */
    public VoiceMorph(ChangeVoiceOption voiceOption) {
        SmartLog.d("VoiceMorph", "VoiceMorph()");
        float[] initParam = new float[3];
        float pitch = voiceOption.getPitch();
        float pitchRange = voiceOption.getPitchRangeFactor();
        float formatFactor = voiceOption.getFormatFactor();
        ChangeVoiceOption.SpeakerSex speakerSex = voiceOption.getSpeakerSex();
        voiceOption.getVocalPart();
        ChangeVoiceOption.VoiceType voiceType = voiceOption.getVoiceType();
        // -1000.0f 表示未设置，使用按性别和音色的默认值
        if (pitch != -1000.0f) {
            initParam[0] = pitch;
        } else {
            try {
                // Any sex other than MALE, null included, reads the female table. A null voice
                // type or an ordinal of 7 or more throws, and the catch falls back to 1.0.
                pitch = speakerSex == ChangeVoiceOption.SpeakerSex.MALE
                    ? maleDefaultPitch[voiceType.ordinal()]
                    : femaleDefaultPitch[voiceType.ordinal()];
            } catch (Exception e) {
                pitch = 1.0f;
                SmartLog.e("VoiceMorph", "getDefaultPitch Error : " + e.getMessage());
            }
            initParam[0] = pitch;
        }
        if (pitchRange != -1000.0f) {
            initParam[1] = pitchRange;
        } else {
            try {
                pitchRange = speakerSex == ChangeVoiceOption.SpeakerSex.MALE
                    ? maleDefaultPitchRange[voiceType.ordinal()]
                    : femaleDefaultPitchRange[voiceType.ordinal()];
            } catch (Exception e) {
                pitchRange = 1.0f;
                SmartLog.e("VoiceMorph", "getDefaultPitchRangeFactor Error : " + e.getMessage());
            }
            initParam[1] = pitchRange;
        }
        if (formatFactor != -1000.0f) {
            initParam[2] = formatFactor;
        } else {
            try {
                formatFactor = speakerSex == ChangeVoiceOption.SpeakerSex.MALE
                    ? maleDefaultFormat[voiceType.ordinal()]
                    : femaleDefaultFormat[voiceType.ordinal()];
            } catch (Exception e) {
                formatFactor = 1.0f;
                SmartLog.e("VoiceMorph", "getDefaultFormatFactor Error : " + e.getMessage());
            }
            initParam[2] = formatFactor;
        }
        pcmConverter = new PcmShortConverter();
        // The returned handle array is what voiceMorphApply and voiceMorphClose receive later.
        nativeHandle = voiceMorphInit(initParam[0], initParam[1], initParam[2]);
        initialized = true;
    }

    /**
     * 音频流变声算法内部实现接口，建议外部使用类外接口
     *
     * @param pcmIn short类型音频流数据
     * @param pcmOut 返回变声后的数据
     * @see #processPcm(byte[])
     */
    public final void applyVoiceMorph(short[] pcmIn, short[] pcmOut) {
        // The lock is reentrant, so this call also works when processPcm already holds it.
        synchronized (lock) {
            voiceMorphApply(nativeHandle, pcmIn, pcmOut);
        }
    }

    /**
     * 类的退出接口，调用此接口会关闭native层的计算句柄，并回收相关内存，调用方务必在退出前调用本接口关闭相关功能
     */
    @Override
    public void release() {
        synchronized (lock) {
            if (nativeHandle != null && nativeHandle.length != 0) {
                voiceMorphClose(nativeHandle);
            }
            pcmConverter = null;

            initialized = false;
        }
    }

    /**
     * 变声数据处理接口处理流程：
     * 1、pcm字节数组转换成short类型数据数组
     * 2、资源竞争临界区，不允许多线程同时调用，否则排队处理，以免崩溃
     * 3、调用声音算法处理流程，声音算法变声
     * 4、short类型数据转换为byte类型
     *
     * @param pcmData 需要运用变声特效的原始数据
     * @return 变声特效后的数据数组
     */
    public byte[] processPcm(byte[] pcmData) {
        byte[] vmbBytes;
        if (pcmData == null) {
            SmartLog.e("VoiceMorph", "swsApply pcmData == null");
            return null;
        }
        synchronized (lock) {
            if (!initialized) {
                SmartLog.e("VoiceMorph", "not initialized, pls init engine first!");
                // An uninitialised engine passes audio through unchanged rather than failing.
                return pcmData;
            }
            if (pcmData.length % pcmFrameSize != 0) {
                SmartLog.e("VoiceMorph", "convertTo16000 length is " + pcmData.length);
                return pcmData;
            }

            // The input is cloned so the converter never works on the caller's array.
            byte[] pcmByte = pcmData.clone();
            short[] pcmIn = pcmConverter.toShorts(pcmByte);
            // The output buffer has the same sample count as the input, so the effect keeps the
            // block length.
            short[] pcmOut = new short[pcmIn.length];
            applyVoiceMorph(pcmIn, pcmOut);
            vmbBytes = pcmConverter.toBytes(pcmOut);
            return vmbBytes;
        }
    }
}
