/*
 * Wraps g so that every GL and GLU method, except glBegin, forwards its arguments to g and then
 * calls checkGLError, which polls for OpenGL errors. checkGLError flushes g and then reads error
 * codes in a loop until none remain. For each code it prints a stack trace and appends the code to
 * glerrlist. The inPipeline flag is raised by glBegin and lowered by glEnd, and while it is up
 * checkGLError returns without touching GL. Calls made inside a begin/end block are therefore
 * checked once, when glEnd runs. Methods that return a value store it before the poll and return
 * it afterwards, so the poll cannot change what the caller gets.
 */
package keel.gfx;

import java.util.ArrayList;

/** 
* A GLGraphics that wraps another GLGraphics instance and checks for OpenGL errors after each call.
* In order to use it, just change the declaration of graphics to
* 
* GLDebugGraphics graphics = new GLDebugGraphics(graphics);
* 
*/
public class GLDebugGraphics extends FilterGLGraphics{
	
	/**
	 * Raw list of boxed error codes, one entry per code that checkGLError drained, in the order
	 * they were read. This class only appends to it, so entries build up for the life of the
	 * object, and a code that recurs is stored again each time. It has default access, so other
	 * code in keel.gfx can read it.
	 */
	ArrayList glerrlist = new ArrayList();
	// true between glBegin and glEnd, where errors are not checked
	boolean inPipeline = false;
	
	/** Constructor for GLDebugGraphics
	  *
	  * @param g GLGraphics The GLGraphics instance to wrap.
	  */
	public GLDebugGraphics(GLGraphics g){
		// inPipeline is initialised to false, so error polling is active from the first forwarded
		// call.
		super(g);
	}
	
	/**
	 * Shared poll used after each forwarded call. It does nothing while inPipeline is set.
	 * Otherwise it flushes, then reads codes until the no-error value comes back, reporting and
	 * recording each code. Two pending codes give two stack traces and two new entries in
	 * glerrlist. With nothing pending it performs one read and adds nothing.
	 */
	private void checkGLError(){
		// In fixed-function OpenGL, calling glGetError or glFlush between glBegin and glEnd is
		// itself an invalid operation. Polling there would create the very errors it reports, so
		// the check waits until glEnd lowers the flag.
		if(inPipeline) return;
		// Submits queued commands before polling. Because of this, every checked call is also a
		// flush, which affects timing when this class is used around rendering code.
		g.glFlush();
		// The first read goes to g and each later read to the superclass's glGetError; the loop
		// stops at the first GL_NO_ERROR. OpenGL keeps one flag per kind of error and clears the
		// flag it reports, so the loop empties the pending set. For example, with an invalid-enum
		// and a stack-overflow flag pending, the first pass reads one, the second reads the other,
		// and the third gets GL_NO_ERROR.
		for(int err = g.glGetError(); (err) != g.GL_NO_ERROR; err = super.glGetError()){
			
			try{
				// Throwing and catching at once gives a stack trace showing the call chain that
				// reached the failing GL method. The caller is not interrupted, because the
				// exception never leaves this method.
				throw new Exception("WARNING OpenGL Error : " + g.glGetErrorAsString(err));	
			}catch(Exception e){
				// Prints to standard error. The message includes the text that g's
				// glGetErrorAsString gives for the code.
				e.printStackTrace();
				// The code is boxed so it can be stored in the raw list; entries are Integer
				// objects, not ints.
				glerrlist.add(new Integer(err));
			}
		}
	}

	/**
	 * Pattern shared by the void methods below: forward to g first, then poll. An error raised by
	 * this call is then reported immediately after it, not blamed on some later call.
	 */
	public void glAccum(int op, float value){
		g.glAccum(op, value);
		checkGLError(); 
	}

	public void glAlphaFunc(int func, float ref){
		g.glAlphaFunc(func, ref);
		checkGLError(); 
	}

	/**
	 * The result is stored before the poll, so the flush and error reads cannot change what is
	 * returned. The residences array has already been filled by g by the time the poll runs.
	 */
	public boolean glAreTexturesResident(int n, int[] textures, boolean[] residences){
		boolean result = g.glAreTexturesResident(n, textures, residences);
		checkGLError();
		return result;
	}

	/**
	 * This call is usually made between glBegin and glEnd. There, checkGLError returns at its flag
	 * test, and any error it raises stays pending until glEnd polls.
	 */
	public void glArrayElement(int i){
		g.glArrayElement(i);
		checkGLError(); 
	}

	/**
	 * The only forwarding method with no poll. An error from glBegin itself, such as an invalid
	 * primitive mode, stays pending and is drained by the check in glEnd.
	 */
	public void glBegin(int mode){
		g.glBegin(mode);
		// A single boolean, not a counter. One glEnd clears it however many glBegin calls came
		// before.
		inPipeline = true;
	}

	/**
	 * Binding a texture name to a target other than the one it was created for is a GL error. Such
	 * an error is printed right after this call instead of surfacing at a later draw.
	 */
	public void glBindTexture(int target, int texture){
		g.glBindTexture(target, texture);
		checkGLError(); 
	}

	/**
	 * The bitmap array is passed to g unchanged. Size or state errors from it are drained before
	 * this method returns.
	 */
	public void glBitmap(int width, int height, float xorig, float yorig, float xmove, float ymove, byte[] bitmap){
		g.glBitmap(width, height, xorig, yorig, xmove, ymove, bitmap);
		checkGLError(); 
	}

	public void glBlendFunc(int sfactor, int dfactor){
		g.glBlendFunc(sfactor, dfactor);
		checkGLError(); 
	}

	/**
	 * The commands stored in the list run inside this single call. Errors they raise are drained
	 * together after the whole list has run, so the stack trace points at the caller of
	 * glCallList, not at the recorded command.
	 */
	public void glCallList(int list){
		g.glCallList(list);
		checkGLError(); 
	}

	/**
	 * The five glCallLists overloads differ only in the array's element type and pick g's overload
	 * of the same type. The type argument is forwarded as given and should describe the array.
	 * With n = 3, three list names are taken from the array and one poll follows all three lists.
	 */
	public void glCallLists(int n, int type, byte[] lists){
		g.glCallLists(n, type, lists);
		checkGLError(); 
	}

	public void glCallLists(int n, int type, char[] lists){
		g.glCallLists(n, type, lists);
		checkGLError(); 
	}

	public void glCallLists(int n, int type, short[] lists){
		g.glCallLists(n, type, lists);
		checkGLError(); 
	}

	public void glCallLists(int n, int type, int[] lists){
		g.glCallLists(n, type, lists);
		checkGLError(); 
	}

	public void glCallLists(int n, int type, float[] lists){
		g.glCallLists(n, type, lists);
		checkGLError(); 
	}

	/**
	 * Clearing is not allowed inside a begin/end block. If it is called there, the flag skips the
	 * poll and the resulting error is reported by glEnd.
	 */
	public void glClear(int mask){
		g.glClear(mask);
		checkGLError(); 
	}

	public void glClearAccum(float red, float green, float blue, float alpha){
		g.glClearAccum(red, green, blue, alpha);
		checkGLError(); 
	}

	public void glClearColor(float red, float green, float blue, float alpha){
		g.glClearColor(red, green, blue, alpha);
		checkGLError(); 
	}

	public void glClearDepth(double depth){
		g.glClearDepth(depth);
		checkGLError(); 
	}

	public void glClearIndex(float c){
		g.glClearIndex(c);
		checkGLError(); 
	}

	public void glClearStencil(int s){
		g.glClearStencil(s);
		checkGLError(); 
	}

	public void glClipPlane(int plane, double[] equation){
		g.glClipPlane(plane, equation);
		checkGLError(); 
	}

	/**
	 * Colour calls are legal both inside and outside a begin/end block. Outside a block they are
	 * polled individually; inside one they only pay for the flag test.
	 */
	public void glColor3b(byte red, byte green, byte blue){
		g.glColor3b(red, green, blue);
		checkGLError(); 
	}

	public void glColor3bv(byte[] v){
		g.glColor3bv(v);
		checkGLError(); 
	}

	public void glColor3d(double red, double green, double blue){
		g.glColor3d(red, green, blue);
		checkGLError(); 
	}

	public void glColor3dv(double[] v){
		g.glColor3dv(v);
		checkGLError(); 
	}

	public void glColor3f(float red, float green, float blue){
		g.glColor3f(red, green, blue);
		checkGLError(); 
	}

	public void glColor3fv(float[] v){
		g.glColor3fv(v);
		checkGLError(); 
	}

	public void glColor3i(int red, int green, int blue){
		g.glColor3i(red, green, blue);
		checkGLError(); 
	}

	public void glColor3iv(int[] v){
		g.glColor3iv(v);
		checkGLError(); 
	}

	public void glColor3s(short red, short green, short blue){
		g.glColor3s(red, green, blue);
		checkGLError(); 
	}

	public void glColor3sv(short[] v){
		g.glColor3sv(v);
		checkGLError(); 
	}

	/**
	 * The ub variants take Java bytes, which are signed. They are forwarded bit for bit, so a
	 * colour component of 200 arrives as the byte value -56 and means 200 to GL.
	 */
	public void glColor3ub(byte red, byte green, byte blue){
		g.glColor3ub(red, green, blue);
		checkGLError(); 
	}

	public void glColor3ubv(byte[] v){
		g.glColor3ubv(v);
		checkGLError(); 
	}

	/**
	 * The ui and us variants likewise carry unsigned GL values in signed Java ints and shorts,
	 * forwarded without conversion.
	 */
	public void glColor3ui(int red, int green, int blue){
		g.glColor3ui(red, green, blue);
		checkGLError(); 
	}

	public void glColor3uiv(int[] v){
		g.glColor3uiv(v);
		checkGLError(); 
	}

	public void glColor3us(short red, short green, short blue){
		g.glColor3us(red, green, blue);
		checkGLError(); 
	}

	public void glColor3usv(short[] v){
		g.glColor3usv(v);
		checkGLError(); 
	}

	public void glColor4b(byte red, byte green, byte blue, byte alpha){
		g.glColor4b(red, green, blue, alpha);
		checkGLError(); 
	}

	public void glColor4bv(byte[] v){
		g.glColor4bv(v);
		checkGLError(); 
	}

	public void glColor4d(double red, double green, double blue, double alpha){
		g.glColor4d(red, green, blue, alpha);
		checkGLError(); 
	}

	public void glColor4dv(double[] v){
		g.glColor4dv(v);
		checkGLError(); 
	}

	public void glColor4f(float red, float green, float blue, float alpha){
		g.glColor4f(red, green, blue, alpha);
		checkGLError(); 
	}

	public void glColor4fv(float[] v){
		g.glColor4fv(v);
		checkGLError(); 
	}

	public void glColor4i(int red, int green, int blue, int alpha){
		g.glColor4i(red, green, blue, alpha);
		checkGLError(); 
	}

	public void glColor4iv(int[] v){
		g.glColor4iv(v);
		checkGLError(); 
	}

	public void glColor4s(short red, short green, short blue, short alpha){
		g.glColor4s(red, green, blue, alpha);
		checkGLError(); 
	}

	public void glColor4sv(short[] v){
		g.glColor4sv(v);
		checkGLError(); 
	}

	public void glColor4ub(byte red, byte green, byte blue, byte alpha){
		g.glColor4ub(red, green, blue, alpha);
		checkGLError(); 
	}

	public void glColor4ubv(byte[] v){
		g.glColor4ubv(v);
		checkGLError(); 
	}

	public void glColor4ui(int red, int green, int blue, int alpha){
		g.glColor4ui(red, green, blue, alpha);
		checkGLError(); 
	}

	public void glColor4uiv(int[] v){
		g.glColor4uiv(v);
		checkGLError(); 
	}

