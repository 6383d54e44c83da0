/*
 * Stand-in for keel_awtcx, the Windows host library of backstage.awt.AWTGLContextWindowsImpl
 * (the GL context of a keel.awt.GLCanvas), on Linux with X11 and Mesa's GLX. The canvas's X
 * window and visual come from the JDK's AWT native interface (JAWT); the contexts live on a
 * display connection of this library's own:
 * - the pixel formats are GLX's window configs; those with the canvas window's visual and a
 *   double buffer are available;
 * - a context is a GLX context in that config, made current on and swapped in the canvas's
 *   window, which is looked up again for each call.
 */
#include <jni.h>
#include <jawt.h>
#include <jawt_md.h>
#include <stdint.h>
#include <X11/Xlib.h>
#include <GL/glx.h>
#include "pixel_formats.h"

#define W(name) Java_backstage_awt_AWTGLContextWindowsImpl_##name

static Display *d;

static Display *dpy(void)
{
	if (!d) d = XOpenDisplay(NULL);
	return d;
}

/* the canvas's X window and its visual through JAWT; 0 while the canvas has no peer */
static Window canvasWindow(JNIEnv *e, jobject canvas, VisualID *visual)
{
	JAWT awt;
	JAWT_DrawingSurface *ds;
	JAWT_DrawingSurfaceInfo *dsi;
	Window w = 0;
	awt.version = JAWT_VERSION_1_4;
	if (!dpy() || !JAWT_GetAWT(e, &awt) || !(ds = awt.GetDrawingSurface(e, canvas))) return 0;
	if (!(ds->Lock(ds) & JAWT_LOCK_ERROR)) {
		if ((dsi = ds->GetDrawingSurfaceInfo(ds))) {
			JAWT_X11DrawingSurfaceInfo *x = (JAWT_X11DrawingSurfaceInfo *)dsi->platformInfo;
			w = x->drawable;
			if (visual) *visual = x->visualID;
			ds->FreeDrawingSurfaceInfo(dsi);
		}
		ds->Unlock(ds);
	}
	awt.FreeDrawingSurface(ds);
	return w;
}

JNIEXPORT jobjectArray JNICALL W(_1getPixelFormatList)(JNIEnv *e, jobject o, jobject owner)
{
	VisualID visual = 0;
	if (!canvasWindow(e, owner, &visual)) return NULL;
	return pixelFormats(e, d, visual, 1);
}

JNIEXPORT jlong JNICALL W(_1createContext)(JNIEnv *e, jobject o, jlong pixelFormat, jobject owner)
{
	if (!pixelFormat || !dpy()) return 0;
	return (jlong)(intptr_t)glXCreateNewContext(d, (GLXFBConfig)(intptr_t)pixelFormat, GLX_RGBA_TYPE, NULL, True);
}

JNIEXPORT void JNICALL W(_1deleteContext)(JNIEnv *e, jobject o, jlong rc)
{
	if (rc && d) glXDestroyContext(d, (GLXContext)(intptr_t)rc);
}

JNIEXPORT jboolean JNICALL W(_1makeCurrent)(JNIEnv *e, jobject o, jlong rc, jobject owner)
{
	Window w;
	if (!rc || !(w = canvasWindow(e, owner, NULL))) return JNI_FALSE;
	return glXMakeCurrent(d, w, (GLXContext)(intptr_t)rc) ? JNI_TRUE : JNI_FALSE;
}

/* swaps in the context, made current on this thread for the swap if it isn't, as the Windows
 * host swaps a window's buffers whatever is current */
JNIEXPORT void JNICALL W(swapBuffers)(JNIEnv *e, jobject o, jlong rc, jobject owner)
{
	GLXContext cx = (GLXContext)(intptr_t)rc, cur = glXGetCurrentContext();
	Display *curDisplay = cur ? glXGetCurrentDisplay() : d;
	GLXDrawable curDrawable = glXGetCurrentDrawable();
	Window w;
	if (!rc || !(w = canvasWindow(e, owner, NULL))) return;
	if (cur != cx) glXMakeCurrent(d, w, cx);
	glXSwapBuffers(d, w);
	if (cur != cx) glXMakeCurrent(curDisplay, curDrawable, cur);
}

JNIEXPORT void JNICALL W(_1free)(JNIEnv *e, jobject o, jlong rc, jobject owner)
{
	if (d) glXMakeCurrent(d, None, NULL);
}
