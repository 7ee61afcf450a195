/*
 * Stand-in for the voice-changer engine libVoiceMorph.so (VoiceMorph). A plain resampling pitch
 * shift by the pitch factor, block by block (16-bit mono); the pitch-range and formant factors are
 * taken and not used.
 */
#include "handle.h"

typedef struct {
    float pitch;
} Morph;

JNIEXPORT jlongArray JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_VoiceMorph_voiceMorphInit(
    JNIEnv *env, jobject thiz, jfloat pitch, jfloat pitchRange, jfloat formant) {
    Morph *m = malloc(sizeof(Morph));
    m->pitch = pitch > 0 ? pitch : 1.f;
    return handle_new(env, m);
}

JNIEXPORT jint JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_VoiceMorph_voiceMorphApply(
    JNIEnv *env, jobject thiz, jlongArray h, jshortArray in, jshortArray out) {
    Morph *m = handle_get(env, h);
    jsize n = (*env)->GetArrayLength(env, in);
    if (m == NULL || n == 0 || (*env)->GetArrayLength(env, out) < n) {
        return -1;
    }
    jshort *src = (*env)->GetShortArrayElements(env, in, NULL);
    jshort *dst = (*env)->GetShortArrayElements(env, out, NULL);
    resample_in_block(src, dst, n, 1, m->pitch);
    (*env)->ReleaseShortArrayElements(env, in, src, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, out, dst, 0);
    return 0;
}

JNIEXPORT void JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_VoiceMorph_voiceMorphClose(
    JNIEnv *env, jobject thiz, jlongArray h) {
    handle_free(env, h);
}