	public void glColor4us(short red, short green, short blue, short alpha){
		g.glColor4us(red, green, blue, alpha);
		checkGLError(); 
	}

	public void glColor4usv(short[] v){
		g.glColor4usv(v);
		checkGLError(); 
	}

	/**
	 * State-setting calls such as this raise errors only for bad arguments or when made inside a
	 * block. The poll after them is mostly a flush with a single read that finds nothing.
	 */
	public void glColorMask(boolean red, boolean green, boolean blue, boolean alpha){
		g.glColorMask(red, green, blue, alpha);
		checkGLError(); 
	}

	public void glColorMaterial(int face, int mode){
		g.glColorMaterial(face, mode);
		checkGLError(); 
	}

	public void glCopyPixels(int x, int y, int width, int height, int type){
		g.glCopyPixels(x, y, width, height, type);
		checkGLError(); 
	}

	/**
	 * The copy variants read from the current read buffer into a texture. Size and format errors
	 * are caught by the following poll, before the texture is used.
	 */
	public void glCopyTexImage1D(int target, int level, int internalFormat, int x, int y, int width, int border){
		g.glCopyTexImage1D(target, level, internalFormat, x, y, width, border);
		checkGLError(); 
	}

	public void glCopyTexImage2D(int target, int level, int internalFormat, int x, int y, int width, int height, int border){
		g.glCopyTexImage2D(target, level, internalFormat, x, y, width, height, border);
		checkGLError(); 
	}

	public void glCopyTexSubImage1D(int target, int level, int xoffset, int x, int y, int width){
		g.glCopyTexSubImage1D(target, level, xoffset, x, y, width);
		checkGLError(); 
	}

	public void glCopyTexSubImage2D(int target, int level, int xoffset, int yoffset, int x, int y, int width, int height){
		g.glCopyTexSubImage2D(target, level, xoffset, yoffset, x, y, width, height);
		checkGLError(); 
	}

	public void glCullFace(int mode){
		g.glCullFace(mode);
		checkGLError(); 
	}

	/**
	 * Deleting a range of lists forwards list and range unchanged. A negative range is a GL error
	 * and is reported right after this call.
	 */
	public void glDeleteLists(int list, int range){
		g.glDeleteLists(list, range);
		checkGLError(); 
	}

	/**
	 * n says how many names to read from textures; the array length is not consulted here.
	 */
	public void glDeleteTextures(int n, int[] textures){
		g.glDeleteTextures(n, textures);
		checkGLError(); 
	}

	public void glDepthFunc(int func){
		g.glDepthFunc(func);
		checkGLError(); 
	}

	public void glDepthMask(boolean flag){
		g.glDepthMask(flag);
		checkGLError(); 
	}

	public void glDepthRange(double zNear, double zFar){
		g.glDepthRange(zNear, zFar);
		checkGLError(); 
	}

	public void glDisable(int cap){
		g.glDisable(cap);
		checkGLError(); 
	}

	public void glDisableClientState(int array){
		g.glDisableClientState(array);
		checkGLError(); 
	}

	/**
	 * Vertex-array draws run outside any glBegin in this class, so the flag is down and the poll
	 * runs at once after the draw.
	 */
	public void glDrawArrays(int mode, int first, int count){
		g.glDrawArrays(mode, first, count);
		checkGLError(); 
	}

	public void glDrawBuffer(int mode){
		g.glDrawBuffer(mode);
		checkGLError(); 
	}

	/**
	 * The four glDrawElements overloads select g's method by the index array's element type. count
	 * and type are forwarded unchanged, and type should match the array passed.
	 */
	public void glDrawElements(int mode, int count, int type, byte[] indices){
		g.glDrawElements(mode, count, type, indices);
		checkGLError(); 
	}
	
	public void glDrawElements(int mode, int count, int type, char[] indices){
		g.glDrawElements(mode, count, type, indices);
		checkGLError(); 
	}
	
	public void glDrawElements(int mode, int count, int type, short[] indices){
		g.glDrawElements(mode, count, type, indices);
		checkGLError(); 
	}
	
	public void glDrawElements(int mode, int count, int type, int[] indices){
		g.glDrawElements(mode, count, type, indices);
		checkGLError(); 
	}

	/**
	 * The five glDrawPixels overloads differ only in the pixel array type. Each is forwarded and
	 * followed by one poll.
	 */
	public void glDrawPixels(int width, int height, int format, int type, byte[] data){
		g.glDrawPixels(width, height, format, type, data);
		checkGLError(); 
	}

	public void glDrawPixels(int width, int height, int format, int type, char[] data){
		g.glDrawPixels(width, height, format, type, data);
		checkGLError(); 
	}

	public void glDrawPixels(int width, int height, int format, int type, short[] data){
		g.glDrawPixels(width, height, format, type, data);
		checkGLError(); 
	}

	public void glDrawPixels(int width, int height, int format, int type, int[] data){
		g.glDrawPixels(width, height, format, type, data);
		checkGLError(); 
	}

	public void glDrawPixels(int width, int height, int format, int type, float[] data){
		g.glDrawPixels(width, height, format, type, data);
		checkGLError(); 
	}

	/**
	 * Edge flags are normally set between glBegin and glEnd, where the poll is skipped.
	 */
	public void glEdgeFlag(boolean flag){
		g.glEdgeFlag(flag);
		checkGLError(); 
	}

	public void glEdgeFlagv(boolean[] flag){
		g.glEdgeFlagv(flag);
		checkGLError(); 
	}

	public void glEnable(int cap){
		g.glEnable(cap);
		checkGLError(); 
	}

	public void glEnableClientState(int array){
		g.glEnableClientState(array);
		checkGLError(); 
	}

	/**
	 * Closes the window opened by glBegin. All errors left by calls in the block, and by glBegin
	 * itself, are drained here in one poll.
	 */
	public void glEnd(){
		g.glEnd();
		// Lowering the flag before the poll is required. If the two lines were swapped,
		// checkGLError would return at its flag test and the block's errors would stay pending
		// until some later checked call.
		inPipeline = false;
		checkGLError(); 
	}

	/**
	 * Ends display-list recording. Errors from compiling the list are reported here, while polls
	 * during recording still run after each forwarded call.
	 */
	public void glEndList(){
		g.glEndList();
		checkGLError(); 
	}

	/**
	 * The evaluator coordinate calls may appear inside a begin/end block. Their errors then wait
	 * for glEnd like vertex calls.
	 */
	public void glEvalCoord1d(double u){
		g.glEvalCoord1d(u);
		checkGLError(); 
	}

	public void glEvalCoord1dv(double[] u){
		g.glEvalCoord1dv(u);
		checkGLError(); 
	}

	public void glEvalCoord1f(float u){
		g.glEvalCoord1f(u);
		checkGLError(); 
	}

	public void glEvalCoord1fv(float[] u){
		g.glEvalCoord1fv(u);
		checkGLError(); 
	}

	public void glEvalCoord2d(double u, double v){
		g.glEvalCoord2d(u, v);
		checkGLError(); 
	}

	public void glEvalCoord2dv(double[] u){
		g.glEvalCoord2dv(u);
		checkGLError(); 
	}

	public void glEvalCoord2f(float u, float v){
		g.glEvalCoord2f(u,v);
		checkGLError(); 
	}

	public void glEvalCoord2fv(float[] u){
		g.glEvalCoord2fv(u);
		checkGLError(); 
	}

	/**
	 * glEvalMesh1 and glEvalMesh2 issue a whole mesh per call. One poll follows the full mesh.
	 */
	public void glEvalMesh1(int mode, int i1, int i2){
		g.glEvalMesh1(mode, i1, i2);
		checkGLError(); 
	}

	public void glEvalMesh2(int mode, int i1, int i2, int j1, int j2){
		g.glEvalMesh2(mode, i1, i2, j1, j2);
		checkGLError(); 
	}

	public void glEvalPoint1(int i){
		g.glEvalPoint1(i);
		checkGLError(); 
	}

	public void glEvalPoint2(int i, int j){
		g.glEvalPoint2(i, j);
		checkGLError(); 
	}

	/**
	 * Feedback mode writes into buffer; size and type are forwarded unchanged and checked by GL.
	 */
	public void glFeedbackBuffer(int size, int type, float[] buffer){
		g.glFeedbackBuffer(size, type, buffer);
		checkGLError(); 
	}

	/**
	 * Blocks until g has completed earlier commands. The poll that follows then flushes once more
	 * and drains the errors.
	 */
	public void glFinish(){
		g.glFinish();
		checkGLError(); 
	}

	/**
	 * The forwarded flush is followed by checkGLError's own flush, so each call here flushes
	 * twice.
	 */
	public void glFlush(){
		g.glFlush();
		checkGLError(); 
	}

	public void glFogf(int pname, float param){
		g.glFogf(pname, param);
		checkGLError(); 
	}

	public void glFogfv(int pname, float[] params){
		g.glFogfv(pname, params);
		checkGLError(); 
	}

	public void glFogi(int pname, int param){
		g.glFogi(pname, param);
		checkGLError(); 
	}

	public void glFogiv(int pname, int[] params){
		g.glFogiv(pname, params);
		checkGLError(); 
	}

	public void glFrontFace(int mode){
		g.glFrontFace(mode);
		checkGLError(); 
	}

	public void glFrustum(double left, double right, double bottom, double top, double zNear, double zFar){
		g.glFrustum(left, right, bottom, top, zNear, zFar);
		checkGLError(); 
	}

	/**
	 * The first list name is stored before polling. GL returns 0 when it cannot allocate range
	 * names, and that 0 is returned to the caller while the matching error is printed.
	 */
	public int glGenLists(int range){
		int result = g.glGenLists(range);
		checkGLError();
		return result;
	}

	/**
	 * The textures array is filled by g before the poll runs; n sets how many names are written.
	 */
	public void glGenTextures(int n, int[] textures){
		g.glGenTextures(n, textures);
		checkGLError(); 
	}

	/**
	 * The glGet*v methods fill their output arrays through g first. The poll cannot disturb those
	 * values, because it only flushes and reads error codes.
	 */
	public void glGetBooleanv(int pname, boolean[] params){
		g.glGetBooleanv(pname, params);
		checkGLError(); 
	}

	public void glGetClipPlane(int plane, double[] equation){
		g.glGetClipPlane(plane, equation);
		checkGLError(); 
	}

	public void glGetDoublev(int pname, double[] params){
		g.glGetDoublev(pname, params);
		checkGLError(); 
	}

	/**
	 * Only the first pending code reaches the caller; the poll then drains every other pending
	 * code into glerrlist and prints them. With codes A and B pending, this returns A, adds B to
	 * the list, and leaves nothing pending. With nothing pending, it returns GL_NO_ERROR and the
	 * poll finds nothing.
	 */
	public int glGetError(){
		int result = g.glGetError();
		checkGLError();
		return result;
	}

	public void glGetFloatv(int pname, float[] params){
		g.glGetFloatv(pname, params);
		checkGLError(); 
	}

	public void glGetIntegerv(int pname, int[] params){
		g.glGetIntegerv(pname, params);
		checkGLError(); 
	}

	public void glGetLightfv(int light, int pname, float[] params){
		g.glGetLightfv(light, pname, params);
		checkGLError(); 
	}

	public void glGetLightiv(int light, int pname, int[] params){
		g.glGetLightiv(light, pname, params);
		checkGLError(); 
	}

	public void glGetMapdv(int target, int query, double[] v){
		g.glGetMapdv(target, query, v);
		checkGLError(); 
	}

	public void glGetMapfv(int target, int query, float[] v){
		g.glGetMapfv(target, query, v);
		checkGLError(); 
	}

	public void glGetMapiv(int target, int query, int[] v){
		g.glGetMapiv(target, query, v);
		checkGLError(); 
	}

	public void glGetMaterialfv(int face, int pname, float[] params){
		g.glGetMaterialfv(face, pname, params);
		checkGLError(); 
	}

