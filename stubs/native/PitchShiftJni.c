/*
 * Stand-in for the pitch-shift engine libPitchShiftJni.so (PitchShift). A plain resampling pitch
 * shift by the factor inside each block of interleaved 16-bit PCM; the block keeps its length.
 */
#include "handle.h"

JNIEXPORT jlongArray JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_PitchShift_pitchShiftInit(
    JNIEnv *env, jobject thiz) {
    return handle_new(env, calloc(1, 1));
}

/* sampleCount is the number of shorts in the block; returns 0 on success. */
JNIEXPORT jint JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_PitchShift_pitchShiftApply(
    JNIEnv *env, jobject thiz, jlongArray h, jfloat factor, jshortArray in, jshortArray out, jint sampleCount,
    jint channels) {
    jsize n = (*env)->GetArrayLength(env, in);
    if (sampleCount < n) {
        n = sampleCount;
    }
    if (handle_get(env, h) == NULL || channels <= 0 || factor <= 0 || n < channels
        || (*env)->GetArrayLength(env, out) < n) {
        return -1;
    }
    jshort *src = (*env)->GetShortArrayElements(env, in, NULL);
    jshort *dst = (*env)->GetShortArrayElements(env, out, NULL);
    resample_in_block(src, dst, n, channels, factor);
    (*env)->ReleaseShortArrayElements(env, in, src, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, out, dst, 0);
    return 0;
}

JNIEXPORT void JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_PitchShift_pitchShiftClose(
    JNIEnv *env, jobject thiz, jlongArray h) {
    handle_free(env, h);
}
