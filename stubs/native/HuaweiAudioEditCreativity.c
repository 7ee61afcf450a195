/*
 * Stand-in for the engine's native library libHuaweiAudioEditCreativity.so (HmcAudioDecoder,
 * HmcAudioEncoder, HmcAudioFrameConverter, FFmpegCmd). The work is handed on to Debian's FFmpeg:
 * probing, decoding and encoding to libavformat/libavcodec, sample conversion to libswresample,
 * FFmpegCmd.run to the ffmpeg program run as a child process.
 * Sample formats arrive as HmcAudioSampleFormat ordinals (U8, S16, S32, FLT, DBL), which are the
 * packed AVSampleFormat values; codec ids are AVCodecID values (86018 = AAC).
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <signal.h>
#include <spawn.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

#include <libavcodec/avcodec.h>
#include <libavformat/avformat.h>
#include <libavutil/audio_fifo.h>
#include <libavutil/channel_layout.h>
#include <libswresample/swresample.h>

extern char **environ;

#define HMC_OK 0
#define HMC_ERR (-1)
#define HMC_EOS (-3)

/* The engine slices decoded audio as 44.1 kHz stereo 16-bit (AudioDecodeEngine.prepare). */
#define DEC_RATE 44100
#define DEC_CHANNELS 2

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    av_log_set_level(AV_LOG_ERROR);
    return JNI_VERSION_1_6;
}

/* ---------- probe: HAEAudioFormat getAudioInfo(String) ---------- */

static void set_int(JNIEnv *env, jobject obj, jclass cls, const char *name, jint v) {
    (*env)->CallVoidMethod(env, obj, (*env)->GetMethodID(env, cls, name, "(I)V"), v);
}

static jobject audio_info(JNIEnv *env, jstring jpath) {
    jclass cls = (*env)->FindClass(env, "com/huawei/hms/audioeditor/sdk/bean/HAEAudioFormat");
    jobject info = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    AVFormatContext *fmt = NULL;
    if (avformat_open_input(&fmt, path, NULL, NULL) == 0) {
        int idx = avformat_find_stream_info(fmt, NULL) >= 0
            ? av_find_best_stream(fmt, AVMEDIA_TYPE_AUDIO, -1, -1, NULL, 0) : -1;
        if (idx >= 0) {
            AVStream *st = fmt->streams[idx];
            AVCodecParameters *par = st->codecpar;
            int64_t duration = fmt->duration > 0 ? fmt->duration
                : av_rescale_q(st->duration, st->time_base, AV_TIME_BASE_Q);
            int64_t bitRate = par->bit_rate > 0 ? par->bit_rate : fmt->bit_rate;
            jstring name = (*env)->NewStringUTF(env, fmt->iformat->name);
            (*env)->CallVoidMethod(env, info,
                (*env)->GetMethodID(env, cls, "setFormat", "(Ljava/lang/String;)V"), name);
            set_int(env, info, cls, "setSampleRate", par->sample_rate);
            set_int(env, info, cls, "setChannels", par->ch_layout.nb_channels);
            set_int(env, info, cls, "setBitDepth", par->format);
            set_int(env, info, cls, "setBitRate", (jint) bitRate);
            (*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, cls, "setDuration", "(J)V"),
                (jlong) (duration > 0 ? duration : 0));
            (*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, cls, "setValidAudio", "(Z)V"),
                JNI_TRUE);
        }
        avformat_close_input(&fmt);
    }
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return info;
}

JNIEXPORT jobject JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_HmcAudioDecoder_getAudioInfo(
    JNIEnv *env, jclass clazz, jstring path) {
    return audio_info(env, path);
}

JNIEXPORT jobject JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_HmcAudioEncoder_getAudioInfo(
    JNIEnv *env, jclass clazz, jstring path) {
    return audio_info(env, path);
}

/* ---------- decoder ---------- */

typedef struct {
    AVFormatContext *fmt;
    AVCodecContext *codec;
    SwrContext *swr;
    AVPacket *pkt;
    AVFrame *frame;
    int stream;
    int flushed;      /* end of file sent to the decoder */
    int ended;        /* end reported to Java */
    int64_t skipUntil; /* after a seek: drop frames ending before this time (stream time base) */
} Decoder;

static void decoder_free(Decoder *d) {
    swr_free(&d->swr);
    avcodec_free_context(&d->codec);
    avformat_close_input(&d->fmt);
    av_packet_free(&d->pkt);
    av_frame_free(&d->frame);
    free(d);
}

