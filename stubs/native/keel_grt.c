/*
 * Stand-in for keel_grt, the Windows host library of the Keel runtime, on Linux with X11 and
 * Mesa's GLX. It holds the natives of backstage.runtime.KeelRuntimeWindowsImpl and
 * backstage.runtime.audio.DirectShowPlayer (KeelSignTool only loads it):
 * - one window on $DISPLAY with a GLX context for createWindow/createDisplay/createGraphics,
 *   makeCurrent/free and swapBuffers; the display mode list is the screen alone;
 * - the pixel formats are GLX's window configs; the one whose visual the window has is available;
 * - peekMessageNative turns X key press/release, mouse press/release/click/motion/wheel/enter/exit
 *   and the window's close into keel KeyEvent (Windows virtual key codes, the keypad's as Num
 *   Lock gives them), MouseEvent and ApplicationEvent(2101);
 * - initRuntime is always false, getJavaCommand names the running JVM's java;
 * - no controller menu, no input method, no sound: the player keeps its state only.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <X11/Xlib.h>
#include <X11/Xutil.h>
#include <X11/Xatom.h>
#include <X11/XKBlib.h>
#include <X11/keysym.h>
#include <GL/glx.h>
#include "pixel_formats.h"

static Display *d;
static Window win;
static Colormap cmap;
static XVisualInfo *vis;
static GLXContext ctx;
static Atom wmDelete;
static int gone, cursorHidden, iconLen, lastButton, pressX, pressY;
static Time lastPress;
static int clicks;
static unsigned long *icon;
static jobject pending;

/* X errors are reported, not fatal; errors about the same resource in a row (frames drawn into a
 * window that has just been closed) are reported once */
static int onError(Display *dd, XErrorEvent *ev)
{
	static int code;
	static XID id;
	char text[128];
	if (ev->error_code == code && ev->resourceid == id) return 0;
	code = ev->error_code;
	id = ev->resourceid;
	XGetErrorText(dd, ev->error_code, text, sizeof text);
	fprintf(stderr, "keel_grt: X error %s (request %d)\n", text, ev->request_code);
	return 0;
}

static Display *dpy(void)
{
	if (!d) {
		d = XOpenDisplay(NULL);
		if (!d) {
			fprintf(stderr, "keel_grt: cannot open display %s\n", getenv("DISPLAY") ? getenv("DISPLAY") : "(unset)");
			return NULL;
		}
		XSetErrorHandler(onError);
		XkbSetDetectableAutoRepeat(d, True, NULL);
		wmDelete = XInternAtom(d, "WM_DELETE_WINDOW", False);
	}
	return d;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *r)
{
	XInitThreads();
	return JNI_VERSION_1_4;
}

static void applyCursor(void)
{
	if (!win) return;
	if (cursorHidden) {
		static char none[8];
		XColor black = {0};
		Pixmap p = XCreateBitmapFromData(d, win, none, 8, 8);
		Cursor c = XCreatePixmapCursor(d, p, p, &black, &black, 0, 0);
		XDefineCursor(d, win, c);
		XFreeCursor(d, c);
		XFreePixmap(d, p);
	} else
		XUndefineCursor(d, win);
	XFlush(d);
}

static void applyIcon(void)
{
	Atom a;
	if (!win) return;
	a = XInternAtom(d, "_NET_WM_ICON", False);
	if (icon)
		XChangeProperty(d, win, a, XA_CARDINAL, 32, PropModeReplace, (unsigned char *)icon, iconLen);
	else
		XDeleteProperty(d, win, a);
	XFlush(d);
}

static Window newWindow(int w, int h, long events)
{
	XSetWindowAttributes wa;
	wa.colormap = cmap;
	wa.border_pixel = 0;
	wa.event_mask = events;
	return XCreateWindow(d, RootWindow(d, vis->screen), 0, 0, w, h, 0, vis->depth, InputOutput,
		vis->visual, CWColormap | CWBorderPixel | CWEventMask, &wa);
}

