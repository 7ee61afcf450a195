/*
 * Stand-in for the time-stretch engine libVariableSpeed.so (VariableSpeed). Plain linear
 * resampling of 16-bit mono by the speed factor (speed 2 gives half the samples; pitch moves with
 * it), the read position carried from one call to the next.
 */
#include "handle.h"

typedef struct {
    float speed;
    double pos;   /* read position in the current input, carried over as a fraction */
    short last;   /* last sample of the previous input */
} Speed;

JNIEXPORT jlong JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_VariableSpeed_generateHandle(
    JNIEnv *env, jobject thiz, jint sampleRate) {
    Speed *s = calloc(1, sizeof(Speed));
    s->speed = 1.f;
    return (jlong) (intptr_t) s;
}

JNIEXPORT void JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_VariableSpeed_setSpeed(
    JNIEnv *env, jobject thiz, jlong handle, jfloat speed) {
    Speed *s = (Speed *) (intptr_t) handle;
    if (s != NULL && speed > 0) {
        s->speed = speed;
    }
}

/* Returns the number of samples written to out. */
JNIEXPORT jint JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_VariableSpeed_adjustAudio(
    JNIEnv *env, jobject thiz, jlong handle, jshortArray in, jint inSize, jshortArray out) {
    Speed *s = (Speed *) (intptr_t) handle;
    jsize n = (*env)->GetArrayLength(env, in);
    if (inSize < n) {
        n = inSize;
    }
    jsize cap = (*env)->GetArrayLength(env, out);
    if (s == NULL || n <= 0) {
        return 0;
    }
    jshort *src = (*env)->GetShortArrayElements(env, in, NULL);
    jshort *dst = (*env)->GetShortArrayElements(env, out, NULL);
    jint written = 0;
    /* position -1 .. 0 interpolates from the previous call's last sample */
    while (s->pos < n - 1 + 1e-9 && written < cap) {
        int i = (int) (s->pos < 0 ? -1 : s->pos);
        double frac = s->pos - i;
        float a = i < 0 ? s->last : src[i];
        float b = i + 1 < n ? src[i + 1] : src[n - 1];
        dst[written++] = clip16(a + (b - a) * (float) frac);
        s->pos += s->speed;
    }
    s->pos -= n;
    s->last = src[n - 1];
    (*env)->ReleaseShortArrayElements(env, in, src, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, out, dst, 0);
    return written;
}

JNIEXPORT jint JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_VariableSpeed_closeHandle(
    JNIEnv *env, jobject thiz, jlong handle) {
    free((void *) (intptr_t) handle);
    return 0;
}
