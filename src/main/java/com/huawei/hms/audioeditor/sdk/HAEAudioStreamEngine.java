/*
 * Holds a set of independent real-time PCM effects, each in its own nullable field: clip
 * adjustment, mixing, tempo, volume, pitch shift, sound separation, spatial rendering, and two
 * voice-morphing variants. Most effects follow an init, process, release cycle. Init discards any
 * existing instance and builds a new one, process returns the input untouched while the effect is
 * absent, and release frees and clears it. Mixing, volume, and pitch shift instead create their
 * instance on first use. Only pitch shift is guarded by a lock; the other fields are read and
 * replaced without synchronization.
 */
package com.huawei.hms.audioeditor.sdk;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.huawei.hms.audioeditor.sdk.bean.AudioVoiceMorphingParam;
import com.huawei.hms.audioeditor.sdk.engine.audio.AudioSpeedParameters;
import com.huawei.hms.audioeditor.sdk.engine.audio.OrientationPoint;
import com.huawei.hms.audioeditor.sdk.engine.audio.PitchShift;
import com.huawei.hms.audioeditor.sdk.engine.audio.RequestParas;
import com.huawei.hms.audioeditor.sdk.engine.audio.SoundGround;
import com.huawei.hms.audioeditor.sdk.engine.audio.SpaceRender;
import com.huawei.hms.audioeditor.sdk.engine.audio.SpaceRenderParams;
import com.huawei.hms.audioeditor.sdk.engine.audio.VariableSpeed;
import com.huawei.hms.audioeditor.sdk.engine.audio.VoiceMorph;
import com.huawei.hms.audioeditor.sdk.engine.audio.VoiceMorphBgm;
import com.huawei.hms.audioeditor.sdk.pcm.AudioAdjustment;
import com.huawei.hms.audioeditor.sdk.pcm.AudioVolume;
import com.huawei.hms.audioeditor.sdk.pcm.PcmMixer;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.IOException;
import java.util.List;

/**
 * RealTimeTransmission
 * 1. support modify audio transmission
 * 2. support space effect render
 *
 */
public class HAEAudioStreamEngine {
    public static final String TAG = "HAEAudioStreamEngine";

    /** Frame location patterns*/
    public static final int MODE_POSITION_FRAME_COUNT = 0x08;
    public AudioAdjustment mAudioAdjustment;
    public PcmMixer mPcmMixer;
    public VariableSpeed mVariableSpeed;
    public AudioVolume mAudioVolume;

    /**
     * Guards creation, release, and use of mPitchShift, so releasePitchShift waits for any
     * processPitchShift in progress.
     */
    public final Object pitchShiftLock = new Object();
    public PitchShift mPitchShift;
    public SoundGround mSoundGround;
    public SpaceRender mSpaceRender;
    public VoiceMorph mVoiceMorph;
    public VoiceMorphBgm mVoiceMorphBgm;

    /**
     * Starts as a default instance and is replaced by whatever initVoiceMorphBgm receives, even
     * when that initialization fails.
     */
    public AudioVoiceMorphingParam mAudioVoiceMorphingParam = new AudioVoiceMorphingParam();

    public AudioVoiceMorphingParam getAudioVoiceMorphingParam() {
        return mAudioVoiceMorphingParam;
    }