/* a window with a GL capable visual: double buffered RGB, with depth */
static void createWin(JNIEnv *e, jstring title, int w, int h, int full)
{
	static int attr[] = {GLX_X_RENDERABLE, True, GLX_DRAWABLE_TYPE, GLX_WINDOW_BIT,
		GLX_RENDER_TYPE, GLX_RGBA_BIT, GLX_DOUBLEBUFFER, True, GLX_RED_SIZE, 8,
		GLX_GREEN_SIZE, 8, GLX_BLUE_SIZE, 8, GLX_DEPTH_SIZE, 16, None};
	XSizeHints hints;
	XEvent ev;
	GLXFBConfig *c;
	int n;
	const char *t;
	if (!dpy()) return;
	if (win) XDestroyWindow(d, win);	/* a new window replaces the old one; the context stays */
	if (!vis) {
		c = glXChooseFBConfig(d, DefaultScreen(d), attr, &n);
		if (!c || n == 0) {
			fprintf(stderr, "keel_grt: no GLX visual\n");
			return;
		}
		vis = glXGetVisualFromFBConfig(d, c[0]);
		XFree(c);
		cmap = XCreateColormap(d, RootWindow(d, vis->screen), vis->visual, AllocNone);
	}
	win = newWindow(w, h, KeyPressMask | KeyReleaseMask | ButtonPressMask | ButtonReleaseMask
		| PointerMotionMask | EnterWindowMask | LeaveWindowMask | StructureNotifyMask);
	gone = 0;
	if (title) {
		t = (*e)->GetStringUTFChars(e, title, NULL);
		XStoreName(d, win, t);
		XChangeProperty(d, win, XInternAtom(d, "_NET_WM_NAME", False), XInternAtom(d, "UTF8_STRING", False),
			8, PropModeReplace, (const unsigned char *)t, strlen(t));
		(*e)->ReleaseStringUTFChars(e, title, t);
	}
	XSetWMProtocols(d, win, &wmDelete, 1);
	hints.flags = PMinSize | PMaxSize;
	hints.min_width = hints.max_width = w;
	hints.min_height = hints.max_height = h;
	XSetWMNormalHints(d, win, &hints);
	if (full) {
		Atom fs = XInternAtom(d, "_NET_WM_STATE_FULLSCREEN", False);
		XChangeProperty(d, win, XInternAtom(d, "_NET_WM_STATE", False), XA_ATOM, 32, PropModeReplace,
			(unsigned char *)&fs, 1);
	}
	applyIcon();
	applyCursor();
	XMapRaised(d, win);
	do XWindowEvent(d, win, StructureNotifyMask, &ev); while (ev.type != MapNotify);
	XSetInputFocus(d, win, RevertToParent, CurrentTime);
	XFlush(d);
}

static jobject screenMode(JNIEnv *e)
{
	jclass c = (*e)->FindClass(e, "keel/runtime/DisplayMode");
	Screen *s = DefaultScreenOfDisplay(d);
	return (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "(IIII)V"),
		WidthOfScreen(s), HeightOfScreen(s), DefaultDepthOfScreen(s), 0);
}

#define W(name) Java_backstage_runtime_KeelRuntimeWindowsImpl_##name

JNIEXPORT jobjectArray JNICALL W(_1getDisplayModeList)(JNIEnv *e, jobject o)
{
	jclass c = (*e)->FindClass(e, "keel/runtime/DisplayMode");
	jobjectArray a = (*e)->NewObjectArray(e, dpy() ? 1 : 0, c, NULL);
	if (d) (*e)->SetObjectArrayElement(e, a, 0, screenMode(e));
	return a;
}

JNIEXPORT jboolean JNICALL W(_1isDisplayAvailable)(JNIEnv *e, jobject o, jobject m)
{
	jclass c;
	Screen *s;
	if (!m || !dpy()) return JNI_FALSE;
	c = (*e)->GetObjectClass(e, m);
	s = DefaultScreenOfDisplay(d);
	return (*e)->CallIntMethod(e, m, (*e)->GetMethodID(e, c, "getWidth", "()I")) == WidthOfScreen(s)
		&& (*e)->CallIntMethod(e, m, (*e)->GetMethodID(e, c, "getHeight", "()I")) == HeightOfScreen(s)
		&& (*e)->CallIntMethod(e, m, (*e)->GetMethodID(e, c, "getBitDepth", "()I")) == DefaultDepthOfScreen(s);
}

JNIEXPORT void JNICALL W(createWindowNative)(JNIEnv *e, jobject o, jstring t, jint w, jint h)
{
	createWin(e, t, w, h, 0);
}

JNIEXPORT void JNICALL W(createDisplayNative)(JNIEnv *e, jobject o, jobject m)
{
	jclass c = (*e)->GetObjectClass(e, m);
	createWin(e, NULL, (*e)->CallIntMethod(e, m, (*e)->GetMethodID(e, c, "getWidth", "()I")),
		(*e)->CallIntMethod(e, m, (*e)->GetMethodID(e, c, "getHeight", "()I")), 1);
}