JNIEXPORT jlong JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_HmcAudioDecoder_nativeInit(
    JNIEnv *env, jobject thiz, jstring jpath) {
    Decoder *d = calloc(1, sizeof(Decoder));
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    int ok = avformat_open_input(&d->fmt, path, NULL, NULL) == 0;
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    const AVCodec *dec = NULL;
    ok = ok && avformat_find_stream_info(d->fmt, NULL) >= 0
        && (d->stream = av_find_best_stream(d->fmt, AVMEDIA_TYPE_AUDIO, -1, -1, &dec, 0)) >= 0;
    if (ok) {
        d->codec = avcodec_alloc_context3(dec);
        ok = avcodec_parameters_to_context(d->codec, d->fmt->streams[d->stream]->codecpar) >= 0
            && avcodec_open2(d->codec, dec, NULL) >= 0;
    }
    if (ok) {
        AVChannelLayout out;
        av_channel_layout_default(&out, DEC_CHANNELS);
        if (d->codec->ch_layout.order == AV_CHANNEL_ORDER_UNSPEC) {
            av_channel_layout_default(&d->codec->ch_layout, d->codec->ch_layout.nb_channels);
        }
        ok = swr_alloc_set_opts2(&d->swr, &out, AV_SAMPLE_FMT_S16, DEC_RATE, &d->codec->ch_layout,
                                 d->codec->sample_fmt, d->codec->sample_rate, 0, NULL) >= 0
            && swr_init(d->swr) >= 0;
    }
    if (!ok) {
        decoder_free(d);
        return 0;
    }
    d->pkt = av_packet_alloc();
    d->frame = av_frame_alloc();
    d->skipUntil = AV_NOPTS_VALUE;
    return (jlong) (intptr_t) d;
}

static void deliver(JNIEnv *env, jobject thiz, const uint8_t *data, int size, jlong ptsMs) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID cb = (*env)->GetMethodID(env, cls, "onDecodeBuffer", "([BIJ)V");
    jbyteArray arr = (*env)->NewByteArray(env, size);
    if (size > 0) {
        (*env)->SetByteArrayRegion(env, arr, 0, size, (const jbyte *) data);
    }
    (*env)->CallVoidMethod(env, thiz, cb, arr, size, ptsMs);
    (*env)->DeleteLocalRef(env, arr);
}

/* Converts the frame (NULL drains the resampler) and hands the PCM to Java; returns bytes given. */
static int convert_and_deliver(JNIEnv *env, jobject thiz, Decoder *d, AVFrame *frame, jlong ptsMs) {
    int in = frame ? frame->nb_samples : 0;
    int cap = swr_get_out_samples(d->swr, in);
    if (cap <= 0) {
        return 0;
    }
    uint8_t *buf = malloc((size_t) cap * DEC_CHANNELS * 2);
    int n = swr_convert(d->swr, &buf, cap, frame ? (const uint8_t **) frame->extended_data : NULL, in);
    if (n > 0) {
        deliver(env, thiz, buf, n * DEC_CHANNELS * 2, ptsMs);
    }
    free(buf);
    return n > 0 ? n : 0;
}

/* Decodes until at least one frame has been handed to Java, or reports the end (size 0). */
JNIEXPORT void JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_HmcAudioDecoder_nativeDecodeFrame(
    JNIEnv *env, jobject thiz, jlong handle) {
    Decoder *d = (Decoder *) (intptr_t) handle;
    if (d == NULL) {
        return;
    }
    AVRational tb = d->fmt->streams[d->stream]->time_base;
    while (!d->ended) {
        int r = avcodec_receive_frame(d->codec, d->frame);
        if (r == 0) {
            int64_t pts = d->frame->best_effort_timestamp;
            if (d->skipUntil != AV_NOPTS_VALUE && pts != AV_NOPTS_VALUE
                && pts + av_rescale_q(d->frame->nb_samples, (AVRational) {1, d->frame->sample_rate}, tb)
                   < d->skipUntil) {
                av_frame_unref(d->frame);
                continue;
            }
            d->skipUntil = AV_NOPTS_VALUE;
            jlong ptsMs = pts == AV_NOPTS_VALUE ? 0 : av_rescale_q(pts, tb, (AVRational) {1, 1000});
            int n = convert_and_deliver(env, thiz, d, d->frame, ptsMs);
            av_frame_unref(d->frame);
            if (n > 0) {
                return;
            }
            continue;
        }
        if (r == AVERROR_EOF) {
            convert_and_deliver(env, thiz, d, NULL, 0);
            d->ended = 1;
            deliver(env, thiz, NULL, 0, 0);
            return;
        }
        if (r != AVERROR(EAGAIN)) {
            jclass cls = (*env)->GetObjectClass(env, thiz);
            (*env)->CallVoidMethod(env, thiz,
                (*env)->GetMethodID(env, cls, "onDecodeError", "(ILjava/lang/String;)V"), r,
                (*env)->NewStringUTF(env, av_err2str(r)));
            d->ended = 1;
            deliver(env, thiz, NULL, 0, 0);
            return;
        }
        if (d->flushed) {
            continue;
        }
        r = av_read_frame(d->fmt, d->pkt);
        if (r < 0) {
            avcodec_send_packet(d->codec, NULL);
            d->flushed = 1;
            continue;
        }
        if (d->pkt->stream_index == d->stream) {
            avcodec_send_packet(d->codec, d->pkt);
        }
        av_packet_unref(d->pkt);
    }
}

