/* Stand-in for the native library rtspplayer that FFMpeg.java loads: it hands the work on to FFmpeg. */
#include <jni.h>
#include <libavcodec/avcodec.h>
#include <libavformat/avformat.h>
#include <libavutil/time.h>
#include <libswscale/swscale.h>
#include <libswresample/swresample.h>

#define F(t, n) JNIEXPORT t JNICALL Java_com_ralledor_cam_common_player_FFMpeg_##n
#define H(r) P *p = (unsigned) h < N ? t[h] : 0; if (!p) return r
#define I(n, x) F(jint, n)(JNIEnv *e, jclass c, jint h) { H(-1); return x; }
#define V(n, x) F(void, n)(JNIEnv *e, jclass c, jint h) { H(); x; }
#define S(n, x) F(jboolean, n)(JNIEnv *e, jclass c, jint h, jint ms) { H(0); return seek(p, x); }
#define N 16

/* [0] video, [1] audio */
typedef struct {
	AVFormatContext *f;
	AVCodecContext *c[2];
	AVFrame *fr[2];
	int s[2], n[2], got[2];
	int64_t deadline, pos;
} P;
static P *t[N];
static char dbg[256];

static int err(int r, int code) {
	av_strerror(r, dbg, sizeof dbg);
	return code;
}

static int timeout(void *o) {
	P *p = o;
	return p->deadline && av_gettime_relative() > p->deadline;
}

static void freeP(P *p) {
	for (int i = 0; i < 2; i++) {
		avcodec_free_context(&p->c[i]);
		av_frame_free(&p->fr[i]);
	}
	avformat_close_input(&p->f);
	av_free(p);
}

F(jint, openFile)(JNIEnv *e, jclass c, jstring name) {
	int h = 0, i, r, code = -1;
	while (h < N && t[h]) h++;
	if (h == N) return -1;
	P *p = av_mallocz(sizeof *p);
	const AVCodec *d[2];
	p->f = avformat_alloc_context();
	p->f->interrupt_callback = (AVIOInterruptCB) {timeout, p};
	const char *s = (*e)->GetStringUTFChars(e, name, 0);
	r = avformat_open_input(&p->f, s, 0, 0);
	(*e)->ReleaseStringUTFChars(e, name, s);
	if (r < 0) code = -2;
	else if ((r = avformat_find_stream_info(p->f, 0)) < 0) code = -3;
	for (i = 0; i < 2 && r >= 0; i++)
		if ((r = p->s[i] = av_find_best_stream(p->f, i, -1, -1, &d[i], 0)) < 0) code = -4 - i;
	for (i = 0; i < 2 && r >= 0; i++) {
		p->c[i] = avcodec_alloc_context3(d[i]);
		p->fr[i] = av_frame_alloc();
		avcodec_parameters_to_context(p->c[i], p->f->streams[p->s[i]]->codecpar);
		if ((r = avcodec_open2(p->c[i], d[i], 0)) < 0) code = -6 - i;
	}
	if (r < 0) {
		freeP(p);
		return err(r, code);
	}
	t[h] = p;
	return h;
}

V(closeHandle, (freeP(p), t[h] = 0))
V(start, av_read_play(p->f))
V(stop, av_read_pause(p->f))

F(jstring, getDebugString)(JNIEnv *e, jclass c) {
	return (*e)->NewStringUTF(e, dbg);
}

F(jstring, getVersion)(JNIEnv *e, jclass c) {
	return (*e)->NewStringUTF(e, av_version_info());
}

#define DURATION (p->f->duration > 0 ? p->f->duration / 1000 : 0)
I(getDuration, DURATION)
I(getPosition, p->pos)
I(getVideoWidth, p->c[0]->width)
I(getVideoHeight, p->c[0]->height)
I(getSampleRate, p->c[1]->sample_rate)
I(getChannels, p->c[1]->ch_layout.nb_channels)
I(getVideoPacketCount, p->n[0])
I(getAudioPacketCount, p->n[1])