/* the window and its context go together */
JNIEXPORT void JNICALL W(disposeDisplayNative)(JNIEnv *e, jobject o)
{
	if (!d) return;
	if (ctx) glXDestroyContext(d, ctx);
	if (win) XDestroyWindow(d, win);
	ctx = NULL;
	win = 0;
	XSync(d, True);
}

JNIEXPORT jobjectArray JNICALL W(_1getPixelFormatList)(JNIEnv *e, jobject o)
{
	return pixelFormats(e, dpy(), win && vis ? vis->visualid : 0, 0);
}

JNIEXPORT jlong JNICALL W(createGraphicsNative)(JNIEnv *e, jobject o, jobject pf)
{
	jclass c = (*e)->GetObjectClass(e, pf);
	GLXFBConfig cfg = (GLXFBConfig)(intptr_t)(*e)->GetLongField(e, pf, (*e)->GetFieldID(e, c, "handle", "J"));
	if (!win || !cfg) return 0;
	if (ctx) glXDestroyContext(d, ctx);
	ctx = glXCreateNewContext(d, cfg, GLX_RGBA_TYPE, NULL, True);
	return (jlong)(intptr_t)ctx;
}

JNIEXPORT jboolean JNICALL W(makeCurrentNative)(JNIEnv *e, jobject o)
{
	return ctx && win && glXMakeCurrent(d, win, ctx);
}

JNIEXPORT void JNICALL W(freeGraphicsNative)(JNIEnv *e, jobject o)
{
	if (d) glXMakeCurrent(d, None, NULL);
}

JNIEXPORT void JNICALL W(_1swapBuffers)(JNIEnv *e, jobject o)
{
	if (win) glXSwapBuffers(d, win);
}

JNIEXPORT jboolean JNICALL W(isGraphicsActive)(JNIEnv *e, jobject o)
{
	return ctx && win && !gone;
}

static int vk(KeySym k)
{
	static const struct { KeySym s; int v; } t[] = {
		{XK_BackSpace, 0x08}, {XK_Tab, 0x09}, {XK_Return, 0x0d}, {XK_KP_Enter, 0x0d},
		{XK_Shift_L, 0x10}, {XK_Shift_R, 0x10}, {XK_Control_L, 0x11}, {XK_Control_R, 0x11},
		{XK_Alt_L, 0x12}, {XK_Alt_R, 0x12}, {XK_Pause, 0x13}, {XK_Caps_Lock, 0x14}, {XK_Num_Lock, 0x90},
		{XK_Escape, 0x1b}, {XK_space, 0x20}, {XK_Prior, 0x21}, {XK_Next, 0x22}, {XK_End, 0x23},
		{XK_Home, 0x24}, {XK_Left, 0x25}, {XK_Up, 0x26}, {XK_Right, 0x27}, {XK_Down, 0x28},
		{XK_Insert, 0x2d}, {XK_Delete, 0x2e}, {XK_KP_Insert, 0x2d}, {XK_KP_Delete, 0x2e},
		{XK_KP_Multiply, 0x6a}, {XK_KP_Add, 0x6b}, {XK_KP_Subtract, 0x6d}, {XK_KP_Decimal, 0x6e},
		{XK_KP_Divide, 0x6f}};
	unsigned i;
	if (k >= XK_KP_Home && k <= XK_KP_End) k += XK_Home - XK_KP_Home;	/* Num Lock off */
	if (k >= XK_a && k <= XK_z) return 'A' + (int)(k - XK_a);
	if ((k >= XK_A && k <= XK_Z) || (k >= XK_0 && k <= XK_9)) return (int)k;
	if (k >= XK_KP_0 && k <= XK_KP_9) return 0x60 + (int)(k - XK_KP_0);
	if (k >= XK_F1 && k <= XK_F12) return 0x70 + (int)(k - XK_F1);
	for (i = 0; i < sizeof t / sizeof t[0]; i++)
		if (t[i].s == k) return t[i].v;
	return 0;
}

/* X modifier and button state as keel InputEvent masks */
static int mods(unsigned s)
{
	return (s & ShiftMask ? 1 : 0) | (s & ControlMask ? 2 : 0) | (s & Mod1Mask ? 8 : 0)
		| (s & Button1Mask ? 16 : 0) | (s & Button2Mask ? 32 : 0) | (s & Button3Mask ? 64 : 0);
}

