/*
 * The last position, rotation or extension setter replaces renderParams as a whole, so only the
 * final call counts. Those parameters are read once, when the first decoded buffer reaches
 * changeSound and the engine is set up. applyAudioFile ensures the model is on the device before
 * handing the file to processFile, which feeds changeSound buffer by buffer. changeSound carries
 * partial blocks over between calls in pending, and release frees the engine and the convertor.
 */
package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.engine.audio.Audio48KConvertor;
import com.huawei.hms.audioeditor.sdk.engine.audio.AudioSample;
import com.huawei.hms.audioeditor.sdk.engine.audio.BaseFileApiProcess;
import com.huawei.hms.audioeditor.sdk.engine.audio.HmcAudioSampleFormat;
import com.huawei.hms.audioeditor.sdk.engine.audio.SpaceRenderParams;
import com.huawei.hms.audioeditor.sdk.engine.model.LocalModelManager;
import com.huawei.hms.audioeditor.sdk.engine.model.SpaceRenderModel;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.ByteArrayOutputStream;

/**
 * Spatial render of an audio file into a WAV file: fetches the renderer's HRTF model through the
 * model manager when it isn't on the device, then renders the decoded audio (44.1 kHz stereo) in
 * 40 ms blocks of 48 kHz, the renderer's rate.
 */
public class HAESpaceRenderFile extends BaseFileApiProcess {
    private static final String TAG = "HAESpaceRenderFile";
    /**
     * 48000 Hz × 2 channels × 2 bytes × 40 ms / 1000 = 7680 bytes per renderer block.
     */
    private static final int RENDER_BLOCK = 7680;

    private final SpaceRenderMode mode;
    private final HAEAudioStreamEngine engine = new HAEAudioStreamEngine();
    private final LocalModelManager modelManager = new LocalModelManager(new SpaceRenderModel());
    /**
     * Starts at position 0,0,0 with no surround or extension values.
     */
    private SpaceRenderParams renderParams = new SpaceRenderParams(0, 0, 0);
    private Audio48KConvertor convertor;
    /**
     * Bytes left over from the last call that were too few for a whole block; they are put in
     * front of the next buffer.
     */
    private byte[] pending = new byte[0];

    public HAESpaceRenderFile(SpaceRenderMode mode) {
        this.mode = mode;
        functionModule = "SpaceRender";
    }

    public void setSpacePositionParams(SpaceRenderPositionParams params) {
        // Only position is set here, and any surround or extension values from an earlier setter
        // are dropped.
        renderParams = new SpaceRenderParams(params.getX(), params.getY(), params.getZ());
    }

    public void setRotationParams(SpaceRenderRotationParams params) {
        renderParams = new SpaceRenderParams(params.getX(), params.getY(), params.getZ());
        renderParams.setSurroundTime(params.getSurroundTime());
        renderParams.setSurroundDirection(params.getSurroundDirection());
    }

    public void setExtensionParams(SpaceRenderExtensionParams params) {
        // Position goes back to 0,0,0, and the radius is truncated to an int, so 2.7 becomes 2.
        renderParams = new SpaceRenderParams(0, 0, 0);
        renderParams.setExtRadius((int) params.getRadius());
        renderParams.setExtAngle(params.getAngle());
    }

    /**
     * Renders inputPath into outputDir/name.wav; the callback gets the progress and the result.
     */
    public void applyAudioFile(String inputPath, String outputDir, String name, ChangeSoundCallback callback) {
        // The model is already local, so the file is processed at once and no download callbacks
        // fire.
        if (modelManager.isModelDownload()) {
            processFile(HAEApplication.getInstance().getAppContext(), inputPath, outputDir, name, callback);
            return;
        }
        modelManager.initEngine(new DownloadCallback() {
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadStart() {
                SmartLog.i(TAG, "download space render model");
            }

            @Override
            public void onDownloadSuccess() {
                processFile(HAEApplication.getInstance().getAppContext(), inputPath, outputDir, name, callback);
            }

            @Override
            public void onError(String errorId, String errorMsg) {
                SmartLog.e(TAG, "model download failed: " + errorMsg);
                // The string error id is parsed into the callback's int code.
                callback.onFail(Integer.parseInt(errorId));
            }
        });
    }

    @Override
    protected byte[] changeSound(byte[] pcm, int frameIndex) {
        // The engine is set up lazily on the first buffer of a run, and pending is cleared so
        // leftovers from an earlier run are not mixed in.
        if (!engine.isSpaceRenderInitialized()) {
            engine.initSpaceRender(modelManager.getModelFilePath(), mode.getValue(), renderParams);
            convertor = new Audio48KConvertor(new AudioSample(HmcAudioSampleFormat.HMC_SAMPLE_FMT_S16, 44100, 2));
            pending = new byte[0];
        }
        byte[] converted = convertor.startConvert(pcm);
        // Joins the leftover and the newly converted 48 kHz bytes into one array.
        byte[] data = new byte[pending.length + converted.length];
        System.arraycopy(pending, 0, data, 0, pending.length);
        System.arraycopy(converted, 0, data, pending.length, converted.length);
        // Rounds down to whole blocks, so 20000 bytes give 15360 to render and 4640 to keep.
        int whole = data.length / RENDER_BLOCK * RENDER_BLOCK;
        ByteArrayOutputStream rendered = new ByteArrayOutputStream(whole);
        for (int start = 0; start < whole; start += RENDER_BLOCK) {
            byte[] block = new byte[RENDER_BLOCK];
            System.arraycopy(data, start, block, 0, RENDER_BLOCK);
            byte[] out = engine.processSpaceRender(block, HAEAudioStreamEngine.MODE_POSITION_FRAME_COUNT);
            rendered.write(out, 0, out.length);
        }
        // The tail that did not fill a block waits in pending for the next call.
        pending = new byte[data.length - whole];
        System.arraycopy(data, whole, pending, 0, pending.length);
        // Returns null when no whole block was ready yet; otherwise the rendered blocks are
        // converted back to the decoded layout.
        return whole == 0 ? null : convertor.reverse(rendered.toByteArray());
    }

    @Override
    protected void release() {
        // The base release runs first, then the renderer and convertor are freed; changeSound sets
        // both up again on its next call.
        super.release();
        engine.releaseSpaceRender();
        if (convertor != null) {
            convertor.release();
            convertor = null;
        }
    }
}