F(jstring, getStreamInformation)(JNIEnv *e, jclass c, jint h) {
	H(0);
	char s[512];
	AVCodecContext *v = p->c[0], *a = p->c[1];
	snprintf(s, sizeof s, "%s, %d ms, video %s %dx%d, audio %s %d Hz %d ch", p->f->iformat->name,
		(int) DURATION, avcodec_get_name(v->codec_id), v->width,
		v->height, avcodec_get_name(a->codec_id), a->sample_rate, a->ch_layout.nb_channels);
	return (*e)->NewStringUTF(e, s);
}

F(jint, readFrameToBuffer)(JNIEnv *e, jclass c, jint h, jint ms) {
	H(-1);
	int i, r;
	AVPacket *k = av_packet_alloc();
	p->deadline = av_gettime_relative() + ms * 1000LL;
	r = av_read_frame(p->f, k);
	p->deadline = 0;
	if (r < 0) {
		av_packet_free(&k);
		return err(r, r == AVERROR_EOF ? -8 : -1);
	}
	for (i = 0; i < 2 && k->stream_index != p->s[i]; i++);
	if (i < 2) {
		p->n[i]++;
		r = avcodec_send_packet(p->c[i], k) < 0 || avcodec_receive_frame(p->c[i], p->fr[i]) < 0;
	}
	av_packet_free(&k);
	if (i == 2 || r) return 0;
	p->got[i] = 1;
	p->pos = av_rescale_q(p->fr[i]->best_effort_timestamp, p->f->streams[p->s[i]]->time_base, (AVRational) {1, 1000});
	return i + 1;
}

F(jint, getVideoData)(JNIEnv *e, jclass c, jint h, jobject b) {
	H(-1);
	AVFrame *f = p->fr[0];
	if (!p->got[0]) return -1;
	jclass k = (*e)->GetObjectClass(e, b);
#define M(n, s) (*e)->GetMethodID(e, k, n, s)
	int w = (*e)->CallIntMethod(e, b, M("getWidth", "()I")), ht = (*e)->CallIntMethod(e, b, M("getHeight", "()I"));
	int stride = w * 4;
	uint8_t *d = av_malloc(stride * ht);
	struct SwsContext *s = sws_getContext(f->width, f->height, f->format, w, ht, AV_PIX_FMT_RGB32, SWS_BILINEAR, 0, 0, 0);
	sws_scale(s, (const uint8_t **) f->data, f->linesize, 0, f->height, &d, &stride);
	sws_freeContext(s);
	jintArray a = (*e)->NewIntArray(e, w * ht);
	(*e)->SetIntArrayRegion(e, a, 0, w * ht, (jint *) d);
	av_free(d);
	(*e)->CallVoidMethod(e, b, M("setPixels", "([IIIIIII)V"), a, 0, w, 0, 0, w, ht);
	return 0;
}

F(jbyteArray, getAudioData)(JNIEnv *e, jclass c, jint h) {
	H(0);
	AVFrame *f = p->fr[1];
	if (!p->got[1]) return 0;
	SwrContext *s = 0;
	swr_alloc_set_opts2(&s, &f->ch_layout, AV_SAMPLE_FMT_S16, f->sample_rate, &f->ch_layout, f->format, f->sample_rate, 0, 0);
	swr_init(s);
	int n = 2 * f->ch_layout.nb_channels * f->nb_samples;
	uint8_t *d = av_malloc(n);
	swr_convert(s, &d, f->nb_samples, (const uint8_t **) f->extended_data, f->nb_samples);
	swr_free(&s);
	jbyteArray a = (*e)->NewByteArray(e, n);
	(*e)->SetByteArrayRegion(e, a, 0, n, (jbyte *) d);
	av_free(d);
	return a;
}

static jboolean seek(P *p, int64_t ms) {
	if (ms < 0) ms = 0;
	int r = av_seek_frame(p->f, -1, ms * 1000, AVSEEK_FLAG_BACKWARD);
	if (r < 0) return err(r, 0);
	avcodec_flush_buffers(p->c[0]);
	avcodec_flush_buffers(p->c[1]);
	p->pos = ms;
	return 1;
}

S(seekByTime, ms)
S(rewindByTime, p->pos - ms)
S(forwardByTime, p->pos + ms)