	public void glGetMaterialiv(int face, int pname, int[] params){
		g.glGetMaterialiv(face, pname, params);
		checkGLError(); 
	}

	public void glGetPixelMapfv(int map, float[] values){
		g.glGetPixelMapfv(map, values);
		checkGLError(); 
	}

	public void glGetPixelMapuiv(int map, int[] values){
		g.glGetPixelMapuiv(map, values);
		checkGLError(); 
	}

	public void glGetPixelMapusv(int map, short[] values){
		g.glGetPixelMapusv(map, values);
		checkGLError(); 
	}

	public void glGetPointerv(int pname, int[] params){
		g.glGetPointerv(pname, params);
		checkGLError(); 
	}

	public void glGetPolygonStipple(byte[] mask){
		g.glGetPolygonStipple(mask);
		checkGLError(); 
	}

	/**
	 * The string from g is stored before polling and returned unchanged afterwards.
	 */
	public String glGetString(int name){
		String result = g.glGetString(name);
		checkGLError();
		return result;
	}

	public void glGetTexEnvfv(int target, int pname, float[] params){
		g.glGetTexEnvfv(target, pname, params);
		checkGLError(); 
	}

	public void glGetTexEnviv(int target, int pname, int[] params){
		g.glGetTexEnviv(target, pname, params);
		checkGLError(); 
	}

	public void glGetTexGendv(int coord, int pname, double[] params){
		g.glGetTexGendv(coord, pname, params);
		checkGLError(); 
	}

	public void glGetTexGenfv(int coord, int pname, float[] params){
		g.glGetTexGenfv(coord, pname, params);
		checkGLError(); 
	}

	public void glGetTexGeniv(int coord, int pname, int[] params){
		g.glGetTexGeniv(coord, pname, params);
		checkGLError(); 
	}

	/**
	 * The five glGetTexImage overloads fill pixels in g's overload matching the array type, before
	 * the poll.
	 */
	public void glGetTexImage(int target, int level, int format, int type, byte[] pixels){
		g.glGetTexImage(target, level, format, type, pixels);
		checkGLError(); 
	}

	public void glGetTexImage(int target, int level, int format, int type, char[] pixels){
		g.glGetTexImage(target, level, format, type, pixels);
		checkGLError(); 
	}

	public void glGetTexImage(int target, int level, int format, int type, short[] pixels){
		g.glGetTexImage(target, level, format, type, pixels);
		checkGLError(); 
	}

	public void glGetTexImage(int target, int level, int format, int type, int[] pixels){
		g.glGetTexImage(target, level, format, type, pixels);
		checkGLError(); 
	}

	public void glGetTexImage(int target, int level, int format, int type, float[] pixels){
		g.glGetTexImage(target, level, format, type, pixels);
		checkGLError(); 
	}

	public void glGetTexLevelParameterfv(int target, int level, int pname, float[] params){
		g.glGetTexLevelParameterfv(target, level, pname, params);
		checkGLError(); 
	}

	public void glGetTexLevelParameteriv(int target, int level, int pname, int[] params){
		g.glGetTexLevelParameteriv(target, level, pname, params);
		checkGLError(); 
	}

	public void glGetTexParameterfv(int target, int pname, float[] params){
		g.glGetTexParameterfv(target, pname, params);
		checkGLError(); 
	}

	public void glGetTexParameteriv(int target, int pname, int[] params){
		g.glGetTexParameteriv(target, pname, params);
		checkGLError(); 
	}

	public void glHint(int target, int mode){
		g.glHint(target, mode);
		checkGLError(); 
	}

	public void glIndexMask(int mask){
		g.glIndexMask(mask);
		checkGLError(); 
	}

	/**
	 * The colour-index setters follow the same forward-then-poll shape. Inside a block they are
	 * deferred like the other per-vertex calls.
	 */
	public void glIndexd(double c){
		g.glIndexd(c);
		checkGLError(); 
	}

	public void glIndexdv(double[] c){
		g.glIndexdv(c);
		checkGLError(); 
	}

	public void glIndexf(float c){
		g.glIndexf(c);
		checkGLError(); 
	}

	public void glIndexfv(float[] c){
		g.glIndexfv(c);
		checkGLError(); 
	}

	public void glIndexi(int c){
		g.glIndexi(c);
		checkGLError(); 
	}

	public void glIndexiv(int[] c){
		g.glIndexiv(c);
		checkGLError(); 
	}

	public void glIndexs(short c){
		g.glIndexs(c);
		checkGLError(); 
	}

	public void glIndexsv(short[] c){
		g.glIndexsv(c);
		checkGLError(); 
	}

	public void glIndexub(byte c){
		g.glIndexub(c);
		checkGLError(); 
	}

	public void glIndexubv(byte[] c){
		g.glIndexubv(c);
		checkGLError(); 
	}

	/**
	 * Selection-name stack calls such as this, glLoadName, glPushName and glPopName, report stack
	 * overflow or underflow right after the offending call.
	 */
	public void glInitNames(){
		g.glInitNames();
		checkGLError(); 
	}

	/**
	 * The queried boolean is stored before the poll and returned afterwards, so an error raised by
	 * the query does not change the returned value.
	 */
	public boolean glIsEnabled(int cap){
		boolean result = g.glIsEnabled(cap);
		checkGLError();
		return result;
	}

	public boolean glIsList(int list){
		boolean result = g.glIsList(list);
		checkGLError();
		return result;
	}

	public boolean glIsTexture(int texture){
		boolean result = g.glIsTexture(texture);
		checkGLError();
		return result;
	}

	public void glLightModelf(int pname, float param){
		g.glLightModelf(pname, param);
		checkGLError(); 
	}

	public void glLightModelfv(int pname, float[] params){
		g.glLightModelfv(pname, params);
		checkGLError(); 
	}

	public void glLightModeli(int pname, int param){
		g.glLightModeli(pname, param);
		checkGLError(); 
	}

	public void glLightModeliv(int pname, int[] params){
		g.glLightModeliv(pname, params);
		checkGLError(); 
	}

	/**
	 * Light parameters are forwarded unchanged. An unknown light or pname is reported right after
	 * the call.
	 */
	public void glLightf(int light, int pname, float param){
		g.glLightf(light, pname, param);
		checkGLError(); 
	}

	public void glLightfv(int light, int pname, float[] params){
		g.glLightfv(light, pname, params);
		checkGLError(); 
	}

	public void glLighti(int light, int pname, int param){
		g.glLighti(light, pname, param);
		checkGLError(); 
	}

	public void glLightiv(int light, int pname, int[] params){
		g.glLightiv(light, pname, params);
		checkGLError(); 
	}

	public void glLineStipple(int factor, short pattern){
		g.glLineStipple(factor, pattern);
		checkGLError(); 
	}

	public void glLineWidth(float width){
		g.glLineWidth(width);
		checkGLError(); 
	}

	public void glListBase(int base){
		g.glListBase(base);
		checkGLError(); 
	}

	public void glLoadIdentity(){
		g.glLoadIdentity();
		checkGLError(); 
	}

	/**
	 * The matrix array is forwarded as is; fixed-function GL reads 16 values in column-major order
	 * from it.
	 */
	public void glLoadMatrixd(double[] m){
		g.glLoadMatrixd(m);
		checkGLError(); 
	}

	public void glLoadMatrixf(float[] m){
		g.glLoadMatrixf(m);
		checkGLError(); 
	}

	public void glLoadName(int name){
		g.glLoadName(name);
		checkGLError(); 
	}

	public void glLogicOp(int opcode){
		g.glLogicOp(opcode);
		checkGLError(); 
	}

	/**
	 * The evaluator map setters forward stride, order and the point array unchanged. Bad orders or
	 * strides are reported at once.
	 */
	public void glMap1d(int target, double u1, double u2, int stride, int order, double[] points){
		g.glMap1d(target, u1, u2, stride, order, points);
		checkGLError(); 
	}

	public void glMap1f(int target, float u1, float u2, int stride, int order, float[] points){
		g.glMap1f(target, u1, u2, stride, order, points);
		checkGLError(); 
	}

	public void glMap2d(int target, double u1, double u2, int ustride, int uorder, double v1, double v2, int vstride, int vorder, double[] points){
		g.glMap2d(target, u1, u2, ustride, uorder, v1, v2, vstride, vorder, points);
		checkGLError(); 
	}

	public void glMap2f(int target, float u1, float u2, int ustride, int uorder, float v1, float v2, int vstride, int vorder, float[] points){
		g.glMap2f(target, u1, u2, ustride, uorder, v1, v2, vstride, vorder, points);
		checkGLError(); 
	}

	public void glMapGrid1d(int un, double u1, double u2){
		g.glMapGrid1d(un, u1, u2);
		checkGLError(); 
	}

	public void glMapGrid1f(int un, float u1, float u2){
		g.glMapGrid1f(un, u1, u2);
		checkGLError(); 
	}

	public void glMapGrid2d(int un, double u1, double u2, int vn, double v1, double v2){
		g.glMapGrid2d(un, u1, u2, vn, v1, v2);
		checkGLError(); 
	}

	public void glMapGrid2f(int un, float u1, float u2, int vn, float v1, float v2){
		g.glMapGrid2f(un, u1, u2, vn, v1, v2);
		checkGLError(); 
	}

	/**
	 * Material calls are allowed inside a begin/end block, and in that case their errors are
	 * reported by glEnd.
	 */
	public void glMaterialf(int face, int pname, float param){
		g.glMaterialf(face, pname, param);
		checkGLError(); 
	}

	public void glMaterialfv(int face, int pname, float[] params){
		g.glMaterialfv(face, pname, params);
		checkGLError(); 
	}

	public void glMateriali(int face, int pname, int param){
		g.glMateriali(face, pname, param);
		checkGLError(); 
	}

	public void glMaterialiv(int face, int pname, int[] params){
		g.glMaterialiv(face, pname, params);
		checkGLError(); 
	}

	public void glMatrixMode(int mode){
		g.glMatrixMode(mode);
		checkGLError(); 
	}

	public void glMultMatrixd(double[] m){
		g.glMultMatrixd(m);
		checkGLError(); 
	}

	public void glMultMatrixf(float[] m){
		g.glMultMatrixf(m);
		checkGLError(); 
	}

	/**
	 * glNewList leaves inPipeline alone, so polling continues after each call while a list is
	 * being recorded.
	 */
	public void glNewList(int list, int mode){
		g.glNewList(list, mode);
		checkGLError(); 
	}

	/**
	 * The normal setters, like the vertex and colour setters, are usually called inside a block,
	 * where the poll returns at its flag test.
	 */
	public void glNormal3b(byte nx, byte ny, byte nz){
		g.glNormal3b(nx, ny, nz);
		checkGLError(); 
	}

	public void glNormal3bv(byte[] v){
		g.glNormal3bv(v);
		checkGLError(); 
	}

	public void glNormal3d(double nx, double ny, double nz){
		g.glNormal3d(nx, ny, nz);
		checkGLError(); 
	}

	public void glNormal3dv(double[] v){
		g.glNormal3dv(v);
		checkGLError(); 
	}

	public void glNormal3f(float nx, float ny, float nz){
		g.glNormal3f(nx, ny, nz);
		checkGLError(); 
	}

	public void glNormal3fv(float[] v){
		g.glNormal3fv(v);
		checkGLError(); 
	}

	public void glNormal3i(int nx, int ny, int nz){
		g.glNormal3i(nx, ny, nz);
		checkGLError(); 
	}

	public void glNormal3iv(int[] v){
		g.glNormal3iv(v);
		checkGLError(); 
	}

	public void glNormal3s(short nx, short ny, short nz){
		g.glNormal3s(nx, ny, nz);
		checkGLError(); 
	}

