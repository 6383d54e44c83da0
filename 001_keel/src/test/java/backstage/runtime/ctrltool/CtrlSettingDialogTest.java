/*
 * Runs CtrlSettingDialog.main with stdin replaced by a serialized descriptor array and config set,
 * then presses OK on the shown dialog from the AWT event thread. It checks that stdout starts with
 * the header line followed by the set, with the name unchanged. stdin, stdout and the static set
 * are restored in finally.
 */
package backstage.runtime.ctrltool;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;

import org.junit.Assume;
import org.junit.Test;

import backstage.runtime.ctrl.ControllerConfigSet;
import backstage.runtime.ctrl.KeyboardDeviceImpl;
import keel.runtime.ctrl.ControllerDescriptor;

/**
 * The dialog's main as the Windows runtime runs it: descriptors and a config set on stdin, and on
 * OK the line "[CONTROLLER CONFIG SET]" and the set on stdout. Needs a display.
 */
public class CtrlSettingDialogTest {

	@Test(timeout = 20000)
	public void mainWritesTheSetOnOk() throws Exception {
		Assume.assumeNotNull(System.getenv("DISPLAY"));
		ControllerConfigSet set = new ControllerConfigSet();
		set.getConfig(new KeyboardDeviceImpl()).setName("Keys");
		ByteArrayOutputStream in = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(in);
		// The descriptors are written before the set, the order main reads them in.
		oos.writeObject(new ControllerDescriptor[] { ControllerDescriptor.JOYPAD_8BUTTONS });
		oos.writeObject(set);
		oos.close();

		// ApplicationClassLoaders left by earlier tests print to stdout when finalized: run that first
		for (int i = 0; i < 3; i++) {
			System.gc();
			System.runFinalization();
		}
		InputStream stdin = System.in;
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(in.toByteArray()));
			// Auto-flush makes the dialog's output reach the buffer without an explicit flush.
			System.setOut(new PrintStream(out, true));
			CtrlSettingDialog.main(new String[0]);
			// Runs on the event thread after main returns; it finds each visible CtrlSettingDialog
			// and sends its OK button an action event directly.
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					Frame[] frames = Frame.getFrames();
					for (int i = 0; i < frames.length; i++)
						if (frames[i] instanceof CtrlSettingDialog && frames[i].isShowing()) {
							CtrlSettingDialog d = (CtrlSettingDialog)frames[i];
							d.okbutton.dispatchEvent(new ActionEvent(d.okbutton, ActionEvent.ACTION_PERFORMED, "OK"));
						}
				}
			});
		} finally {
			System.setIn(stdin);
			System.setOut(stdout);
			ControllerConfigSet.setConfigSet(new ControllerConfigSet());
		}

		byte[] bytes = out.toByteArray();
		// The header ends with the platform line separator; decoding as ISO-8859-1 maps each byte
		// to one char, so line.length() is also the byte count.
		String line = "[CONTROLLER CONFIG SET]" + System.getProperty("line.separator");
		assertEquals(line, new String(bytes, 0, line.length(), "ISO-8859-1"));
		// The serialized set starts right after the header bytes.
		ObjectInputStream result = new ObjectInputStream(
			new ByteArrayInputStream(bytes, line.length(), bytes.length - line.length()));
		assertEquals("Keys", ((ControllerConfigSet)result.readObject()).getConfig(new KeyboardDeviceImpl()).getName());
	}
}
