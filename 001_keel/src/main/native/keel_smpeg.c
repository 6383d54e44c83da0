/*
 * keel_smpeg: the natives of backstage.runtime.audio.SmpegPlayer on SMPEG (libsmpeg, SDL 1.2), which
 * decodes the MPEG audio and plays it through SDL's audio (SDL_AUDIODRIVER picks the driver; "dummy"
 * plays nothing at the real rate). A handle points at a Player; times are in milliseconds.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <smpeg.h>

typedef struct {
	SMPEG *mpeg;
	/* startSmpeg ran since the last stop: that stop goes back to the top, while the stop that
	 * SmpegPlayer.seek sends to a stopped player keeps the new position */
	int started;
} Player;

#define PLAYER(h) ((Player *)(intptr_t)(h))
#define MPEG(h) (PLAYER(h)->mpeg)

/* the handle of a new SMPEG, or 0 (and the SMPEG deleted) if it failed */
static jlong opened(SMPEG *mpeg)
{
	Player *p;
	if (SMPEG_error(mpeg)) {
		SMPEG_delete(mpeg);
		return 0;
	}
	/* SmpegPlayer opens with looping on */
	SMPEG_loop(mpeg, 1);
	p = malloc(sizeof *p);
	p->mpeg = mpeg;
	p->started = 0;
	return (jlong)(intptr_t)p;
}

/* SDL's audio, started once, without SDL's handlers of fatal signals (the JVM has its own) */
static int audio(void)
{
	return SDL_WasInit(SDL_INIT_AUDIO) || SDL_Init(SDL_INIT_AUDIO | SDL_INIT_NOPARACHUTE) == 0;
}

/* SMPEG_new_data keeps a copy of the bytes */
JNIEXPORT jlong JNICALL Java_backstage_runtime_audio_SmpegPlayer_openSmpeg___3BII(JNIEnv *e, jobject o, jbyteArray data, jint offset, jint length)
{
	jbyte *b;
	SMPEG *mpeg;
	if (!audio()) return 0;
	b = (*e)->GetByteArrayElements(e, data, NULL);
	mpeg = SMPEG_new_data(b + offset, length, NULL, 1);
	(*e)->ReleaseByteArrayElements(e, data, b, JNI_ABORT);
	return opened(mpeg);
}

JNIEXPORT jlong JNICALL Java_backstage_runtime_audio_SmpegPlayer_openSmpeg__Ljava_lang_String_2(JNIEnv *e, jobject o, jstring filename)
{
	const char *name;
	SMPEG *mpeg;
	if (!audio()) return 0;
	name = (*e)->GetStringUTFChars(e, filename, NULL);
	mpeg = SMPEG_new(name, NULL, 1);
	(*e)->ReleaseStringUTFChars(e, filename, name);
	return opened(mpeg);
}

JNIEXPORT void JNICALL Java_backstage_runtime_audio_SmpegPlayer_closeSmpeg(JNIEnv *e, jobject o, jlong h)
{
	SMPEG_delete(MPEG(h));
	free(PLAYER(h));
}

JNIEXPORT void JNICALL Java_backstage_runtime_audio_SmpegPlayer_startSmpeg(JNIEnv *e, jobject o, jlong h)
{
	PLAYER(h)->started = 1;
	SMPEG_play(MPEG(h));
}

JNIEXPORT void JNICALL Java_backstage_runtime_audio_SmpegPlayer_stopSmpeg(JNIEnv *e, jobject o, jlong h)
{
	Player *p = PLAYER(h);
	SMPEG_stop(p->mpeg);
	if (p->started) SMPEG_rewind(p->mpeg);
	p->started = 0;
}

JNIEXPORT void JNICALL Java_backstage_runtime_audio_SmpegPlayer_setVolumeSmpeg(JNIEnv *e, jobject o, jlong h, jfloat volume)
{
	SMPEG_setvolume(MPEG(h), (int)(volume * 100 + 0.5f));
}

JNIEXPORT void JNICALL Java_backstage_runtime_audio_SmpegPlayer_setLoopSmpeg(JNIEnv *e, jobject o, jlong h, jboolean loop)
{
	SMPEG_loop(MPEG(h), loop);
}

/* SMPEG seeks by byte; its own times take the bit rate as constant, and so does this */
JNIEXPORT void JNICALL Java_backstage_runtime_audio_SmpegPlayer_seekSmpeg(JNIEnv *e, jobject o, jlong h, jint time)
{
	SMPEG_Info info;
	SMPEG_getinfo(MPEG(h), &info);
	if (info.total_time > 0) SMPEG_seek(MPEG(h), (int)(time / 1000.0 / info.total_time * info.total_size));
}

JNIEXPORT jboolean JNICALL Java_backstage_runtime_audio_SmpegPlayer_playingSmpeg(JNIEnv *e, jobject o, jlong h)
{
	return SMPEG_status(MPEG(h)) == SMPEG_PLAYING;
}

JNIEXPORT jint JNICALL Java_backstage_runtime_audio_SmpegPlayer_getTotalTimeSmpeg(JNIEnv *e, jobject o, jlong h)
{
	SMPEG_Info info;
	SMPEG_getinfo(MPEG(h), &info);
	return (jint)(info.total_time * 1000);
}

/* libsmpeg sets its clock to the total time, not 0, where it goes back to the top (rewind, a
 * seek to 0, each loop), so the position is that clock modulo the total time */
JNIEXPORT jint JNICALL Java_backstage_runtime_audio_SmpegPlayer_getCurrentTimeSmpeg(JNIEnv *e, jobject o, jlong h)
{
	SMPEG_Info info;
	jint total;
	SMPEG_getinfo(MPEG(h), &info);
	total = (jint)(info.total_time * 1000);
	return total > 0 ? (jint)(info.current_time * 1000) % total : 0;
}
