/*
 * Stand-in for the binaural renderer libSpaceRender.so (SpaceRender). No HRTF: the sound is
 * panned by position, constant power, from the x field of SpaceRenderParams (left negative, right
 * positive) against the distance from the listener, and attenuated by 1/distance beyond 1. The HRTF file and
 * the scratch buffers are taken and not used.
 */
#include <math.h>
#include "handle.h"

typedef struct {
    float left, right;
} Pan;

static float coordinate(JNIEnv *env, jobject params, jclass cls, const char *field) {
    return (*env)->GetFloatField(env, params, (*env)->GetFieldID(env, cls, field, "F"));
}

JNIEXPORT jlongArray JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_SpaceRender_generateHandleforDownload(
    JNIEnv *env, jobject thiz, jint mode, jobject params, jstring hrtfPath, jcharArray bufA, jcharArray bufB) {
    float x = 0, y = 0, z = 0;
    if (params != NULL) {
        jclass cls = (*env)->GetObjectClass(env, params);
        x = coordinate(env, params, cls, "x");
        y = coordinate(env, params, cls, "y");
        z = coordinate(env, params, cls, "z");
    }
    float dist = sqrtf(x * x + y * y + z * z);
    float pan = dist > 0 ? x / dist : 0.f;               /* -1 left .. 1 right */
    float level = dist > 1 ? 1.f / dist : 1.f;
    float angle = (pan + 1.f) * (float) M_PI / 4.f;
    Pan *p = malloc(sizeof(Pan));
    p->left = cosf(angle) * (float) M_SQRT2 * level;
    p->right = sinf(angle) * (float) M_SQRT2 * level;
    return handle_new(env, p);
}

/* One block of 16-bit stereo; count (the frame size) is not needed. */
JNIEXPORT jint JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_SpaceRender_apply(
    JNIEnv *env, jobject thiz, jlongArray h, jshortArray in, jshortArray out, jint count, jcharArray bufA,
    jcharArray bufB) {
    Pan *p = handle_get(env, h);
    jsize n = (*env)->GetArrayLength(env, in);
    if (p == NULL || (*env)->GetArrayLength(env, out) < n) {
        return -1;
    }
    jshort *src = (*env)->GetShortArrayElements(env, in, NULL);
    jshort *dst = (*env)->GetShortArrayElements(env, out, NULL);
    for (jsize i = 0; i + 1 < n; i += 2) {
        float mono = (src[i] + src[i + 1]) / 2.f;
        dst[i] = clip16(mono * p->left);
        dst[i + 1] = clip16(mono * p->right);
    }
    (*env)->ReleaseShortArrayElements(env, in, src, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, out, dst, 0);
    return 0;
}

JNIEXPORT void JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_SpaceRender_closeHandle(
    JNIEnv *env, jobject thiz, jlongArray h, jcharArray bufA, jcharArray bufB) {
    handle_free(env, h);
}
