/*
 * Stand-in for keel_ctdev, the game-pad scan library of the Windows host: there are no game pads
 * here, so a scan of keel.runtime.ctrl.ControllerDeviceManager finds no devices.
 */
#include <jni.h>

JNIEXPORT jobjectArray JNICALL Java_keel_runtime_ctrl_ControllerDeviceManager_scanControllerDevicesNative(JNIEnv *e, jobject o)
{
	jclass c = (*e)->FindClass(e, "keel/runtime/ctrl/ControllerDevice");
	return c ? (*e)->NewObjectArray(e, 0, c, NULL) : NULL;
}

/* the natives of backstage.runtime.ctrl.ControllerDeviceImpl: no device is ever made, so no
 * handle reaches them */
JNIEXPORT void JNICALL Java_backstage_runtime_ctrl_ControllerDeviceImpl_updateNative(JNIEnv *e, jobject o, jlong h,
	jbooleanArray buttons, jfloatArray axes, jfloatArray hatswitches)
{
}

JNIEXPORT void JNICALL Java_backstage_runtime_ctrl_ControllerDeviceImpl_disposeNative(JNIEnv *e, jobject o, jlong h)
{
}
