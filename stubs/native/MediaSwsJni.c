/*
 * Stand-in for the sound-field / equalizer / environment engine libMediaSwsJni.so (SoundGround).
 * With eqModule set, each channel is scaled by the mean of its ten band gains (dB; sEQLGain left,
 * sEQRGain right); with surroundModule set, the side signal is doubled (stereo widening); with
 * etModule set and an environmentType of 0 to 3, each channel is muffled by a moving average over
 * environmentType + 2 samples within the buffer. Assets and the other modules are not used.
 */
#include <math.h>
#include "handle.h"

typedef struct {
    float gain[2];
    int widen;
    int taps;
} Sws;

static float mean_gain(JNIEnv *env, jobject paras, jclass cls, const char *field) {
    jintArray arr = (jintArray) (*env)->GetObjectField(env, paras, (*env)->GetFieldID(env, cls, field, "[I"));
    if (arr == NULL) {
        return 1.f;
    }
    jsize n = (*env)->GetArrayLength(env, arr);
    jint *v = (*env)->GetIntArrayElements(env, arr, NULL);
    float sum = 0;
    for (jsize i = 0; i < n; i++) {
        sum += v[i];
    }
    (*env)->ReleaseIntArrayElements(env, arr, v, JNI_ABORT);
    return n > 0 ? powf(10.f, sum / n / 20.f) : 1.f;
}

JNIEXPORT jlongArray JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_SoundGround_swsInit(
    JNIEnv *env, jobject thiz, jobject assets, jobject paras) {
    Sws *s = malloc(sizeof(Sws));
    s->gain[0] = s->gain[1] = 1.f;
    s->widen = 0;
    s->taps = 1;
    if (paras != NULL) {
        jclass cls = (*env)->GetObjectClass(env, paras);
        if ((*env)->GetIntField(env, paras, (*env)->GetFieldID(env, cls, "eqModule", "I")) != 0) {
            s->gain[0] = mean_gain(env, paras, cls, "sEQLGain");
            s->gain[1] = mean_gain(env, paras, cls, "sEQRGain");
        }
        s->widen = (*env)->GetIntField(env, paras, (*env)->GetFieldID(env, cls, "surroundModule", "I")) != 0;
        jint type = (*env)->GetIntField(env, paras, (*env)->GetFieldID(env, cls, "environmentType", "I"));
        if ((*env)->GetIntField(env, paras, (*env)->GetFieldID(env, cls, "etModule", "I")) != 0 && type >= 0 && type <= 3) {
            s->taps = type + 2;
        }
    }
    return handle_new(env, s);
}

JNIEXPORT jint JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_SoundGround_swsApply(
    JNIEnv *env, jobject thiz, jlongArray h, jshortArray in, jshortArray out, jint count, jint channels) {
    Sws *s = handle_get(env, h);
    jsize n = (*env)->GetArrayLength(env, in);
    if (count < n) {
        n = count;
    }
    if (s == NULL || channels <= 0 || (*env)->GetArrayLength(env, out) < n) {
        return -1;
    }
    jshort *src = (*env)->GetShortArrayElements(env, in, NULL);
    jshort *dst = (*env)->GetShortArrayElements(env, out, NULL);
    for (jsize i = 0; i + channels <= n; i += channels) {
        float l = src[i] * s->gain[0];
        float r = channels > 1 ? src[i + 1] * s->gain[1] : l;
        if (s->widen && channels > 1) {
            float mid = (l + r) / 2, side = (l - r);
            l = mid + side;
            r = mid - side;
        }
        dst[i] = clip16(l);
        if (channels > 1) {
            dst[i + 1] = clip16(r);
        }
    }
    /* backwards, so the earlier samples each average reads are still unfiltered */
    for (jsize i = n - 1; s->taps > 1 && i >= 0; i--) {
        int sum = 0, k = 0;
        for (; k < s->taps && i - k * channels >= 0; k++) {
            sum += dst[i - k * channels];
        }
        dst[i] = (jshort) (sum / k);
    }
    (*env)->ReleaseShortArrayElements(env, in, src, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, out, dst, 0);
    return 0;
}

JNIEXPORT void JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_SoundGround_swsClose(
    JNIEnv *env, jobject thiz, jlongArray h) {
    handle_free(env, h);
}
