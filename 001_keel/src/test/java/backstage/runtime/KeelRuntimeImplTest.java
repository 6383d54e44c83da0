/*
 * Drives KeelRuntimeImpl through StandInRuntime, each test on its own temporary folder. Posted
 * events come back from peekEvent and are dispatched by drain. Key events reach KeyListeners and
 * are also turned into button and axis events for keyboard controllers on ports. Port attach and
 * detach are saved to a "controllers" file that a new runtime reads back, and ApplicationEvents
 * set the foreground state and drive run().
 */
package backstage.runtime;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import keel.gfx.GLGraphics;
import keel.runtime.Application;
import keel.runtime.DisplayMode;
import keel.runtime.ctrl.ControllerDescriptor;
import keel.runtime.ctrl.KeyboardDeviceConversion;
import keel.runtime.event.ApplicationEvent;
import keel.runtime.event.ControllerAdapter;
import keel.runtime.event.ControllerEvent;
import keel.runtime.event.ControllerPortEvent;
import keel.runtime.event.Event;
import keel.runtime.event.InputMethodEvent;
import keel.runtime.event.InputMethodListener;
import keel.runtime.event.KeyEvent;
import keel.runtime.event.KeyListener;
import keel.runtime.event.MouseEvent;
import keel.runtime.event.MouseListener;

/**
 * The runtime's jobs through KeelRuntimeImpl, with StandInRuntime in place of the native window.
 */