    /**
     * Get the engine required by the audio encoder format
     *
     * @param context Context Current running application
     * @param type stream type, from 1 to 5
     * @return the engine required by the audio encoder format
     */
    public MediaFormat getEngineRequiredMediaFormat(Context context, int type) {
        // Returns null when type is outside 1 to 5 or the sample asset cannot be opened.
        MediaFormat mediaFormat = null;
        int streamType = 5;
        // context must be non-null even for an out-of-range type, since the asset manager is
        // fetched before the range check.
        AssetManager assets = context.getAssets();
        MediaExtractor extractor = new MediaExtractor();
        // Type 5 selects the denoising-morph sample and every other accepted type the shared
        // sample, so types 1 and 4 yield the same format.
        String sampleFileName =
                type == streamType ? "sample-denoising-morph.wav" : "sample_hae.wav";
        // For example, type 0 or 6 skips the asset entirely and returns null.
        if (!((type > 5) || (type < 1))) {
            try (AssetFileDescriptor afd = assets.openFd(sampleFileName)) {
                extractor.setDataSource(afd);
            } catch (IOException e) {
                SmartLog.e("HAEVqeManager", "can't read the sample audio file");
                extractor.release();
                return mediaFormat;
            }
            int trackNum = extractor.getTrackCount();
            // The last audio track wins
            for (int index = 0; index < trackNum; ++index) {
                MediaFormat trackFormat = extractor.getTrackFormat(index);
                if (trackFormat == null) {
                    continue;
                }
                String mineType = trackFormat.getString(MediaFormat.KEY_MIME);
                // A track counts as audio when its MIME type starts with audio; tracks lacking a
                // format or MIME are skipped.
                if (mineType != null && mineType.startsWith("audio")) {
                    mediaFormat = trackFormat;
                }
            }
            // If no track is audio, the result stays null.
            extractor.release();
            return mediaFormat;
        }
        extractor.release();
        return mediaFormat;
    }

    /**
     * Whether the Initialization instance of audio clip was successful
     *
     * @return true if AudioAdjustment born successful, false otherwise
     */
    public boolean isAudioAdjustmentInitialized() {
        return mAudioAdjustment != null;
    }

    /**
     * Initialization audio clip Instance
     *
     * @param parameters Initialization parameters
     */
    public void initAudioAdjustment(AudioSpeedParameters parameters) {
        // Any existing instance is released first, so calling init again replaces the effect with
        // one built from the new parameters rather than keeping the old one.
        if (mAudioAdjustment != null) {
            releaseAudioAdjustment();
        }
        if (mAudioAdjustment != null) {
            return;
        }
        mAudioAdjustment =
                new AudioAdjustment(parameters);
    }

    /**
     * Release instance of audio intercept
     */
    public void releaseAudioAdjustment() {
        // Clears the field after release, so later process calls pass audio through and a second
        // release does nothing.
        if (mAudioAdjustment != null) {
            mAudioAdjustment.release();
            mAudioAdjustment = null;
        }
    }

    /**
     * Change Audio Clip Parameters
     *
     * @param pcm Original audio stream
     * @return Audio clip processing results byte[]
     */
    public byte[] processAudioAdjustment(byte[] pcm) {
        // Passthrough when not initialized: the same array is returned unprocessed.
        if (mAudioAdjustment != null) {
            return mAudioAdjustment.process(pcm);
        }
        return pcm;
    }

    /**
     * Whether the Initialization instance of audio mixing was successful
     *
     * @return true if mPcmMixer born successful, false otherwise
     */
    public boolean isAudioMixerInitialized() {
        return mPcmMixer != null;
    }

    /**
     * Initialization audio mixing instance
     */
    public void initAudioMixer() {
        if (mPcmMixer != null) {
            releaseAudioMixer();
        }
        if (mPcmMixer != null) {
            return;
        }
        mPcmMixer = new PcmMixer();
    }

    /**
     * Release audio mixing instance
     */
    public void releaseAudioMixer() {
        if (mPcmMixer != null) {
            mPcmMixer.release();
            mPcmMixer = null;
        }
    }

