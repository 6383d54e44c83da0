/*
 * Checks that a GLCanvas in an AWT frame draws through its own GL context and gives that context
 * up when it leaves the frame. Its paint override clears the canvas to blue, fills the lower left
 * quarter with red and swaps buffers. The test then reads screen pixels with a Robot until the red
 * shows. After that it removes the canvas on the event thread and expects both the canvas's
 * context and that context's graphics to be null. os.name reads as a Windows system only while the
 * canvas is added and packed, and a finally block restores it.
 */
package keel.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Robot;

import org.junit.Assume;
import org.junit.Test;

import backstage.awt.AWTGLContext;
import keel.gfx.GLGraphics;

/**
 * A GLCanvas in an AWT frame on $DISPLAY, drawn as a program draws it: its context is the
 * Windows one on the keel_awtcx stand-in (X11/GLX), picked by setting os.name as the README says.
 */
public class GLCanvasTest {

	@Test(timeout = 30000)
	public void drawsThroughItsContextUntilItLeavesTheWindow() throws Exception {
		// Without an X display the test is skipped, not failed.
		Assume.assumeNotNull(System.getenv("DISPLAY"));
		final Frame frame = new Frame("keel canvas test");
		final GLCanvas canvas = new GLCanvas() {
			public void paint(Graphics awt) {
				GLGraphics g = getGLContext().getGraphics();
				g.glClearColor(0, 0, 1, 1);
				g.glClear(0x4000 /* GL_COLOR_BUFFER_BIT */);
				g.glColor3f(1, 0, 0);
				// In GL's default coordinates (-1,-1)..(0,0) is the lower left quarter; on the
				// 64x64 canvas that is x 0..31 and, because screen y grows downward, y 32..63, so
				// the pixel (16,48) is red.
				g.glRectf(-1, -1, 0, 0); // the lower left quarter
				g.dispose();
				getGLContext().swapBuffers();
			}
		};
		canvas.setSize(64, 64);
		String os = System.getProperty("os.name");
		System.setProperty("os.name", "Windows XP");
		try {
			frame.add(canvas);
			frame.pack();
		} finally {
			System.setProperty("os.name", os);
		}
		try {
			frame.setVisible(true);
			Robot robot = new Robot();
			Point p = canvas.getLocationOnScreen();
			// Painting happens on the event thread some time after setVisible, so the red pixel is
			// polled for up to 10 seconds in 50 ms steps before the asserts run.
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
					&& !Color.red.equals(robot.getPixelColor(p.x + 16, p.y + 48));)
				Thread.sleep(50);
			assertEquals(Color.red, robot.getPixelColor(p.x + 16, p.y + 48));
			// (48,16) is upper right and (16,16) is upper left, both outside the red quarter, so
			// both keep the blue clear color.
			assertEquals(Color.blue, robot.getPixelColor(p.x + 48, p.y + 16));
			assertEquals(Color.blue, robot.getPixelColor(p.x + 16, p.y + 16));

			// The context is kept here because getGLContext returns null once the canvas is
			// removed.
			AWTGLContext context = canvas.getGLContext();
			// invokeAndWait runs the removal on the event thread and returns only when it is done,
			// so the null checks below see its result.
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					frame.remove(canvas);
				}
			});
			assertNull(canvas.getGLContext());
			assertNull(context.getGraphics());
		} finally {
			frame.dispose();
		}
	}
}
