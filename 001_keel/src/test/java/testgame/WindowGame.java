/*
 * Runs inside KeelRuntime as the application the window test starts from a jar. The constructor
 * opens a 64x48 window and registers the object for controller 0, keys and the mouse. initGraphics
 * and update draw with GL and read pixels back. Each callback prints one line, which the test
 * finds by its first word. quitRequested prints and then stops the runtime.
 */
package testgame;

import keel.gfx.GLGraphics;
import keel.runtime.Application;
import keel.runtime.KeelRuntime;
import keel.runtime.ctrl.ControllerDescriptor;
import keel.runtime.event.ControllerAdapter;
import keel.runtime.event.ControllerEvent;
import keel.runtime.event.KeyEvent;
import keel.runtime.event.KeyListener;
import keel.runtime.event.MouseEvent;
import keel.runtime.event.MouseListener;

/**
 * The game application of KeelRuntimeWindowTest, which puts this class into a jar and starts it
 * with KeelRuntime. It reports on stdout what it draws and receives.
 */
public class WindowGame extends ControllerAdapter implements Application, KeyListener, MouseListener {

	private KeelRuntime runtime = KeelRuntime.getRuntime();
	/**
	 * Set after the first update, so the frame line is printed once while drawing goes on at every
	 * call.
	 */
	private boolean drawn;

	public WindowGame() {
		runtime.createWindow("keel window game", 64, 48);
		// the descriptor with a hat switch
		runtime.useController(1, new ControllerDescriptor[] {ControllerDescriptor.JOYPAD_4BUTTONS});
		runtime.addControllerListener(0, this);
		runtime.addKeyListener(this);
		runtime.addMouseListener(this);
	}

	public void initGraphics(GLGraphics g) {
		g.glClearColor(1, 0, 0, 1);
		g.glClear(0x4000);
		// The centre pixel after clearing to red, printed as ff0000.
		System.out.println("init " + rgb(g, 32, 24));
	}

	public void update(GLGraphics g) {
		g.glClearColor(0, 0, 1, 1);
		g.glClear(0x4000);
		g.glColor3f(0, 1, 0);
		// A triangle over the lower left half of the clip square. With GL's bottom-left origin,
		// pixel (0, 0) lies under it and reads green, while (63, 47) lies outside it and keeps the
		// blue clear colour.
		g.glBegin(4);
		g.glVertex2f(-1, -1);
		g.glVertex2f(1, -1);
		g.glVertex2f(-1, 1);
		g.glEnd();
		if (!drawn)
			System.out.println("frame " + rgb(g, 0, 0) + " " + rgb(g, 63, 47));
		drawn = true;
	}

	/** the pixel at (x, y) as RRGGBB */
	private static String rgb(GLGraphics g, int x, int y) {
		byte[] b = new byte[4];
		// Reads one pixel into four bytes, of which the first three are taken as red, green and
		// blue.
		g.glReadPixels(x, y, 1, 1, 0x1908, 0x1401, b);
		// Or-ing 0x1000000 keeps a leading 1, so toHexString gives seven digits and substring(1)
		// leaves six with leading zeros. Bytes 255, 0, 0 give 1ff0000, then ff0000.
		return Integer.toHexString(0x1000000 | (b[0] & 255) << 16 | (b[1] & 255) << 8 | b[2] & 255).substring(1);
	}

	public void quitRequested() {
		System.out.println("quit");
		runtime.stop();
	}

	public void keyPressed(KeyEvent e) {
		System.out.println("key " + e.getKeyCode());
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	public void buttonPressed(ControllerEvent e) {
		// Prints whether the pressed element is BUTTON_X, which the test expects for the Z key.
		System.out.println("button " + e.getSource().equals(ControllerDescriptor.BUTTON_X));
	}

	public void hatswitchChanged(ControllerEvent e) {
		System.out.println("hat " + e.getHatswitchValue());
	}

	public void mouseClicked(MouseEvent e) {
		System.out.println("clicked " + e.getClickCount());
	}

	public void mouseEntered(MouseEvent e) {
		// Coordinates are printed so the test can match them with where it moved the pointer in.
		System.out.println("entered " + e.getX() + " " + e.getY());
	}

	public void mouseExited(MouseEvent e) {
		System.out.println("exited");
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseWheelMoved(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}
}