    /**
     * Audio Mixing
     *
     * @param mixPcmList Media streams that need to be mixed
     * @return Blended results byte[]
     */
    public byte[] processAudioMix(List<byte[]> mixPcmList) {
        // Created lazily, so mixing works without a prior initAudioMixer call.
        if (mPcmMixer == null) {
            initAudioMixer();
        }
        // The mode is set on every call, before the empty-input check, so it overrides any mode
        // set elsewhere on this mixer.
        mPcmMixer.setMode(7);
        if (mixPcmList == null || mixPcmList.isEmpty()) {
            return new byte[0];
        }
        // toArray with a presized array copies references only, not the PCM bytes.
        byte[][] pcmByteArray = mixPcmList.toArray(new byte[mixPcmList.size()][]);
        if (pcmByteArray == null) {
            return new byte[0];
        }
        if (pcmByteArray.length == 0) {
            return new byte[0];
        }
        int padNum = 2;
        int num = pcmByteArray.length;
        // A single buffer is returned as is, without passing through the mixer.
        if (pcmByteArray.length == 1) {
            return pcmByteArray[0];
        }
        // Buffers are folded left: for three inputs a, b, c the result is mix(mix(a, b), c), so
        // each later buffer is mixed into the accumulated result.
        byte[] mixPcm = mPcmMixer.mix(pcmByteArray[0], pcmByteArray[1]);
        if (num > padNum) {
            for (int index = 2; index < num; index++) {
                mixPcm = mPcmMixer.mix(mixPcm, pcmByteArray[index]);
            }
        }
        return mixPcm;
    }

    /**
     * Volume modification
     *
     * @param pcm pcmStream
     * @param multiple multiple
     * @return The result after modifying the volume
     */
    public byte[] processVolumeChange(byte[] pcm, float multiple) {
        // Lazily created like the mixer, so volume changes need no separate init call.
        if (mAudioVolume == null) {
            initVolumeChange();
        }
        // multiple is passed straight to AudioVolume with no range check.
        return mAudioVolume.process(pcm, multiple);
    }

    /**
     * Whether the Initialization instance of audio AudioVolume was successful
     *
     * @return true if mAudioVolume born successful, false otherwise
     */
    public boolean isVolumeChangeInitialized() {
        return mAudioVolume != null;
    }

    /**
     * Initialization audio AudioVolume instance
     */
    public void initVolumeChange() {
        if (mAudioVolume != null) {
            releaseVolumeChange();
        }
        if (mAudioVolume != null) {
            return;
        }
        mAudioVolume = new AudioVolume();
    }

    /**
     * Release audio AudioVolume instance
     */
    public void releaseVolumeChange() {
        if (mAudioVolume != null) {
            mAudioVolume.release();
            mAudioVolume = null;
        }
    }

    /**
     * Initialization audio variable speed instance
     *
     * @param parameters speed parameters
     */
    public void initAudioTempo(AudioSpeedParameters parameters) {
        if (mVariableSpeed != null) {
            releaseAudioTempo();
        }
        if (mVariableSpeed != null) {
            return;
        }
        // The speed parameters are fixed at construction; afterward setAudioTempo changes only the
        // playback speed.
        mVariableSpeed = new VariableSpeed(parameters);
    }

    /**
     * Whether the mVariableSpeed variable was Initialized
     *
     * @return Whether the mVariableSpeed variable was Initialized
     */
    public boolean isAudioTempoInitialized() {
        return mVariableSpeed != null;
    }

    /**
     * set audio variable speed instance
     *
     * @param speed speed parameters
     */
    public void setAudioTempo(float speed) {
        // Ignored until initAudioTempo has built the instance; the speed is not remembered for a
        // later init.
        if (mVariableSpeed != null) {
            mVariableSpeed.setPlaybackSpeed(speed);
        }
    }

    /**
     * Audio rate processing
     *
     * @param pcm Original audio stream
     * @return Audio tempo Processing results byte[]
     */
    public byte[] processAudioTempo(byte[] pcm) {
        if (mVariableSpeed != null) {
            return mVariableSpeed.processAudio(pcm);
        }
        return pcm;
    }

    /**
     * Release audio tempo instance
     */
    public void releaseAudioTempo() {
        if (mVariableSpeed != null) {
            mVariableSpeed.release();
            mVariableSpeed = null;
        }
    }

    /**
     * Create a PitchShift instance
     */
    public void initPitchShift() {
        // Unlike the other init methods, this keeps an existing instance instead of replacing it.
        synchronized (pitchShiftLock) {
            if (mPitchShift != null) {
                return;
            }
            mPitchShift = new PitchShift();
        }
    }

