package keel.awt;

import java.awt.Canvas;

import backstage.awt.AWTGLContext;

import keel.gfx.PixelFormat;

/**
 * An AWT Canvas that draws with OpenGL. Its context comes from AWTGLContext for this platform
 * (Windows or Mac OS X) when the canvas is added to a shown window; draw through
 * getGLContext().getGraphics().
 */
public class GLCanvas extends Canvas {

	private AWTGLContext context;

	/**
	 * The context of this canvas; null while the canvas has no window.
	 */
	public AWTGLContext getGLContext() {
		return context;
	}

	/**
	 * True while the canvas is shown on the screen.
	 */
	public boolean isWindowVisible() {
		return isShowing();
	}

	/**
	 * The native peer of this canvas, as Component.getPeer gave it before Java 9;
	 * AWTGLContextMacOSXImpl locks its drawing surface through it.
	 */
	public java.awt.peer.ComponentPeer getPeer() {
		return sun.awt.AWTAccessor.getComponentAccessor().getPeer(this);
	}

	public void addNotify() {
		super.addNotify();
		try {
			// The context is made only after super.addNotify, once the canvas has its peer.
			context = AWTGLContext.makeAWTGLContext(this);
		} catch (Exception ex) {
			throw new RuntimeException(ex.toString());
		}
		// The first available format is used. If none is available, an exception is thrown, with
		// context already set.
		PixelFormat[] list = context.getPixelFormatList();
		for (int i = 0; i < list.length; i++) {
			if (list[i].isAvailable()) {
				context.createContext(list[i].getHandle());
				return;
			}
		}
		throw new RuntimeException("no available PixelFormat");
	}

	public void removeNotify() {
		// The context is disposed before super.removeNotify takes the peer away.
		if (context != null) {
			context.dispose();
			context = null;
		}
		super.removeNotify();
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// The origin is always 0, 0 in the canvas's own space. x and y place the canvas in its
		// parent.
		if (context != null)
			context.update(0, 0, width, height);
	}
}
