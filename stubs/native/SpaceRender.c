/*
 * Stand-in for the binaural renderer libSpaceRender.so (SpaceRender). No HRTF: the sound is
 * panned, constant power, and attenuated by 1/distance beyond 1, from the fields of
 * SpaceRenderParams. Mode 1 (position): panned by x (left negative, right positive) against the
 * distance from the listener. Mode 2 (rotation): the position turns around the listener (about the
 * vertical y axis; z is in front) once every surroundTime seconds of 48 kHz audio, clockwise seen
 * from above when surroundDirection is 1, else counterclockwise. Mode 3 (extension): the left and
 * right channel stand extAngle degrees apart in front, at distance extRadius. The HRTF file and
 * the scratch buffers are taken and not used.
 */
#include <math.h>
#include "handle.h"

#define RATE 48000.0

typedef struct {
    float left[2], right[2]; /* gains of the input's left and right channel into each output */
    float level, dist, around; /* around: distance in the horizontal plane */
    double azimuth, turn;      /* radians from the front, clockwise; radians per frame */
    long frame;
} Render;

static float coordinate(JNIEnv *env, jobject params, jclass cls, const char *field) {
    return (*env)->GetFloatField(env, params, (*env)->GetFieldID(env, cls, field, "F"));
}

static int number(JNIEnv *env, jobject params, jclass cls, const char *field) {
    return (*env)->GetIntField(env, params, (*env)->GetFieldID(env, cls, field, "I"));
}

/* Input channel ch at pan p (-1 left .. 1 right). */
static void pan(Render *r, int ch, float p) {
    float angle = (p + 1.f) * (float) M_PI / 4.f;
    r->left[ch] = cosf(angle) * (float) M_SQRT2 * r->level / 2.f;
    r->right[ch] = sinf(angle) * (float) M_SQRT2 * r->level / 2.f;
}

JNIEXPORT jlongArray JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_SpaceRender_generateHandleforDownload(
    JNIEnv *env, jobject thiz, jint mode, jobject params, jstring hrtfPath, jcharArray bufA, jcharArray bufB) {
    float x = 0, y = 0, z = 0;
    int time = 0, direction = 0, radius = 0, angle = 0;
    if (params != NULL) {
        jclass cls = (*env)->GetObjectClass(env, params);
        x = coordinate(env, params, cls, "x");
        y = coordinate(env, params, cls, "y");
        z = coordinate(env, params, cls, "z");
        time = number(env, params, cls, "surroundTime");
        direction = number(env, params, cls, "surroundDirection");
        radius = number(env, params, cls, "extRadius");
        angle = number(env, params, cls, "extAngle");
    }
    Render *r = calloc(1, sizeof(Render));
    if (mode == 3) {
        float width = sinf(angle * (float) M_PI / 360.f);
        r->level = radius > 1 ? 1.f / radius : 1.f;
        pan(r, 0, -width);
        pan(r, 1, width);
        return handle_new(env, r);
    }
    r->dist = sqrtf(x * x + y * y + z * z);
    r->around = sqrtf(x * x + z * z);
    r->azimuth = atan2(x, z);
    r->turn = mode == 2 && time > 0 ? (direction == 1 ? 2 : -2) * M_PI / (time * RATE) : 0;
    r->level = r->dist > 1 ? 1.f / r->dist : 1.f;
    pan(r, 0, r->dist > 0 ? x / r->dist : 0.f);
    pan(r, 1, r->dist > 0 ? x / r->dist : 0.f);
    return handle_new(env, r);
}

/* One block of 16-bit stereo; count (the frame size) is not needed. */
JNIEXPORT jint JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_SpaceRender_apply(
    JNIEnv *env, jobject thiz, jlongArray h, jshortArray in, jshortArray out, jint count, jcharArray bufA,
    jcharArray bufB) {
    Render *r = handle_get(env, h);
    jsize n = (*env)->GetArrayLength(env, in);
    if (r == NULL || (*env)->GetArrayLength(env, out) < n) {
        return -1;
    }
    jshort *src = (*env)->GetShortArrayElements(env, in, NULL);
    jshort *dst = (*env)->GetShortArrayElements(env, out, NULL);
    for (jsize i = 0; i + 1 < n; i += 2) {
        if (r->turn != 0) {
            float p = r->dist > 0 ? r->around * (float) sin(r->azimuth + r->turn * r->frame++) / r->dist : 0.f;
            pan(r, 0, p);
            pan(r, 1, p);
        }
        dst[i] = clip16(src[i] * r->left[0] + src[i + 1] * r->left[1]);
        dst[i + 1] = clip16(src[i] * r->right[0] + src[i + 1] * r->right[1]);
    }
    (*env)->ReleaseShortArrayElements(env, in, src, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, out, dst, 0);
    return 0;
}

JNIEXPORT void JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_SpaceRender_closeHandle(
    JNIEnv *env, jobject thiz, jlongArray h, jcharArray bufA, jcharArray bufB) {
    handle_free(env, h);
}
