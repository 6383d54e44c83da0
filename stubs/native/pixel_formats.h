/*
 * The pixel format list of the GL stand-ins keel_grt and keel_awtcx: GLX's RGBA window configs
 * of the default screen as keel.gfx.PixelFormats; those with the given visual (and a double
 * buffer, when asked) are available.
 */
static jobjectArray pixelFormats(JNIEnv *e, Display *d, VisualID visual, int doubleBuffered)
{
	jclass c = (*e)->FindClass(e, "keel/gfx/PixelFormat");
	jmethodID init = (*e)->GetMethodID(e, c, "<init>", "(JZ)V");
	GLXFBConfig *cs;
	int n = 0, i, k = 0, v, rt, dt, db;
	jobjectArray a;
	if (!d) return (*e)->NewObjectArray(e, 0, c, NULL);
	cs = glXGetFBConfigs(d, DefaultScreen(d), &n);
	for (i = 0; i < n; i++) {
		glXGetFBConfigAttrib(d, cs[i], GLX_VISUAL_ID, &v);
		glXGetFBConfigAttrib(d, cs[i], GLX_RENDER_TYPE, &rt);
		glXGetFBConfigAttrib(d, cs[i], GLX_DRAWABLE_TYPE, &dt);
		if (v && (rt & GLX_RGBA_BIT) && (dt & GLX_WINDOW_BIT)) cs[k++] = cs[i];
	}
	a = (*e)->NewObjectArray(e, k, c, NULL);
	for (i = 0; i < k; i++) {
		glXGetFBConfigAttrib(d, cs[i], GLX_VISUAL_ID, &v);
		glXGetFBConfigAttrib(d, cs[i], GLX_DOUBLEBUFFER, &db);
		(*e)->SetObjectArrayElement(e, a, i, (*e)->NewObject(e, c, init, (jlong)(intptr_t)cs[i],
			(jboolean)((VisualID)v == visual && (db || !doubleBuffered))));
	}
	if (cs) XFree(cs);
	return a;
}
