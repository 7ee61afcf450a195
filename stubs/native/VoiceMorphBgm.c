/*
 * Stand-in for the voice-beautifier engine libVoiceMorphBgm.so (VoiceMorphBgm). Takes neither the
 * parameters nor the config file; lifts the level by 2 dB with clipping, so the audio flows through
 * and shows the engine ran.
 */
#include "handle.h"

JNIEXPORT jlongArray JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_VoiceMorphBgm_voiceMorphInit(
    JNIEnv *env, jobject thiz, jobject param, jstring config) {
    return handle_new(env, calloc(1, 1));
}

JNIEXPORT jint JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_VoiceMorphBgm_voiceMorphApply(
    JNIEnv *env, jobject thiz, jlongArray h, jshortArray in, jshortArray out) {
    jsize n = (*env)->GetArrayLength(env, in);
    if (handle_get(env, h) == NULL || (*env)->GetArrayLength(env, out) < n) {
        return -1;
    }
    jshort *src = (*env)->GetShortArrayElements(env, in, NULL);
    jshort *dst = (*env)->GetShortArrayElements(env, out, NULL);
    for (jsize i = 0; i < n; i++) {
        dst[i] = clip16(src[i] * 1.259f);
    }
    (*env)->ReleaseShortArrayElements(env, in, src, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, out, dst, 0);
    return 0;
}

JNIEXPORT void JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_VoiceMorphBgm_voiceMorphClose(
    JNIEnv *env, jobject thiz, jlongArray h) {
    handle_free(env, h);
}
