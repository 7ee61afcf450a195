/* Shared by the effect stand-ins: an engine handle is a one-element long[] holding a pointer. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

static inline jlongArray handle_new(JNIEnv *env, void *state) {
    jlongArray h = (*env)->NewLongArray(env, 1);
    jlong v = (jlong) (intptr_t) state;
    (*env)->SetLongArrayRegion(env, h, 0, 1, &v);
    return h;
}

static inline void *handle_get(JNIEnv *env, jlongArray h) {
    jlong v = 0;
    if (h != NULL && (*env)->GetArrayLength(env, h) > 0) {
        (*env)->GetLongArrayRegion(env, h, 0, 1, &v);
    }
    return (void *) (intptr_t) v;
}

static inline void handle_free(JNIEnv *env, jlongArray h) {
    jlong zero = 0;
    free(handle_get(env, h));
    if (h != NULL && (*env)->GetArrayLength(env, h) > 0) {
        (*env)->SetLongArrayRegion(env, h, 0, 1, &zero);
    }
}

static inline short clip16(float v) {
    return (short) (v > 32767.f ? 32767 : v < -32768.f ? -32768 : v);
}

/* Reads the block at `factor` times the playback rate, wrapping inside it, so the block keeps its
 * length and its pitch moves by the factor (frames of `channels` interleaved samples). */
static inline void resample_in_block(const short *in, short *out, int n, int channels, float factor) {
    int frames = n / channels;
    for (int f = 0; f < frames; f++) {
        int src = (int) ((long long) (f * factor)) % frames;
        for (int c = 0; c < channels; c++) {
            out[f * channels + c] = in[src * channels + c];
        }
    }
}
