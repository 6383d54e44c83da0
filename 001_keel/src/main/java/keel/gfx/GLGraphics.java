/*
 * Exposes a fixed-function OpenGL and GLU interface to Java through native methods bound to the
 * keel_gl library, which the class loads once when it is initialised. Each instance wraps a
 * GLContext and forwards nearly every call unchanged to native code, adding a few Java-side
 * helpers. The helpers bind client arrays from NativeArray objects, pick a typed overload from a
 * plain Object pixel buffer, turn error codes into names, and lazily cache the version, extension
 * and vendor strings. An instance is meant to be released with dispose() on the thread its context
 * records as paintthread. The isphantom flag decides whether dispose() or finalize() hands the
 * graphics back to the context.
 */
package keel.gfx;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * An instance holds no GL state of its own beyond the context reference and the phantom flags. All
 * drawing state lives behind the native calls, and the client-array bindings are kept in static
 * fields, so they are shared by every instance.
 */
public class GLGraphics {

	/**
	 * These are lazily filled caches for the three getters near the end of the class, shared by
	 * all instances. They stay null until first asked for, unless the static initialiser presets
	 * version and extensions after a failed library load.
	 */
	private static String version = null, extensions = null, vendor = null;
	/**
	 * This is the owning context. swapBuffers, the user-data methods and dispose() all delegate to
	 * it. dispose() sets it to null as its last step.
	 */
	private GLContext context;
	/**
	 * When true, this instance does not hand graphics back to its context: dispose() skips
	 * context.freeGraphics() and finalize() skips both the free and the warning. dispose() sets it
	 * to true, so a disposed object is not freed a second time when it is later finalized.
	 */
	boolean isphantom;
	/**
	 * This reference is only stored by the three-argument constructor and cleared by dispose() and
	 * finalize(). No other code in this class reads it.
	 */
	GLGraphics entity;

	/**
	 * The switch in glGetErrorAsString uses this constant as its first case. The other constants
	 * below are public names for callers, and no method in this class reads them.
	 */
	public static final int GL_NO_ERROR = 0x0000;
	public static final int GL_TEXTURE_1D = 0x0DE0;
	public static final int GL_TEXTURE_2D = 0x0DE1;
	public static final int GL_TEXTURE_3D = 0x806F;
	public static final int GL_TEXTURE_WIDTH = 0x1000;
	public static final int GL_TEXTURE_HEIGHT = 0x1001;
	public static final int GL_TEXTURE_DEPTH = 0x8071;
	public static final int GL_TEXTURE_MAG_FILTER = 0x2800;
	public static final int GL_TEXTURE_MIN_FILTER = 0x2801;
	public static final int GL_LINEAR = 0x2601;
	public static final int GL_TEXTURE_RESIDENT = 0x8067;
	public static final int GL_TEXTURE_BINDING_1D = 0x8068;
	public static final int GL_TEXTURE_BINDING_2D = 0x8069;
	public static final int GL_TEXTURE_BINDING_3D = 0x806A;

	static {
		// The try covers only the library load. A failure while loading leaves the class usable
		// for its pure-Java methods but falls back to preset version and extension strings.
		try{
			// The load runs inside a privileged block so that it is checked against this class's
			// own protection domain instead of every caller on the stack, when a security manager
			// is installed. The raw PrivilegedAction type returns Object, and the block's null
			// result is ignored.
			AccessController.doPrivileged(
				new PrivilegedAction() {
					@Override
					public Object run() {
						// The JVM maps the library name to the platform's file name and searches
						// java.library.path. Every native method in this class links against
						// whatever this call loads.
						System.loadLibrary("keel_gl");
						return null;
					}
			});
		} catch ( java.lang.Error e ) {
			System.out.println( e );
			// native library unavailable: report a minimal GL without extensions
			version = "1.1";
			// Presetting these fields means getGLVersion() and getExtensions() return the preset
			// strings without ever reaching glGetStringPrivete, which would need the library that
			// just failed to load.
			extensions = "";
		}
	}

	/**
	 * This constructor leaves context as null, isphantom as false and entity as null.
	 */
	GLGraphics() {
	}

	/**
	 * This is the ordinary, owning form. It is not a phantom and has no entity, so dispose() and
	 * finalize() will call freeGraphics() on the given context.
	 */
	GLGraphics(GLContext context) {
		this(context, false, null);
	}

	/**
	 * This is the full constructor, to which the one-argument form delegates. A caller passing
	 * isphantom = true gets an object whose release never calls context.freeGraphics().
	 */
	GLGraphics(GLContext context, boolean isphantom, GLGraphics entity) {
		this.context = context;
		this.isphantom = isphantom;
		this.entity = entity;
	}

	public GLContext getGLContext() {
		return context;
	}

