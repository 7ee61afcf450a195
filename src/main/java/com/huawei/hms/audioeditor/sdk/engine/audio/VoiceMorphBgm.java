/*
 * Runs a native voice-morphing effect over 16-bit PCM delivered as bytes. Nothing is set up at
 * construction. setMorphingParams must run first, because it creates the PCM converter, chooses a
 * config file path and opens the native handle. processPcm then converts whole 7680-byte multiples
 * to shorts, runs the native step under the lock through applyVoiceMorph, and converts back.
 * release closes the handle and drops the converter.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.bean.AudioVoiceMorphingParam;
import com.huawei.hms.audioeditor.sdk.engine.model.LocalModelManager;
import com.huawei.hms.audioeditor.sdk.engine.model.VoiceMorphBgmModel;
import com.huawei.hms.audioeditor.sdk.common.PcmShortConverter;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * BGM变声
 */
public class VoiceMorphBgm {
    static {
        System.loadLibrary("VoiceMorphBgm");
    }

    /**
     * Input length must be a multiple of this. For example, 15360 bytes are processed, while 7000
     * bytes come back unchanged.
     */
    public int pcmFrameSize = 7680;

    public final Object lock = new Object();

    public long[] nativeHandle;

    public PcmShortConverter pcmConverter;

    public final native long[] voiceMorphInit(AudioVoiceMorphingParam param, String config);

    public final native void voiceMorphClose(long[] nativeHandle);

    public final native int voiceMorphApply(long[] nativeHandle, short[] inbuf, short[] outbuf);

    /**
     * 设置变声参数并初始化native引擎
     *
     * @param param AudioVoiceMorphingParam类型的变声参数
     * @return int 变声引擎设置参数成功与否标志
     */
    public int setMorphingParams(AudioVoiceMorphingParam param) {
        SmartLog.d("VoiceMorphBgm", "VoiceMorphBgm()");
        pcmConverter = new PcmShortConverter();
        SmartLog.d("VoiceMorphBgm", "setMorphingParams() java:" + param.toString());
        String cfgPath = "";
        try {
            // The default path points to vmp_config.bin in the app files directory. An empty file
            // is created there if none exists, and an IOException leaves the path as an empty
            // string.
            File cfgFile = new File(HAEApplication.getInstance().getAppContext().getFilesDir(), "vmp_config.bin");
            if (!cfgFile.exists()) {
                cfgFile.createNewFile();
            }
            cfgPath = cfgFile.getCanonicalPath();
        } catch (final IOException e) {
            SmartLog.e("VoiceMorphBgm", e.getMessage());
        }
        // Beautifier mode keeps that default path. Other modes copy the asset first and, if that
        // yields nothing usable, fall back to the model file path from LocalModelManager.
        if (!param.isVoiceBeautifier()) {
            cfgPath = copyConfigToFiles();
            if (TextUtils.isEmpty(cfgPath) || !(new File(cfgPath).exists())) {
                VoiceMorphBgmModel voiceMorphBgmModel = new VoiceMorphBgmModel();
                LocalModelManager localModelManager = new LocalModelManager(voiceMorphBgmModel);
                cfgPath = localModelManager.getModelFilePath();
                if (TextUtils.isEmpty(cfgPath) || !(new File(cfgPath).exists())) {
                    SmartLog.e("VoiceMorphBgm", "model not exit");
                    // When neither the asset copy nor the model file exists, 1014 is returned and
                    // the native handle is left as it was.
                    return 1014;
                }
            }
        }
        // 0 is returned once the native init call completes, whatever handle it gives back.
        nativeHandle = voiceMorphInit(param, cfgPath);
        return 0;
    }

    /**
     * 类的退出接口，调用此接口会关闭native层的计算句柄，并回收相关内存，调用方务必在退出前调用本接口关闭相关功能
     */
    public void release() {
        // Holding the lock keeps release from closing the handle while applyVoiceMorph is running
        // on another thread.
        synchronized (lock) {
            if (nativeHandle != null && nativeHandle.length != 0) {
                voiceMorphClose(nativeHandle);
            }
            pcmConverter = null;
        }
    }

    /**
     * 将assets中的vmp_config.bin复制到应用files目录
     *
     * @return copy成功返回文件路径，copy失败返回空字符串
     */
    public String copyConfigToFiles() {
        // Overwrites the files-dir copy on each call. Any IOException ends in an empty string,
        // which setMorphingParams treats as missing and falls back to the model.
        AssetManager assetManager = HAEApplication.getInstance().getAppContext().getAssets();
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(assetManager.open("vmp_config.bin"));
            // The buffer is sized from available(), and the bytes from one read are written out in
            // full.
            byte[] wb = new byte[bufferedInputStream.available()];
            bufferedInputStream.read(wb);
            bufferedInputStream.close();
            File vmpConfig = new File(HAEApplication.getInstance().getAppContext().getFilesDir(), "vmp_config.bin");
            fileOutputStream = new FileOutputStream(vmpConfig);
            fileOutputStream.write(wb);
            fileOutputStream.close();
            return vmpConfig.getCanonicalPath();
        } catch (final IOException e) {
            SmartLog.e("VoiceMorphBgm", e.getMessage());
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (final IOException e) {
                SmartLog.e("VoiceMorphBgm", "close input failed:" + e.getMessage());
            }
        }
        return "";
    }

    /**
     * 音频流变声算法内部实现接口，建议外部使用类外接口
     *
     * @param pcmIn short类型音频流数据
     * @param pcmOut 返回变声后的数据
     * @see #processPcm(byte[])
     */
    public void applyVoiceMorph(short[] pcmIn, short[] pcmOut) {
        // All native apply calls share one lock, so concurrent processPcm callers are queued
        // rather than entering the native code together.
        synchronized (lock) {
            voiceMorphApply(nativeHandle, pcmIn, pcmOut);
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
            SmartLog.e("VoiceMorphBgm", "swsApply pcmData == null");
            return null;
        }
        // Same alignment rule as VoiceMorph. There is no initialised check, so setMorphingParams
        // must have run first.
        if (pcmData.length % pcmFrameSize != 0) {
            SmartLog.e("VoiceMorphBgm", "convertTo16000 length is " + pcmData.length);
            return pcmData;
        }
        // The clone keeps the caller's array away from the converter.
        byte[] inbuf = pcmData.clone();
        short[] pcmIn = pcmConverter.toShorts(inbuf);
        short[] pcmOut = new short[pcmIn.length];
        applyVoiceMorph(pcmIn, pcmOut);
        vmbBytes = pcmConverter.toBytes(pcmOut);
        return vmbBytes;
    }
}