	public void glNormal3sv(short[] v){
		g.glNormal3sv(v);
		checkGLError(); 
	}

	public void glOrtho(double left, double right, double bottom, double top, double zNear, double zFar){
		g.glOrtho(left, right, bottom, top, zNear, zFar);
		checkGLError(); 
	}

	/**
	 * Pass-through tokens only matter in feedback mode; the call is polled like any other.
	 */
	public void glPassThrough(float token){
		g.glPassThrough(token);
		checkGLError(); 
	}

	public void glPixelMapfv(int map, int mapsize, float[] values){
		g.glPixelMapfv(map, mapsize, values);
		checkGLError(); 
	}

	public void glPixelMapuiv(int map, int mapsize, int[] values){
		g.glPixelMapuiv(map, mapsize, values);
		checkGLError(); 
	}

	public void glPixelMapusv(int map, int mapsize, short[] values){
		g.glPixelMapusv(map, mapsize, values);
		checkGLError(); 
	}

	public void glPixelStoref(int pname, float param){
		g.glPixelStoref(pname, param);
		checkGLError(); 
	}

	public void glPixelStorei(int pname, int param){
		g.glPixelStorei(pname, param);
		checkGLError(); 
	}

	public void glPixelTransferf(int pname, float param){
		g.glPixelTransferf(pname, param);
		checkGLError(); 
	}

	public void glPixelTransferi(int pname, int param){
		g.glPixelTransferi(pname, param);
		checkGLError(); 
	}

	public void glPixelZoom(float xfactor, float yfactor){
		g.glPixelZoom(xfactor, yfactor);
		checkGLError(); 
	}

	public void glPointSize(float size){
		g.glPointSize(size);
		checkGLError(); 
	}

	public void glPolygonMode(int face, int mode){
		g.glPolygonMode(face, mode);
		checkGLError(); 
	}

	public void glPolygonOffset(float factor, float units){
		g.glPolygonOffset(factor, units);
		checkGLError(); 
	}

	public void glPolygonStipple(byte[] mask){
		g.glPolygonStipple(mask);
		checkGLError(); 
	}

	/**
	 * Popping an empty attribute stack is a stack-underflow error. It is printed and added to
	 * glerrlist right after this call.
	 */
	public void glPopAttrib(){
		g.glPopAttrib();
		checkGLError(); 
	}

	public void glPopClientAttrib(){
		g.glPopClientAttrib();
		checkGLError(); 
	}

	/**
	 * For example, a glPopMatrix on a stack holding only one matrix raises stack underflow. The
	 * poll here records that code before any later drawing runs.
	 */
	public void glPopMatrix(){
		g.glPopMatrix();
		checkGLError(); 
	}

	public void glPopName(){
		g.glPopName();
		checkGLError(); 
	}

	public void glPrioritizeTextures(int n, int[] textures, float[] priorities){
		g.glPrioritizeTextures(n, textures, priorities);
		checkGLError(); 
	}

	public void glPushAttrib(int mask){
		g.glPushAttrib(mask);
		checkGLError(); 
	}

	public void glPushClientAttrib(int mask){
		g.glPushClientAttrib(mask);
		checkGLError(); 
	}

	/**
	 * Pushing past the maximum matrix stack depth raises stack overflow, which is caught by this
	 * method's poll.
	 */
	public void glPushMatrix(){
		g.glPushMatrix();
		checkGLError(); 
	}

	public void glPushName(int name){
		g.glPushName(name);
		checkGLError(); 
	}

	/**
	 * Raster position calls are legal only outside a block. Outside one, each is polled
	 * separately.
	 */
	public void glRasterPos2d(double x, double y){
		g.glRasterPos2d(x, y);
		checkGLError(); 
	}

	public void glRasterPos2dv(double[] v){
		g.glRasterPos2dv(v);
		checkGLError(); 
	}

	public void glRasterPos2f(float x, float y){
		g.glRasterPos2f(x, y);
		checkGLError(); 
	}

	public void glRasterPos2fv(float[] v){
		g.glRasterPos2fv(v);
		checkGLError(); 
	}

	public void glRasterPos2i(int x, int y){
		g.glRasterPos2i(x, y);
		checkGLError(); 
	}

	public void glRasterPos2iv(int[] v){
		g.glRasterPos2iv(v);
		checkGLError(); 
	}

	public void glRasterPos2s(short x, short y){
		g.glRasterPos2s(x, y);
		checkGLError(); 
	}

	public void glRasterPos2sv(short[] v){
		g.glRasterPos2sv(v);
		checkGLError(); 
	}

	public void glRasterPos3d(double x, double y, double z){
		g.glRasterPos3d(x, y, z);
		checkGLError(); 
	}

	public void glRasterPos3dv(double[] v){
		g.glRasterPos3dv(v);
		checkGLError(); 
	}

	public void glRasterPos3f(float x, float y, float z){
		g.glRasterPos3f(x, y, z);
		checkGLError(); 
	}

	public void glRasterPos3fv(float[] v){
		g.glRasterPos3fv(v);
		checkGLError(); 
	}

	public void glRasterPos3i(int x, int y, int z){
		g.glRasterPos3i(x, y, z);
		checkGLError(); 
	}

	public void glRasterPos3iv(int[] v){
		g.glRasterPos3iv(v);
		checkGLError(); 
	}

	public void glRasterPos3s(short x, short y, short z){
		g.glRasterPos3s(x, y, z);
		checkGLError(); 
	}

	public void glRasterPos3sv(short[] v){
		g.glRasterPos3sv(v);
		checkGLError(); 
	}

	public void glRasterPos4d(double x, double y, double z, double w){
		g.glRasterPos4d(x, y, z, w);
		checkGLError(); 
	}

	public void glRasterPos4dv(double[] v){
		g.glRasterPos4dv(v);
		checkGLError(); 
	}

	public void glRasterPos4f(float x, float y, float z, float w){
		g.glRasterPos4f(x, y, z, w);
		checkGLError(); 
	}

	public void glRasterPos4fv(float[] v){
		g.glRasterPos4fv(v);
		checkGLError(); 
	}

	public void glRasterPos4i(int x, int y, int z, int w){
		g.glRasterPos4i(x, y, z, w);
		checkGLError(); 
	}

	public void glRasterPos4iv(int[] v){
		g.glRasterPos4iv(v);
		checkGLError(); 
	}

	public void glRasterPos4s(short x, short y, short z, short w){
		g.glRasterPos4s(x, y, z, w);
		checkGLError(); 
	}

	public void glRasterPos4sv(short[] v){
		g.glRasterPos4sv(v);
		checkGLError(); 
	}

	public void glReadBuffer(int mode){
		g.glReadBuffer(mode);
		checkGLError(); 
	}

	/**
	 * The five glReadPixels overloads fill pixels through g's overload of the same array type
	 * before polling.
	 */
	public void glReadPixels(int x, int y, int width, int height, int format, int type, byte[] pixels){
		g.glReadPixels(x, y, width, height, format, type, pixels);
		checkGLError(); 
	}

	public void glReadPixels(int x, int y, int width, int height, int format, int type, char[] pixels){
		g.glReadPixels(x, y, width, height, format, type, pixels);
		checkGLError(); 
	}

	public void glReadPixels(int x, int y, int width, int height, int format, int type, short[] pixels){
		g.glReadPixels(x, y, width, height, format, type, pixels);
		checkGLError(); 
	}

	public void glReadPixels(int x, int y, int width, int height, int format, int type, int[] pixels){
		g.glReadPixels(x, y, width, height, format, type, pixels);
		checkGLError(); 
	}

	public void glReadPixels(int x, int y, int width, int height, int format, int type, float[] pixels){
		g.glReadPixels(x, y, width, height, format, type, pixels);
		checkGLError(); 
	}

	/**
	 * The glRect variants, with scalar or array corners, forward and poll. They are not deferred,
	 * because they do not touch inPipeline.
	 */
	public void glRectd(double x1, double y1, double x2, double y2){
		g.glRectd(x1, y1, x2, y2);
		checkGLError(); 
	}

	public void glRectdv(double[] v1, double[] v2){
		g.glRectdv(v1, v2);
		checkGLError(); 
	}

	public void glRectf(float x1, float y1, float x2, float y2){
		g.glRectf(x1, y1, x2, y2);
		checkGLError(); 
	}

	public void glRectfv(float[] v1, float[] v2){
		g.glRectfv(v1, v2);
		checkGLError(); 
	}

	public void glRecti(int x1, int y1, int x2, int y2){
		g.glRecti(x1, y1, x2, y2);
		checkGLError(); 
	}

	public void glRectiv(int[] v1, int[] v2){
		g.glRectiv(v1, v2);
		checkGLError(); 
	}

	public void glRects(short x1, short y1, short x2, short y2){
		g.glRects(x1, y1, x2, y2);
		checkGLError(); 
	}

	public void glRectsv(short[] v1, short[] v2){
		g.glRectsv(v1, v2);
		checkGLError(); 
	}

	/**
	 * The value from g is stored before the poll. When leaving selection or feedback mode it is
	 * the count that GL reports, and that count is returned unchanged.
	 */
	public int glRenderMode(int mode){
		int result = g.glRenderMode(mode);
		checkGLError();
		return result;
	}

	public void glRotated(double angle, double x, double y, double z){
		g.glRotated(angle, x, y, z);
		checkGLError(); 
	}

	public void glRotatef(float angle, float x, float y, float z){
		g.glRotatef(angle, x, y, z);
		checkGLError(); 
	}

	public void glScaled(double x, double y, double z){
		g.glScaled(x, y, z);
		checkGLError(); 
	}

	public void glScalef(float x, float y, float z){
		g.glScalef(x, y, z);
		checkGLError(); 
	}

	public void glScissor(int x, int y, int width, int height){
		g.glScissor(x, y, width, height);
		checkGLError(); 
	}

	/**
	 * The selection buffer array is forwarded to g and its size is checked by GL. Errors surface
	 * in this call's poll.
	 */
	public void glSelectBuffer(int size, int[] buffer){
		g.glSelectBuffer(size, buffer);
		checkGLError(); 
	}

	public void glShadeModel(int mode){
		g.glShadeModel(mode);
		checkGLError(); 
	}

	public void glStencilFunc(int func, int ref, int mask){
		g.glStencilFunc(func, ref, mask);
		checkGLError(); 
	}

	public void glStencilMask(int mask){
		g.glStencilMask(mask);
		checkGLError(); 
	}

	public void glStencilOp(int fail, int zfail, int zpass){
		g.glStencilOp(fail, zfail, zpass);
		checkGLError(); 
	}

	/**
	 * The texture coordinate setters are per-vertex calls. Inside a block their errors are
	 * collected by glEnd's poll.
	 */
	public void glTexCoord1d(double s){
		g.glTexCoord1d(s);
		checkGLError(); 
	}

	public void glTexCoord1dv(double[] v){
		g.glTexCoord1dv(v);
		checkGLError(); 
	}

	public void glTexCoord1f(float s){
		g.glTexCoord1f(s);
		checkGLError(); 
	}

	public void glTexCoord1fv(float[] v){
		g.glTexCoord1fv(v);
		checkGLError(); 
	}

	public void glTexCoord1i(int s){
		g.glTexCoord1i(s);
		checkGLError(); 
	}

	public void glTexCoord1iv(int[] v){
		g.glTexCoord1iv(v);
		checkGLError(); 
	}

	public void glTexCoord1s(short s){
		g.glTexCoord1s(s);
		checkGLError(); 
	}

	public void glTexCoord1sv(short[] v){
		g.glTexCoord1sv(v);
		checkGLError(); 
	}

	public void glTexCoord2d(double s, double t){
		g.glTexCoord2d(s, t);
		checkGLError(); 
	}

	public void glTexCoord2dv(double[] v){
		g.glTexCoord2dv(v);
		checkGLError(); 
	}

