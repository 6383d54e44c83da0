/*
 * keel_gl: the JNI glue of keel.gfx.GLGraphics (every native of it) and keel.gfx.NativeArray, on
 * the system's libGL and libGLU. Each call acts on the GL context current on the calling thread.
 * Java arrays are pinned for the length of one call; the pointer natives take the address of a
 * NativeArray's memory. Entry points that gl.h and glu.h do not declare are looked up once with
 * glXGetProcAddressARB; if the library has none, the call does nothing (and returns 0).
 * The functions after the hand-written ones follow GLGraphics.java in order, one per native.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <GL/gl.h>
#include <GL/glu.h>
#include <GL/glx.h>

#define P(i) void*p##i=a##i?(*e)->GetPrimitiveArrayCritical(e,a##i,0):0;
#define R(i) if(p##i)(*e)->ReleasePrimitiveArrayCritical(e,a##i,p##i,0);
#define X(n,r) static void*f;if(!f)f=(void*)glXGetProcAddressARB((const GLubyte*)#n);if(!f)return r;
#define S(s) str(e,s)

static jstring str(JNIEnv*e,const GLubyte*s){return s?(*e)->NewStringUTF(e,(const char*)s):0;}

JNIEXPORT jlong JNICALL Java_keel_gfx_NativeArray_address(JNIEnv*e,jclass c,jobject b){return (jlong)(intptr_t)(*e)->GetDirectBufferAddress(e,b);}

/* null before a context is current: glGetString answers NULL then */
JNIEXPORT jstring JNICALL Java_keel_gfx_GLGraphics_glGetStringPrivete(JNIEnv*e,jclass c,jint a0){return S(glGetString(a0));}
JNIEXPORT jstring JNICALL Java_keel_gfx_GLGraphics_gluErrorUnicodeStringEXT(JNIEnv*e,jobject o,jint a0){return S(gluErrorString(a0));}

/* GL keeps writing into the feedback and selection buffers after the call returns, so they live in
 * native memory (filled from the Java array) and are copied back when glRenderMode leaves the mode */
typedef struct{jarray a;void*m;jint n;GLenum mode;}Buf;
static Buf fb={0,0,0,GL_FEEDBACK},sel={0,0,0,GL_SELECT};
static void*bind(JNIEnv*e,Buf*b,jint size,jarray a){
	GLint mode;glGetIntegerv(GL_RENDER_MODE,&mode);
	if(mode==(GLint)b->mode||!a)return b->m;	/* GL refuses the call and keeps the old buffer */
	if(b->a)(*e)->DeleteGlobalRef(e,b->a);
	free(b->m);
	b->n=(*e)->GetArrayLength(e,a);if(size<b->n)b->n=size>0?size:0;
	b->m=calloc(size>0?size:1,4);
	b->a=(*e)->NewGlobalRef(e,a);
	void*p=(*e)->GetPrimitiveArrayCritical(e,a,0);memcpy(b->m,p,b->n*4);(*e)->ReleasePrimitiveArrayCritical(e,a,p,JNI_ABORT);
	return b->m;
}
static void back(JNIEnv*e,Buf*b){
	if(!b->a)return;
	void*p=(*e)->GetPrimitiveArrayCritical(e,b->a,0);memcpy(p,b->m,b->n*4);(*e)->ReleasePrimitiveArrayCritical(e,b->a,p,0);
}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glFeedbackBuffer(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){glFeedbackBuffer(a0,a1,bind(e,&fb,a0,a2));}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSelectBuffer(JNIEnv*e,jobject o,jint a0,jarray a1){glSelectBuffer(a0,bind(e,&sel,a0,a1));}
JNIEXPORT jint JNICALL Java_keel_gfx_GLGraphics_glRenderMode(JNIEnv*e,jobject o,jint a0){
	GLint mode;glGetIntegerv(GL_RENDER_MODE,&mode);
	jint r=glRenderMode(a0);
	if(mode==GL_FEEDBACK)back(e,&fb);else if(mode==GL_SELECT)back(e,&sel);
	return r;
}
/* the pointer is handed back as an int, as the Java side declares it */
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetPointerv(JNIEnv*e,jobject o,jint a0,jarray a1){
	void*v=0;glGetPointerv(a0,&v);jint i=(jint)(intptr_t)v;
	if(a1)(*e)->SetIntArrayRegion(e,a1,0,1,&i);
}
JNIEXPORT jint JNICALL Java_keel_gfx_GLGraphics_gluProject(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2,jarray a3,jarray a4,jarray a5,jarray a6){
	P(3)P(4)P(5)P(6)GLdouble*w=p6;jint r=gluProject(a0,a1,a2,p3,p4,p5,w,w+1,w+2);R(6)R(5)R(4)R(3)return r;}
JNIEXPORT jint JNICALL Java_keel_gfx_GLGraphics_gluUnProject(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2,jarray a3,jarray a4,jarray a5,jarray a6){
	P(3)P(4)P(5)P(6)GLdouble*w=p6;jint r=gluUnProject(a0,a1,a2,p3,p4,p5,w,w+1,w+2);R(6)R(5)R(4)R(3)return r;}

JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glAccum(JNIEnv*e,jobject o,jint a0,jfloat a1){glAccum(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glAlphaFunc(JNIEnv*e,jobject o,jint a0,jfloat a1){glAlphaFunc(a0,a1);}
JNIEXPORT jboolean JNICALL Java_keel_gfx_GLGraphics_glAreTexturesResident(JNIEnv*e,jobject o,jint a0,jarray a1,jarray a2){P(1)P(2)jboolean r=glAreTexturesResident(a0,p1,p2);R(2)R(1)return r;}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glArrayElement(JNIEnv*e,jobject o,jint a0){glArrayElement(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glBegin(JNIEnv*e,jobject o,jint a0){glBegin(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glBindTexture(JNIEnv*e,jobject o,jint a0,jint a1){glBindTexture(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glBitmap(JNIEnv*e,jobject o,jint a0,jint a1,jfloat a2,jfloat a3,jfloat a4,jfloat a5,jarray a6){P(6)glBitmap(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glBlendFunc(JNIEnv*e,jobject o,jint a0,jint a1){glBlendFunc(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCallList(JNIEnv*e,jobject o,jint a0){glCallList(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCallLists__II_3B(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glCallLists(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCallLists__II_3C(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glCallLists(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCallLists__II_3S(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glCallLists(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCallLists__II_3I(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glCallLists(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCallLists__II_3F(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glCallLists(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glClear(JNIEnv*e,jobject o,jint a0){glClear(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glClearAccum(JNIEnv*e,jobject o,jfloat a0,jfloat a1,jfloat a2,jfloat a3){glClearAccum(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glClearColor(JNIEnv*e,jobject o,jfloat a0,jfloat a1,jfloat a2,jfloat a3){glClearColor(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glClearDepth(JNIEnv*e,jobject o,jdouble a0){glClearDepth(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glClearIndex(JNIEnv*e,jobject o,jfloat a0){glClearIndex(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glClearStencil(JNIEnv*e,jobject o,jint a0){glClearStencil(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glClipPlane(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glClipPlane(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor3b(JNIEnv*e,jobject o,jbyte a0,jbyte a1,jbyte a2){glColor3b(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor3bv(JNIEnv*e,jobject o,jarray a0){P(0)glColor3bv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor3d(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2){glColor3d(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor3dv(JNIEnv*e,jobject o,jarray a0){P(0)glColor3dv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor3f(JNIEnv*e,jobject o,jfloat a0,jfloat a1,jfloat a2){glColor3f(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor3fv(JNIEnv*e,jobject o,jarray a0){P(0)glColor3fv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor3i(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){glColor3i(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor3iv(JNIEnv*e,jobject o,jarray a0){P(0)glColor3iv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor3s(JNIEnv*e,jobject o,jshort a0,jshort a1,jshort a2){glColor3s(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor3sv(JNIEnv*e,jobject o,jarray a0){P(0)glColor3sv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor3ub(JNIEnv*e,jobject o,jbyte a0,jbyte a1,jbyte a2){glColor3ub(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor3ubv(JNIEnv*e,jobject o,jarray a0){P(0)glColor3ubv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor3ui(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){glColor3ui(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor3uiv(JNIEnv*e,jobject o,jarray a0){P(0)glColor3uiv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor3us(JNIEnv*e,jobject o,jshort a0,jshort a1,jshort a2){glColor3us(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor3usv(JNIEnv*e,jobject o,jarray a0){P(0)glColor3usv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor4b(JNIEnv*e,jobject o,jbyte a0,jbyte a1,jbyte a2,jbyte a3){glColor4b(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor4bv(JNIEnv*e,jobject o,jarray a0){P(0)glColor4bv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor4d(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2,jdouble a3){glColor4d(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor4dv(JNIEnv*e,jobject o,jarray a0){P(0)glColor4dv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor4f(JNIEnv*e,jobject o,jfloat a0,jfloat a1,jfloat a2,jfloat a3){glColor4f(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor4fv(JNIEnv*e,jobject o,jarray a0){P(0)glColor4fv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor4i(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3){glColor4i(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor4iv(JNIEnv*e,jobject o,jarray a0){P(0)glColor4iv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor4s(JNIEnv*e,jobject o,jshort a0,jshort a1,jshort a2,jshort a3){glColor4s(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor4sv(JNIEnv*e,jobject o,jarray a0){P(0)glColor4sv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor4ub(JNIEnv*e,jobject o,jbyte a0,jbyte a1,jbyte a2,jbyte a3){glColor4ub(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor4ubv(JNIEnv*e,jobject o,jarray a0){P(0)glColor4ubv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor4ui(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3){glColor4ui(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor4uiv(JNIEnv*e,jobject o,jarray a0){P(0)glColor4uiv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor4us(JNIEnv*e,jobject o,jshort a0,jshort a1,jshort a2,jshort a3){glColor4us(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColor4usv(JNIEnv*e,jobject o,jarray a0){P(0)glColor4usv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColorMask(JNIEnv*e,jobject o,jboolean a0,jboolean a1,jboolean a2,jboolean a3){glColorMask(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColorMaterial(JNIEnv*e,jobject o,jint a0,jint a1){glColorMaterial(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics__1glColorPointer(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jlong a3){glColorPointer(a0,a1,a2,(void*)(intptr_t)a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCopyPixels(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4){glCopyPixels(a0,a1,a2,a3,a4);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCopyTexImage1D(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6){glCopyTexImage1D(a0,a1,a2,a3,a4,a5,a6);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCopyTexImage2D(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7){glCopyTexImage2D(a0,a1,a2,a3,a4,a5,a6,a7);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCopyTexSubImage1D(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5){glCopyTexSubImage1D(a0,a1,a2,a3,a4,a5);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCopyTexSubImage2D(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7){glCopyTexSubImage2D(a0,a1,a2,a3,a4,a5,a6,a7);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCullFace(JNIEnv*e,jobject o,jint a0){glCullFace(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDeleteLists(JNIEnv*e,jobject o,jint a0,jint a1){glDeleteLists(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDeleteTextures(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glDeleteTextures(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDepthFunc(JNIEnv*e,jobject o,jint a0){glDepthFunc(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDepthMask(JNIEnv*e,jobject o,jboolean a0){glDepthMask(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDepthRange(JNIEnv*e,jobject o,jdouble a0,jdouble a1){glDepthRange(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDisable(JNIEnv*e,jobject o,jint a0){glDisable(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDisableClientState(JNIEnv*e,jobject o,jint a0){glDisableClientState(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDrawArrays(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){glDrawArrays(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDrawBuffer(JNIEnv*e,jobject o,jint a0){glDrawBuffer(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDrawElements__III_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3){P(3)glDrawElements(a0,a1,a2,p3);R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDrawElements__III_3C(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3){P(3)glDrawElements(a0,a1,a2,p3);R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDrawElements__III_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3){P(3)glDrawElements(a0,a1,a2,p3);R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDrawElements__III_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3){P(3)glDrawElements(a0,a1,a2,p3);R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDrawPixels__IIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jarray a4){P(4)glDrawPixels(a0,a1,a2,a3,p4);R(4)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDrawPixels__IIII_3C(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jarray a4){P(4)glDrawPixels(a0,a1,a2,a3,p4);R(4)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDrawPixels__IIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jarray a4){P(4)glDrawPixels(a0,a1,a2,a3,p4);R(4)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDrawPixels__IIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jarray a4){P(4)glDrawPixels(a0,a1,a2,a3,p4);R(4)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDrawPixels__IIII_3F(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jarray a4){P(4)glDrawPixels(a0,a1,a2,a3,p4);R(4)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEdgeFlag(JNIEnv*e,jobject o,jboolean a0){glEdgeFlag(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics__1glEdgeFlagPointer(JNIEnv*e,jobject o,jint a0,jlong a1){glEdgeFlagPointer(a0,(void*)(intptr_t)a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEdgeFlagv(JNIEnv*e,jobject o,jarray a0){P(0)glEdgeFlagv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEnable(JNIEnv*e,jobject o,jint a0){glEnable(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEnableClientState(JNIEnv*e,jobject o,jint a0){glEnableClientState(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEnd(JNIEnv*e,jobject o){glEnd();}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEndList(JNIEnv*e,jobject o){glEndList();}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEvalCoord1d(JNIEnv*e,jobject o,jdouble a0){glEvalCoord1d(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEvalCoord1dv(JNIEnv*e,jobject o,jarray a0){P(0)glEvalCoord1dv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEvalCoord1f(JNIEnv*e,jobject o,jfloat a0){glEvalCoord1f(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEvalCoord1fv(JNIEnv*e,jobject o,jarray a0){P(0)glEvalCoord1fv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEvalCoord2d(JNIEnv*e,jobject o,jdouble a0,jdouble a1){glEvalCoord2d(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEvalCoord2dv(JNIEnv*e,jobject o,jarray a0){P(0)glEvalCoord2dv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEvalCoord2f(JNIEnv*e,jobject o,jfloat a0,jfloat a1){glEvalCoord2f(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEvalCoord2fv(JNIEnv*e,jobject o,jarray a0){P(0)glEvalCoord2fv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEvalMesh1(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){glEvalMesh1(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEvalMesh2(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4){glEvalMesh2(a0,a1,a2,a3,a4);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEvalPoint1(JNIEnv*e,jobject o,jint a0){glEvalPoint1(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glEvalPoint2(JNIEnv*e,jobject o,jint a0,jint a1){glEvalPoint2(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glFinish(JNIEnv*e,jobject o){glFinish();}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glFlush(JNIEnv*e,jobject o){glFlush();}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glFogf(JNIEnv*e,jobject o,jint a0,jfloat a1){glFogf(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glFogfv(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glFogfv(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glFogi(JNIEnv*e,jobject o,jint a0,jint a1){glFogi(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glFogiv(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glFogiv(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glFrontFace(JNIEnv*e,jobject o,jint a0){glFrontFace(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glFrustum(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2,jdouble a3,jdouble a4,jdouble a5){glFrustum(a0,a1,a2,a3,a4,a5);}
JNIEXPORT jint JNICALL Java_keel_gfx_GLGraphics_glGenLists(JNIEnv*e,jobject o,jint a0){jint r=glGenLists(a0);return r;}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGenTextures(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glGenTextures(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetBooleanv(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glGetBooleanv(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetClipPlane(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glGetClipPlane(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetDoublev(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glGetDoublev(a0,p1);R(1)}
JNIEXPORT jint JNICALL Java_keel_gfx_GLGraphics_glGetError(JNIEnv*e,jobject o){jint r=glGetError();return r;}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetFloatv(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glGetFloatv(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetIntegerv(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glGetIntegerv(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetLightfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetLightfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetLightiv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetLightiv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetMapdv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetMapdv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetMapfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetMapfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetMapiv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetMapiv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetMaterialfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetMaterialfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetMaterialiv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetMaterialiv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetPixelMapfv(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glGetPixelMapfv(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetPixelMapuiv(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glGetPixelMapuiv(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetPixelMapusv(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glGetPixelMapusv(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetPolygonStipple(JNIEnv*e,jobject o,jarray a0){P(0)glGetPolygonStipple(p0);R(0)}
JNIEXPORT jstring JNICALL Java_keel_gfx_GLGraphics_glGetString(JNIEnv*e,jobject o,jint a0){return S(glGetString(a0));}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetTexEnvfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetTexEnvfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetTexEnviv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetTexEnviv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetTexGendv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetTexGendv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetTexGenfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetTexGenfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetTexGeniv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetTexGeniv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetTexImage__IIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jarray a4){P(4)glGetTexImage(a0,a1,a2,a3,p4);R(4)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetTexImage__IIII_3C(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jarray a4){P(4)glGetTexImage(a0,a1,a2,a3,p4);R(4)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetTexImage__IIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jarray a4){P(4)glGetTexImage(a0,a1,a2,a3,p4);R(4)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetTexImage__IIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jarray a4){P(4)glGetTexImage(a0,a1,a2,a3,p4);R(4)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetTexImage__IIII_3F(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jarray a4){P(4)glGetTexImage(a0,a1,a2,a3,p4);R(4)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetTexLevelParameterfv(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3){P(3)glGetTexLevelParameterfv(a0,a1,a2,p3);R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetTexLevelParameteriv(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3){P(3)glGetTexLevelParameteriv(a0,a1,a2,p3);R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetTexParameterfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetTexParameterfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetTexParameteriv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetTexParameteriv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glHint(JNIEnv*e,jobject o,jint a0,jint a1){glHint(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glIndexMask(JNIEnv*e,jobject o,jint a0){glIndexMask(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics__1glIndexPointer(JNIEnv*e,jobject o,jint a0,jint a1,jlong a2){glIndexPointer(a0,a1,(void*)(intptr_t)a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glIndexd(JNIEnv*e,jobject o,jdouble a0){glIndexd(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glIndexdv(JNIEnv*e,jobject o,jarray a0){P(0)glIndexdv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glIndexf(JNIEnv*e,jobject o,jfloat a0){glIndexf(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glIndexfv(JNIEnv*e,jobject o,jarray a0){P(0)glIndexfv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glIndexi(JNIEnv*e,jobject o,jint a0){glIndexi(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glIndexiv(JNIEnv*e,jobject o,jarray a0){P(0)glIndexiv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glIndexs(JNIEnv*e,jobject o,jshort a0){glIndexs(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glIndexsv(JNIEnv*e,jobject o,jarray a0){P(0)glIndexsv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glIndexub(JNIEnv*e,jobject o,jbyte a0){glIndexub(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glIndexubv(JNIEnv*e,jobject o,jarray a0){P(0)glIndexubv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glInitNames(JNIEnv*e,jobject o){glInitNames();}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics__1glInterleavedArrays(JNIEnv*e,jobject o,jint a0,jint a1,jlong a2){glInterleavedArrays(a0,a1,(void*)(intptr_t)a2);}
JNIEXPORT jboolean JNICALL Java_keel_gfx_GLGraphics_glIsEnabled(JNIEnv*e,jobject o,jint a0){jboolean r=glIsEnabled(a0);return r;}
JNIEXPORT jboolean JNICALL Java_keel_gfx_GLGraphics_glIsList(JNIEnv*e,jobject o,jint a0){jboolean r=glIsList(a0);return r;}
JNIEXPORT jboolean JNICALL Java_keel_gfx_GLGraphics_glIsTexture(JNIEnv*e,jobject o,jint a0){jboolean r=glIsTexture(a0);return r;}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLightModelf(JNIEnv*e,jobject o,jint a0,jfloat a1){glLightModelf(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLightModelfv(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glLightModelfv(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLightModeli(JNIEnv*e,jobject o,jint a0,jint a1){glLightModeli(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLightModeliv(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glLightModeliv(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLightf(JNIEnv*e,jobject o,jint a0,jint a1,jfloat a2){glLightf(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLightfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glLightfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLighti(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){glLighti(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLightiv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glLightiv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLineStipple(JNIEnv*e,jobject o,jint a0,jshort a1){glLineStipple(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLineWidth(JNIEnv*e,jobject o,jfloat a0){glLineWidth(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glListBase(JNIEnv*e,jobject o,jint a0){glListBase(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLoadIdentity(JNIEnv*e,jobject o){glLoadIdentity();}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLoadMatrixd(JNIEnv*e,jobject o,jarray a0){P(0)glLoadMatrixd(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLoadMatrixf(JNIEnv*e,jobject o,jarray a0){P(0)glLoadMatrixf(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLoadName(JNIEnv*e,jobject o,jint a0){glLoadName(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLogicOp(JNIEnv*e,jobject o,jint a0){glLogicOp(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMap1d(JNIEnv*e,jobject o,jint a0,jdouble a1,jdouble a2,jint a3,jint a4,jarray a5){P(5)glMap1d(a0,a1,a2,a3,a4,p5);R(5)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMap1f(JNIEnv*e,jobject o,jint a0,jfloat a1,jfloat a2,jint a3,jint a4,jarray a5){P(5)glMap1f(a0,a1,a2,a3,a4,p5);R(5)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMap2d(JNIEnv*e,jobject o,jint a0,jdouble a1,jdouble a2,jint a3,jint a4,jdouble a5,jdouble a6,jint a7,jint a8,jarray a9){P(9)glMap2d(a0,a1,a2,a3,a4,a5,a6,a7,a8,p9);R(9)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMap2f(JNIEnv*e,jobject o,jint a0,jfloat a1,jfloat a2,jint a3,jint a4,jfloat a5,jfloat a6,jint a7,jint a8,jarray a9){P(9)glMap2f(a0,a1,a2,a3,a4,a5,a6,a7,a8,p9);R(9)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMapGrid1d(JNIEnv*e,jobject o,jint a0,jdouble a1,jdouble a2){glMapGrid1d(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMapGrid1f(JNIEnv*e,jobject o,jint a0,jfloat a1,jfloat a2){glMapGrid1f(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMapGrid2d(JNIEnv*e,jobject o,jint a0,jdouble a1,jdouble a2,jint a3,jdouble a4,jdouble a5){glMapGrid2d(a0,a1,a2,a3,a4,a5);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMapGrid2f(JNIEnv*e,jobject o,jint a0,jfloat a1,jfloat a2,jint a3,jfloat a4,jfloat a5){glMapGrid2f(a0,a1,a2,a3,a4,a5);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMaterialf(JNIEnv*e,jobject o,jint a0,jint a1,jfloat a2){glMaterialf(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMaterialfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glMaterialfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMateriali(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){glMateriali(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMaterialiv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glMaterialiv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMatrixMode(JNIEnv*e,jobject o,jint a0){glMatrixMode(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultMatrixd(JNIEnv*e,jobject o,jarray a0){P(0)glMultMatrixd(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultMatrixf(JNIEnv*e,jobject o,jarray a0){P(0)glMultMatrixf(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glNewList(JNIEnv*e,jobject o,jint a0,jint a1){glNewList(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glNormal3b(JNIEnv*e,jobject o,jbyte a0,jbyte a1,jbyte a2){glNormal3b(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glNormal3bv(JNIEnv*e,jobject o,jarray a0){P(0)glNormal3bv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glNormal3d(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2){glNormal3d(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glNormal3dv(JNIEnv*e,jobject o,jarray a0){P(0)glNormal3dv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glNormal3f(JNIEnv*e,jobject o,jfloat a0,jfloat a1,jfloat a2){glNormal3f(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glNormal3fv(JNIEnv*e,jobject o,jarray a0){P(0)glNormal3fv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glNormal3i(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){glNormal3i(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glNormal3iv(JNIEnv*e,jobject o,jarray a0){P(0)glNormal3iv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glNormal3s(JNIEnv*e,jobject o,jshort a0,jshort a1,jshort a2){glNormal3s(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glNormal3sv(JNIEnv*e,jobject o,jarray a0){P(0)glNormal3sv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics__1glNormalPointer(JNIEnv*e,jobject o,jint a0,jint a1,jlong a2){glNormalPointer(a0,a1,(void*)(intptr_t)a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glOrtho(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2,jdouble a3,jdouble a4,jdouble a5){glOrtho(a0,a1,a2,a3,a4,a5);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPassThrough(JNIEnv*e,jobject o,jfloat a0){glPassThrough(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPixelMapfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glPixelMapfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPixelMapuiv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glPixelMapuiv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPixelMapusv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glPixelMapusv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPixelStoref(JNIEnv*e,jobject o,jint a0,jfloat a1){glPixelStoref(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPixelStorei(JNIEnv*e,jobject o,jint a0,jint a1){glPixelStorei(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPixelTransferf(JNIEnv*e,jobject o,jint a0,jfloat a1){glPixelTransferf(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPixelTransferi(JNIEnv*e,jobject o,jint a0,jint a1){glPixelTransferi(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPixelZoom(JNIEnv*e,jobject o,jfloat a0,jfloat a1){glPixelZoom(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPointSize(JNIEnv*e,jobject o,jfloat a0){glPointSize(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPolygonMode(JNIEnv*e,jobject o,jint a0,jint a1){glPolygonMode(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPolygonOffset(JNIEnv*e,jobject o,jfloat a0,jfloat a1){glPolygonOffset(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPolygonStipple(JNIEnv*e,jobject o,jarray a0){P(0)glPolygonStipple(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPopAttrib(JNIEnv*e,jobject o){glPopAttrib();}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPopClientAttrib(JNIEnv*e,jobject o){glPopClientAttrib();}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPopMatrix(JNIEnv*e,jobject o){glPopMatrix();}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPopName(JNIEnv*e,jobject o){glPopName();}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPrioritizeTextures(JNIEnv*e,jobject o,jint a0,jarray a1,jarray a2){P(1)P(2)glPrioritizeTextures(a0,p1,p2);R(2)R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPushAttrib(JNIEnv*e,jobject o,jint a0){glPushAttrib(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPushClientAttrib(JNIEnv*e,jobject o,jint a0){glPushClientAttrib(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPushMatrix(JNIEnv*e,jobject o){glPushMatrix();}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glPushName(JNIEnv*e,jobject o,jint a0){glPushName(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos2d(JNIEnv*e,jobject o,jdouble a0,jdouble a1){glRasterPos2d(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos2dv(JNIEnv*e,jobject o,jarray a0){P(0)glRasterPos2dv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos2f(JNIEnv*e,jobject o,jfloat a0,jfloat a1){glRasterPos2f(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos2fv(JNIEnv*e,jobject o,jarray a0){P(0)glRasterPos2fv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos2i(JNIEnv*e,jobject o,jint a0,jint a1){glRasterPos2i(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos2iv(JNIEnv*e,jobject o,jarray a0){P(0)glRasterPos2iv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos2s(JNIEnv*e,jobject o,jshort a0,jshort a1){glRasterPos2s(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos2sv(JNIEnv*e,jobject o,jarray a0){P(0)glRasterPos2sv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos3d(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2){glRasterPos3d(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos3dv(JNIEnv*e,jobject o,jarray a0){P(0)glRasterPos3dv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos3f(JNIEnv*e,jobject o,jfloat a0,jfloat a1,jfloat a2){glRasterPos3f(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos3fv(JNIEnv*e,jobject o,jarray a0){P(0)glRasterPos3fv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos3i(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){glRasterPos3i(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos3iv(JNIEnv*e,jobject o,jarray a0){P(0)glRasterPos3iv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos3s(JNIEnv*e,jobject o,jshort a0,jshort a1,jshort a2){glRasterPos3s(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos3sv(JNIEnv*e,jobject o,jarray a0){P(0)glRasterPos3sv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos4d(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2,jdouble a3){glRasterPos4d(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos4dv(JNIEnv*e,jobject o,jarray a0){P(0)glRasterPos4dv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos4f(JNIEnv*e,jobject o,jfloat a0,jfloat a1,jfloat a2,jfloat a3){glRasterPos4f(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos4fv(JNIEnv*e,jobject o,jarray a0){P(0)glRasterPos4fv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos4i(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3){glRasterPos4i(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos4iv(JNIEnv*e,jobject o,jarray a0){P(0)glRasterPos4iv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos4s(JNIEnv*e,jobject o,jshort a0,jshort a1,jshort a2,jshort a3){glRasterPos4s(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRasterPos4sv(JNIEnv*e,jobject o,jarray a0){P(0)glRasterPos4sv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glReadBuffer(JNIEnv*e,jobject o,jint a0){glReadBuffer(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glReadPixels__IIIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){P(6)glReadPixels(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glReadPixels__IIIIII_3C(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){P(6)glReadPixels(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glReadPixels__IIIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){P(6)glReadPixels(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glReadPixels__IIIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){P(6)glReadPixels(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glReadPixels__IIIIII_3F(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){P(6)glReadPixels(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRectd(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2,jdouble a3){glRectd(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRectdv(JNIEnv*e,jobject o,jarray a0,jarray a1){P(0)P(1)glRectdv(p0,p1);R(1)R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRectf(JNIEnv*e,jobject o,jfloat a0,jfloat a1,jfloat a2,jfloat a3){glRectf(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRectfv(JNIEnv*e,jobject o,jarray a0,jarray a1){P(0)P(1)glRectfv(p0,p1);R(1)R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRecti(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3){glRecti(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRectiv(JNIEnv*e,jobject o,jarray a0,jarray a1){P(0)P(1)glRectiv(p0,p1);R(1)R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRects(JNIEnv*e,jobject o,jshort a0,jshort a1,jshort a2,jshort a3){glRects(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRectsv(JNIEnv*e,jobject o,jarray a0,jarray a1){P(0)P(1)glRectsv(p0,p1);R(1)R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRotated(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2,jdouble a3){glRotated(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glRotatef(JNIEnv*e,jobject o,jfloat a0,jfloat a1,jfloat a2,jfloat a3){glRotatef(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glScaled(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2){glScaled(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glScalef(JNIEnv*e,jobject o,jfloat a0,jfloat a1,jfloat a2){glScalef(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glScissor(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3){glScissor(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glShadeModel(JNIEnv*e,jobject o,jint a0){glShadeModel(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glStencilFunc(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){glStencilFunc(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glStencilMask(JNIEnv*e,jobject o,jint a0){glStencilMask(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glStencilOp(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){glStencilOp(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord1d(JNIEnv*e,jobject o,jdouble a0){glTexCoord1d(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord1dv(JNIEnv*e,jobject o,jarray a0){P(0)glTexCoord1dv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord1f(JNIEnv*e,jobject o,jfloat a0){glTexCoord1f(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord1fv(JNIEnv*e,jobject o,jarray a0){P(0)glTexCoord1fv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord1i(JNIEnv*e,jobject o,jint a0){glTexCoord1i(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord1iv(JNIEnv*e,jobject o,jarray a0){P(0)glTexCoord1iv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord1s(JNIEnv*e,jobject o,jshort a0){glTexCoord1s(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord1sv(JNIEnv*e,jobject o,jarray a0){P(0)glTexCoord1sv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord2d(JNIEnv*e,jobject o,jdouble a0,jdouble a1){glTexCoord2d(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord2dv(JNIEnv*e,jobject o,jarray a0){P(0)glTexCoord2dv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord2f(JNIEnv*e,jobject o,jfloat a0,jfloat a1){glTexCoord2f(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord2fv(JNIEnv*e,jobject o,jarray a0){P(0)glTexCoord2fv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord2i(JNIEnv*e,jobject o,jint a0,jint a1){glTexCoord2i(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord2iv(JNIEnv*e,jobject o,jarray a0){P(0)glTexCoord2iv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord2s(JNIEnv*e,jobject o,jshort a0,jshort a1){glTexCoord2s(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord2sv(JNIEnv*e,jobject o,jarray a0){P(0)glTexCoord2sv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord3d(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2){glTexCoord3d(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord3dv(JNIEnv*e,jobject o,jarray a0){P(0)glTexCoord3dv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord3f(JNIEnv*e,jobject o,jfloat a0,jfloat a1,jfloat a2){glTexCoord3f(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord3fv(JNIEnv*e,jobject o,jarray a0){P(0)glTexCoord3fv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord3i(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){glTexCoord3i(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord3iv(JNIEnv*e,jobject o,jarray a0){P(0)glTexCoord3iv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord3s(JNIEnv*e,jobject o,jshort a0,jshort a1,jshort a2){glTexCoord3s(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord3sv(JNIEnv*e,jobject o,jarray a0){P(0)glTexCoord3sv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord4d(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2,jdouble a3){glTexCoord4d(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord4dv(JNIEnv*e,jobject o,jarray a0){P(0)glTexCoord4dv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord4f(JNIEnv*e,jobject o,jfloat a0,jfloat a1,jfloat a2,jfloat a3){glTexCoord4f(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord4fv(JNIEnv*e,jobject o,jarray a0){P(0)glTexCoord4fv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord4i(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3){glTexCoord4i(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord4iv(JNIEnv*e,jobject o,jarray a0){P(0)glTexCoord4iv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord4s(JNIEnv*e,jobject o,jshort a0,jshort a1,jshort a2,jshort a3){glTexCoord4s(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexCoord4sv(JNIEnv*e,jobject o,jarray a0){P(0)glTexCoord4sv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics__1glTexCoordPointer(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jlong a3){glTexCoordPointer(a0,a1,a2,(void*)(intptr_t)a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexEnvf(JNIEnv*e,jobject o,jint a0,jint a1,jfloat a2){glTexEnvf(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexEnvfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glTexEnvfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexEnvi(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){glTexEnvi(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexEnviv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glTexEnviv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexGend(JNIEnv*e,jobject o,jint a0,jint a1,jdouble a2){glTexGend(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexGendv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glTexGendv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexGenf(JNIEnv*e,jobject o,jint a0,jint a1,jfloat a2){glTexGenf(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexGenfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glTexGenfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexGeni(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){glTexGeni(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexGeniv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glTexGeniv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexImage1D__IIIIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jarray a7){P(7)glTexImage1D(a0,a1,a2,a3,a4,a5,a6,p7);R(7)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexImage1D__IIIIIII_3C(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jarray a7){P(7)glTexImage1D(a0,a1,a2,a3,a4,a5,a6,p7);R(7)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexImage1D__IIIIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jarray a7){P(7)glTexImage1D(a0,a1,a2,a3,a4,a5,a6,p7);R(7)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexImage1D__IIIIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jarray a7){P(7)glTexImage1D(a0,a1,a2,a3,a4,a5,a6,p7);R(7)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexImage1D__IIIIIII_3F(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jarray a7){P(7)glTexImage1D(a0,a1,a2,a3,a4,a5,a6,p7);R(7)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexImage2D__IIIIIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jarray a8){P(8)glTexImage2D(a0,a1,a2,a3,a4,a5,a6,a7,p8);R(8)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexImage2D__IIIIIIII_3C(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jarray a8){P(8)glTexImage2D(a0,a1,a2,a3,a4,a5,a6,a7,p8);R(8)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexImage2D__IIIIIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jarray a8){P(8)glTexImage2D(a0,a1,a2,a3,a4,a5,a6,a7,p8);R(8)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexImage2D__IIIIIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jarray a8){P(8)glTexImage2D(a0,a1,a2,a3,a4,a5,a6,a7,p8);R(8)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexImage2D__IIIIIIII_3F(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jarray a8){P(8)glTexImage2D(a0,a1,a2,a3,a4,a5,a6,a7,p8);R(8)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexParameterf(JNIEnv*e,jobject o,jint a0,jint a1,jfloat a2){glTexParameterf(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexParameterfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glTexParameterfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexParameteri(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){glTexParameteri(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexParameteriv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glTexParameteriv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexSubImage1D__IIIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){P(6)glTexSubImage1D(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexSubImage1D__IIIIII_3C(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){P(6)glTexSubImage1D(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexSubImage1D__IIIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){P(6)glTexSubImage1D(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexSubImage1D__IIIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){P(6)glTexSubImage1D(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexSubImage1D__IIIIII_3F(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){P(6)glTexSubImage1D(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexSubImage2D__IIIIIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jarray a8){P(8)glTexSubImage2D(a0,a1,a2,a3,a4,a5,a6,a7,p8);R(8)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexSubImage2D__IIIIIIII_3C(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jarray a8){P(8)glTexSubImage2D(a0,a1,a2,a3,a4,a5,a6,a7,p8);R(8)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexSubImage2D__IIIIIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jarray a8){P(8)glTexSubImage2D(a0,a1,a2,a3,a4,a5,a6,a7,p8);R(8)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexSubImage2D__IIIIIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jarray a8){P(8)glTexSubImage2D(a0,a1,a2,a3,a4,a5,a6,a7,p8);R(8)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexSubImage2D__IIIIIIII_3F(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jarray a8){P(8)glTexSubImage2D(a0,a1,a2,a3,a4,a5,a6,a7,p8);R(8)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTranslated(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2){glTranslated(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTranslatef(JNIEnv*e,jobject o,jfloat a0,jfloat a1,jfloat a2){glTranslatef(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex2d(JNIEnv*e,jobject o,jdouble a0,jdouble a1){glVertex2d(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex2dv(JNIEnv*e,jobject o,jarray a0){P(0)glVertex2dv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex2f(JNIEnv*e,jobject o,jfloat a0,jfloat a1){glVertex2f(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex2fv(JNIEnv*e,jobject o,jarray a0){P(0)glVertex2fv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex2i(JNIEnv*e,jobject o,jint a0,jint a1){glVertex2i(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex2iv(JNIEnv*e,jobject o,jarray a0){P(0)glVertex2iv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex2s(JNIEnv*e,jobject o,jshort a0,jshort a1){glVertex2s(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex2sv(JNIEnv*e,jobject o,jarray a0){P(0)glVertex2sv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex3d(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2){glVertex3d(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex3dv(JNIEnv*e,jobject o,jarray a0){P(0)glVertex3dv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex3f(JNIEnv*e,jobject o,jfloat a0,jfloat a1,jfloat a2){glVertex3f(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex3fv(JNIEnv*e,jobject o,jarray a0){P(0)glVertex3fv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex3i(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){glVertex3i(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex3iv(JNIEnv*e,jobject o,jarray a0){P(0)glVertex3iv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex3s(JNIEnv*e,jobject o,jshort a0,jshort a1,jshort a2){glVertex3s(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex3sv(JNIEnv*e,jobject o,jarray a0){P(0)glVertex3sv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex4d(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2,jdouble a3){glVertex4d(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex4dv(JNIEnv*e,jobject o,jarray a0){P(0)glVertex4dv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex4f(JNIEnv*e,jobject o,jfloat a0,jfloat a1,jfloat a2,jfloat a3){glVertex4f(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex4fv(JNIEnv*e,jobject o,jarray a0){P(0)glVertex4fv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex4i(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3){glVertex4i(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex4iv(JNIEnv*e,jobject o,jarray a0){P(0)glVertex4iv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex4s(JNIEnv*e,jobject o,jshort a0,jshort a1,jshort a2,jshort a3){glVertex4s(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glVertex4sv(JNIEnv*e,jobject o,jarray a0){P(0)glVertex4sv(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics__1glVertexPointer(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jlong a3){glVertexPointer(a0,a1,a2,(void*)(intptr_t)a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glViewport(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3){glViewport(a0,a1,a2,a3);}
JNIEXPORT jstring JNICALL Java_keel_gfx_GLGraphics_gluErrorString(JNIEnv*e,jobject o,jint a0){return S(gluErrorString(a0));}
JNIEXPORT jstring JNICALL Java_keel_gfx_GLGraphics_gluGetString(JNIEnv*e,jobject o,jint a0){return S(gluGetString(a0));}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_gluOrtho2D(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2,jdouble a3){gluOrtho2D(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_gluPerspective(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2,jdouble a3){gluPerspective(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_gluPickMatrix(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2,jdouble a3,jarray a4){P(4)gluPickMatrix(a0,a1,a2,a3,p4);R(4)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_gluLookAt(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2,jdouble a3,jdouble a4,jdouble a5,jdouble a6,jdouble a7,jdouble a8){gluLookAt(a0,a1,a2,a3,a4,a5,a6,a7,a8);}
JNIEXPORT jint JNICALL Java_keel_gfx_GLGraphics_gluScaleImage(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jarray a4,jint a5,jint a6,jint a7,jarray a8){P(4)P(8)jint r=gluScaleImage(a0,a1,a2,a3,p4,a5,a6,a7,p8);R(8)R(4)return r;}
JNIEXPORT jint JNICALL Java_keel_gfx_GLGraphics_gluBuild1DMipmaps__IIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){P(5)jint r=gluBuild1DMipmaps(a0,a1,a2,a3,a4,p5);R(5)return r;}
JNIEXPORT jint JNICALL Java_keel_gfx_GLGraphics_gluBuild1DMipmaps__IIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){P(5)jint r=gluBuild1DMipmaps(a0,a1,a2,a3,a4,p5);R(5)return r;}
JNIEXPORT jint JNICALL Java_keel_gfx_GLGraphics_gluBuild1DMipmaps__IIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){P(5)jint r=gluBuild1DMipmaps(a0,a1,a2,a3,a4,p5);R(5)return r;}
JNIEXPORT jint JNICALL Java_keel_gfx_GLGraphics_gluBuild2DMipmaps__IIIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){P(6)jint r=gluBuild2DMipmaps(a0,a1,a2,a3,a4,a5,p6);R(6)return r;}
JNIEXPORT jint JNICALL Java_keel_gfx_GLGraphics_gluBuild2DMipmaps__IIIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){P(6)jint r=gluBuild2DMipmaps(a0,a1,a2,a3,a4,a5,p6);R(6)return r;}
JNIEXPORT jint JNICALL Java_keel_gfx_GLGraphics_gluBuild2DMipmaps__IIIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){P(6)jint r=gluBuild2DMipmaps(a0,a1,a2,a3,a4,a5,p6);R(6)return r;}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glBlendColor(JNIEnv*e,jobject o,jfloat a0,jfloat a1,jfloat a2,jfloat a3){glBlendColor(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glBlendEquation(JNIEnv*e,jobject o,jint a0){glBlendEquation(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDrawRangeElements__IIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){P(5)glDrawRangeElements(a0,a1,a2,a3,a4,p5);R(5)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDrawRangeElements__IIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){P(5)glDrawRangeElements(a0,a1,a2,a3,a4,p5);R(5)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glDrawRangeElements__IIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){P(5)glDrawRangeElements(a0,a1,a2,a3,a4,p5);R(5)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColorTable__IIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){P(5)glColorTable(a0,a1,a2,a3,a4,p5);R(5)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColorTable__IIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){P(5)glColorTable(a0,a1,a2,a3,a4,p5);R(5)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColorTable__IIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){P(5)glColorTable(a0,a1,a2,a3,a4,p5);R(5)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColorTableParameterfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glColorTableParameterfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColorTableParameteriv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glColorTableParameteriv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCopyColorTable(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4){glCopyColorTable(a0,a1,a2,a3,a4);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetColorTable__III_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3){P(3)glGetColorTable(a0,a1,a2,p3);R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetColorTable__III_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3){P(3)glGetColorTable(a0,a1,a2,p3);R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetColorTable__III_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3){P(3)glGetColorTable(a0,a1,a2,p3);R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetColorTableParameterfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetColorTableParameterfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetColorTableParameteriv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetColorTableParameteriv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColorSubTable__IIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){P(5)glColorSubTable(a0,a1,a2,a3,a4,p5);R(5)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColorSubTable__IIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){P(5)glColorSubTable(a0,a1,a2,a3,a4,p5);R(5)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColorSubTable__IIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){P(5)glColorSubTable(a0,a1,a2,a3,a4,p5);R(5)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCopyColorSubTable(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4){glCopyColorSubTable(a0,a1,a2,a3,a4);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glConvolutionFilter1D__IIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){P(5)glConvolutionFilter1D(a0,a1,a2,a3,a4,p5);R(5)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glConvolutionFilter1D__IIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){P(5)glConvolutionFilter1D(a0,a1,a2,a3,a4,p5);R(5)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glConvolutionFilter1D__IIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){P(5)glConvolutionFilter1D(a0,a1,a2,a3,a4,p5);R(5)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glConvolutionFilter2D__IIIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){P(6)glConvolutionFilter2D(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glConvolutionFilter2D__IIIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){P(6)glConvolutionFilter2D(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glConvolutionFilter2D__IIIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){P(6)glConvolutionFilter2D(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glConvolutionParameterf(JNIEnv*e,jobject o,jint a0,jint a1,jfloat a2){glConvolutionParameterf(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glConvolutionParameterfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glConvolutionParameterfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glConvolutionParameteri(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){glConvolutionParameteri(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glConvolutionParameteriv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glConvolutionParameteriv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCopyConvolutionFilter1D(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4){glCopyConvolutionFilter1D(a0,a1,a2,a3,a4);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCopyConvolutionFilter2D(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5){glCopyConvolutionFilter2D(a0,a1,a2,a3,a4,a5);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetConvolutionFilter__III_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3){P(3)glGetConvolutionFilter(a0,a1,a2,p3);R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetConvolutionFilter__III_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3){P(3)glGetConvolutionFilter(a0,a1,a2,p3);R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetConvolutionFilter__III_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3){P(3)glGetConvolutionFilter(a0,a1,a2,p3);R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetConvolutionParameterfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetConvolutionParameterfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetConvolutionParameteriv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetConvolutionParameteriv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetSeparableFilter__III_3B_3B_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3,jarray a4,jarray a5){P(3)P(4)P(5)glGetSeparableFilter(a0,a1,a2,p3,p4,p5);R(5)R(4)R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetSeparableFilter__III_3S_3S_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3,jarray a4,jarray a5){P(3)P(4)P(5)glGetSeparableFilter(a0,a1,a2,p3,p4,p5);R(5)R(4)R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetSeparableFilter__III_3I_3I_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3,jarray a4,jarray a5){P(3)P(4)P(5)glGetSeparableFilter(a0,a1,a2,p3,p4,p5);R(5)R(4)R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSeparableFilter2D__IIIIII_3B_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6,jarray a7){P(6)P(7)glSeparableFilter2D(a0,a1,a2,a3,a4,a5,p6,p7);R(7)R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSeparableFilter2D__IIIIII_3S_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6,jarray a7){P(6)P(7)glSeparableFilter2D(a0,a1,a2,a3,a4,a5,p6,p7);R(7)R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSeparableFilter2D__IIIIII_3I_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6,jarray a7){P(6)P(7)glSeparableFilter2D(a0,a1,a2,a3,a4,a5,p6,p7);R(7)R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetHistogram__IZII_3B(JNIEnv*e,jobject o,jint a0,jboolean a1,jint a2,jint a3,jarray a4){P(4)glGetHistogram(a0,a1,a2,a3,p4);R(4)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetHistogram__IZII_3S(JNIEnv*e,jobject o,jint a0,jboolean a1,jint a2,jint a3,jarray a4){P(4)glGetHistogram(a0,a1,a2,a3,p4);R(4)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetHistogram__IZII_3I(JNIEnv*e,jobject o,jint a0,jboolean a1,jint a2,jint a3,jarray a4){P(4)glGetHistogram(a0,a1,a2,a3,p4);R(4)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetHistogramParameterfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetHistogramParameterfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetHistogramParameteriv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetHistogramParameteriv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetMinmax__IZII_3B(JNIEnv*e,jobject o,jint a0,jboolean a1,jint a2,jint a3,jarray a4){P(4)glGetMinmax(a0,a1,a2,a3,p4);R(4)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetMinmax__IZII_3S(JNIEnv*e,jobject o,jint a0,jboolean a1,jint a2,jint a3,jarray a4){P(4)glGetMinmax(a0,a1,a2,a3,p4);R(4)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetMinmax__IZII_3I(JNIEnv*e,jobject o,jint a0,jboolean a1,jint a2,jint a3,jarray a4){P(4)glGetMinmax(a0,a1,a2,a3,p4);R(4)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetMinmaxParameterfv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetMinmaxParameterfv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetMinmaxParameteriv(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){P(2)glGetMinmaxParameteriv(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glHistogram(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jboolean a3){glHistogram(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMinmax(JNIEnv*e,jobject o,jint a0,jint a1,jboolean a2){glMinmax(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glResetHistogram(JNIEnv*e,jobject o,jint a0){glResetHistogram(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glResetMinmax(JNIEnv*e,jobject o,jint a0){glResetMinmax(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexImage3D__IIIIIIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jint a8,jarray a9){P(9)glTexImage3D(a0,a1,a2,a3,a4,a5,a6,a7,a8,p9);R(9)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexImage3D__IIIIIIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jint a8,jarray a9){P(9)glTexImage3D(a0,a1,a2,a3,a4,a5,a6,a7,a8,p9);R(9)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexImage3D__IIIIIIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jint a8,jarray a9){P(9)glTexImage3D(a0,a1,a2,a3,a4,a5,a6,a7,a8,p9);R(9)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexSubImage3D__IIIIIIIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jint a8,jint a9,jarray a10){P(10)glTexSubImage3D(a0,a1,a2,a3,a4,a5,a6,a7,a8,a9,p10);R(10)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexSubImage3D__IIIIIIIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jint a8,jint a9,jarray a10){P(10)glTexSubImage3D(a0,a1,a2,a3,a4,a5,a6,a7,a8,a9,p10);R(10)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glTexSubImage3D__IIIIIIIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jint a8,jint a9,jarray a10){P(10)glTexSubImage3D(a0,a1,a2,a3,a4,a5,a6,a7,a8,a9,p10);R(10)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCopyTexSubImage3D(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jint a8){glCopyTexSubImage3D(a0,a1,a2,a3,a4,a5,a6,a7,a8);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glActiveTextureARB(JNIEnv*e,jobject o,jint a0){glActiveTextureARB(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glClientActiveTextureARB(JNIEnv*e,jobject o,jint a0){glClientActiveTextureARB(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord1dARB(JNIEnv*e,jobject o,jint a0,jdouble a1){glMultiTexCoord1dARB(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord1dvARB(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glMultiTexCoord1dvARB(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord1fARB(JNIEnv*e,jobject o,jint a0,jfloat a1){glMultiTexCoord1fARB(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord1fvARB(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glMultiTexCoord1fvARB(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord1iARB(JNIEnv*e,jobject o,jint a0,jint a1){glMultiTexCoord1iARB(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord1ivARB(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glMultiTexCoord1ivARB(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord1sARB(JNIEnv*e,jobject o,jint a0,jshort a1){glMultiTexCoord1sARB(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord1svARB(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glMultiTexCoord1svARB(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord2dARB(JNIEnv*e,jobject o,jint a0,jdouble a1,jdouble a2){glMultiTexCoord2dARB(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord2dvARB(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glMultiTexCoord2dvARB(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord2fARB(JNIEnv*e,jobject o,jint a0,jfloat a1,jfloat a2){glMultiTexCoord2fARB(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord2fvARB(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glMultiTexCoord2fvARB(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord2iARB(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){glMultiTexCoord2iARB(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord2ivARB(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glMultiTexCoord2ivARB(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord2sARB(JNIEnv*e,jobject o,jint a0,jshort a1,jshort a2){glMultiTexCoord2sARB(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord2svARB(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glMultiTexCoord2svARB(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord3dARB(JNIEnv*e,jobject o,jint a0,jdouble a1,jdouble a2,jdouble a3){glMultiTexCoord3dARB(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord3dvARB(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glMultiTexCoord3dvARB(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord3fARB(JNIEnv*e,jobject o,jint a0,jfloat a1,jfloat a2,jfloat a3){glMultiTexCoord3fARB(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord3fvARB(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glMultiTexCoord3fvARB(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord3iARB(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3){glMultiTexCoord3iARB(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord3ivARB(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glMultiTexCoord3ivARB(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord3sARB(JNIEnv*e,jobject o,jint a0,jshort a1,jshort a2,jshort a3){glMultiTexCoord3sARB(a0,a1,a2,a3);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord3svARB(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glMultiTexCoord3svARB(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord4dARB(JNIEnv*e,jobject o,jint a0,jdouble a1,jdouble a2,jdouble a3,jdouble a4){glMultiTexCoord4dARB(a0,a1,a2,a3,a4);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord4dvARB(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glMultiTexCoord4dvARB(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord4fARB(JNIEnv*e,jobject o,jint a0,jfloat a1,jfloat a2,jfloat a3,jfloat a4){glMultiTexCoord4fARB(a0,a1,a2,a3,a4);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord4fvARB(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glMultiTexCoord4fvARB(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord4iARB(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4){glMultiTexCoord4iARB(a0,a1,a2,a3,a4);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord4ivARB(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glMultiTexCoord4ivARB(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord4sARB(JNIEnv*e,jobject o,jint a0,jshort a1,jshort a2,jshort a3,jshort a4){glMultiTexCoord4sARB(a0,a1,a2,a3,a4);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultiTexCoord4svARB(JNIEnv*e,jobject o,jint a0,jarray a1){P(1)glMultiTexCoord4svARB(a0,p1);R(1)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLoadTransposeMatrixfARB(JNIEnv*e,jobject o,jarray a0){X(glLoadTransposeMatrixfARB,)P(0)((void(APIENTRY*)(void*))f)(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLoadTransposeMatrixdARB(JNIEnv*e,jobject o,jarray a0){X(glLoadTransposeMatrixdARB,)P(0)((void(APIENTRY*)(void*))f)(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultTransposeMatrixfARB(JNIEnv*e,jobject o,jarray a0){X(glMultTransposeMatrixfARB,)P(0)((void(APIENTRY*)(void*))f)(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glMultTransposeMatrixdARB(JNIEnv*e,jobject o,jarray a0){X(glMultTransposeMatrixdARB,)P(0)((void(APIENTRY*)(void*))f)(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSampleCoverageARB(JNIEnv*e,jobject o,jfloat a0,jboolean a1){X(glSampleCoverageARB,)((void(APIENTRY*)(GLfloat,GLboolean))f)(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSamplePassARB(JNIEnv*e,jobject o,jint a0){X(glSamplePassARB,)((void(APIENTRY*)(GLint))f)(a0);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexImage3DARB__IIIIIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jarray a8){X(glCompressedTexImage3DARB,)P(8)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,a6,a7,p8);R(8)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexImage3DARB__IIIIIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jarray a8){X(glCompressedTexImage3DARB,)P(8)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,a6,a7,p8);R(8)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexImage3DARB__IIIIIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jarray a8){X(glCompressedTexImage3DARB,)P(8)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,a6,a7,p8);R(8)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexImage2DARB__IIIIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jarray a7){X(glCompressedTexImage2DARB,)P(7)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,a6,p7);R(7)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexImage2DARB__IIIIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jarray a7){X(glCompressedTexImage2DARB,)P(7)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,a6,p7);R(7)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexImage2DARB__IIIIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jarray a7){X(glCompressedTexImage2DARB,)P(7)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,a6,p7);R(7)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexImage1DARB__IIIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){X(glCompressedTexImage1DARB,)P(6)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexImage1DARB__IIIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){X(glCompressedTexImage1DARB,)P(6)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexImage1DARB__IIIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){X(glCompressedTexImage1DARB,)P(6)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexSubImage3DARB__IIIIIIIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jint a8,jint a9,jarray a10){X(glCompressedTexSubImage3DARB,)P(10)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,a6,a7,a8,a9,p10);R(10)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexSubImage3DARB__IIIIIIIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jint a8,jint a9,jarray a10){X(glCompressedTexSubImage3DARB,)P(10)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,a6,a7,a8,a9,p10);R(10)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexSubImage3DARB__IIIIIIIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jint a8,jint a9,jarray a10){X(glCompressedTexSubImage3DARB,)P(10)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,a6,a7,a8,a9,p10);R(10)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexSubImage2DARB__IIIIIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jarray a8){X(glCompressedTexSubImage2DARB,)P(8)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,a6,a7,p8);R(8)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexSubImage2DARB__IIIIIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jarray a8){X(glCompressedTexSubImage2DARB,)P(8)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,a6,a7,p8);R(8)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexSubImage2DARB__IIIIIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jint a6,jint a7,jarray a8){X(glCompressedTexSubImage2DARB,)P(8)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,a6,a7,p8);R(8)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexSubImage1DARB__IIIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){X(glCompressedTexSubImage1DARB,)P(6)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexSubImage1DARB__IIIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){X(glCompressedTexSubImage1DARB,)P(6)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glCompressedTexSubImage1DARB__IIIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jint a5,jarray a6){X(glCompressedTexSubImage1DARB,)P(6)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,a5,p6);R(6)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetCompressedTexImageARB__II_3B(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){X(glGetCompressedTexImageARB,)P(2)((void(APIENTRY*)(GLint,GLint,void*))f)(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetCompressedTexImageARB__II_3S(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){X(glGetCompressedTexImageARB,)P(2)((void(APIENTRY*)(GLint,GLint,void*))f)(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetCompressedTexImageARB__II_3I(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){X(glGetCompressedTexImageARB,)P(2)((void(APIENTRY*)(GLint,GLint,void*))f)(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColorTableEXT__IIIII_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){X(glColorTableEXT,)P(5)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,p5);R(5)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColorTableEXT__IIIII_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){X(glColorTableEXT,)P(5)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,p5);R(5)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glColorTableEXT__IIIII_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jint a3,jint a4,jarray a5){X(glColorTableEXT,)P(5)((void(APIENTRY*)(GLint,GLint,GLint,GLint,GLint,void*))f)(a0,a1,a2,a3,a4,p5);R(5)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetColorTableEXT__III_3B(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3){X(glGetColorTableEXT,)P(3)((void(APIENTRY*)(GLint,GLint,GLint,void*))f)(a0,a1,a2,p3);R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetColorTableEXT__III_3S(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3){X(glGetColorTableEXT,)P(3)((void(APIENTRY*)(GLint,GLint,GLint,void*))f)(a0,a1,a2,p3);R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetColorTableEXT__III_3I(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jarray a3){X(glGetColorTableEXT,)P(3)((void(APIENTRY*)(GLint,GLint,GLint,void*))f)(a0,a1,a2,p3);R(3)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetColorTableParameterivEXT(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){X(glGetColorTableParameterivEXT,)P(2)((void(APIENTRY*)(GLint,GLint,void*))f)(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glGetColorTableParameterfvEXT(JNIEnv*e,jobject o,jint a0,jint a1,jarray a2){X(glGetColorTableParameterfvEXT,)P(2)((void(APIENTRY*)(GLint,GLint,void*))f)(a0,a1,p2);R(2)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glLockArraysEXT(JNIEnv*e,jobject o,jint a0,jint a1){X(glLockArraysEXT,)((void(APIENTRY*)(GLint,GLint))f)(a0,a1);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glUnlockArraysEXT(JNIEnv*e,jobject o){X(glUnlockArraysEXT,)((void(APIENTRY*)(void))f)();}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSecondaryColor3bEXT(JNIEnv*e,jobject o,jbyte a0,jbyte a1,jbyte a2){X(glSecondaryColor3bEXT,)((void(APIENTRY*)(GLbyte,GLbyte,GLbyte))f)(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSecondaryColor3bvEXT(JNIEnv*e,jobject o,jarray a0){X(glSecondaryColor3bvEXT,)P(0)((void(APIENTRY*)(void*))f)(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSecondaryColor3dEXT(JNIEnv*e,jobject o,jdouble a0,jdouble a1,jdouble a2){X(glSecondaryColor3dEXT,)((void(APIENTRY*)(GLdouble,GLdouble,GLdouble))f)(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSecondaryColor3dvEXT(JNIEnv*e,jobject o,jarray a0){X(glSecondaryColor3dvEXT,)P(0)((void(APIENTRY*)(void*))f)(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSecondaryColor3fEXT(JNIEnv*e,jobject o,jfloat a0,jfloat a1,jfloat a2){X(glSecondaryColor3fEXT,)((void(APIENTRY*)(GLfloat,GLfloat,GLfloat))f)(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSecondaryColor3fvEXT(JNIEnv*e,jobject o,jarray a0){X(glSecondaryColor3fvEXT,)P(0)((void(APIENTRY*)(void*))f)(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSecondaryColor3iEXT(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){X(glSecondaryColor3iEXT,)((void(APIENTRY*)(GLint,GLint,GLint))f)(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSecondaryColor3ivEXT(JNIEnv*e,jobject o,jarray a0){X(glSecondaryColor3ivEXT,)P(0)((void(APIENTRY*)(void*))f)(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSecondaryColor3sEXT(JNIEnv*e,jobject o,jshort a0,jshort a1,jshort a2){X(glSecondaryColor3sEXT,)((void(APIENTRY*)(GLshort,GLshort,GLshort))f)(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSecondaryColor3svEXT(JNIEnv*e,jobject o,jarray a0){X(glSecondaryColor3svEXT,)P(0)((void(APIENTRY*)(void*))f)(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSecondaryColor3ubEXT(JNIEnv*e,jobject o,jbyte a0,jbyte a1,jbyte a2){X(glSecondaryColor3ubEXT,)((void(APIENTRY*)(GLbyte,GLbyte,GLbyte))f)(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSecondaryColor3ubvEXT(JNIEnv*e,jobject o,jarray a0){X(glSecondaryColor3ubvEXT,)P(0)((void(APIENTRY*)(void*))f)(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSecondaryColor3uiEXT(JNIEnv*e,jobject o,jint a0,jint a1,jint a2){X(glSecondaryColor3uiEXT,)((void(APIENTRY*)(GLint,GLint,GLint))f)(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSecondaryColor3uivEXT(JNIEnv*e,jobject o,jarray a0){X(glSecondaryColor3uivEXT,)P(0)((void(APIENTRY*)(void*))f)(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSecondaryColor3usEXT(JNIEnv*e,jobject o,jshort a0,jshort a1,jshort a2){X(glSecondaryColor3usEXT,)((void(APIENTRY*)(GLshort,GLshort,GLshort))f)(a0,a1,a2);}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics_glSecondaryColor3usvEXT(JNIEnv*e,jobject o,jarray a0){X(glSecondaryColor3usvEXT,)P(0)((void(APIENTRY*)(void*))f)(p0);R(0)}
JNIEXPORT void JNICALL Java_keel_gfx_GLGraphics__1glSecondaryColorPointerEXT(JNIEnv*e,jobject o,jint a0,jint a1,jint a2,jlong a3){X(glSecondaryColorPointerEXT,)((void(APIENTRY*)(GLint,GLint,GLint,void*))f)(a0,a1,a2,(void*)(intptr_t)a3);}
