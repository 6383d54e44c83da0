/*
 * keel_sys: the natives of keel.sys.NativeClock on the system's monotonic clock. One tick is one
 * nanosecond, counted from an arbitrary origin (the clock's own, often the boot).
 */
#include <jni.h>
#include <time.h>

/* the length of one tick in microseconds */
JNIEXPORT jdouble JNICALL Java_keel_sys_NativeClock_init(JNIEnv *e, jobject o)
{
	return 0.001;
}

JNIEXPORT jlong JNICALL Java_keel_sys_NativeClock_getTime(JNIEnv *e, jobject o)
{
	struct timespec t;
	clock_gettime(CLOCK_MONOTONIC, &t);
	return (jlong)t.tv_sec * 1000000000 + t.tv_nsec;
}

/* init holds nothing to release */
JNIEXPORT void JNICALL Java_keel_sys_NativeClock_finalizeNative(JNIEnv *e, jobject o)
{
}
