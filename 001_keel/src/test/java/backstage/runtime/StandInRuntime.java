package backstage.runtime;

import java.awt.Image;
import java.io.File;
import java.util.LinkedList;

import keel.gfx.PixelFormat;
import keel.runtime.Application;
import keel.runtime.DisplayMode;
import keel.runtime.event.Event;

/**
 * Stands in for the native window of the platform runtimes (not here on Linux): the native steps
 * of KeelRuntimeImpl do nothing, "native" events come from a list, the common directory is a
 * test folder. Everything else is KeelRuntimeImpl's own code.
 */
class StandInRuntime extends KeelRuntimeImpl {
	final File dir;
	final LinkedList nativeEvents = new LinkedList();

	StandInRuntime(File dir) {
		this.dir = dir;
		// dir is assigned first, so that getCommonDirectory already answers when init runs.
		init();
	}

	protected File getCommonDirectory() { return dir; }
	protected void updatePixelFormat() { pixelformatlist = new PixelFormat[] { new PixelFormat(1, true) }; }
	protected void _createWindow(String title, int w, int h) {}
	protected boolean _isDisplayAvailable(DisplayMode dm) { return true; }
	protected void _createDisplay(DisplayMode dm) {}
	protected void _disposeDisplay() {}
	protected long _createGraphics(PixelFormat pf) { return 1; }
	protected boolean _makeCurrent() { return true; }
	protected void _swapBuffers() {}
	protected void _free() {}
	/**
	 * Serves events in list order, and null once the list is empty.
	 */
	protected Event _peekEvent() { return nativeEvents.isEmpty() ? null : (Event)nativeEvents.removeFirst(); }
	public boolean isGraphicsActive() { return glcontext != null; }
	public void setIconImage(Image im) {}

	void setApplication(Application app) { application = app; }

	/** Hands every pending event to processEvent, as one pass of run() does. */
	void drain() {
		Event e;
		// Loops until both queues are empty, so events posted during processing are handled in the
		// same call.
		while ((e = peekEvent()) != null)
			processEvent(e);
	}
}