/* The engine passes the target in microseconds (AudioDecodeEngine: milliseconds * 1000). */
JNIEXPORT void JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_HmcAudioDecoder_nativeSeekTo(
    JNIEnv *env, jobject thiz, jlong handle, jlong timeUs) {
    Decoder *d = (Decoder *) (intptr_t) handle;
    if (d == NULL) {
        return;
    }
    AVRational tb = d->fmt->streams[d->stream]->time_base;
    int64_t target = av_rescale_q(timeUs, AV_TIME_BASE_Q, tb);
    av_seek_frame(d->fmt, d->stream, target, AVSEEK_FLAG_BACKWARD);
    avcodec_flush_buffers(d->codec);
    swr_close(d->swr);
    swr_init(d->swr);
    d->skipUntil = target;
    d->flushed = 0;
    d->ended = 0;
}

JNIEXPORT void JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_HmcAudioDecoder_nativeUnInit(
    JNIEnv *env, jobject thiz, jlong handle) {
    if (handle != 0) {
        decoder_free((Decoder *) (intptr_t) handle);
    }
}

/* ---------- encoder ---------- */

typedef struct {
    AVFormatContext *out;
    AVCodecContext *codec;
    AVStream *stream;
    SwrContext *swr;
    AVAudioFifo *fifo;
    AVPacket *pkt;
    enum AVSampleFormat inFormat;
    int channels;
    int frameSize;
    int64_t pts;
    int flushed;
    uint8_t *pending;  /* encoded bytes written since the last receivePacket */
    int pendingSize;
} Encoder;

/* Writes every packet the encoder has ready into the file and keeps their bytes for Java. */
static int drain_packets(Encoder *e) {
    int r;
    while ((r = avcodec_receive_packet(e->codec, e->pkt)) == 0) {
        e->pending = realloc(e->pending, (size_t) e->pendingSize + e->pkt->size);
        memcpy(e->pending + e->pendingSize, e->pkt->data, e->pkt->size);
        e->pendingSize += e->pkt->size;
        av_packet_rescale_ts(e->pkt, e->codec->time_base, e->stream->time_base);
        e->pkt->stream_index = e->stream->index;
        av_interleaved_write_frame(e->out, e->pkt);
    }
    return r == AVERROR(EAGAIN) || r == AVERROR_EOF ? HMC_OK : HMC_ERR;
}

static int encode_from_fifo(Encoder *e, int minSamples) {
    while (av_audio_fifo_size(e->fifo) >= minSamples && av_audio_fifo_size(e->fifo) > 0) {
        AVFrame *frame = av_frame_alloc();
        frame->nb_samples = FFMIN(e->frameSize, av_audio_fifo_size(e->fifo));
        frame->format = e->codec->sample_fmt;
        frame->sample_rate = e->codec->sample_rate;
        av_channel_layout_copy(&frame->ch_layout, &e->codec->ch_layout);
        av_frame_get_buffer(frame, 0);
        av_audio_fifo_read(e->fifo, (void **) frame->data, frame->nb_samples);
        frame->pts = e->pts;
        e->pts += frame->nb_samples;
        int r = avcodec_send_frame(e->codec, frame);
        av_frame_free(&frame);
        if (r < 0 || drain_packets(e) != HMC_OK) {
            return HMC_ERR;
        }
    }
    return HMC_OK;
}