static jobject keyEvent(JNIEnv *e, int id, int m, int code, jchar ch)
{
	jclass c = (*e)->FindClass(e, "keel/runtime/event/KeyEvent");
	return (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "(IIIC)V"), id, m, code, ch);
}

static jobject mouseEvent(JNIEnv *e, int id, int m, int x, int y, int count, int popup, int wheel)
{
	jclass c = (*e)->FindClass(e, "keel/runtime/event/MouseEvent");
	return (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "(IIIIIZI)V"), id, m, x, y, count,
		(jboolean)popup, wheel);
}

static jobject quitRequested(JNIEnv *e)
{
	jclass c = (*e)->FindClass(e, "keel/runtime/event/ApplicationEvent");
	return (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "(I)V"), 2101);
}

/* one X event as a keel event, or NULL for those that have none; a key press is followed by its
 * KEY_TYPED and a click's release by its MOUSE_CLICKED */
static jobject convert(JNIEnv *e, XEvent *ev)
{
	static const int mask[] = {0, 16, 32, 64};
	char buf[8];
	KeySym ks;
	int n, b, m;
	switch (ev->type) {
	case KeyPress:
	case KeyRelease:
		n = XLookupString(&ev->xkey, buf, sizeof buf, &ks, NULL);
		m = mods(ev->xkey.state);
		if (ev->type == KeyPress && n == 1) {
			jobject t = keyEvent(e, 400, m, 0, (unsigned char)buf[0]);
			pending = (*e)->NewGlobalRef(e, t);
		}
		/* the keypad's keys as Num Lock makes them (KP_8 or KP_Up), the others unshifted */
		if (!IsKeypadKey(ks)) ks = XLookupKeysym(&ev->xkey, 0);
		return keyEvent(e, ev->type == KeyPress ? 401 : 402, m, vk(ks),
			n == 1 ? (unsigned char)buf[0] : 0xffff);
	case ButtonPress:
	case ButtonRelease:
		b = ev->xbutton.button;
		m = mods(ev->xbutton.state);
		if (b == 4 || b == 5)	/* the wheel: up is forward */
			return ev->type == ButtonPress ? mouseEvent(e, 505, m, ev->xbutton.x, ev->xbutton.y, 0, 0, b == 4 ? 1 : -1) : NULL;
		if (b > 3) return NULL;
		if (ev->type == ButtonPress) {
			clicks = b == lastButton && ev->xbutton.time - lastPress < 500 ? clicks + 1 : 1;
			lastButton = b;
			lastPress = ev->xbutton.time;
			pressX = ev->xbutton.x;
			pressY = ev->xbutton.y;
		} else if (b == lastButton && ev->xbutton.x == pressX && ev->xbutton.y == pressY)
			pending = (*e)->NewGlobalRef(e, mouseEvent(e, 500, m | mask[b], pressX, pressY, clicks, 0, 0));
		return mouseEvent(e, ev->type == ButtonPress ? 501 : 502, m | mask[b], ev->xbutton.x, ev->xbutton.y,
			clicks, ev->type == ButtonRelease && b == 3, 0);
	case MotionNotify:
		m = mods(ev->xmotion.state);
		return mouseEvent(e, m & (16 | 32 | 64) ? 504 : 503, m, ev->xmotion.x, ev->xmotion.y, 0, 0, 0);
	case EnterNotify:
	case LeaveNotify:
		return mouseEvent(e, ev->type == EnterNotify ? 506 : 507, mods(ev->xcrossing.state),
			ev->xcrossing.x, ev->xcrossing.y, 0, 0, 0);
	case ClientMessage:
		return (Atom)ev->xclient.data.l[0] == wmDelete ? quitRequested(e) : NULL;
	case DestroyNotify:
		/* closed by someone else: a hidden window of the same visual keeps the context bindable */
		if (ev->xdestroywindow.window != win) return NULL;
		win = newWindow(1, 1, 0);
		gone = 1;
		return quitRequested(e);
	}
	return NULL;
}

JNIEXPORT jobject JNICALL W(peekMessageNative)(JNIEnv *e, jobject o)
{
	XEvent ev;
	jobject r;
	if (pending) {
		r = (*e)->NewLocalRef(e, pending);
		(*e)->DeleteGlobalRef(e, pending);
		pending = NULL;
		return r;
	}
	while (d && XPending(d)) {
		XNextEvent(d, &ev);
		if ((r = convert(e, &ev)) != NULL) return r;
	}
	return NULL;
}

