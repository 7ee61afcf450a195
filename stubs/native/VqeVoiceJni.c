/*
 * Stand-in for the noise-suppression engine libVqeVoiceJni.so (VqeVoice). A noise gate on 16 kHz
 * mono: every 10 ms block (160 samples) whose RMS is under -40 dBFS is silenced, louder blocks pass.
 */
#include <math.h>
#include "handle.h"

#define BLOCK 160
#define THRESHOLD 328.f

JNIEXPORT jlongArray JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_VqeVoice_vqeVoiceInit(
    JNIEnv *env, jobject thiz) {
    return handle_new(env, calloc(1, 1));
}

/* nframes is the number of samples to process (VqeVoice passes a sample count). */
JNIEXPORT jint JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_VqeVoice_vqeVoiceApply(
    JNIEnv *env, jobject thiz, jlongArray h, jshortArray near, jshortArray out, jint nframes) {
    jsize n = (*env)->GetArrayLength(env, near);
    if (nframes < n) {
        n = nframes;
    }
    if (handle_get(env, h) == NULL || (*env)->GetArrayLength(env, out) < n) {
        return -1;
    }
    jshort *src = (*env)->GetShortArrayElements(env, near, NULL);
    jshort *dst = (*env)->GetShortArrayElements(env, out, NULL);
    for (jsize start = 0; start < n; start += BLOCK) {
        jsize end = start + BLOCK < n ? start + BLOCK : n;
        double energy = 0;
        for (jsize i = start; i < end; i++) {
            energy += (double) src[i] * src[i];
        }
        int open = sqrt(energy / (end - start)) >= THRESHOLD;
        for (jsize i = start; i < end; i++) {
            dst[i] = open ? src[i] : 0;
        }
    }
    (*env)->ReleaseShortArrayElements(env, near, src, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, out, dst, 0);
    return 0;
}

JNIEXPORT void JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_VqeVoice_vqeVoiceClose(
    JNIEnv *env, jobject thiz, jlongArray h) {
    handle_free(env, h);
}