static int encoder_flush(Encoder *e) {
    if (e->flushed) {
        return HMC_EOS;
    }
    e->flushed = 1;
    encode_from_fifo(e, 1);
    avcodec_send_frame(e->codec, NULL);
    drain_packets(e);
    return HMC_EOS;
}

JNIEXPORT jlong JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_HmcAudioEncoder_nativeCreate(
    JNIEnv *env, jobject thiz, jstring jpath, jint codecId, jint sampleFormat, jint sampleRate,
    jint channels, jlong bitRate) {
    const AVCodec *codec = avcodec_find_encoder((enum AVCodecID) codecId);
    if (codec == NULL || channels <= 0 || sampleRate <= 0) {
        return 0;
    }
    Encoder *e = calloc(1, sizeof(Encoder));
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    int ok = avformat_alloc_output_context2(&e->out, NULL, NULL, path) >= 0;
    if (ok) {
        e->stream = avformat_new_stream(e->out, NULL);
        e->codec = avcodec_alloc_context3(codec);
        e->codec->sample_fmt = codec->sample_fmts ? codec->sample_fmts[0] : (enum AVSampleFormat) sampleFormat;
        e->codec->sample_rate = sampleRate;
        av_channel_layout_default(&e->codec->ch_layout, channels);
        e->codec->bit_rate = bitRate;
        e->codec->time_base = (AVRational) {1, sampleRate};
        if (e->out->oformat->flags & AVFMT_GLOBALHEADER) {
            e->codec->flags |= AV_CODEC_FLAG_GLOBAL_HEADER;
        }
        ok = avcodec_open2(e->codec, codec, NULL) >= 0
            && avcodec_parameters_from_context(e->stream->codecpar, e->codec) >= 0
            && avio_open(&e->out->pb, path, AVIO_FLAG_WRITE) >= 0;
        if (ok) {
            e->stream->time_base = e->codec->time_base;
            ok = avformat_write_header(e->out, NULL) >= 0;
        }
    }
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (ok) {
        e->inFormat = (enum AVSampleFormat) sampleFormat;
        e->channels = channels;
        e->frameSize = e->codec->frame_size > 0 ? e->codec->frame_size : 1024;
        e->fifo = av_audio_fifo_alloc(e->codec->sample_fmt, channels, e->frameSize);
        e->pkt = av_packet_alloc();
        ok = swr_alloc_set_opts2(&e->swr, &e->codec->ch_layout, e->codec->sample_fmt, sampleRate,
                                 &e->codec->ch_layout, e->inFormat, sampleRate, 0, NULL) >= 0
            && swr_init(e->swr) >= 0;
        if (ok) {
            return (jlong) (intptr_t) e;
        }
    }
    if (e->out) {
        if (e->out->pb) {
            avio_closep(&e->out->pb);
        }
        avformat_free_context(e->out);
    }
    avcodec_free_context(&e->codec);
    free(e);
    return 0;
}

/* One PCM buffer in the create-time format; an empty or null buffer ends the stream. */
JNIEXPORT jint JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_HmcAudioEncoder_nativeSendFrame(
    JNIEnv *env, jobject thiz, jlong handle, jbyteArray data) {
    Encoder *e = (Encoder *) (intptr_t) handle;
    if (e == NULL) {
        return HMC_ERR;
    }
    jsize len = data ? (*env)->GetArrayLength(env, data) : 0;
    if (len == 0) {
        return encoder_flush(e);
    }
    if (e->flushed) {
        return HMC_EOS;
    }
    int in = len / (av_get_bytes_per_sample(e->inFormat) * e->channels);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    const uint8_t *src = (const uint8_t *) bytes;
    int cap = swr_get_out_samples(e->swr, in);
    uint8_t **conv = NULL;
    av_samples_alloc_array_and_samples(&conv, NULL, e->channels, cap, e->codec->sample_fmt, 0);
    int n = swr_convert(e->swr, conv, cap, &src, in);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    if (n > 0) {
        av_audio_fifo_write(e->fifo, (void **) conv, n);
    }
    av_freep(&conv[0]);
    av_freep(&conv);
    return n < 0 ? HMC_ERR : encode_from_fifo(e, e->frameSize);
}

JNIEXPORT jbyteArray JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_HmcAudioEncoder_nativeReceivePacket(
    JNIEnv *env, jobject thiz, jlong handle) {
    Encoder *e = (Encoder *) (intptr_t) handle;
    if (e == NULL || e->pendingSize == 0) {
        return NULL;
    }
    jbyteArray arr = (*env)->NewByteArray(env, e->pendingSize);
    (*env)->SetByteArrayRegion(env, arr, 0, e->pendingSize, (const jbyte *) e->pending);
    e->pendingSize = 0;
    return arr;
}