    /**
     * Whether the mPitchShift variable was Initialized
     *
     * @return Whether the mPitchShift variable was Initialized
     */
    public boolean isPitchShiftInitialized() {
        // Read without pitchShiftLock, so the answer may already be stale when a concurrent
        // release or process runs.
        return mPitchShift != null;
    }

    /**
     * Release a PitchShift instance
     */
    public void releasePitchShift() {
        synchronized (pitchShiftLock) {
            if (mPitchShift != null) {
                mPitchShift.release();
                mPitchShift = null;
            }
        }
    }

    /**
     * Adjusting Pitch Audio
     *
     * @param pcm Original audio stream
     * @param time set pitch time
     * @return Pitch adjustment result byte[]
     */
    public byte[] processPitchShift(byte[] pcm, float time) {
        // Creates the instance on demand under the same lock, so processing works without
        // initPitchShift and cannot race with releasePitchShift.
        synchronized (pitchShiftLock) {
            if (mPitchShift == null) {
                mPitchShift = new PitchShift();
            }
            return mPitchShift.processPcm(pcm, time);
        }
    }

    /**
     * Initialization SoundGround instance
     *
     * @param assetManager assetManager
     * @param paras Configuration parameters of Separation engine
     */
    public void initSoundGround(AssetManager assetManager, RequestParas paras) {
        if (mSoundGround != null) {
            releaseSoundGround();
        }
        if (mSoundGround != null) {
            return;
        }
        // Constructed with the asset manager and parameters; setSoundGroundParas later reuses that
        // stored asset manager.
        mSoundGround = new SoundGround(assetManager, paras);
    }

    /**
     * Whether the mSoundGround was Initialized
     *
     * @return Whether the mSoundGround was Initialized
     */
    public boolean isSoundGroundInitialized() {
        return mSoundGround != null;
    }

    /**
     * Release SoundGround Instances
     */
    public void releaseSoundGround() {
        if (mSoundGround != null) {
            mSoundGround.release();
            mSoundGround = null;
        }
    }

    /**
     * Set up SoundGround Parameters
     *
     * @param requestParas Configuration parameters of Separation engine
     */
    public void setSoundGroundParas(RequestParas requestParas) {
        // Does nothing before initSoundGround, so parameters set early are lost.
        if (mSoundGround == null) {
            return;
        }
        // Replaces only the native handle. An existing non-empty handle is closed first, then a
        // new one is opened with the asset manager stored at construction, keeping the same
        // SoundGround object.
        long[] oldHandle = mSoundGround.swsHandle;
        if (oldHandle != null && oldHandle.length != 0x00) {
            mSoundGround.swsClose(oldHandle);
        }
        mSoundGround.swsHandle = mSoundGround.swsInit(mSoundGround.assetManager, requestParas);
    }

    /**
     * Audio separation
     *
     * @param pcm Original audio stream
     * @return Separation results byte[]
     */
    public byte[] processSoundGround(byte[] pcm) {
        if (mSoundGround == null) {
            return pcm;
        }
        return mSoundGround.processStream(pcm);
    }

    /**
     * Initializing spatial parameters
     *
     * @param assetsFilePath assets
     * @param point Spatial location parameters
     */
    public void initSpaceRender(String assetsFilePath, OrientationPoint point) {
        if (mSpaceRender != null) {
            releaseSpaceRender();
        }
        // A null point still releases the previous renderer and leaves none, so processSpaceRender
        // then passes audio through.
        if (point == null || mSpaceRender != null) {
            return;
        }
        mSpaceRender = new SpaceRender(assetsFilePath, point);
    }

    /**
     * Space initialization
     *
     * @param assetFileName assets
     * @param channelNum The number of channels
     * @param params Spatial location parameters
     */
    public void initSpaceRender(String assetFileName, int channelNum, SpaceRenderParams params) {
        if (mSpaceRender != null) {
            releaseSpaceRender();
        }
        if (mSpaceRender != null) {
            return;
        }
        // This overload takes a channel count and parameter object instead of an orientation
        // point, and has no null check.
        mSpaceRender = new SpaceRender(assetFileName, channelNum, params);
    }