	public void glTexCoord2f(float s, float t){
		g.glTexCoord2f(s, t);
		checkGLError(); 
	}

	public void glTexCoord2fv(float[] v){
		g.glTexCoord2fv(v);
		checkGLError(); 
	}

	public void glTexCoord2i(int s, int t){
		g.glTexCoord2i(s, t);
		checkGLError(); 
	}

	public void glTexCoord2iv(int[] v){
		g.glTexCoord2iv(v);
		checkGLError(); 
	}

	public void glTexCoord2s(short s, short t){
		g.glTexCoord2s(s, t);
		checkGLError(); 
	}

	public void glTexCoord2sv(short[] v){
		g.glTexCoord2sv(v);
		checkGLError(); 
	}

	public void glTexCoord3d(double s, double t, double r){
		g.glTexCoord3d(s, t, r);
		checkGLError(); 
	}

	public void glTexCoord3dv(double[] v){
		g.glTexCoord3dv(v);
		checkGLError(); 
	}

	public void glTexCoord3f(float s, float t, float r){
		g.glTexCoord3f(s, t, r);
		checkGLError(); 
	}

	public void glTexCoord3fv(float[] v){
		g.glTexCoord3fv(v);
		checkGLError(); 
	}

	public void glTexCoord3i(int s, int t, int r){
		g.glTexCoord3i(s, t, r);
		checkGLError(); 
	}

	public void glTexCoord3iv(int[] v){
		g.glTexCoord3iv(v);
		checkGLError(); 
	}

	public void glTexCoord3s(short s, short t, short r){
		g.glTexCoord3s(s, t, r);
		checkGLError(); 
	}

	public void glTexCoord3sv(short[] v){
		g.glTexCoord3sv(v);
		checkGLError(); 
	}

	public void glTexCoord4d(double s, double t, double r, double q){
		g.glTexCoord4d(s, t, r, q);
		checkGLError(); 
	}

	public void glTexCoord4dv(double[] v){
		g.glTexCoord4dv(v);
		checkGLError(); 
	}

	public void glTexCoord4f(float s, float t, float r, float q){
		g.glTexCoord4f(s, t, r, q);
		checkGLError(); 
	}

	public void glTexCoord4fv(float[] v){
		g.glTexCoord4fv(v);
		checkGLError(); 
	}

	public void glTexCoord4i(int s, int t, int r, int q){
		g.glTexCoord4i(s, t, r, q);
		checkGLError(); 
	}

	public void glTexCoord4iv(int[] v){
		g.glTexCoord4iv(v);
		checkGLError(); 
	}

	public void glTexCoord4s(short s, short t, short r, short q){
		g.glTexCoord4s(s, t, r, q);
		checkGLError(); 
	}

	public void glTexCoord4sv(short[] v){
		g.glTexCoord4sv(v);
		checkGLError(); 
	}

	public void glTexEnvf(int target, int pname, float param){
		g.glTexEnvf(target, pname, param);
		checkGLError(); 
	}

	public void glTexEnvfv(int target, int pname, float[] params){
		g.glTexEnvfv(target, pname, params);
		checkGLError(); 
	}

	public void glTexEnvi(int target, int pname, int param){
		g.glTexEnvi(target, pname, param);
		checkGLError(); 
	}

	public void glTexEnviv(int target, int pname, int[] params){
		g.glTexEnviv(target, pname, params);
		checkGLError(); 
	}

	public void glTexGend(int coord, int pname, double param){
		g.glTexGend(coord, pname, param);
		checkGLError(); 
	}

	public void glTexGendv(int coord, int pname, double[] params){
		g.glTexGendv(coord, pname, params);
		checkGLError(); 
	}

	public void glTexGenf(int coord, int pname, float param){
		g.glTexGenf(coord, pname, param);
		checkGLError(); 
	}

	public void glTexGenfv(int coord, int pname, float[] params){
		g.glTexGenfv(coord, pname, params);
		checkGLError(); 
	}

	public void glTexGeni(int coord, int pname, int param){
		g.glTexGeni(coord, pname, param);
		checkGLError(); 
	}

	public void glTexGeniv(int coord, int pname, int[] params){
		g.glTexGeniv(coord, pname, params);
		checkGLError(); 
	}

	/**
	 * The five glTexImage1D overloads differ only in pixel array type. Each is followed by one
	 * poll, so a bad format or size is reported before the texture is sampled.
	 */
	public void glTexImage1D(int target, int level, int internalformat, int width, int border, int format, int type , byte[] pixels){
		g.glTexImage1D(target, level, internalformat, width, border, format, type, pixels);
		checkGLError(); 
	}

	public void glTexImage1D(int target, int level, int internalformat, int width, int border, int format, int type , char[] pixels){
		g.glTexImage1D(target, level, internalformat, width, border, format, type, pixels);
		checkGLError(); 
	}

	public void glTexImage1D(int target, int level, int internalformat, int width, int border, int format, int type , short[] pixels){
		g.glTexImage1D(target, level, internalformat, width, border, format, type, pixels);
		checkGLError(); 
	}

	public void glTexImage1D(int target, int level, int internalformat, int width, int border, int format, int type , int[] pixels){
		g.glTexImage1D(target, level, internalformat, width, border, format, type, pixels);
		checkGLError(); 
	}

	public void glTexImage1D(int target, int level, int internalformat, int width, int border, int format, int type , float[] pixels){
		g.glTexImage1D(target, level, internalformat, width, border, format, type, pixels);
		checkGLError(); 
	}