JNIEXPORT void JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_HmcAudioEncoder_nativeDestroy(
    JNIEnv *env, jobject thiz, jlong handle) {
    Encoder *e = (Encoder *) (intptr_t) handle;
    if (e == NULL) {
        return;
    }
    encoder_flush(e);
    av_write_trailer(e->out);
    avio_closep(&e->out->pb);
    avformat_free_context(e->out);
    avcodec_free_context(&e->codec);
    swr_free(&e->swr);
    av_audio_fifo_free(e->fifo);
    av_packet_free(&e->pkt);
    free(e->pending);
    free(e);
}

/* ---------- frame converter ---------- */

typedef struct {
    SwrContext *swr;
    enum AVSampleFormat inFormat, outFormat;
    int inChannels, outChannels;
} Converter;

JNIEXPORT jlong JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_HmcAudioFrameConverter_nativeCreate(
    JNIEnv *env, jobject thiz, jint inFormat, jint inChannels, jint inRate, jint outFormat, jint outChannels,
    jint outRate) {
    if (inChannels <= 0 || outChannels <= 0 || inRate <= 0 || outRate <= 0) {
        return 0;
    }
    Converter *c = calloc(1, sizeof(Converter));
    AVChannelLayout in, out;
    av_channel_layout_default(&in, inChannels);
    av_channel_layout_default(&out, outChannels);
    /* mono goes to every output channel at full level (libswresample's default is -3 dB each) */
    static const double ones[8] = {1, 1, 1, 1, 1, 1, 1, 1};
    if (swr_alloc_set_opts2(&c->swr, &out, (enum AVSampleFormat) outFormat, outRate, &in,
                            (enum AVSampleFormat) inFormat, inRate, 0, NULL) < 0
        || (inChannels == 1 && outChannels <= 8 && swr_set_matrix(c->swr, ones, 1) < 0) || swr_init(c->swr) < 0) {
        swr_free(&c->swr);
        free(c);
        return 0;
    }
    c->inFormat = (enum AVSampleFormat) inFormat;
    c->outFormat = (enum AVSampleFormat) outFormat;
    c->inChannels = inChannels;
    c->outChannels = outChannels;
    return (jlong) (intptr_t) c;
}

JNIEXPORT jbyteArray JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_HmcAudioFrameConverter_nativeConvert(
    JNIEnv *env, jobject thiz, jlong handle, jbyteArray data) {
    Converter *c = (Converter *) (intptr_t) handle;
    if (c == NULL || data == NULL) {
        return NULL;
    }
    jsize len = (*env)->GetArrayLength(env, data);
    int in = len / (av_get_bytes_per_sample(c->inFormat) * c->inChannels);
    int outFrame = av_get_bytes_per_sample(c->outFormat) * c->outChannels;
    int cap = swr_get_out_samples(c->swr, in);
    uint8_t *buf = malloc((size_t) (cap > 0 ? cap : 1) * outFrame);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    const uint8_t *src = (const uint8_t *) bytes;
    int n = swr_convert(c->swr, &buf, cap, &src, in);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    jbyteArray arr = NULL;
    if (n >= 0) {
        arr = (*env)->NewByteArray(env, n * outFrame);
        (*env)->SetByteArrayRegion(env, arr, 0, n * outFrame, (const jbyte *) buf);
    }
    free(buf);
    return arr;
}

JNIEXPORT void JNICALL Java_com_huawei_hms_audioeditor_sdk_engine_audio_HmcAudioFrameConverter_nativeDestroy(
    JNIEnv *env, jobject thiz, jlong handle) {
    Converter *c = (Converter *) (intptr_t) handle;
    if (c != NULL) {
        swr_free(&c->swr);
        free(c);
    }
}

/* ---------- FFmpegCmd: the ffmpeg program as a child process ---------- */

static volatile int cancelRequested = 0;

JNIEXPORT void JNICALL Java_com_huawei_hms_audioeditor_sdk_ffmepg_FFmpegCmd_cancelTaskJni(
    JNIEnv *env, jclass clazz, jint cancel) {
    cancelRequested = cancel;
}