JNIEXPORT void JNICALL W(setCursorVisibleNative)(JNIEnv *e, jobject o, jboolean b)
{
	cursorHidden = !b;
	if (dpy()) applyCursor();
}

/* the icon as _NET_WM_ICON: width, height, then ARGB rows; the mask repeats what alpha says */
JNIEXPORT void JNICALL W(setIconImageFromIntRasterData)(JNIEnv *e, jobject o, jintArray argb, jbyteArray mask,
	jint stride, jint w, jint h)
{
	jint *p;
	int x, y;
	free(icon);
	icon = NULL;
	if (argb && w > 0 && h > 0) {
		iconLen = 2 + w * h;
		icon = malloc(iconLen * sizeof *icon);
		icon[0] = w;
		icon[1] = h;
		p = (*e)->GetIntArrayElements(e, argb, NULL);
		for (y = 0; y < h; y++)
			for (x = 0; x < w; x++)
				icon[2 + y * w + x] = (unsigned)p[y * stride + x];
		(*e)->ReleaseIntArrayElements(e, argb, p, JNI_ABORT);
	}
	if (dpy()) applyIcon();
}

JNIEXPORT jint JNICALL W(getSysIconWidth)(JNIEnv *e, jclass c)
{
	return 32;
}

JNIEXPORT jint JNICALL W(getSysIconHeight)(JNIEnv *e, jclass c)
{
	return 32;
}

JNIEXPORT jboolean JNICALL W(initRuntime)(JNIEnv *e, jobject o, jstring out, jstring awt)
{
	return JNI_FALSE;
}

JNIEXPORT jstring JNICALL W(getJavaCommand)(JNIEnv *e, jobject o)
{
	char path[4096];
	ssize_t n = readlink("/proc/self/exe", path, sizeof path - 1);
	if (n <= 0) return NULL;
	path[n] = 0;
	return (*e)->NewStringUTF(e, path);
}

/* no window menu here: the ports are changed through ControllerPortEvents alone */
JNIEXPORT void JNICALL W(createControllerMenuNative)(JNIEnv *e, jobject o, jint n, jintArray index, jobjectArray names)
{
}

/* no input method */
JNIEXPORT void JNICALL W(_1enableInputMethods)(JNIEnv *e, jobject o, jboolean b)
{
}

JNIEXPORT void JNICALL W(_1setInputMethodPassiveMode)(JNIEnv *e, jobject o, jobject reqs, jboolean floating)
{
}

JNIEXPORT jboolean JNICALL W(_1setInputMethodActiveMode)(JNIEnv *e, jobject o, jobject reqs)
{
	return JNI_FALSE;
}

/* DirectShowPlayer without sound: an open file plays silently for no time */
#define DS(name) Java_backstage_runtime_audio_DirectShowPlayer_##name
static int opened, playing;

JNIEXPORT void JNICALL DS(initNative)(JNIEnv *e, jclass c)
{
}

JNIEXPORT jint JNICALL DS(openNative)(JNIEnv *e, jobject o, jstring path)
{
	const char *p = (*e)->GetStringUTFChars(e, path, NULL);
	opened = access(p, R_OK) == 0;
	playing = 0;
	(*e)->ReleaseStringUTFChars(e, path, p);
	return opened ? 0 : -1;
}

JNIEXPORT jboolean JNICALL DS(closeNative)(JNIEnv *e, jobject o)
{
	jboolean was = opened;
	opened = playing = 0;
	return was;
}

JNIEXPORT jboolean JNICALL DS(startNative)(JNIEnv *e, jobject o)
{
	playing = opened;
	return opened;
}

JNIEXPORT jboolean JNICALL DS(stopNative)(JNIEnv *e, jobject o)
{
	playing = 0;
	return opened;
}

JNIEXPORT jboolean JNICALL DS(setVolumeNative)(JNIEnv *e, jobject o, jfloat v)
{
	return opened;
}

JNIEXPORT jboolean JNICALL DS(setLoopNative)(JNIEnv *e, jobject o, jboolean b)
{
	return opened;
}

JNIEXPORT jboolean JNICALL DS(seekNative)(JNIEnv *e, jobject o, jint t)
{
	return opened;
}

JNIEXPORT jint JNICALL DS(getCurrentTimeNative)(JNIEnv *e, jobject o)
{
	return 0;
}

JNIEXPORT jboolean JNICALL DS(setRateNative)(JNIEnv *e, jobject o, jfloat r)
{
	return opened;
}
