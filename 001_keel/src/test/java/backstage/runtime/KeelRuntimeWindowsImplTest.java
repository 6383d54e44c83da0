/*
 * Exercises the Windows runtime's controller settings path under an X display. One test gives
 * ConfigReadThread a finished fake dialog process whose stdout holds a header line and a
 * serialized ControllerConfigSet. It checks that the set becomes current and is saved to
 * "ctrlsetting". The other posts a CUSTOMIZE event, finds the real dialog with xdotool and clicks
 * OK. It then checks the saved file and the merge into a set changed while the dialog was open.
 * Both reset the static current set in finally.
 */
package backstage.runtime;

import static org.junit.Assert.*;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import backstage.runtime.ctrl.ControllerConfigSet;
import backstage.runtime.ctrl.KeyboardDeviceImpl;
import keel.runtime.ctrl.ControllerDescriptor;
import keel.runtime.event.ControllerPortEvent;

/**
 * The Windows runtime (on the keel_grt stand-in) starts the settings dialog as a process of its
 * own and takes its answer, even when the whole answer is already waiting on the pipe.
 */
public class KeelRuntimeWindowsImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** a runtime whose common directory is the test's folder */
	private KeelRuntimeWindowsImpl runtime() {
		// Skips the test instead of failing when no X display is set.
		Assume.assumeNotNull(System.getenv("DISPLAY"));
		final File dir = tmp.getRoot();
		String home = System.getProperty("user.home");
		// The class initializer runs on first construction and reads user.home; restoring it in
		// finally keeps the change from reaching other tests.
		System.setProperty("user.home", dir.getPath()); // for the first one's class initializer
		try {
			return new KeelRuntimeWindowsImpl() {
				// Points every file the runtime saves, such as "ctrlsetting", at the test folder.
				protected File getCommonDirectory() { return dir; }
			};
		} finally {
			System.setProperty("user.home", home);
		}
	}

	@Test(timeout = 20000)
	public void configSetFromTheDialogProcessIsKept() throws Exception {
		KeelRuntimeWindowsImpl rt = runtime();
		ControllerConfigSet set = new ControllerConfigSet();
		set.getConfig(new KeyboardDeviceImpl()).setName("Keys");
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		// The dialog's answer format: this header line followed directly by the serialized set.
		answer.write("[CONTROLLER CONFIG SET]\n".getBytes());
		ObjectOutputStream oos = new ObjectOutputStream(answer);
		oos.writeObject(set);
		oos.close();
		// The whole answer is already buffered before the thread reads, the case where header and
		// object arrive together.
		final InputStream in = new BufferedInputStream(new ByteArrayInputStream(answer.toByteArray()));
		// the dialog process, already finished
		Process dialog = new Process() {
			public OutputStream getOutputStream() { return new ByteArrayOutputStream(); }
			public InputStream getInputStream() { return in; }
			public InputStream getErrorStream() { return new ByteArrayInputStream(new byte[0]); }
			// waitFor and exitValue return 0 at once, as for a process that has already exited.
			public int waitFor() { return 0; }
			public int exitValue() { return 0; }
			public void destroy() {}
		};
		try {
			// run() is called on this thread, so the assertions below follow its completion.
			new KeelRuntimeWindowsImpl.ConfigReadThread(rt, dialog).run();
			assertEquals("Keys", ControllerConfigSet.getConfigSet().getConfig(new KeyboardDeviceImpl()).getName());
			assertTrue(new File(tmp.getRoot(), "ctrlsetting").isFile());
		} finally {
			// The current set is static state, so it is reset for later tests.
			ControllerConfigSet.setConfigSet(new ControllerConfigSet());
		}
	}

	/** ControllerPortEvent 2203: the dialog process starts; its OK is merged and saved. Needs xdotool. */
	@Test(timeout = 30000)
	public void dialogProcessOnCustomize() throws Exception {
		KeelRuntimeWindowsImpl rt = runtime();
		rt.init();
		rt.useController(1, new ControllerDescriptor[] {ControllerDescriptor.JOYPAD_8BUTTONS});
		ControllerConfigSet set = new ControllerConfigSet();
		set.getConfig(new KeyboardDeviceImpl()).setName("Keys");
		ControllerConfigSet.setConfigSet(set);
		try {
			rt.postEvent(new ControllerPortEvent(ControllerPortEvent.CUSTOMIZE));
			// Processing the CUSTOMIZE event is what starts the dialog process.
			rt.processEvent(rt.peekEvent());
			// --sync makes xdotool wait until the settings window is visible.
			xdotool("search --sync --onlyvisible --name Controller.Settings");
			// the current set changes while the dialog is open; the dialog's answer is merged into it
			KeyboardDeviceImpl pad = new KeyboardDeviceImpl() {
				public String getID() { return "PAD"; }
			};
			set = new ControllerConfigSet();
			set.getConfig(new KeyboardDeviceImpl()).setName("Other");
			set.getConfig(pad).setName("Pad");
			ControllerConfigSet.setConfigSet(set);
			// Update, OK and Cancel: OK in the middle
			String[] buttons = xdotool("search --onlyvisible --name XButtonPeer").split("\n");
			assertEquals(3, buttons.length);
			xdotool("mousemove --window " + buttons[1] + " 5 5 click 1");
			ControllerConfigSet written = null;
			// Polls every 50 ms until "ctrlsetting" deserializes; a missing or partly written file
			// throws IOException and the loop tries again, bounded by the test timeout.
			while (written == null) {
				Thread.sleep(50);
				InputStream in = null;
				try {
					in = new FileInputStream(new File(tmp.getRoot(), "ctrlsetting"));
					written = (ControllerConfigSet)new ObjectInputStream(in).readObject();
				} catch (IOException e) {
					// not yet written
				} finally {
					if (in != null)
						in.close();
				}
			}
			// The file holds the dialog's answer, "Keys" from the set it was opened with, not
			// "Other".
			assertEquals("Keys", written.getConfig(new KeyboardDeviceImpl()).getName());
			set = ControllerConfigSet.getConfigSet();
			// The merge took the keyboard entry from the dialog and kept the "Pad" entry from the
			// set changed in between.
			assertEquals("Keys", set.getConfig(new KeyboardDeviceImpl()).getName());
			assertEquals("Pad", set.getConfig(pad).getName());
		} finally {
			ControllerConfigSet.setConfigSet(new ControllerConfigSet());
			// Closes any dialog window still open, whether or not the test passed.
			Runtime.getRuntime().exec(new String[] {"xdotool", "search", "--name", "Controller.Settings", "windowkill"}).waitFor();
		}
	}

	/**
	 * Runs xdotool with space-separated arguments, asserts exit code 0 and returns its stdout
	 * trimmed.
	 */
	private static String xdotool(String args) throws Exception {
		Process p = Runtime.getRuntime().exec("xdotool " + args);
		BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
		StringBuffer s = new StringBuffer();
		for (String l; (l = r.readLine()) != null;)
			s.append(l).append('\n');
		assertEquals(0, p.waitFor());
		return s.toString().trim();
	}
}