/* Duration of the command's input in ms (the argument after "-i"), 0 when unknown. */
static int input_duration_ms(char **argv, int argc) {
    for (int i = 0; i + 1 < argc; i++) {
        if (strcmp(argv[i], "-i") == 0) {
            AVFormatContext *fmt = NULL;
            int ms = 0;
            if (avformat_open_input(&fmt, argv[i + 1], NULL, NULL) == 0) {
                if (avformat_find_stream_info(fmt, NULL) >= 0 && fmt->duration > 0) {
                    ms = (int) (fmt->duration / 1000);
                }
                avformat_close_input(&fmt);
            }
            return ms;
        }
    }
    return 0;
}

/*
 * Runs argv (argv[0] = "ffmpeg") with progress written to a pipe; each progress report goes to
 * FFmpegCmd.onProgressCallback(positionMs, durationMs, state) with state 1 while running and 2 at
 * the end. Returns 0 on success, 3 when cancelled, the program's exit status otherwise.
 */
JNIEXPORT jint JNICALL Java_com_huawei_hms_audioeditor_sdk_ffmepg_FFmpegCmd_run(
    JNIEnv *env, jclass clazz, jint argc, jobjectArray jargv) {
    static const char *extra[] = {"-nostdin", "-hide_banner", "-loglevel", "error", "-progress", "pipe:1"};
    int nextra = (int) (sizeof(extra) / sizeof(extra[0]));
    char **argv = calloc((size_t) argc + nextra + 1, sizeof(char *));
    argv[0] = strdup("ffmpeg");
    for (int i = 0; i < nextra; i++) {
        argv[1 + i] = strdup(extra[i]);
    }
    for (int i = 1; i < argc; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, jargv, i);
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        argv[nextra + i] = strdup(c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
    int total = argc + nextra;
    int durationMs = input_duration_ms(argv, total);
    jmethodID progress = (*env)->GetStaticMethodID(env, clazz, "onProgressCallback", "(III)V");

    cancelRequested = 0;
    int fds[2] = {-1, -1};
    pid_t pid = -1;
    int status = -1;
    if (pipe(fds) == 0) {
        posix_spawn_file_actions_t actions;
        posix_spawn_file_actions_init(&actions);
        posix_spawn_file_actions_adddup2(&actions, fds[1], STDOUT_FILENO);
        posix_spawn_file_actions_addclose(&actions, fds[0]);
        posix_spawn_file_actions_addclose(&actions, fds[1]);
        posix_spawn_file_actions_addopen(&actions, STDIN_FILENO, "/dev/null", O_RDONLY, 0);
        if (posix_spawnp(&pid, argv[0], &actions, NULL, argv, environ) != 0) {
            pid = -1;
        }
        posix_spawn_file_actions_destroy(&actions);
        close(fds[1]);
    }
    int cancelled = 0;
    if (pid > 0) {
        char line[512];
        int used = 0;
        int positionMs = 0;
        for (;;) {
            if (cancelRequested && !cancelled) {
                kill(pid, SIGTERM);
                cancelled = 1;
            }
            struct pollfd pfd = {fds[0], POLLIN, 0};
            if (poll(&pfd, 1, 100) <= 0) {
                continue;
            }
            ssize_t n = read(fds[0], line + used, sizeof(line) - 1 - used);
            if (n <= 0) {
                break;
            }
            used += (int) n;
            line[used] = 0;
            char *start = line, *nl;
            while ((nl = strchr(start, '\n')) != NULL) {
                *nl = 0;
                if (strncmp(start, "out_time_us=", 12) == 0) {
                    long long us = atoll(start + 12);
                    positionMs = us > 0 ? (int) (us / 1000) : positionMs;
                } else if (strncmp(start, "progress=", 9) == 0 && !cancelled) {
                    int end = strcmp(start + 9, "end") == 0;
                    (*env)->CallStaticVoidMethod(env, clazz, progress, end ? durationMs : positionMs,
                                                 durationMs, end ? 2 : 1);
                }
                start = nl + 1;
            }
            used = (int) strlen(start);
            memmove(line, start, (size_t) used + 1);
            if (used >= (int) sizeof(line) - 1) {
                used = 0;
            }
        }
        waitpid(pid, &status, 0);
    }
    if (fds[0] >= 0) {
        close(fds[0]);
    }
    for (int i = 0; i < total; i++) {
        free(argv[i]);
    }
    free(argv);
    cancelRequested = 0;
    if (cancelled) {
        return 3;
    }
    if (pid <= 0 || !WIFEXITED(status)) {
        return 1;
    }
    int code = WEXITSTATUS(status);
    return code == 3 ? 1 : code;
}