    /**
     * Whether mSpaceRender was initialized
     *
     * @return Whether mSpaceRender was initialized
     */
    public boolean isSpaceRenderInitialized() {
        return mSpaceRender != null;
    }

    /**
     * Release SpaceRender Instance
     */
    public void releaseSpaceRender() {
        if (mSpaceRender != null) {
            mSpaceRender.release();
            mSpaceRender = null;
        }
    }

    /**
     * Audio space processing
     *
     * @param pcm Original audio stream
     * @param len pcm length
     * @return Spatial processing result byte[]
     */
    public byte[] processSpaceRender(byte[] pcm, int len) {
        if (mSpaceRender != null) {
            // Passthrough when no renderer exists; len is then ignored.
            return mSpaceRender.renderStream(pcm, len);
        }
        return pcm;
    }

    /**
     * Initializing voice change instance
     *
     * @param option set voice change change type
     */
    public void initVoiceMorph(ChangeVoiceOption option) {
        if (mVoiceMorph != null) {
            releaseVoiceMorph();
        }
        if (mVoiceMorph != null) {
            return;
        }
        mVoiceMorph = new VoiceMorph(option);
    }

    /**
     * Release voice change instance
     */
    public void releaseVoiceMorph() {
        if (mVoiceMorph != null) {
            mVoiceMorph.release();
            mVoiceMorph = null;
        }
    }

    /**
     * Real time processing pcm
     *
     * @param pcm pcm stream
     * @return change voice result
     */
    public byte[] processVoiceMorph(byte[] pcm) {
        if (mVoiceMorph != null) {
            // Passes the buffer straight to the voice morph; without an instance the input is
            // returned unchanged.
            return mVoiceMorph.processPcm(pcm);
        }
        return pcm;
    }

    /**
     * Initializing voice change music instance
     *
     * @param parm change voice parameters
     * @return 0 on success, otherwise the error code
     */
    public int initVoiceMorphBgm(AudioVoiceMorphingParam parm) {
        // Always releases the previous instance first, even when the new parameters then fail.
        releaseVoiceMorphBgm();
        mVoiceMorphBgm = new VoiceMorphBgm();
        // Stored before initialization is attempted, so getAudioVoiceMorphingParam reports these
        // parameters even after a failure.
        mAudioVoiceMorphingParam = parm;
        int initRet = mVoiceMorphBgm.setMorphingParams(mAudioVoiceMorphingParam);
        // On a non-zero code the new instance is released, leaving mVoiceMorphBgm null so
        // processVoiceMorphBgm passes audio through.
        if (initRet != 0) {
            releaseVoiceMorphBgm();
        }
        return initRet;
    }

    /**
     * Release voice change music instance
     */
    public void releaseVoiceMorphBgm() {
        // Called from initVoiceMorphBgm both before creating an instance and after a failed one,
        // so it must tolerate a null field.
        if (mVoiceMorphBgm != null) {
            mVoiceMorphBgm.release();
            mVoiceMorphBgm = null;
        }
    }

    /**
     * Real time processing music pcm
     *
     * @param pcm pcm stream
     * @return change voice result
     */
    public byte[] processVoiceMorphBgm(byte[] pcm) {
        if (mVoiceMorphBgm != null) {
            // Uses the instance created by initVoiceMorphBgm; unlike pitch shift, there is no lazy
            // creation here.
            return mVoiceMorphBgm.processPcm(pcm);
        }
        return pcm;
    }

    /**
     * Whether the Initialization instance of mVoiceMorphBgm was successful
     */
    public boolean isVoiceMorphBgmInitialized() {
        return mVoiceMorphBgm != null;
    }

    /**
     * Whether the Initialization instance of mVoiceMorph was successful
     */
    public boolean isVoiceMorphInitialized() {
        return mVoiceMorph != null;
    }

}