public class KeelRuntimeImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Every port uses this descriptor; as the tests assert, its default keyboard conversion gives
	 * Z to the X button, X to the Y button and the arrow keys to the axis.
	 */
	static final ControllerDescriptor PAD = ControllerDescriptor.JOYPAD_8BUTTONS;

	/** Records "pressed X Button @0"-like lines for every controller event. */
	static class Recorder extends ControllerAdapter {
		final List seen = new ArrayList();
		public void buttonPressed(ControllerEvent e) { seen.add("pressed " + e.getSource().getName() + " @" + e.getPort()); }
		public void buttonReleased(ControllerEvent e) { seen.add("released " + e.getSource().getName() + " @" + e.getPort()); }
		/**
		 * Writes the first two axis values as x,y; the VK_UP press below comes out as 0.0,1.0.
		 */
		public void axisInclined(ControllerEvent e) { seen.add("axis " + e.getAxisPoint()[0] + "," + e.getAxisPoint()[1] + " @" + e.getPort()); }
	}

	/**
	 * A key event with no modifiers and no character, as for a key that only has a code.
	 */
	static KeyEvent key(int id, int code) {
		return new KeyEvent(id, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	@Test
	public void keyEventsDriveKeyboardControllerAndListeners() {
		StandInRuntime rt = new StandInRuntime(tmp.getRoot());
		// One port; it starts with keyboard controller 0 attached, so listeners on port 0 get the
		// keyboard's button events.
		rt.useController(1, new ControllerDescriptor[] { PAD });
		Recorder pad = new Recorder();
		rt.addControllerListener(0, pad);
		final List input = new ArrayList();
		KeyListener keys = new KeyListener() {
			public void keyTyped(KeyEvent e) { input.add("typed " + e.getKeyChar()); }
			public void keyPressed(KeyEvent e) { input.add("pressed " + e.getKeyCode()); }
			public void keyReleased(KeyEvent e) { input.add("released " + e.getKeyCode()); }
		};
		rt.addKeyListener(keys);
		rt.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {}
			public void mousePressed(MouseEvent e) { input.add("mouse " + e.getX() + "," + e.getY()); }
			public void mouseReleased(MouseEvent e) {}
			public void mouseWheelMoved(MouseEvent e) {}
			public void mouseMoved(MouseEvent e) {}
			public void mouseDragged(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}
		});
		rt.addInputMethodListener(new InputMethodListener() {
			public void textChanged(InputMethodEvent e) { input.add("im " + e.getText()); }
		});

		// Z is the default key of the first button, the arrows of the direction pad
		rt.postEvent(key(KeyEvent.KEY_PRESSED, 'Z'));
		// A typed event carries only the character and produces no controller event, as the pad
		// record shows.
		rt.postEvent(new KeyEvent(KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, 'z'));
		rt.postEvent(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP));
		// The mouse listener sees x 3 and y 4 from this event.
		rt.postEvent(new MouseEvent(MouseEvent.MOUSE_PRESSED, 0, 3, 4, 1, false, 0));
		rt.postEvent(new InputMethodEvent(InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, "ka"));
		rt.drain();
		// After removal the release still reaches the controller listener but no longer the key
		// list.
		rt.removeKeyListener(keys);
		rt.postEvent(key(KeyEvent.KEY_RELEASED, 'Z'));
		rt.drain();

		// Key codes print as numbers: 'Z' is 90 and VK_UP is 0x26, which is 38.
		assertEquals("[pressed 90, typed z, pressed 38, mouse 3,4, im ka]", input.toString());
		// The Z press and release become the X button on port 0, and the up arrow becomes axis
		// (0.0, 1.0).
		assertEquals("[pressed X Button @0, axis 0.0,1.0 @0, released X Button @0]", pad.seen.toString());
	}

	@Test
	public void savedKeyboardConversionIsUsed() throws Exception {
		// Starts from the default conversion, moves button X to the space key and saves it in
		// properties form. The file is named after the source id of keyboard controller 0, so
		// useController loads it for that controller.
		KeyboardDeviceConversion conv = KeyboardDeviceConversion.createDefault(PAD);
		conv.setButtonConversion(ControllerDescriptor.BUTTON_X, KeyEvent.VK_SPACE);
		Properties p = new Properties();
		conv.saveTextFormat(p);
		FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), "KEYBOARD CONTROLLER 0"));
		p.store(out, null);
		out.close();

		StandInRuntime rt = new StandInRuntime(tmp.getRoot());
		rt.useController(1, new ControllerDescriptor[] { PAD });
		Recorder pad = new Recorder();
		rt.addControllerListener(0, pad);
		// Space now presses the X button, showing that the saved file replaced the default
		// conversion.
		rt.postEvent(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE));
		rt.drain();
		assertEquals("[pressed X Button @0]", pad.seen.toString());
	}

	@Test
	public void portsAttachDetachAndAreRestored() {
		StandInRuntime rt = new StandInRuntime(tmp.getRoot());
		rt.useController(2, new ControllerDescriptor[] { PAD, PAD });
		// With no game pads, port i starts with keyboard controller i.
		assertEquals("KEYBOARD CONTROLLER 0", rt.controllerPort.getControllerSourceId(0));
		assertEquals("KEYBOARD CONTROLLER 1", rt.controllerPort.getControllerSourceId(1));
		Recorder port0 = new Recorder();
		rt.addControllerListener(0, port0);

		// no game pads: source 1 is the second keyboard controller
		rt.postEvent(new ControllerPortEvent(ControllerPortEvent.ATTACH, 0, 1));
		rt.postEvent(new ControllerPortEvent(ControllerPortEvent.DETACH, 1, -1));
		// Keyboard controller 1 uses the same default conversion, so Z still gives the X button,
		// now reported on port 0.
		rt.postEvent(key(KeyEvent.KEY_PRESSED, 'Z'));
		rt.drain();
		assertEquals("KEYBOARD CONTROLLER 1", rt.controllerPort.getControllerSourceId(0));
		assertNull(rt.controllerPort.getControllerSourceId(1));
		// the listener stays on the port across the new attach; the detached port sends nothing
		assertEquals("[pressed X Button @0]", port0.seen.toString());
		// The changed assignment was saved to the "controllers" file in the common directory.
		assertTrue(new File(tmp.getRoot(), "controllers").isFile());

		// A new runtime on the same folder reads that file in useController and restores port 0's
		// source.
		StandInRuntime next = new StandInRuntime(tmp.getRoot());
		next.useController(2, new ControllerDescriptor[] { PAD, PAD });
		assertEquals("KEYBOARD CONTROLLER 1", next.controllerPort.getControllerSourceId(0));
	}

	@Test
	public void queueOrderAndForeProcess() {
		StandInRuntime rt = new StandInRuntime(tmp.getRoot());
		Event a = new Event(1), b = new Event(2), n = new Event(3);
		// Native events come from this list through _peekEvent.
		rt.nativeEvents.add(n);
		rt.postEvent(a);
		rt.postEvent(b);
		// Posted events come first, in post order, then native events; peekEvent returns null once
		// both are empty.
		assertSame(a, rt.peekEvent());
		assertSame(b, rt.peekEvent());
		assertSame(n, rt.peekEvent());
		assertNull(rt.peekEvent());

		rt.useController(1, new ControllerDescriptor[] { PAD });
		Recorder pad = new Recorder();
		rt.addControllerListener(0, pad);
		// After DEACTIVATED the runtime is in the background, and the Z press yields no controller
		// event.
		rt.postEvent(new ApplicationEvent(ApplicationEvent.DEACTIVATED));
		rt.postEvent(key(KeyEvent.KEY_PRESSED, 'Z'));
		rt.drain();
		assertFalse(rt.isForeProcess());
		rt.postEvent(new ApplicationEvent(ApplicationEvent.ACTIVATED));
		// Back in the foreground, the X key press reports both held keys, Z as the X button and X
		// as the Y button.
		rt.postEvent(key(KeyEvent.KEY_PRESSED, 'X'));
		rt.drain();
		assertTrue(rt.isForeProcess());
		// in the background the controller is off; back in front the next key reads both held keys
		assertEquals("[pressed X Button @0, pressed Y Button @0]", pad.seen.toString());
	}

	/**
	 * The timeout fails the test if run() never returns.
	 */
	@Test(timeout = 10000)
	public void runPaintsOnRepaintAndAsksToQuit() {
		final StandInRuntime rt = new StandInRuntime(tmp.getRoot());
		final List calls = new ArrayList();
		rt.setApplication(new Application() {
			public void initGraphics(GLGraphics g) { calls.add("init"); }
			// update stops the loop, so run() returns after the first paint.
			public void update(GLGraphics g) { calls.add("update"); rt.stop(); }
			// quitRequested asks for a repaint, which is what makes update run at all while auto
			// update is off.
			public void quitRequested() { calls.add("quit"); rt.repaint(); }
		});
		rt.createWindow("test", 320, 240);
		rt.createGraphics(rt.getPixelFormatList()[0]);
		// With auto update off, update follows only a repaint, so the expected order is init,
		// quit, update.
		rt.setAutoUpdate(false);
		// The queued quit request is handled inside run() before any paint.
		rt.postEvent(new ApplicationEvent(ApplicationEvent.QUIT_REQUESTED));
		rt.run();
		assertEquals("[init, quit, update]", calls.toString());
		rt.disposeDisplay();
		assertNull(rt.getGraphics());
	}

	@Test
	public void createDisplayKeepsTheMode() {
		StandInRuntime rt = new StandInRuntime(tmp.getRoot());
		// createDisplay keeps this very DisplayMode, takes its width of 800 and leaves window
		// mode.
		DisplayMode dm = new DisplayMode(800, 600, 32, 60);
		rt.createDisplay(dm);
		assertSame(dm, rt.getCurrentDisplayMode());
		assertEquals(800, rt.getWidth());
		assertFalse(rt.isWindowMode());
	}
}
