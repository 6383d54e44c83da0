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