	/**
	 * Same shape for 2D images: forward to g's overload for the array type, then poll.
	 */
	public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, byte[] pixels){
		g.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
		checkGLError(); 
	}

	public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, char[] pixels){
		g.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
		checkGLError(); 
	}

	public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, short[] pixels){
		g.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
		checkGLError(); 
	}

	public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, int[] pixels){
		g.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
		checkGLError(); 
	}

	public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, float[] pixels){
		g.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
		checkGLError(); 
	}

	/**
	 * Texture parameter setters report a bad pname or value right after the call.
	 */
	public void glTexParameterf(int target, int pname, float param){
		g.glTexParameterf(target, pname, param);
		checkGLError(); 
	}

	public void glTexParameterfv(int target, int pname, float[] params){
		g.glTexParameterfv(target, pname, params);
		checkGLError(); 
	}

	public void glTexParameteri(int target, int pname, int param){
		g.glTexParameteri(target, pname, param);
		checkGLError(); 
	}

	public void glTexParameteriv(int target, int pname, int[] params){
		g.glTexParameteriv(target, pname, params);
		checkGLError(); 
	}

	public void glTexSubImage1D(int target, int level, int xoffset, int width, int format, int type, byte[] pixels){
		g.glTexSubImage1D(target, level, xoffset, width, format, type, pixels);
		checkGLError(); 
	}

	public void glTexSubImage1D(int target, int level, int xoffset, int width, int format, int type, char[] pixels){
		g.glTexSubImage1D(target, level, xoffset, width, format, type, pixels);
		checkGLError(); 
	}

	public void glTexSubImage1D(int target, int level, int xoffset, int width, int format, int type, short[] pixels){
		g.glTexSubImage1D(target, level, xoffset, width, format, type, pixels);
		checkGLError(); 
	}

	public void glTexSubImage1D(int target, int level, int xoffset, int width, int format, int type, int[] pixels){
		g.glTexSubImage1D(target, level, xoffset, width, format, type, pixels);
		checkGLError(); 
	}

	public void glTexSubImage1D(int target, int level, int xoffset, int width, int format, int type, float[] pixels){
		g.glTexSubImage1D(target, level, xoffset, width, format, type, pixels);
		checkGLError(); 
	}

	public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, byte[] pixels){
		g.glTexSubImage2D(target, level, xoffset, yoffset, width, height, format, type, pixels);
		checkGLError(); 
	}

	public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, char[] pixels){
		g.glTexSubImage2D(target, level, xoffset, yoffset, width, height, format, type, pixels);
		checkGLError(); 
	}

	public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, short[] pixels){
		g.glTexSubImage2D(target, level, xoffset, yoffset, width, height, format, type, pixels);
		checkGLError(); 
	}

	public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, int[] pixels){
		g.glTexSubImage2D(target, level, xoffset, yoffset, width, height, format, type, pixels);
		checkGLError(); 
	}

	public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, float[] pixels){
		g.glTexSubImage2D(target, level, xoffset, yoffset, width, height, format, type, pixels);
		checkGLError(); 
	}

	public void glTranslated(double x, double y, double z){
		g.glTranslated(x, y, z);
		checkGLError(); 
	}

	public void glTranslatef(float x, float y, float z){
		g.glTranslatef(x, y, z);
		checkGLError(); 
	}

	/**
	 * Vertex calls are the most frequent calls inside glBegin/glEnd. For a triangle drawn with
	 * three vertex calls, each returns at the flag test, and glEnd then performs one flush and one
	 * drain for the whole block.
	 */
	public void glVertex2d(double x, double y){
		g.glVertex2d(x, y);
		checkGLError(); 
	}

	public void glVertex2dv(double[] v){
		g.glVertex2dv(v);
		checkGLError(); 
	}

	public void glVertex2f(float x, float y){
		g.glVertex2f(x, y);
		checkGLError(); 
	}

	public void glVertex2fv(float[] v){
		g.glVertex2fv(v);
		checkGLError(); 
	}

	public void glVertex2i(int x, int y){
		g.glVertex2i(x, y);
		checkGLError(); 
	}

	public void glVertex2iv(int[] v){
		g.glVertex2iv(v);
		checkGLError(); 
	}

	public void glVertex2s(short x, short y){
		g.glVertex2s(x, y);
		checkGLError(); 
	}

	public void glVertex2sv(short[] v){
		g.glVertex2sv(v);
		checkGLError(); 
	}

	public void glVertex3d(double x, double y, double z){
		g.glVertex3d(x, y, z);
		checkGLError(); 
	}

	public void glVertex3dv(double[] v){
		g.glVertex3dv(v);
		checkGLError(); 
	}

	public void glVertex3f(float x, float y, float z){
		g.glVertex3f(x, y, z);
		checkGLError(); 
	}

	public void glVertex3fv(float[] v){
		g.glVertex3fv(v);
		checkGLError(); 
	}

	public void glVertex3i(int x, int y, int z){
		g.glVertex3i(x, y, z);
		checkGLError(); 
	}

	public void glVertex3iv(int[] v){
		g.glVertex3iv(v);
		checkGLError(); 
	}

	public void glVertex3s(short x, short y, short z){
		g.glVertex3s(x, y, z);
		checkGLError(); 
	}

	public void glVertex3sv(short[] v){
		g.glVertex3sv(v);
		checkGLError(); 
	}

	public void glVertex4d(double x, double y, double z, double w){
		g.glVertex4d(x, y, z, w);
		checkGLError(); 
	}

	public void glVertex4dv(double[] v){
		g.glVertex4dv(v);
		checkGLError(); 
	}

	public void glVertex4f(float x, float y, float z, float w){
		g.glVertex4f(x, y, z, w);
		checkGLError(); 
	}

	public void glVertex4fv(float[] v){
		g.glVertex4fv(v);
		checkGLError(); 
	}

	public void glVertex4i(int x, int y, int z, int w){
		g.glVertex4i(x, y, z, w);
		checkGLError(); 
	}

	public void glVertex4iv(int[] v){
		g.glVertex4iv(v);
		checkGLError(); 
	}

	public void glVertex4s(short x, short y, short z, short w){
		g.glVertex4s(x, y, z, w);
		checkGLError(); 
	}

	public void glVertex4sv(short[] v){
		g.glVertex4sv(v);
		checkGLError(); 
	}

	/**
	 * Negative width or height is a GL error and is printed right after this call.
	 */
	public void glViewport(int x, int y, int width, int height){
		g.glViewport(x, y, width, height);
		checkGLError(); 
	}

	/**
	 * The GLU string helpers are also followed by a flush and poll. The string is stored first and
	 * returned unchanged.
	 */
	public String gluErrorString(int errCode){
		String result = g.gluErrorString(errCode);
		checkGLError();
		return result;
	}

	public String gluErrorUnicodeStringEXT(int errCode){
		String result = g.gluErrorUnicodeStringEXT(errCode);
		checkGLError();
		return result;
	}

	public String gluGetString(int name){
		String result = g.gluGetString(name);
		checkGLError();
		return result;
	}

	/**
	 * GLU matrix helpers such as this one change the current GL matrix through g, so their errors
	 * are polled like those of the GL matrix calls.
	 */
	public void gluOrtho2D(double left, double right, double bottom, double top){
		g.gluOrtho2D(left, right, bottom, top);
		checkGLError(); 
	}

	public void gluPerspective(double fovy, double aspect, double zNear, double zFar){
		g.gluPerspective(fovy, aspect, zNear, zFar);
		checkGLError(); 
	}

	public void gluPickMatrix(double x, double y, double width, double height, int[] viewport){
		g.gluPickMatrix(x, y, width, height, viewport);
		checkGLError(); 
	}

	/**
	 * The nine doubles are forwarded in order: eye, centre, then up vector.
	 */
	public void gluLookAt(double eyex, double eyey, double eyez, double centerx, double centery, double centerz, double upx, double upy, double upz){
		g.gluLookAt(eyex, eyey, eyez, centerx, centery, centerz, upx, upy, upz);
		checkGLError(); 
	}

	/**
	 * The status from g is stored before the poll. winxyz is filled by g, and the poll leaves it
	 * untouched.
	 */
	public int gluProject(double objx, double objy, double objz, double[] modelMatrix, double[] projMatrix, int[] viewport, double[] winxyz){
		int result = g.gluProject(objx, objy, objz, modelMatrix, projMatrix, viewport, winxyz);
		checkGLError();
		return result;
	}

	/**
	 * Same shape as gluProject, with objxyz receiving the result.
	 */
	public int gluUnProject(double winx, double winy, double winz, double[] modelMatrix, double[] projMatrix, int[] viewport, double[] objxyz){
		int result = g.gluUnProject(winx, winy, winz, modelMatrix, projMatrix, viewport, objxyz);
		checkGLError();
		return result;
	}

	/**
	 * datain and dataout are passed through as plain Objects; any type checking happens in g.
	 */
	public int gluScaleImage(int format, int widthin, int heightin, int typein, Object datain, int widthout, int heightout, int typeout, Object dataout){
		int result = g.gluScaleImage(format, widthin, heightin, typein, datain, widthout, heightout, typeout, dataout);
		checkGLError();
		return result;
	}

	/**
	 * The mipmap builders return g's status. It is stored before the poll, which also reports any
	 * GL errors raised while the levels are uploaded.
	 */
	public int gluBuild1DMipmaps(int target, int components, int width, int format, int type, byte[] data){
		int result = g.gluBuild1DMipmaps(target, components, width, format, type, data);
		checkGLError();
		return result;
	}

	public int gluBuild1DMipmaps(int target, int components, int width, int format, int type, short[] data){
		int result = g.gluBuild1DMipmaps(target, components, width, format, type, data);
		checkGLError();
		return result;
	}

	public int gluBuild1DMipmaps(int target, int components, int width, int format, int type, int[] data){
		int result = g.gluBuild1DMipmaps(target, components, width, format, type, data);
		checkGLError();
		return result;
	}

	/**
	 * The 2D mipmap overloads mirror the 1D ones, chosen by the data array's element type.
	 */
	public int gluBuild2DMipmaps(int target, int components, int width, int height, int format, int type, byte[] data){
		int result = g.gluBuild2DMipmaps(target, components, width, height, format, type, data);
		checkGLError();
		return result;
	}

	public int gluBuild2DMipmaps(int target, int components, int width, int height, int format, int type, short[] data){
		int result = g.gluBuild2DMipmaps(target, components, width, height, format, type, data);
		checkGLError();
		return result;
	}

	public int gluBuild2DMipmaps(int target, int components, int width, int height, int format, int type, int[] data){
		int result = g.gluBuild2DMipmaps(target, components, width, height, format, type, data);
		checkGLError();
		return result;
	}

	/**
	 * The imaging calls from here on follow the same forward-then-poll shape as the core calls.
	 */
	public void glBlendColor(float red, float green, float blue, float alpha){
		g.glBlendColor(red, green, blue, alpha);
		checkGLError(); 
	}

	public void glBlendEquation(int mode){
		g.glBlendEquation(mode);
		checkGLError(); 
	}

	/**
	 * start and end bound the indices that the array may contain. count and type are forwarded
	 * unchanged to g's overload for the array type.
	 */
	public void glDrawRangeElements(int mode, int start, int end, int count, int type, byte[] indices){
		g.glDrawRangeElements(mode, start, end, count, type, indices);
		checkGLError(); 
	}

	public void glDrawRangeElements(int mode, int start, int end, int count, int type, short[] indices){
		g.glDrawRangeElements(mode, start, end, count, type, indices);
		checkGLError(); 
	}

	public void glDrawRangeElements(int mode, int start, int end, int count, int type, int[] indices){
		g.glDrawRangeElements(mode, start, end, count, type, indices);
		checkGLError(); 
	}

	/**
	 * The glColorTable overloads pick g's method by table array type, then poll.
	 */
	public void glColorTable(int target, int internalformat, int width, int format, int type, byte[] table){
		g.glColorTable(target, internalformat, width, format, type, table);
		checkGLError(); 
	}

	public void glColorTable(int target, int internalformat, int width, int format, int type, short[] table){
		g.glColorTable(target, internalformat, width, format, type, table);
		checkGLError(); 
	}

	public void glColorTable(int target, int internalformat, int width, int format, int type, int[] table){
		g.glColorTable(target, internalformat, width, format, type, table);
		checkGLError(); 
	}

	public void glColorTableParameterfv(int target, int pname, float[] params){
		g.glColorTableParameterfv(target, pname, params);
		checkGLError(); 
	}

	public void glColorTableParameteriv(int target, int pname, int[] params){
		g.glColorTableParameteriv(target, pname, params);
		checkGLError(); 
	}

	public void glCopyColorTable(int target, int internalformat, int x, int y, int width){
		g.glCopyColorTable(target, internalformat, x, y, width);
		checkGLError(); 
	}

	public void glGetColorTable(int target, int format, int type, byte[] table){
		g.glGetColorTable(target, format, type, table);
		checkGLError(); 
	}

	public void glGetColorTable(int target, int format, int type, short[] table){
		g.glGetColorTable(target, format, type, table);
		checkGLError(); 
	}

	public void glGetColorTable(int target, int format, int type, int[] table){
		g.glGetColorTable(target, format, type, table);
		checkGLError(); 
	}

	public void glGetColorTableParameterfv(int target, int pname, float[] params){
		g.glGetColorTableParameterfv(target, pname, params);
		checkGLError(); 
	}

	public void glGetColorTableParameteriv(int target, int pname, int[] params){
		g.glGetColorTableParameteriv(target, pname, params);
		checkGLError(); 
	}

	public void glColorSubTable(int target, int start, int count, int format, int type, byte[] data){
		g.glColorSubTable(target, start, count, format, type, data);
		checkGLError(); 
	}

	public void glColorSubTable(int target, int start, int count, int format, int type, short[] data){
		g.glColorSubTable(target, start, count, format, type, data);
		checkGLError(); 
	}

	public void glColorSubTable(int target, int start, int count, int format, int type, int[] data){
		g.glColorSubTable(target, start, count, format, type, data);
		checkGLError(); 
	}

	public void glCopyColorSubTable(int target, int start, int x, int y, int width){
		g.glCopyColorSubTable(target, start, x, y, width);
		checkGLError(); 
	}

	/**
	 * Convolution filter uploads are polled after each call, so format and size errors appear next
	 * to the call that caused them.
	 */
	public void glConvolutionFilter1D(int target, int internalformat, int width, int format, int type, byte[] image){
		g.glConvolutionFilter1D(target, internalformat, width, format, type, image);
		checkGLError(); 
	}

	public void glConvolutionFilter1D(int target, int internalformat, int width, int format, int type, short[] image){
		g.glConvolutionFilter1D(target, internalformat, width, format, type, image);
		checkGLError(); 
	}

	public void glConvolutionFilter1D(int target, int internalformat, int width, int format, int type, int[] image){
		g.glConvolutionFilter1D(target, internalformat, width, format, type, image);
		checkGLError(); 
	}

	public void glConvolutionFilter2D(int target, int internalformat, int width, int height, int format, int type, byte[] image){
		g.glConvolutionFilter2D(target, internalformat, width, height, format, type, image);
		checkGLError(); 
	}

	public void glConvolutionFilter2D(int target, int internalformat, int width, int height, int format, int type, short[] image){
		g.glConvolutionFilter2D(target, internalformat, width, height, format, type, image);
		checkGLError(); 
	}

	public void glConvolutionFilter2D(int target, int internalformat, int width, int height, int format, int type, int[] image){
		g.glConvolutionFilter2D(target, internalformat, width, height, format, type, image);
		checkGLError(); 
	}

	public void glConvolutionParameterf(int target, int pname, float params){
		g.glConvolutionParameterf(target, pname, params);
		checkGLError(); 
	}

	public void glConvolutionParameterfv(int target, int pname, float[] params){
		g.glConvolutionParameterfv(target, pname, params);
		checkGLError(); 
	}

	public void glConvolutionParameteri(int target, int pname, int params){
		g.glConvolutionParameteri(target, pname, params);
		checkGLError(); 
	}

	public void glConvolutionParameteriv(int target, int pname, int[] params){
		g.glConvolutionParameteriv(target, pname, params);
		checkGLError(); 
	}

	public void glCopyConvolutionFilter1D(int target, int internalformat, int x, int y, int width){
		g.glCopyConvolutionFilter1D(target, internalformat, x, y, width);
		checkGLError(); 
	}

	public void glCopyConvolutionFilter2D(int target, int internalformat, int x, int y, int width, int height){
		g.glCopyConvolutionFilter2D(target, internalformat, x, y, width, height);
		checkGLError(); 
	}

	public void glGetConvolutionFilter(int target, int format, int type, byte[] image){
		g.glGetConvolutionFilter(target, format, type, image);
		checkGLError(); 
	}

	public void glGetConvolutionFilter(int target, int format, int type, short[] image){
		g.glGetConvolutionFilter(target, format, type, image);
		checkGLError(); 
	}

	public void glGetConvolutionFilter(int target, int format, int type, int[] image){
		g.glGetConvolutionFilter(target, format, type, image);
		checkGLError(); 
	}

	public void glGetConvolutionParameterfv(int target, int pname, float[] params){
		g.glGetConvolutionParameterfv(target, pname, params);
		checkGLError(); 
	}

	public void glGetConvolutionParameteriv(int target, int pname, int[] params){
		g.glGetConvolutionParameteriv(target, pname, params);
		checkGLError(); 
	}

	/**
	 * row, column and span are filled by g before the poll.
	 */
	public void glGetSeparableFilter(int target, int format, int type, byte[] row, byte[] column, byte[] span){
		g.glGetSeparableFilter(target, format, type, row, column, span);
		checkGLError(); 
	}

	public void glGetSeparableFilter(int target, int format, int type, short[] row, short[] column, short[] span){
		g.glGetSeparableFilter(target, format, type, row, column, span);
		checkGLError(); 
	}

	public void glGetSeparableFilter(int target, int format, int type, int[] row, int[] column, int[] span){
		g.glGetSeparableFilter(target, format, type, row, column, span);
		checkGLError(); 
	}

	public void glSeparableFilter2D(int target, int internalformat, int width, int height, int format, int type, byte[] row, byte[] column){
		g.glSeparableFilter2D(target, internalformat, width, height, format, type, row, column);
		checkGLError(); 
	}

	public void glSeparableFilter2D(int target, int internalformat, int width, int height, int format, int type, short[] row, short[] column){
		g.glSeparableFilter2D(target, internalformat, width, height, format, type, row, column);
		checkGLError(); 
	}

	public void glSeparableFilter2D(int target, int internalformat, int width, int height, int format, int type, int[] row, int[] column){
		g.glSeparableFilter2D(target, internalformat, width, height, format, type, row, column);
		checkGLError(); 
	}

	/**
	 * When reset is true, GL clears the histogram as part of this read. The poll afterwards only
	 * reads error codes and does not change the results.
	 */
	public void glGetHistogram(int target, boolean reset, int format, int type, byte[] values){
		g.glGetHistogram(target, reset, format, type, values);
		checkGLError(); 
	}

	public void glGetHistogram(int target, boolean reset, int format, int type, short[] values){
		g.glGetHistogram(target, reset, format, type, values);
		checkGLError(); 
	}

	public void glGetHistogram(int target, boolean reset, int format, int type, int[] values){
		g.glGetHistogram(target, reset, format, type, values);
		checkGLError(); 
	}

	public void glGetHistogramParameterfv(int target, int pname, float[] params){
		g.glGetHistogramParameterfv(target, pname, params);
		checkGLError(); 
	}

	public void glGetHistogramParameteriv(int target, int pname, int[] params){
		g.glGetHistogramParameteriv(target, pname, params);
		checkGLError(); 
	}

	public void glGetMinmax(int target, boolean reset, int format, int type, byte[] values){
		g.glGetMinmax(target, reset, format, type, values);
		checkGLError(); 
	}

	public void glGetMinmax(int target, boolean reset, int format, int type, short[] values){
		g.glGetMinmax(target, reset, format, type, values);
		checkGLError(); 
	}

	public void glGetMinmax(int target, boolean reset, int format, int type, int[] values){
		g.glGetMinmax(target, reset, format, type, values);
		checkGLError(); 
	}

	public void glGetMinmaxParameterfv(int target, int pname, float[] params){
		g.glGetMinmaxParameterfv(target, pname, params);
		checkGLError(); 
	}

	public void glGetMinmaxParameteriv(int target, int pname, int[] params){
		g.glGetMinmaxParameteriv(target, pname, params);
		checkGLError(); 
	}

	public void glHistogram(int target, int width, int internalformat, boolean sink){
		g.glHistogram(target, width, internalformat, sink);
		checkGLError(); 
	}

	public void glMinmax(int target, int internalformat, boolean sink){
		g.glMinmax(target, internalformat, sink);
		checkGLError(); 
	}

	public void glResetHistogram(int target){
		g.glResetHistogram(target);
		checkGLError(); 
	}

	public void glResetMinmax(int target){
		g.glResetMinmax(target);
		checkGLError(); 
	}

	/**
	 * 3D texture uploads follow the 2D pattern, using g's overload chosen by the pixel array type.
	 */
	public void glTexImage3D(int target, int level, int internalformat, int width, int height, int depth, int border, int format, int type, byte[] pixels){
		g.glTexImage3D(target, level, internalformat, width, height, depth, border, format, type, pixels);
		checkGLError(); 
	}

	public void glTexImage3D(int target, int level, int internalformat, int width, int height, int depth, int border, int format, int type, short[] pixels){
		g.glTexImage3D(target, level, internalformat, width, height, depth, border, format, type, pixels);
		checkGLError(); 
	}

	public void glTexImage3D(int target, int level, int internalformat, int width, int height, int depth, int border, int format, int type, int[] pixels){
		g.glTexImage3D(target, level, internalformat, width, height, depth, border, format, type, pixels);
		checkGLError(); 
	}

	public void glTexSubImage3D(int target, int level, int xoffset, int yoffset, int zoffset, int width, int height, int depth, int format, int type, byte[] pixels){
		g.glTexSubImage3D(target, level, xoffset, yoffset, zoffset, width, height, depth, format, type, pixels);
		checkGLError(); 
	}

	public void glTexSubImage3D(int target, int level, int xoffset, int yoffset, int zoffset, int width, int height, int depth, int format, int type, short[] pixels){
		g.glTexSubImage3D(target, level, xoffset, yoffset, zoffset, width, height, depth, format, type, pixels);
		checkGLError(); 
	}

	public void glTexSubImage3D(int target, int level, int xoffset, int yoffset, int zoffset, int width, int height, int depth, int format, int type, int[] pixels){
		g.glTexSubImage3D(target, level, xoffset, yoffset, zoffset, width, height, depth, format, type, pixels);
		checkGLError(); 
	}

	public void glCopyTexSubImage3D(int target, int level, int xoffset, int yoffset, int zoffset, int x, int y, int width, int height){
		g.glCopyTexSubImage3D(target, level, xoffset, yoffset, zoffset, x, y, width, height);
		checkGLError(); 
	}

	/**
	 * Changing the active texture unit changes which unit later texture calls affect. A unit
	 * outside the supported range is reported here.
	 */
	public void glActiveTextureARB(int texture){
		g.glActiveTextureARB(texture);
		checkGLError(); 
	}

	public void glClientActiveTextureARB(int texture){
		g.glClientActiveTextureARB(texture);
		checkGLError(); 
	}

	/**
	 * The multitexture coordinate setters take the unit as their first argument. Inside a block
	 * they are deferred to glEnd like glTexCoord.
	 */
	public void glMultiTexCoord1dARB(int target, double s){
		g.glMultiTexCoord1dARB(target, s);
		checkGLError(); 
	}

	public void glMultiTexCoord1dvARB(int target, double[] v){
		g.glMultiTexCoord1dvARB(target, v);
		checkGLError(); 
	}

	public void glMultiTexCoord1fARB(int target, float s){
		g.glMultiTexCoord1fARB(target, s);
		checkGLError(); 
	}

	public void glMultiTexCoord1fvARB(int target, float[] v){
		g.glMultiTexCoord1fvARB(target, v);
		checkGLError(); 
	}

	public void glMultiTexCoord1iARB(int target, int s){
		g.glMultiTexCoord1iARB(target, s);
		checkGLError(); 
	}

	public void glMultiTexCoord1ivARB(int target, int[] v){
		g.glMultiTexCoord1ivARB(target, v);
		checkGLError(); 
	}

	public void glMultiTexCoord1sARB(int target, short s){
		g.glMultiTexCoord1sARB(target, s);
		checkGLError(); 
	}

	public void glMultiTexCoord1svARB(int target, short[] v){
		g.glMultiTexCoord1svARB(target, v);
		checkGLError(); 
	}

	public void glMultiTexCoord2dARB(int target, double s, double t){
		g.glMultiTexCoord2dARB(target, s, t);
		checkGLError(); 
	}

	public void glMultiTexCoord2dvARB(int target, double[] v){
		g.glMultiTexCoord2dvARB(target, v);
		checkGLError(); 
	}

	public void glMultiTexCoord2fARB(int target, float s, float t){
		g.glMultiTexCoord2fARB(target, s, t);
		checkGLError(); 
	}

	public void glMultiTexCoord2fvARB(int target, float[] v){
		g.glMultiTexCoord2fvARB(target, v);
		checkGLError(); 
	}

	public void glMultiTexCoord2iARB(int target, int s, int t){
		g.glMultiTexCoord2iARB(target, s, t);
		checkGLError(); 
	}

	public void glMultiTexCoord2ivARB(int target, int[] v){
		g.glMultiTexCoord2ivARB(target, v);
		checkGLError(); 
	}

	public void glMultiTexCoord2sARB(int target, short s, short t){
		g.glMultiTexCoord2sARB(target, s, t);
		checkGLError(); 
	}

	public void glMultiTexCoord2svARB(int target, short[] v){
		g.glMultiTexCoord2svARB(target, v);
		checkGLError(); 
	}

	public void glMultiTexCoord3dARB(int target, double s, double t, double r){
		g.glMultiTexCoord3dARB(target, s, t, r);
		checkGLError(); 
	}

	public void glMultiTexCoord3dvARB(int target, double[] v){
		g.glMultiTexCoord3dvARB(target, v);
		checkGLError(); 
	}

	public void glMultiTexCoord3fARB(int target, float s, float t, float r){
		g.glMultiTexCoord3fARB(target, s, t, r);
		checkGLError(); 
	}

	public void glMultiTexCoord3fvARB(int target, float[] v){
		g.glMultiTexCoord3fvARB(target, v);
		checkGLError(); 
	}

	public void glMultiTexCoord3iARB(int target, int s, int t, int r){
		g.glMultiTexCoord3iARB(target, s, t, r);
		checkGLError(); 
	}

	public void glMultiTexCoord3ivARB(int target, int[] v){
		g.glMultiTexCoord3ivARB(target, v);
		checkGLError(); 
	}

	public void glMultiTexCoord3sARB(int target, short s, short t, short r){
		g.glMultiTexCoord3sARB(target, s, t, r);
		checkGLError(); 
	}

	public void glMultiTexCoord3svARB(int target, short[] v){
		g.glMultiTexCoord3svARB(target, v);
		checkGLError(); 
	}

	public void glMultiTexCoord4dARB(int target, double s, double t, double r, double q){
		g.glMultiTexCoord4dARB(target, s, t, r, q);
		checkGLError(); 
	}

	public void glMultiTexCoord4dvARB(int target, double[] v){
		g.glMultiTexCoord4dvARB(target, v);
		checkGLError(); 
	}

	public void glMultiTexCoord4fARB(int target, float s, float t, float r, float q){
		g.glMultiTexCoord4fARB(target, s, t, r, q);
		checkGLError(); 
	}

	public void glMultiTexCoord4fvARB(int target, float[] v){
		g.glMultiTexCoord4fvARB(target, v);
		checkGLError(); 
	}

	public void glMultiTexCoord4iARB(int target, int s, int t, int r, int q){
		g.glMultiTexCoord4iARB(target, s, t, r, q);
		checkGLError(); 
	}

	public void glMultiTexCoord4ivARB(int target, int[] v){
		g.glMultiTexCoord4ivARB(target, v);
		checkGLError(); 
	}

	public void glMultiTexCoord4sARB(int target, short s, short t, short r, short q){
		g.glMultiTexCoord4sARB(target, s, t, r, q);
		checkGLError(); 
	}

	public void glMultiTexCoord4svARB(int target, short[] v){
		g.glMultiTexCoord4svARB(target, v);
		checkGLError(); 
	}

	/**
	 * The transpose matrix calls forward a row-major array unchanged to g. They are polled like
	 * glLoadMatrix.
	 */
	public void glLoadTransposeMatrixfARB(float[] m){
		g.glLoadTransposeMatrixfARB(m);
		checkGLError(); 
	}

	public void glLoadTransposeMatrixdARB(double[] m){
		g.glLoadTransposeMatrixdARB(m);
		checkGLError(); 
	}

	public void glMultTransposeMatrixfARB(float[] m){
		g.glMultTransposeMatrixfARB(m);
		checkGLError(); 
	}

	public void glMultTransposeMatrixdARB(double[] m){
		g.glMultTransposeMatrixdARB(m);
		checkGLError(); 
	}

	/**
	 * value and invert are forwarded unchanged; the following poll reports any error the call
	 * raises.
	 */
	public void glSampleCoverageARB(float value, boolean invert){
		g.glSampleCoverageARB(value, invert);
		checkGLError(); 
	}

	public void glSamplePassARB(int pass){
		g.glSamplePassARB(pass);
		checkGLError(); 
	}

	/**
	 * The compressed texture uploads forward imageSize and the data array unchanged. A size that
	 * does not match the format is reported by the poll.
	 */
	public void glCompressedTexImage3DARB(int target, int level, int internalformat, int width, int height, int depth, int border, int imageSize, byte[] data){
		g.glCompressedTexImage3DARB(target, level, internalformat, width, height, depth, border, imageSize, data);
		checkGLError(); 
	}

	public void glCompressedTexImage3DARB(int target, int level, int internalformat, int width, int height, int depth, int border, int imageSize, short[] data){
		g.glCompressedTexImage3DARB(target, level, internalformat, width, height, depth, border, imageSize, data);
		checkGLError(); 
	}

	public void glCompressedTexImage3DARB(int target, int level, int internalformat, int width, int height, int depth, int border, int imageSize, int[] data){
		g.glCompressedTexImage3DARB(target, level, internalformat, width, height, depth, border, imageSize, data);
		checkGLError(); 
	}

	public void glCompressedTexImage2DARB(int target, int level, int internalformat, int width, int height, int border, int imageSize, byte[] data){
		g.glCompressedTexImage2DARB(target, level, internalformat, width, height, border, imageSize, data);
		checkGLError(); 
	}

	public void glCompressedTexImage2DARB(int target, int level, int internalformat, int width, int height, int border, int imageSize, short[] data){
		g.glCompressedTexImage2DARB(target, level, internalformat, width, height, border, imageSize, data);
		checkGLError(); 
	}

	public void glCompressedTexImage2DARB(int target, int level, int internalformat, int width, int height, int border, int imageSize, int[] data){
		g.glCompressedTexImage2DARB(target, level, internalformat, width, height, border, imageSize, data);
		checkGLError(); 
	}

	public void glCompressedTexImage1DARB(int target, int level, int internalformat, int width, int border, int imageSize, byte[] data){
		g.glCompressedTexImage1DARB(target, level, internalformat, width, border, imageSize, data);
		checkGLError(); 
	}

	public void glCompressedTexImage1DARB(int target, int level, int internalformat, int width, int border, int imageSize, short[] data){
		g.glCompressedTexImage1DARB(target, level, internalformat, width, border, imageSize, data);
		checkGLError(); 
	}

	public void glCompressedTexImage1DARB(int target, int level, int internalformat, int width, int border, int imageSize, int[] data){
		g.glCompressedTexImage1DARB(target, level, internalformat, width, border, imageSize, data);
		checkGLError(); 
	}

	public void glCompressedTexSubImage3DARB(int target, int level, int xoffset, int yoffset, int zoffset, int width, int height, int depth, int format, int imageSize, byte[] data){
		g.glCompressedTexSubImage3DARB(target, level, xoffset, yoffset, zoffset, width, height, depth, format, imageSize, data);
		checkGLError(); 
	}

	public void glCompressedTexSubImage3DARB(int target, int level, int xoffset, int yoffset, int zoffset, int width, int height, int depth, int format, int imageSize, short[] data){
		g.glCompressedTexSubImage3DARB(target, level, xoffset, yoffset, zoffset, width, height, depth, format, imageSize, data);
		checkGLError(); 
	}

	public void glCompressedTexSubImage3DARB(int target, int level, int xoffset, int yoffset, int zoffset, int width, int height, int depth, int format, int imageSize, int[] data){
		g.glCompressedTexSubImage3DARB(target, level, xoffset, yoffset, zoffset, width, height, depth, format, imageSize, data);
		checkGLError(); 
	}

	public void glCompressedTexSubImage2DARB(int target, int level, int xoffset, int yoffset, int width, int height, int format, int imageSize, byte[] data){
		g.glCompressedTexSubImage2DARB(target, level, xoffset, yoffset, width, height, format, imageSize, data);
		checkGLError(); 
	}

	public void glCompressedTexSubImage2DARB(int target, int level, int xoffset, int yoffset, int width, int height, int format, int imageSize, short[] data){
		g.glCompressedTexSubImage2DARB(target, level, xoffset, yoffset, width, height, format, imageSize, data);
		checkGLError(); 
	}

	public void glCompressedTexSubImage2DARB(int target, int level, int xoffset, int yoffset, int width, int height, int format, int imageSize, int[] data){
		g.glCompressedTexSubImage2DARB(target, level, xoffset, yoffset, width, height, format, imageSize, data);
		checkGLError(); 
	}

	public void glCompressedTexSubImage1DARB(int target, int level, int xoffset, int width, int format, int imageSize, byte[] data){
		g.glCompressedTexSubImage1DARB(target, level, xoffset, width, format, imageSize, data);
		checkGLError(); 
	}

	public void glCompressedTexSubImage1DARB(int target, int level, int xoffset, int width, int format, int imageSize, short[] data){
		g.glCompressedTexSubImage1DARB(target, level, xoffset, width, format, imageSize, data);
		checkGLError(); 
	}

	public void glCompressedTexSubImage1DARB(int target, int level, int xoffset, int width, int format, int imageSize, int[] data){
		g.glCompressedTexSubImage1DARB(target, level, xoffset, width, format, imageSize, data);
		checkGLError(); 
	}

	/**
	 * img is filled by g before the poll.
	 */
	public void glGetCompressedTexImageARB(int target, int lod, byte[] img){
		g.glGetCompressedTexImageARB(target, lod, img);
		checkGLError(); 
	}

	public void glGetCompressedTexImageARB(int target, int lod, short[] img){
		g.glGetCompressedTexImageARB(target, lod, img);
		checkGLError(); 
	}

	public void glGetCompressedTexImageARB(int target, int lod, int[] img){
		g.glGetCompressedTexImageARB(target, lod, img);
		checkGLError(); 
	}

	/**
	 * The EXT colour table methods mirror the core imaging ones and use the same poll after each
	 * call.
	 */
	public void glColorTableEXT(int target, int internalFormat, int width, int format, int type, byte[] table){
		g.glColorTableEXT(target, internalFormat, width, format, type, table);
		checkGLError(); 
	}

	public void glColorTableEXT(int target, int internalFormat, int width, int format, int type, short[] table){
		g.glColorTableEXT(target, internalFormat, width, format, type, table);
		checkGLError(); 
	}

	public void glColorTableEXT(int target, int internalFormat, int width, int format, int type, int[] table){
		g.glColorTableEXT(target, internalFormat, width, format, type, table);
		checkGLError(); 
	}

	public void glGetColorTableEXT(int target, int format, int type, byte[] table){
		g.glGetColorTableEXT(target, format, type, table);
		checkGLError(); 
	}

	public void glGetColorTableEXT(int target, int format, int type, short[] table){
		g.glGetColorTableEXT(target, format, type, table);
		checkGLError(); 
	}

	public void glGetColorTableEXT(int target, int format, int type, int[] table){
		g.glGetColorTableEXT(target, format, type, table);
		checkGLError(); 
	}

	public void glGetColorTableParameterivEXT(int target, int pname, int[] params){
		g.glGetColorTableParameterivEXT(target, pname, params);
		checkGLError(); 
	}

	public void glGetColorTableParameterfvEXT(int target, int pname, float[] params){
		g.glGetColorTableParameterfvEXT(target, pname, params);
		checkGLError(); 
	}

	/**
	 * Locking and unlocking the vertex arrays are each polled, so a mismatched lock or unlock is
	 * reported at the call that caused it.
	 */
	public void glLockArraysEXT(int first, int count){
		g.glLockArraysEXT(first, count);
		checkGLError(); 
	}

	public void glUnlockArraysEXT(){
		g.glUnlockArraysEXT();
		checkGLError(); 
	}

	/**
	 * The secondary colour setters follow the primary colour ones, including the unsigned variants
	 * carried in signed Java types.
	 */
	public void glSecondaryColor3bEXT(byte red, byte green, byte blue){
		g.glSecondaryColor3bEXT(red, green, blue);
		checkGLError(); 
	}

	public void glSecondaryColor3bvEXT(byte[] colors){
		g.glSecondaryColor3bvEXT(colors);
		checkGLError(); 
	}

	public void glSecondaryColor3dEXT(double red, double green, double blue){
		g.glSecondaryColor3dEXT(red, green, blue);
		checkGLError(); 
	}

	public void glSecondaryColor3dvEXT(double[] v){
		g.glSecondaryColor3dvEXT(v);
		checkGLError(); 
	}

	public void glSecondaryColor3fEXT(float red, float green, float blue){
		g.glSecondaryColor3fEXT(red, green, blue);
		checkGLError(); 
	}

	public void glSecondaryColor3fvEXT(float[] f){
		g.glSecondaryColor3fvEXT(f);
		checkGLError(); 
	}

	public void glSecondaryColor3iEXT(int red, int green, int blue){
		g.glSecondaryColor3iEXT(red, green, blue);
		checkGLError(); 
	}

	public void glSecondaryColor3ivEXT(int[] f){
		g.glSecondaryColor3ivEXT(f);
		checkGLError(); 
	}

	public void glSecondaryColor3sEXT(short red, short green, short blue){
		g.glSecondaryColor3sEXT(red, green, blue);
		checkGLError(); 
	}

	public void glSecondaryColor3svEXT(short[] f){
		g.glSecondaryColor3svEXT(f);
		checkGLError(); 
	}

	public void glSecondaryColor3ubEXT(byte red, byte green, byte blue){
		g.glSecondaryColor3ubEXT(red, green, blue);
		checkGLError(); 
	}

	public void glSecondaryColor3ubvEXT(byte[] f){
		g.glSecondaryColor3ubvEXT(f);
		checkGLError(); 
	}

	public void glSecondaryColor3uiEXT(int red, int green, int blue){
		g.glSecondaryColor3uiEXT(red, green, blue);
		checkGLError(); 
	}

	public void glSecondaryColor3uivEXT(int[] f){
		g.glSecondaryColor3uivEXT(f);
		checkGLError(); 
	}

	public void glSecondaryColor3usEXT(short red, short green, short blue){
		g.glSecondaryColor3usEXT(red, green, blue);
		checkGLError(); 
	}

	public void glSecondaryColor3usvEXT(short[] f){
		g.glSecondaryColor3usvEXT(f);
		checkGLError(); 
	}

	/**
	 * The array-pointer setters pass the NativeArray to g unchanged. Only the call itself is
	 * polled; bad array contents show up at the later draw call's poll.
	 */
	public void glColorPointer(int size, int stride, NativeArray ptr){
		g.glColorPointer(size, stride, ptr);
		checkGLError(); 
	}

	public void glEdgeFlagPointer(int stride, NativeArray ptr){
		g.glEdgeFlagPointer(stride, ptr);
		checkGLError(); 
	}

	public void glIndexPointer(int stride, NativeArray ptr){
		g.glIndexPointer(stride, ptr);
		checkGLError(); 
	}

	public void glNormalPointer(int stride, NativeArray ptr){
		g.glNormalPointer(stride, ptr);
		checkGLError(); 
	}

	public void glTexCoordPointer(int size, int stride, NativeArray ptr){
		g.glTexCoordPointer(size, stride, ptr);
		checkGLError(); 
	}

	/**
	 * format selects the interleaved layout, and stride and ptr are forwarded unchanged.
	 */
	public void glInterleavedArrays(int format, int stride, NativeArray ptr){
		g.glInterleavedArrays(format, stride, ptr);
		checkGLError(); 
	}

	public void glVertexPointer(int size, int stride, NativeArray ptr){
		g.glVertexPointer(size, stride, ptr);
		checkGLError(); 
	}

	/**
	 * The last forwarded method: one call to g followed by the shared poll, like every method here
	 * except glBegin.
	 */
	public void glSecondaryColorPointerEXT(int size, int stride, NativeArray ptr){
		g.glSecondaryColorPointerEXT(size, stride, ptr);
		checkGLError(); 
	}

	
}