    /**
     * This is a static native string query, so the version, extension and vendor getters can use
     * it without an instance. It is reached only through those three getters, each passing its own
     * fixed name code.
     */
    private static native String glGetStringPrivete(int name);
    /**
     * From here on, the public natives pass their Java arguments straight to native code with no
     * checks in Java. If the library failed to load in the static initialiser, the JVM throws
     * UnsatisfiedLinkError on the first call to any of them.
     */
    public native void glAccum(int op, float value);
    public native void glAlphaFunc(int func, float ref);
    /**
     * This native returns a boolean and also fills the caller's residences array. The caller must
     * size that array for the n names given in textures.
     */
    public native boolean glAreTexturesResident(int n, int[] textures, boolean[] residences);
    public native void glArrayElement(int i);
    public native void glBegin(int mode);
    public native void glBindTexture(int target, int texture);
    public native void glBitmap(int width, int height, float xorig, float yorig, float xmove, float ymove, byte[] bitmap);
    public native void glBlendFunc(int sfactor, int dfactor);
    public native void glCallList(int list);
    /**
     * The glCallLists overloads differ only in the Java array type used to carry the list names.
     * The type argument should describe how the native side reads that array.
     */
    public native void glCallLists(int n, int type, byte[] lists);
    public native void glCallLists(int n, int type, char[] lists);
    public native void glCallLists(int n, int type, short[] lists);
    public native void glCallLists(int n, int type, int[] lists);
    public native void glCallLists(int n, int type, float[] lists);
    public native void glClear(int mask);
    public native void glClearAccum(float red, float green, float blue, float alpha);
    public native void glClearColor(float red, float green, float blue, float alpha);
    public native void glClearDepth(double depth);
    public native void glClearIndex(float c);
    public native void glClearStencil(int s);
    public native void glClipPlane(int plane, double[] equation);
    public native void glColor3b(byte red, byte green, byte blue);
    public native void glColor3bv(byte[] v);
    public native void glColor3d(double red, double green, double blue);
    public native void glColor3dv(double[] v);
    public native void glColor3f(float red, float green, float blue);
    public native void glColor3fv(float[] v);
    public native void glColor3i(int red, int green, int blue);
    public native void glColor3iv(int[] v);
    public native void glColor3s(short red, short green, short blue);
    public native void glColor3sv(short[] v);
    public native void glColor3ub(byte red, byte green, byte blue);
    public native void glColor3ubv(byte[] v);
    public native void glColor3ui(int red, int green, int blue);
    public native void glColor3uiv(int[] v);
    public native void glColor3us(short red, short green, short blue);
    public native void glColor3usv(short[] v);
    public native void glColor4b(byte red, byte green, byte blue, byte alpha);
    public native void glColor4bv(byte[] v);
    public native void glColor4d(double red, double green, double blue, double alpha);
    public native void glColor4dv(double[] v);
    public native void glColor4f(float red, float green, float blue, float alpha);
    public native void glColor4fv(float[] v);
    public native void glColor4i(int red, int green, int blue, int alpha);
    public native void glColor4iv(int[] v);
    public native void glColor4s(short red, short green, short blue, short alpha);
    public native void glColor4sv(short[] v);
    public native void glColor4ub(byte red, byte green, byte blue, byte alpha);
    public native void glColor4ubv(byte[] v);
    public native void glColor4ui(int red, int green, int blue, int alpha);
    public native void glColor4uiv(int[] v);
    public native void glColor4us(short red, short green, short blue, short alpha);
    public native void glColor4usv(short[] v);
    public native void glColorMask(boolean red, boolean green, boolean blue, boolean alpha);
    public native void glColorMaterial(int face, int mode);
    /**
     * This and the other underscore-prefixed private natives take a raw native address as a long,
     * not a Java array. They are reached only through the public NativeArray-taking wrappers
     * further down, which supply the address, and the element type where one is needed.
     */
    private native void _glColorPointer(int size, int type, int stride, long pointer);
    public native void glCopyPixels(int x, int y, int width, int height, int type);
    public native void glCopyTexImage1D(int target, int level, int internalformat, int x, int y, int width, int border);
    public native void glCopyTexImage2D(int target, int level, int internalformat, int x, int y, int width, int height, int border);
    public native void glCopyTexSubImage1D(int target, int level, int xoffset, int x, int y, int width);
    public native void glCopyTexSubImage2D(int target, int level, int xoffset, int yoffset, int x, int y, int width, int height);
    public native void glCullFace(int mode);
    public native void glDeleteLists(int list, int range);
    public native void glDeleteTextures(int n, int[] textures);
    public native void glDepthFunc(int func);
    public native void glDepthMask(boolean flag);
    public native void glDepthRange(double zNear, double zFar);
    public native void glDisable(int cap);
    public native void glDisableClientState(int array);
    public native void glDrawArrays(int mode, int first, int count);
    public native void glDrawBuffer(int mode);
    /**
     * The glDrawElements overloads select by the Java index array type. None of them takes an
     * Object, so the index array's type has to be known at compile time.
     */
    public native void glDrawElements(int mode, int count, int type, byte[] indices);
    public native void glDrawElements(int mode, int count, int type, char[] indices);
    public native void glDrawElements(int mode, int count, int type, short[] indices);
    public native void glDrawElements(int mode, int count, int type, int[] indices);
    public native void glDrawPixels(int width, int height, int format, int type, byte[] pixels);
    public native void glDrawPixels(int width, int height, int format, int type, char[] pixels);
    public native void glDrawPixels(int width, int height, int format, int type, short[] pixels);
    public native void glDrawPixels(int width, int height, int format, int type, int[] pixels);
    public native void glDrawPixels(int width, int height, int format, int type, float[] pixels);
    public native void glEdgeFlag(boolean flag);
    private native void _glEdgeFlagPointer(int stride, long pointer);
    public native void glEdgeFlagv(boolean[] flag);
    public native void glEnable(int cap);
    public native void glEnableClientState(int array);
    public native void glEnd();
    public native void glEndList();
    public native void glEvalCoord1d(double u);
    public native void glEvalCoord1dv(double[] u);
    public native void glEvalCoord1f(float u);
    public native void glEvalCoord1fv(float[] u);
    public native void glEvalCoord2d(double u, double v);
    public native void glEvalCoord2dv(double[] u);
    public native void glEvalCoord2f(float u, float v);
    public native void glEvalCoord2fv(float[] u);
    public native void glEvalMesh1(int mode, int i1, int i2);
    public native void glEvalMesh2(int mode, int i1, int i2, int j1, int j2);
    public native void glEvalPoint1(int i);
    public native void glEvalPoint2(int i, int j);
    /**
     * The feedback and selection buffers are Java arrays handed to native code, which writes into
     * them after glRenderMode returns from the matching mode. Their lifetime across calls is left
     * to the native side.
     */
    public native void glFeedbackBuffer(int size, int type, float[] buffer);
    public native void glFinish();
    public native void glFlush();
    public native void glFogf(int pname, float param);
    public native void glFogfv(int pname, float[] params);
    public native void glFogi(int pname, int param);
    public native void glFogiv(int pname, int[] params);
    public native void glFrontFace(int mode);
    public native void glFrustum(double left, double right, double bottom, double top, double zNear, double zFar);
    /**
     * This native returns an int result, the only value glGenLists produces. The list names
     * themselves are not written into any array.
     */
    public native int glGenLists(int range);
    public native void glGenTextures(int n, int[] textures);
    public native void glGetBooleanv(int pname, boolean[] params);
    public native void glGetClipPlane(int plane, double[] equation);
    public native void glGetDoublev(int pname, double[] params);
    /**
     * This native returns the current error code. glGetErrorAsString() calls it exactly once, and
     * since reading the GL error also clears it, that one read both fetches and resets the flag.
     */
    public native int glGetError();
    public native void glGetFloatv(int pname, float[] params);
    public native void glGetIntegerv(int pname, int[] params);
    public native void glGetLightfv(int light, int pname, float[] params);
    public native void glGetLightiv(int light, int pname, int[] params);
    public native void glGetMapdv(int target, int query, double[] v);
    public native void glGetMapfv(int target, int query, float[] v);
    public native void glGetMapiv(int target, int query, int[] v);
    public native void glGetMaterialfv(int face, int pname, float[] params);
    public native void glGetMaterialiv(int face, int pname, int[] params);
    public native void glGetPixelMapfv(int map, float[] values);
    public native void glGetPixelMapuiv(int map, int[] values);
    public native void glGetPixelMapusv(int map, short[] values);
    public native void glGetPointerv(int pname, int[] params);
    public native void glGetPolygonStipple(byte[] mask);
    /**
     * This is the per-instance string query. The static getters below use the private
     * glGetStringPrivete instead, so they can be called without an instance and can cache their
     * result.
     */
    public native String glGetString(int name);
    public native void glGetTexEnvfv(int target, int pname, float[] params);
    public native void glGetTexEnviv(int target, int pname, int[] params);
    public native void glGetTexGendv(int coord, int pname, double[] params);
    public native void glGetTexGenfv(int coord, int pname, float[] params);
    public native void glGetTexGeniv(int coord, int pname, int[] params);
    public native void glGetTexImage(int target, int level, int format, int type, byte[] pixels);
    public native void glGetTexImage(int target, int level, int format, int type, char[] pixels);
    public native void glGetTexImage(int target, int level, int format, int type, short[] pixels);
    public native void glGetTexImage(int target, int level, int format, int type, int[] pixels);
    public native void glGetTexImage(int target, int level, int format, int type, float[] pixels);
    public native void glGetTexLevelParameterfv(int target, int level, int pname, float[] params);
    public native void glGetTexLevelParameteriv(int target, int level, int pname, int[] params);
    public native void glGetTexParameterfv(int target, int pname, float[] params);
    public native void glGetTexParameteriv(int target, int pname, int[] params);
    public native void glHint(int target, int mode);
    public native void glIndexMask(int mask);
    /**
     * Unlike the colour and texture-coordinate forms, this private native takes no size argument.
     * Its public wrapper forwards only the type, stride and address.
     */
    private native void _glIndexPointer(int type, int stride, long pointer);
    public native void glIndexd(double c);
    public native void glIndexdv(double[] c);
    public native void glIndexf(float c);
    public native void glIndexfv(float[] c);
    public native void glIndexi(int c);
    public native void glIndexiv(int[] c);
    public native void glIndexs(short c);
    public native void glIndexsv(short[] c);
    public native void glIndexub(byte c);
    public native void glIndexubv(byte[] c);
    public native void glInitNames();
    /**
     * The interleaved form takes a format code, not an element type, so its public wrapper reads
     * only nativePointer from the NativeArray.
     */
    private native void _glInterleavedArrays(int format, int stride, long pointer);
    public native boolean glIsEnabled(int cap);
    public native boolean glIsList(int list);
    public native boolean glIsTexture(int texture);
    public native void glLightModelf(int pname, float param);
    public native void glLightModelfv(int pname, float[] params);
    public native void glLightModeli(int pname, int param);
    public native void glLightModeliv(int pname, int[] params);
    public native void glLightf(int light, int pname, float param);
    public native void glLightfv(int light, int pname, float[] params);
    public native void glLighti(int light, int pname, int param);
    public native void glLightiv(int light, int pname, int[] params);
    /**
     * The stipple pattern is carried in a Java short, which is signed. A pattern with the top bit
     * set therefore has to be written as a negative short or a cast literal.
     */
    public native void glLineStipple(int factor, short pattern);
    public native void glLineWidth(float width);
    public native void glListBase(int base);
    public native void glLoadIdentity();
    public native void glLoadMatrixd(double[] m);
    public native void glLoadMatrixf(float[] m);
    public native void glLoadName(int name);
    public native void glLogicOp(int opcode);
    public native void glMap1d(int target, double u1, double u2, int stride, int order, double[] points);
    public native void glMap1f(int target, float u1, float u2, int stride, int order, float[] points);
    public native void glMap2d(int target, double u1, double u2, int ustride, int uorder, double v1, double v2, int vstride, int vorder, double[] points);
    public native void glMap2f(int target, float u1, float u2, int ustride, int uorder, float v1, float v2, int vstride, int vorder, float[] points);
    public native void glMapGrid1d(int un, double u1, double u2);
    public native void glMapGrid1f(int un, float u1, float u2);
    public native void glMapGrid2d(int un, double u1, double u2, int vn, double v1, double v2);
    public native void glMapGrid2f(int un, float u1, float u2, int vn, float v1, float v2);
    public native void glMaterialf(int face, int pname, float param);
    public native void glMaterialfv(int face, int pname, float[] params);
    public native void glMateriali(int face, int pname, int param);
    public native void glMaterialiv(int face, int pname, int[] params);
    public native void glMatrixMode(int mode);
    public native void glMultMatrixd(double[] m);
    public native void glMultMatrixf(float[] m);
    public native void glNewList(int list, int mode);
    public native void glNormal3b(byte nx, byte ny, byte nz);
    public native void glNormal3bv(byte[] v);
    public native void glNormal3d(double nx, double ny, double nz);
    public native void glNormal3dv(double[] v);
    public native void glNormal3f(float nx, float ny, float nz);
    public native void glNormal3fv(float[] v);
    public native void glNormal3i(int nx, int ny, int nz);
    public native void glNormal3iv(int[] v);
    public native void glNormal3s(short nx, short ny, short nz);
    public native void glNormal3sv(short[] v);
    private native void _glNormalPointer(int type, int stride, long pointer);
    public native void glOrtho(double left, double right, double bottom, double top, double zNear, double zFar);
    public native void glPassThrough(float token);
    public native void glPixelMapfv(int map, int mapsize, float[] values);
    public native void glPixelMapuiv(int map, int mapsize, int[] values);
    public native void glPixelMapusv(int map, int mapsize, short[] values);
    public native void glPixelStoref(int pname, float param);
    public native void glPixelStorei(int pname, int param);
    public native void glPixelTransferf(int pname, float param);
    public native void glPixelTransferi(int pname, int param);
    public native void glPixelZoom(float xfactor, float yfactor);
    public native void glPointSize(float size);
    public native void glPolygonMode(int face, int mode);
    public native void glPolygonOffset(float factor, float units);
    public native void glPolygonStipple(byte[] mask);
    public native void glPopAttrib();
    public native void glPopClientAttrib();
    public native void glPopMatrix();
    public native void glPopName();
    public native void glPrioritizeTextures(int n, int[] textures, float[] priorities);
    public native void glPushAttrib(int mask);
    public native void glPushClientAttrib(int mask);
    public native void glPushMatrix();
    public native void glPushName(int name);
    public native void glRasterPos2d(double x, double y);
    public native void glRasterPos2dv(double[] v);
    public native void glRasterPos2f(float x, float y);
    public native void glRasterPos2fv(float[] v);
    public native void glRasterPos2i(int x, int y);
    public native void glRasterPos2iv(int[] v);
    public native void glRasterPos2s(short x, short y);
    public native void glRasterPos2sv(short[] v);
    public native void glRasterPos3d(double x, double y, double z);
    public native void glRasterPos3dv(double[] v);
    public native void glRasterPos3f(float x, float y, float z);
    public native void glRasterPos3fv(float[] v);
    public native void glRasterPos3i(int x, int y, int z);
    public native void glRasterPos3iv(int[] v);
    public native void glRasterPos3s(short x, short y, short z);
    public native void glRasterPos3sv(short[] v);
    public native void glRasterPos4d(double x, double y, double z, double w);
    public native void glRasterPos4dv(double[] v);
    public native void glRasterPos4f(float x, float y, float z, float w);
    public native void glRasterPos4fv(float[] v);
    public native void glRasterPos4i(int x, int y, int z, int w);
    public native void glRasterPos4iv(int[] v);
    public native void glRasterPos4s(short x, short y, short z, short w);
    public native void glRasterPos4sv(short[] v);
    public native void glReadBuffer(int mode);
    public native void glReadPixels(int x, int y, int width, int height, int format, int type, byte[] pixels);
    public native void glReadPixels(int x, int y, int width, int height, int format, int type, char[] pixels);
    public native void glReadPixels(int x, int y, int width, int height, int format, int type, short[] pixels);
    public native void glReadPixels(int x, int y, int width, int height, int format, int type, int[] pixels);
    public native void glReadPixels(int x, int y, int width, int height, int format, int type, float[] pixels);
    public native void glRectd(double x1, double y1, double x2, double y2);
    public native void glRectdv(double[] v1, double[] v2);
    public native void glRectf(float x1, float y1, float x2, float y2);
    public native void glRectfv(float[] v1, float[] v2);
    public native void glRecti(int x1, int y1, int x2, int y2);
    public native void glRectiv(int[] v1, int[] v2);
    public native void glRects(short x1, short y1, short x2, short y2);
    public native void glRectsv(short[] v1, short[] v2);
    /**
     * This native returns an int count. That count is what tells the caller how much of the
     * earlier select or feedback buffer has been filled.
     */
    public native int glRenderMode(int mode);
    public native void glRotated(double angle, double x, double y, double z);
    public native void glRotatef(float angle, float x, float y, float z);
    public native void glScaled(double x, double y, double z);
    public native void glScalef(float x, float y, float z);
    public native void glScissor(int x, int y, int width, int height);
    public native void glSelectBuffer(int size, int[] buffer);
    public native void glShadeModel(int mode);
    public native void glStencilFunc(int func, int ref, int mask);
    public native void glStencilMask(int mask);
    public native void glStencilOp(int fail, int zfail, int zpass);
    public native void glTexCoord1d(double s);
    public native void glTexCoord1dv(double[] v);
    public native void glTexCoord1f(float s);
    public native void glTexCoord1fv(float[] v);
    public native void glTexCoord1i(int s);
    public native void glTexCoord1iv(int[] v);
    public native void glTexCoord1s(short s);
    public native void glTexCoord1sv(short[] v);
    public native void glTexCoord2d(double s, double t);
    public native void glTexCoord2dv(double[] v);
    public native void glTexCoord2f(float s, float t);
    public native void glTexCoord2fv(float[] v);
    public native void glTexCoord2i(int s, int t);
    public native void glTexCoord2iv(int[] v);
    public native void glTexCoord2s(short s, short t);
    public native void glTexCoord2sv(short[] v);
    public native void glTexCoord3d(double s, double t, double r);
    public native void glTexCoord3dv(double[] v);
    public native void glTexCoord3f(float s, float t, float r);
    public native void glTexCoord3fv(float[] v);
    public native void glTexCoord3i(int s, int t, int r);
    public native void glTexCoord3iv(int[] v);
    public native void glTexCoord3s(short s, short t, short r);
    public native void glTexCoord3sv(short[] v);
    public native void glTexCoord4d(double s, double t, double r, double q);
    public native void glTexCoord4dv(double[] v);
    public native void glTexCoord4f(float s, float t, float r, float q);
    public native void glTexCoord4fv(float[] v);
    public native void glTexCoord4i(int s, int t, int r, int q);
    public native void glTexCoord4iv(int[] v);
    public native void glTexCoord4s(short s, short t, short r, short q);
    public native void glTexCoord4sv(short[] v);
    private native void _glTexCoordPointer(int size, int type, int stride, long pointer);
    public native void glTexEnvf(int target, int pname, float param);
    public native void glTexEnvfv(int target, int pname, float[] params);
    public native void glTexEnvi(int target, int pname, int param);
    public native void glTexEnviv(int target, int pname, int[] params);
    public native void glTexGend(int coord, int pname, double param);
    public native void glTexGendv(int coord, int pname, double[] params);
    public native void glTexGenf(int coord, int pname, float param);
    public native void glTexGenfv(int coord, int pname, float[] params);
    public native void glTexGeni(int coord, int pname, int param);
    public native void glTexGeniv(int coord, int pname, int[] params);
    public native void glTexImage1D(int target, int level, int internalformat, int width, int border, int format, int type, byte[] pixels);
    public native void glTexImage1D(int target, int level, int internalformat, int width, int border, int format, int type, char[] pixels);
    public native void glTexImage1D(int target, int level, int internalformat, int width, int border, int format, int type, short[] pixels);
    public native void glTexImage1D(int target, int level, int internalformat, int width, int border, int format, int type, int[] pixels);
    public native void glTexImage1D(int target, int level, int internalformat, int width, int border, int format, int type, float[] pixels);
    public native void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, byte[] pixels);
    public native void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, char[] pixels);
    public native void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, short[] pixels);
    public native void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, int[] pixels);
    public native void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, float[] pixels);
    public native void glTexParameterf(int target, int pname, float param);
    public native void glTexParameterfv(int target, int pname, float[] params);
    public native void glTexParameteri(int target, int pname, int param);
    public native void glTexParameteriv(int target, int pname, int[] params);
    public native void glTexSubImage1D(int target, int level, int xoffset, int width, int format, int type, byte[] pixels);
    public native void glTexSubImage1D(int target, int level, int xoffset, int width, int format, int type, char[] pixels);
    public native void glTexSubImage1D(int target, int level, int xoffset, int width, int format, int type, short[] pixels);
    public native void glTexSubImage1D(int target, int level, int xoffset, int width, int format, int type, int[] pixels);
    public native void glTexSubImage1D(int target, int level, int xoffset, int width, int format, int type, float[] pixels);
    public native void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, byte[] pixels);
    public native void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, char[] pixels);
    public native void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, short[] pixels);
    public native void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, int[] pixels);
    public native void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, float[] pixels);
    public native void glTranslated(double x, double y, double z);
    public native void glTranslatef(float x, float y, float z);
    public native void glVertex2d(double x, double y);
    public native void glVertex2dv(double[] v);
    public native void glVertex2f(float x, float y);
    public native void glVertex2fv(float[] v);
    public native void glVertex2i(int x, int y);
    public native void glVertex2iv(int[] v);
    public native void glVertex2s(short x, short y);
    public native void glVertex2sv(short[] v);
    public native void glVertex3d(double x, double y, double z);
    public native void glVertex3dv(double[] v);
    public native void glVertex3f(float x, float y, float z);
    public native void glVertex3fv(float[] v);
    public native void glVertex3i(int x, int y, int z);
    public native void glVertex3iv(int[] v);
    public native void glVertex3s(short x, short y, short z);
    public native void glVertex3sv(short[] v);
    public native void glVertex4d(double x, double y, double z, double w);
    public native void glVertex4dv(double[] v);
    public native void glVertex4f(float x, float y, float z, float w);
    public native void glVertex4fv(float[] v);
    public native void glVertex4i(int x, int y, int z, int w);
    public native void glVertex4iv(int[] v);
    public native void glVertex4s(short x, short y, short z, short w);
    public native void glVertex4sv(short[] v);
    private native void _glVertexPointer(int size, int type, int stride, long pointer);
    public native void glViewport(int x, int y, int width, int height);
    /**
     * The glu* natives below come through the same keel_gl library as the gl* calls. No separate
     * load is done for them.
     */
    public native String gluErrorString(int error);
    public native String gluErrorUnicodeStringEXT(int error);
    public native String gluGetString(int name);
    public native void gluOrtho2D(double left, double right, double bottom, double top);
    public native void gluPerspective(double fovy, double aspect, double zNear, double zFar);
    public native void gluPickMatrix(double x, double y, double delX, double delY, int[] viewport);
    public native void gluLookAt(double eyeX, double eyeY, double eyeZ, double centerX, double centerY, double centerZ, double upX, double upY, double upZ);
    /**
     * gluProject and gluUnProject write their result coordinates into the last array argument and
     * return an int status instead of throwing. The matrix and viewport arrays are passed through
     * unchanged.
     */
    public native int gluProject(double objX, double objY, double objZ, double[] model, double[] proj, int[] view, double[] winPos);
    public native int gluUnProject(double winX, double winY, double winZ, double[] model, double[] proj, int[] view, double[] objPos);
    /**
     * This is the only native here that takes plain Object buffers. Java therefore performs no
     * array-type check, and the native side must match dataIn and dataOut against typeIn and
     * typeOut.
     */
    public native int gluScaleImage(int format, int wIn, int hIn, int typeIn, Object dataIn, int wOut, int hOut, int typeOut, Object dataOut);
    /**
     * The mipmap builders have only byte, short and int overloads and return an int status code.
     */
    public native int gluBuild1DMipmaps(int target, int internalFormat, int width, int format, int type, byte[] data);
    public native int gluBuild1DMipmaps(int target, int internalFormat, int width, int format, int type, short[] data);
    public native int gluBuild1DMipmaps(int target, int internalFormat, int width, int format, int type, int[] data);
    public native int gluBuild2DMipmaps(int target, int internalFormat,int width, int height, int format, int type, byte[] data);
    public native int gluBuild2DMipmaps(int target, int internalFormat,int width, int height, int format, int type, short[] data);
    public native int gluBuild2DMipmaps(int target, int internalFormat,int width, int height, int format, int type, int[] data);    
    /**
     * From here to the texture-3D calls is the imaging subset. Most calls have overloads by byte,
     * short or int array, and none has a float-array data overload.
     */
    public native void glBlendColor (float red, float green, float blue, float alpha);
    public native void glBlendEquation (int mode);
    public native void glDrawRangeElements (int mode, int start, int end, int count, int type, byte[] indices);
    public native void glDrawRangeElements (int mode, int start, int end, int count, int type, short[] indices);
    public native void glDrawRangeElements (int mode, int start, int end, int count, int type, int[] indices);
    public native void glColorTable (int target, int internalformat, int width, int format, int type, byte[] table);
    public native void glColorTable (int target, int internalformat, int width, int format, int type, short[] table);
    public native void glColorTable (int target, int internalformat, int width, int format, int type, int[] table);
    public native void glColorTableParameterfv (int target, int pname, float[] params);
    public native void glColorTableParameteriv (int target, int pname, int[] params);
    public native void glCopyColorTable (int target, int internalformat, int x, int y, int width);
    public native void glGetColorTable (int target, int format, int type, byte[] table);
    public native void glGetColorTable (int target, int format, int type, short[] table);
    public native void glGetColorTable (int target, int format, int type, int[] table);
    public native void glGetColorTableParameterfv (int target, int pname, float[] params);
    public native void glGetColorTableParameteriv (int target, int pname, int[] params);
    public native void glColorSubTable (int target, int start, int count, int format, int type, byte[] data);
    public native void glColorSubTable (int target, int start, int count, int format, int type, short[] data);
    public native void glColorSubTable (int target, int start, int count, int format, int type, int[] data);
    public native void glCopyColorSubTable (int target, int start, int x, int y, int width);
    public native void glConvolutionFilter1D (int target, int internalformat, int width, int format, int type, byte[] image);
    public native void glConvolutionFilter1D (int target, int internalformat, int width, int format, int type, short[] image);
    public native void glConvolutionFilter1D (int target, int internalformat, int width, int format, int type, int[] image);
    public native void glConvolutionFilter2D (int target, int internalformat, int width, int height, int format, int type, byte[] image);
    public native void glConvolutionFilter2D (int target, int internalformat, int width, int height, int format, int type, short[] image);
    public native void glConvolutionFilter2D (int target, int internalformat, int width, int height, int format, int type, int[] image);
    public native void glConvolutionParameterf (int target, int pname, float param);
    public native void glConvolutionParameterfv (int target, int pname, float[] params);
    public native void glConvolutionParameteri (int target, int pname, int param);
    public native void glConvolutionParameteriv (int target, int pname, int[] params);
    public native void glCopyConvolutionFilter1D (int target, int internalformat, int x, int y, int width);
    public native void glCopyConvolutionFilter2D (int target, int internalformat, int x, int y, int width, int height);
    public native void glGetConvolutionFilter (int target, int format, int type, byte[] image);
    public native void glGetConvolutionFilter (int target, int format, int type, short[] image);
    public native void glGetConvolutionFilter (int target, int format, int type, int[] image);
    public native void glGetConvolutionParameterfv (int target, int pname, float[] params);
    public native void glGetConvolutionParameteriv (int target, int pname, int[] params);
    /**
     * All three of the row, column and span arrays must have the same Java element type, because
     * each overload fixes them together.
     */
    public native void glGetSeparableFilter (int target, int format, int type, byte[] row, byte[] column, byte[] span);
    public native void glGetSeparableFilter (int target, int format, int type, short[] row, short[] column, short[] span);
    public native void glGetSeparableFilter (int target, int format, int type, int[] row, int[] column, int[] span);
    public native void glSeparableFilter2D (int target, int internalformat, int width, int height, int format, int type, byte[] row, byte[] column);
    public native void glSeparableFilter2D (int target, int internalformat, int width, int height, int format, int type, short[] row, short[] column);
    public native void glSeparableFilter2D (int target, int internalformat, int width, int height, int format, int type, int[] row, int[] column);
    public native void glGetHistogram (int target, boolean reset, int format, int type, byte[] values);
    public native void glGetHistogram (int target, boolean reset, int format, int type, short[] values);
    public native void glGetHistogram (int target, boolean reset, int format, int type, int[] values);
    public native void glGetHistogramParameterfv (int target, int pname, float[] params);
    public native void glGetHistogramParameteriv (int target, int pname, int[] params);
    public native void glGetMinmax (int target, boolean reset, int format, int type, byte[] values);
    public native void glGetMinmax (int target, boolean reset, int format, int type, short[] values);
    public native void glGetMinmax (int target, boolean reset, int format, int type, int[] values);
    public native void glGetMinmaxParameterfv (int target, int pname, float[] params);
    public native void glGetMinmaxParameteriv (int target, int pname, int[] params);
    public native void glHistogram (int target, int width, int internalformat, boolean sink);
    public native void glMinmax (int target, int internalformat, boolean sink);
    public native void glResetHistogram (int target);
    public native void glResetMinmax (int target);
    /**
     * glTexImage3D has only byte, short and int overloads, which are the same three types its
     * Object dispatcher near the end checks for.
     */
    public native void glTexImage3D (int target, int level, int internalformat, int width, int height, int depth, int border, int format, int type, byte[] pixels);
    public native void glTexImage3D (int target, int level, int internalformat, int width, int height, int depth, int border, int format, int type, short[] pixels);
    public native void glTexImage3D (int target, int level, int internalformat, int width, int height, int depth, int border, int format, int type, int[] pixels);
    public native void glTexSubImage3D (int target, int level, int xoffset, int yoffset, int zoffset, int width, int height, int depth, int format, int type, byte[] pixels);
    public native void glTexSubImage3D (int target, int level, int xoffset, int yoffset, int zoffset, int width, int height, int depth, int format, int type, short[] pixels);
    public native void glTexSubImage3D (int target, int level, int xoffset, int yoffset, int zoffset, int width, int height, int depth, int format, int type, int[] pixels);
    public native void glCopyTexSubImage3D (int target, int level, int xoffset, int yoffset, int zoffset, int x, int y, int width, int height);
    /**
     * The ARB multitexture entry points follow. The target argument selects the texture unit for
     * each coordinate call.
     */
    public native void glActiveTextureARB(int texture);
    public native void glClientActiveTextureARB(int texture);
    public native void glMultiTexCoord1dARB(int target, double s);
    public native void glMultiTexCoord1dvARB(int target, double[] v);
    public native void glMultiTexCoord1fARB(int target, float s);
    public native void glMultiTexCoord1fvARB(int target, float[] v);
    public native void glMultiTexCoord1iARB(int target, int s);
    public native void glMultiTexCoord1ivARB(int target, int[] v);
    public native void glMultiTexCoord1sARB(int target, short s);
    public native void glMultiTexCoord1svARB(int target, short[] v);
    public native void glMultiTexCoord2dARB(int target, double s, double t);
    public native void glMultiTexCoord2dvARB(int target, double[] v);
    public native void glMultiTexCoord2fARB(int target, float s, float t);
    public native void glMultiTexCoord2fvARB(int target, float[] v);
    public native void glMultiTexCoord2iARB(int target, int s, int t);
    public native void glMultiTexCoord2ivARB(int target, int[] v);
    public native void glMultiTexCoord2sARB(int target, short s, short t);
    public native void glMultiTexCoord2svARB(int target, short[] v);
    public native void glMultiTexCoord3dARB(int target, double s, double t, double r);
    public native void glMultiTexCoord3dvARB(int target, double[] v);
    public native void glMultiTexCoord3fARB(int target, float s, float t, float r);
    public native void glMultiTexCoord3fvARB(int target, float[] v);
    public native void glMultiTexCoord3iARB(int target, int s, int t, int r);
    public native void glMultiTexCoord3ivARB(int target, int[] v);
    public native void glMultiTexCoord3sARB(int target, short s, short t, short r);
    public native void glMultiTexCoord3svARB(int target, short[] v);
    public native void glMultiTexCoord4dARB(int target, double s, double t, double r, double q);
    public native void glMultiTexCoord4dvARB(int target, double[] v);
    public native void glMultiTexCoord4fARB(int target, float s, float t, float r, float q);
    public native void glMultiTexCoord4fvARB(int target, float[] v);
    public native void glMultiTexCoord4iARB(int target, int s, int t, int r, int q);
    public native void glMultiTexCoord4ivARB(int target, int[] v);
    public native void glMultiTexCoord4sARB(int target, short s, short t, short r, short q);
    public native void glMultiTexCoord4svARB(int target, short[] v);
    public native void glLoadTransposeMatrixfARB(float[] m);
    public native void glLoadTransposeMatrixdARB(double[] m);
    public native void glMultTransposeMatrixfARB(float[] m);
    public native void glMultTransposeMatrixdARB(double[] m);
    public native void glSampleCoverageARB(float value, boolean invert);
    public native void glSamplePassARB(int pass);
    /**
     * The compressed uploads take an explicit imageSize as well as the array. The Java array's
     * length is not used to derive that size.
     */
    public native void glCompressedTexImage3DARB(int target, int level, int internalformat, int width, int height, int depth, int border, int imageSize, byte[] data);
    public native void glCompressedTexImage3DARB(int target, int level, int internalformat, int width, int height, int depth, int border, int imageSize, short[] data);
    public native void glCompressedTexImage3DARB(int target, int level, int internalformat, int width, int height, int depth, int border, int imageSize, int[] data);
    public native void glCompressedTexImage2DARB(int target, int level, int internalformat, int width, int height, int border, int imageSize, byte[] data);
    public native void glCompressedTexImage2DARB(int target, int level, int internalformat, int width, int height, int border, int imageSize, short[] data);
    public native void glCompressedTexImage2DARB(int target, int level, int internalformat, int width, int height, int border, int imageSize, int[] data);
    public native void glCompressedTexImage1DARB(int target, int level, int internalformat, int width, int border, int imageSize, byte[] data);
    public native void glCompressedTexImage1DARB(int target, int level, int internalformat, int width, int border, int imageSize, short[] data);
    public native void glCompressedTexImage1DARB(int target, int level, int internalformat, int width, int border, int imageSize, int[] data);
    public native void glCompressedTexSubImage3DARB(int target, int level, int xoffset, int yoffset, int zoffset, int width, int height, int depth, int format, int imageSize, byte[] data);
    public native void glCompressedTexSubImage3DARB(int target, int level, int xoffset, int yoffset, int zoffset, int width, int height, int depth, int format, int imageSize, short[] data);
    public native void glCompressedTexSubImage3DARB(int target, int level, int xoffset, int yoffset, int zoffset, int width, int height, int depth, int format, int imageSize, int[] data);
    public native void glCompressedTexSubImage2DARB(int target, int level, int xoffset, int yoffset, int width, int height, int format, int imageSize, byte[] data);
    public native void glCompressedTexSubImage2DARB(int target, int level, int xoffset, int yoffset, int width, int height, int format, int imageSize, short[] data);
    public native void glCompressedTexSubImage2DARB(int target, int level, int xoffset, int yoffset, int width, int height, int format, int imageSize, int[] data);
    public native void glCompressedTexSubImage1DARB(int target, int level, int xoffset, int width, int format, int imageSize, byte[] data);
    public native void glCompressedTexSubImage1DARB(int target, int level, int xoffset, int width, int format, int imageSize, short[] data);
    public native void glCompressedTexSubImage1DARB(int target, int level, int xoffset, int width, int format, int imageSize, int[] data);
    public native void glGetCompressedTexImageARB(int target, int level, byte[] img);
    public native void glGetCompressedTexImageARB(int target, int level, short[] img);
    public native void glGetCompressedTexImageARB(int target, int level, int[] img);
    /**
     * The EXT colour-table calls mirror glColorTable above under their extension names, each with
     * the same three array overloads.
     */
    public native void glColorTableEXT ( int target, int internalFormat, int width, int format, int type, byte[] table );
    public native void glColorTableEXT ( int target, int internalFormat, int width, int format, int type, short[] table );
    public native void glColorTableEXT ( int target, int internalFormat, int width, int format, int type, int[] table );
    public native void glGetColorTableEXT ( int target, int format, int type, byte[] table );
    public native void glGetColorTableEXT ( int target, int format, int type, short[] table );
    public native void glGetColorTableEXT ( int target, int format, int type, int[] table );
    public native void glGetColorTableParameterivEXT ( int target, int pname, int[] params );
    public native void glGetColorTableParameterfvEXT ( int target, int pname, float[] params );
    /**
     * The lock and unlock calls take no arrays. They act on the client arrays currently bound
     * through the pointer wrappers below.
     */
    public native void glLockArraysEXT(int first, int count);
    public native void glUnlockArraysEXT();
    public native void glSecondaryColor3bEXT(byte red, byte green, byte blue);
    public native void glSecondaryColor3bvEXT(byte[] v);
    public native void glSecondaryColor3dEXT(double red, double green, double blue);
    public native void glSecondaryColor3dvEXT(double[] v);
    public native void glSecondaryColor3fEXT(float red, float green, float blue);
    public native void glSecondaryColor3fvEXT(float[] v);
    public native void glSecondaryColor3iEXT(int red, int green, int blue);
    public native void glSecondaryColor3ivEXT(int[] v);
    public native void glSecondaryColor3sEXT(short red, short green, short blue);
    public native void glSecondaryColor3svEXT(short[] v);
    public native void glSecondaryColor3ubEXT(byte red, byte green, byte blue);
    public native void glSecondaryColor3ubvEXT(byte[] v);
    public native void glSecondaryColor3uiEXT(int red, int green, int blue);
    public native void glSecondaryColor3uivEXT(int[] v);
    public native void glSecondaryColor3usEXT(short red, short green, short blue);
    public native void glSecondaryColor3usvEXT(short[] v);
    /**
     * This is the last private native address setter. Its public wrapper,
     * glSecondaryColorPointerEXT, follows the same null handling as the others.
     */
    private native void _glSecondaryColorPointerEXT(int size, int type, int stride, long pointer);

    /**
     * Each of these static fields holds the NativeArray most recently bound by the matching
     * pointer wrapper, keeping the object reachable for as long as it stays bound. Because the
     * fields are static, a wrapper called on one instance replaces the reference left by any other
     * instance.
     */
    static NativeArray colorptr = null;
    static NativeArray edgeptr = null;
    static NativeArray indexptr = null;
    static NativeArray normalptr = null;
    static NativeArray texcoordptr = null;
    static NativeArray interleaveddptr = null;
    static NativeArray vertexptr = null;
    static NativeArray secondarycolorptr = null;

    /**
     * Binds the colour array. A non-null argument supplies both its recorded element type and its
     * native address, so a NativeArray whose type field holds the float code is forwarded with
     * that same type. A null argument unbinds the array by passing GL_FLOAT with address 0.
     */
    public void glColorPointer(int size, int stride, NativeArray colorptr){
        if(colorptr!=null){
            _glColorPointer(size, colorptr.type, stride, colorptr.nativePointer);
        }else{
            _glColorPointer(size, 0x1406 /* GL_FLOAT */, stride, 0);
        }
        // Writing through this still assigns the static field, because Java resolves a static
        // field reached by an instance reference to the class. Storing null here drops the
        // previously held array.
        this.colorptr = colorptr;
    }

    /**
     * The edge-flag wrapper forwards only stride and address, since the private native takes no
     * type. A null argument passes address 0.
     */
    public void glEdgeFlagPointer(int stride, NativeArray edgeptr){
        if(edgeptr!=null){
            _glEdgeFlagPointer(stride, edgeptr.nativePointer);
        }else{
            _glEdgeFlagPointer(stride, 0);
        }
        this.edgeptr = edgeptr;
    }

    /**
     * For a non-null argument, the type comes from the NativeArray and the address from its
     * nativePointer. For a null argument, GL_FLOAT and address 0 are passed, the same as for the
     * colour pointer.
     */
    public void glIndexPointer(int stride, NativeArray indexptr){
        if(indexptr!=null){
            _glIndexPointer(indexptr.type, stride, indexptr.nativePointer);
        }else{
            _glIndexPointer(0x1406 /* GL_FLOAT */, stride, 0);
        }
        this.indexptr = indexptr;
    }

    /**
     * This follows the same pattern as the colour wrapper but without a size argument, since the
     * private normal native takes none.
     */
    public void glNormalPointer(int stride, NativeArray normalptr){
        if(normalptr!=null){
            _glNormalPointer(normalptr.type, stride, normalptr.nativePointer);
        }else{
            _glNormalPointer(0x1406 /* GL_FLOAT */, stride, 0);
        }
        this.normalptr = normalptr;
    }

    /**
     * The size passed here goes through unchanged whether or not the array is null. Only the type
     * and address fall back, to GL_FLOAT and 0, when it is null.
     */
    public void glTexCoordPointer(int size, int stride, NativeArray texcoordptr){
        if(texcoordptr!=null){
            _glTexCoordPointer(size, texcoordptr.type, stride, texcoordptr.nativePointer);
        }else{
            _glTexCoordPointer(size, 0x1406 /* GL_FLOAT */, stride, 0);
        }
        this.texcoordptr = texcoordptr;
    }

    /**
     * The format argument is passed through in both branches. The NativeArray's type field is
     * never consulted here, only its native address.
     */
    public void glInterleavedArrays(int format, int stride, NativeArray interleaveddptr){
        if(interleaveddptr!=null){
            _glInterleavedArrays(format, stride, interleaveddptr.nativePointer);
        }else{
            _glInterleavedArrays(format, stride, 0);
        }
        this.interleaveddptr = interleaveddptr;
    }

    /**
     * Binds the vertex array the same way as the colour wrapper. For example, glVertexPointer(3,
     * 0, null) calls the native with size 3, the float type code, stride 0 and address 0, then
     * clears the held reference.
     */
    public void glVertexPointer(int size, int stride, NativeArray vertexptr){
        if(vertexptr!=null){
            _glVertexPointer(size, vertexptr.type, stride, vertexptr.nativePointer);
        }else{
            _glVertexPointer(size, 0x1406 /* GL_FLOAT */, stride, 0);
        }
        this.vertexptr = vertexptr;
    }

    /**
     * This is the extension variant of the colour wrapper. It stores into the static field
     * secondarycolorptr after the native call returns.
     */
    public void glSecondaryColorPointerEXT(int size, int stride, NativeArray secondarycolorptr){
        if(secondarycolorptr!=null){
            _glSecondaryColorPointerEXT(size, secondarycolorptr.type, stride, secondarycolorptr.nativePointer);
        }else{
            _glSecondaryColorPointerEXT(size, 0x1406 /* GL_FLOAT */, stride, 0);
        }
        this.secondarycolorptr = secondarycolorptr;
    }

    /**
     * This dispatcher picks the typed overload by testing the Object's runtime class in the order
     * byte[], short[], int[]. Any other value, including null or a float[], matches no branch, so
     * the method returns without calling GL or throwing.
     */
    public void glDrawPixels( int width, int height, int format, int type, Object pixels ) {
      	if ( pixels instanceof byte[] )
          	glDrawPixels( width, height, format, type, (byte[])pixels );
      	else if ( pixels instanceof short[] )
          	glDrawPixels( width, height, format, type, (short[])pixels );
      	else if ( pixels instanceof int[] )
          	glDrawPixels( width, height, format, type, (int[])pixels );
    }

    /**
     * This uses the same three-way dispatch as the glDrawPixels helper. A short[] buffer, for
     * example, goes to the short[] native, which writes the texture image into it.
     */
    public void glGetTexImage ( int target, int level, int format, int type, Object pixels ) {
		if ( pixels instanceof byte[] )
		    glGetTexImage ( target, level, format, type, (byte[])pixels );
		else if ( pixels instanceof short[] )
		    glGetTexImage ( target, level, format, type, (short[])pixels );
		else if ( pixels instanceof int[] )
		    glGetTexImage ( target, level, format, type, (int[])pixels );
	}

    /**
     * glReadPixels writes into the array it is given. A caller must pass one of the three tested
     * array types for any read to happen, and other types return silently.
     */
    public void glReadPixels(int x, int y, int width, int height, int format, int type, Object pixels ){
        if ( pixels instanceof byte[] )
          	glReadPixels( x, y, width, height, format, type, (byte[])pixels );
      	else if ( pixels instanceof short[] )
          	glReadPixels( x, y, width, height, format, type, (short[])pixels );
      	else if ( pixels instanceof int[] )
          	glReadPixels( x, y, width, height, format, type, (int[])pixels );
    }

    /**
     * The 1D upload dispatcher tests byte[], short[] and int[] only. The float[] and char[]
     * overloads declared above are reachable only by calling them directly.
     */
    public void glTexImage1D ( int target, int level, int internalformat, int width, int border, int format, int type, Object pixels ) {
		if ( pixels instanceof byte[] )
		    glTexImage1D( target, level, internalformat, width, border, format, type, (byte[])pixels );
		else if ( pixels instanceof short[] )
		    glTexImage1D( target, level, internalformat, width, border, format, type, (short[])pixels );
		else if ( pixels instanceof int[] )
		    glTexImage1D( target, level, internalformat, width, border, format, type, (int[])pixels );
    }

    /**
     * This dispatches the 2D upload by array class. The arguments other than pixels are forwarded
     * in their original order in every branch.
     */
    public void glTexImage2D ( int target, int level, int internalformat, int width, int height, int border, int format, int type, Object pixels ) {
		if ( pixels instanceof byte[] )
		    glTexImage2D ( target, level, internalformat, width, height, border, format, type, (byte[])pixels );
		else if ( pixels instanceof short[] )
		    glTexImage2D ( target, level, internalformat, width, height, border, format, type, (short[])pixels );
		else if ( pixels instanceof int[] )
		    glTexImage2D ( target, level, internalformat, width, height, border, format, type, (int[])pixels );
    }

    /**
     * The 3D dispatcher's three branches match exactly the three glTexImage3D overloads that are
     * declared, so for the tested types every typed target exists.
     */
    public void glTexImage3D ( int target, int level, int internalformat, int width, int height, int depth, int border, int format, int type, Object pixels ) {
        if ( pixels instanceof byte[] )
        	glTexImage3D ( target, level, internalformat, width, height, depth, border, format, type, (byte[])pixels );
        else if ( pixels instanceof short[] )
        	glTexImage3D ( target, level, internalformat, width, height, depth, border, format, type, (short[])pixels );
        else if ( pixels instanceof int[] )
        	glTexImage3D ( target, level, internalformat, width, height, depth, border, format, type, (int[])pixels );
    }

    /**
     * This follows the same runtime-class dispatch as glTexImage1D. A null pixels argument fails
     * every instanceof test and does nothing.
     */
    public void glTexSubImage1D ( int target, int level, int xoffset, int width, int format, int type, Object pixels ) {
        if ( pixels instanceof byte[] )
        	glTexSubImage1D ( target, level, xoffset, width, format, type, (byte[])pixels );
        else if ( pixels instanceof short[] )
        	glTexSubImage1D ( target, level, xoffset, width, format, type, (short[])pixels );
        else if ( pixels instanceof int[] )
        	glTexSubImage1D ( target, level, xoffset, width, format, type, (int[])pixels );
    }

    /**
     * This dispatches the 2D sub-image update by array class. Offsets and sizes pass through
     * unchanged, so any range checking happens on the native side.
     */
    public void glTexSubImage2D ( int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, Object pixels ) {
		if ( pixels instanceof byte[] )
		    glTexSubImage2D ( target, level, xoffset, yoffset, width, height, format, type, (byte[])pixels );
		else if ( pixels instanceof short[] )
		    glTexSubImage2D ( target, level, xoffset, yoffset, width, height, format, type, (short[])pixels );
		else if ( pixels instanceof int[] )
		    glTexSubImage2D ( target, level, xoffset, yoffset, width, height, format, type, (int[])pixels );
    }

    /**
     * This is the last of the Object dispatchers, with the same byte, short, int order. It
     * forwards to the three glTexSubImage3D overloads declared above.
     */
    public void glTexSubImage3D ( int target, int level, int xoffset, int yoffset, int zoffset, int width, int height, int depth, int format, int type, Object pixels ) {
        if ( pixels instanceof byte[] )
			glTexSubImage3D ( target, level, xoffset, yoffset, zoffset, width, height, depth, format, type, (byte[])pixels );
        else if ( pixels instanceof short[] )
			glTexSubImage3D ( target, level, xoffset, yoffset, zoffset, width, height, depth, format, type, (short[])pixels );
        else if ( pixels instanceof int[] )
			glTexSubImage3D ( target, level, xoffset, yoffset, zoffset, width, height, depth, format, type, (int[])pixels );
    }

	/**
	 * This reads and clears the current error through glGetError, then maps it to a name. Calling
	 * it twice in a row normally yields GL_NO_ERROR the second time.
	 */
	public String glGetErrorAsString() {
		return glGetErrorAsString(glGetError());
	}

	/**
	 * This maps the listed error codes to their names. Any other value falls through the switch to
	 * a generic message, so 0x506, which is 1286 in decimal, yields "UNKNOWN ERROR : 1286". It is
	 * static and package-visible, so it needs no instance or library.
	 */
	static String glGetErrorAsString(int error) {
		switch (error) {
		case GL_NO_ERROR:return "GL_NO_ERROR";
		case 0x500:return "GL_INVALID_ENUM";
		case 0x501:return "GL_INVALID_VALUE";
		case 0x502:return "GL_INVALID_OPERATION";
		case 0x503:return "GL_STACK_OVERFLOW";
		case 0x504:return "GL_STACK_UNDERFLOW";
		case 0x505:return "GL_OUT_OF_MEMORY";
		}
		return "UNKNOWN ERROR : "+error;
	}

	/**
	 * This delegates to the context with no null check, so it relies on the context still being
	 * set. dispose() clears that reference.
	 */
	public void swapBuffers() {
		context.swapBuffers();
	}

	/**
	 * This is a plain substring search over the full extension string returned by getExtensions().
	 * That means the first call may trigger the native query that fills the cache.
	 */
	public static final boolean supportExtension(String ext) {
		return getExtensions().indexOf(ext) != -1;
	}

	/**
	 * On the first call, this asks native code for the string and caches it in the static field,
	 * and later calls return the cached value. After a failed library load the field already holds
	 * the preset string, so no native call is made.
	 */
	public static final String getGLVersion() {
		if (version == null)
			version = glGetStringPrivete(0x1F02);
		return version;
	}

	/**
	 * This uses the same lazy pattern as getGLVersion(), with a different fixed name code.
	 * supportExtension() reaches the native layer through this method.
	 */
	public static final String getExtensions() {
		if (extensions == null)
			extensions = glGetStringPrivete(0x1F03);
		return extensions;
	}

	/**
	 * This uses the same lazy query and cache as the other two getters. The static initialiser
	 * does not preset this field.
	 */
	public static final String getVendor() {
		if (vendor == null)
			vendor = glGetStringPrivete(0x1F00);
        return vendor;
	}

	/**
	 * This must run on the thread stored in context.paintthread. Any other thread gets a
	 * RuntimeException before anything is released.
	 */
	public void dispose() {
		if (Thread.currentThread() != context.paintthread)
			throw new RuntimeException("freeGraphics() is called from different Thread from the Thread called getGraphics()");
		// Only an owning instance returns its graphics to the context. Phantoms skip the call.
		if (!isphantom)
			context.freeGraphics();
		entity = null;
		// Setting the flag before released() and before context is cleared means a later
		// finalize() sees a phantom and does not free the context again.
		isphantom = true;
		// The subclass hook runs while context is still set, so an override can still use
		// getGLContext() or the user-data methods.
		released();
		context = null;
	}

	/**
	 * User data lives on the context, not on this object. Every GLGraphics sharing a context
	 * therefore sees the same key-value pairs.
	 */
	public Object getUserData(Object key) {
		return context.getUserData(key);
	}

	/**
	 * This stores the value on the shared context under the given key. It has the same reach as
	 * getUserData.
	 */
	public void setUserData(Object key, Object value) {
		context.setUserData(key, value);
	}

	/**
	 * This is an empty hook that subclasses may override. dispose() calls it once, after the
	 * context is freed and before the context reference is dropped.
	 */
	protected void released() {
	}

	/**
	 * This is the fallback release when dispose() was never called. An owning instance frees its
	 * context here and prints a warning to standard error, while a phantom or an already disposed
	 * object does nothing beyond clearing entity.
	 */
	protected void finalize() throws Throwable {
		entity = null;
		if (!isphantom) {
			context.freeGraphics();
			System.err.println("GLGraphics finalized!!! freeGraphics()");
		}
	}

}
