/*
 * Stand-in for the on-device separation engine libVoiceSeparation.so (VoiceSeparation). No model
 * is run: the first output gets the instrument the model names, the second the rest. The centre of
 * the stereo input ((L+R)/2, where a lead voice sits) stands for vocals, the side ((L-R)/2) for the
 * accompaniment, so a model whose path names "accomp" swaps the two. Each is written by the ffmpeg
 * program in the format its extension names. cancel stops the running program.
 */
#include <jni.h>
#include <signal.h>
#include <spawn.h>
#include <string.h>
#include <sys/wait.h>

extern char **environ;

static volatile pid_t running = 0;
static volatile int cancelled = 0;

static int run_ffmpeg(const char *in, const char *filter, const char *out) {
    char *argv[] = {"ffmpeg", "-nostdin", "-v", "error", "-y", "-i", (char *) in, "-af", (char *) filter,
                    (char *) out, NULL};
    pid_t pid;
    int status = -1;
    if (cancelled || posix_spawnp(&pid, "ffmpeg", NULL, NULL, argv, environ) != 0) {
        return -1;
    }
    running = pid;
    waitpid(pid, &status, 0);
    running = 0;
    return WIFEXITED(status) ? WEXITSTATUS(status) : -1;
}

JNIEXPORT void JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_VoiceSeparation_separation(
    JNIEnv *env, jobject thiz, jstring jin, jstring jcentre, jstring jside, jstring model) {
    const char *in = (*env)->GetStringUTFChars(env, jin, NULL);
    const char *centre = (*env)->GetStringUTFChars(env, jcentre, NULL);
    const char *side = (*env)->GetStringUTFChars(env, jside, NULL);
    const char *modelPath = model ? (*env)->GetStringUTFChars(env, model, NULL) : NULL;
    if (modelPath && strstr(modelPath, "accomp")) {
        const char *t = centre; centre = side; side = t;
    }
    cancelled = 0;
    run_ffmpeg(in, "aformat=channel_layouts=stereo,pan=stereo|c0=0.5*c0+0.5*c1|c1=0.5*c0+0.5*c1", centre);
    run_ffmpeg(in, "aformat=channel_layouts=stereo,pan=stereo|c0=0.5*c0-0.5*c1|c1=0.5*c1-0.5*c0", side);
    (*env)->ReleaseStringUTFChars(env, jin, in);
    if (modelPath && strstr(modelPath, "accomp")) {
        const char *t = centre; centre = side; side = t;
    }
    (*env)->ReleaseStringUTFChars(env, jcentre, centre);
    (*env)->ReleaseStringUTFChars(env, jside, side);
    if (modelPath) (*env)->ReleaseStringUTFChars(env, model, modelPath);
}

JNIEXPORT void JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_VoiceSeparation_cancel(
    JNIEnv *env, jobject thiz) {
    cancelled = 1;
    if (running > 0) {
        kill(running, SIGTERM);
    }
}
