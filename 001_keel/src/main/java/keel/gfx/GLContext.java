package keel.gfx;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A native OpenGL context. getGraphics makes it current on the calling thread (the paint thread)
 * and hands out the GLGraphics that owns it until that GLGraphics is disposed.
 */
public abstract class GLContext {

	/**
	 * The native context handle.
	 */
	protected long realcontext;

	/**
	 * The thread that called getGraphics, while the graphics are out.
	 */
	Thread paintthread;

	private GLGraphics graphics;
	private Map userData = new HashMap();

	/**
	 * The context current on each paint thread.
	 */
	private static Map currentContexts = Collections.synchronizedMap(new HashMap());

	public GLContext(long realcontext) {
		this.realcontext = realcontext;
	}

	/**
	 * Makes the context current on this thread; null when that fails.
	 */
	public GLGraphics getGraphics() {
		// On failure nothing is recorded, so this thread gets no entry in currentContexts.
		if (!_makeCurrent())
			return null;
		paintthread = Thread.currentThread();
		currentContexts.put(paintthread, this);
		// Each call replaces the graphics that getCurrentGraphics builds its phantoms from.
		graphics = new GLGraphics(this);
		return graphics;
	}

	void freeGraphics() {
		// After this, getCurrentGraphics returns null on the thread that held the context.
		if (paintthread != null)
			currentContexts.remove(paintthread);
		graphics = null;
		_free();
		paintthread = null;
		contextFreed();
	}

	/**
	 * A phantom GLGraphics for the context current on the calling thread, or null; disposing it
	 * leaves the context current.
	 */
	public static GLGraphics getCurrentGraphics() {
		GLContext context = (GLContext)currentContexts.get(Thread.currentThread());
		if (context == null)
			return null;
		return new GLGraphics(context, true, context.graphics);
	}

	public synchronized Object getUserData(Object key) {
		return userData.get(key);
	}

	public synchronized void setUserData(Object key, Object value) {
		userData.put(key, value);
	}

	public abstract void swapBuffers();

	protected abstract boolean _makeCurrent();

	protected abstract void _free();

	protected void _yield() {
	}

	/**
	 * Called after the graphics are freed.
	 */
	protected void contextFreed() {
	}

	/**
	 * Forgets what the context holds; the subclass deletes the native context.
	 */
	protected void _dispose() {
		// This uses the same lock as getUserData and setUserData.
		synchronized (this) {
			userData.clear();
		}
	}
}
