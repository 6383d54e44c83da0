package backstage.runtime;

import static org.junit.Assert.*;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import backstage.runtime.ctrl.ControllerConfigSet;
import backstage.runtime.ctrl.KeyboardDeviceImpl;

/**
 * The Windows runtime (on the keel_grt stand-in) takes the settings dialog's answer from the
 * dialog process, even when the whole answer is already waiting on the pipe.
 */
public class KeelRuntimeWindowsImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 20000)
	public void configSetFromTheDialogProcessIsKept() throws Exception {
		Assume.assumeNotNull(System.getenv("DISPLAY"));
		String home = System.getProperty("user.home");
		System.setProperty("user.home", tmp.getRoot().getPath());
		KeelRuntimeWindowsImpl rt;
		try {
			rt = new KeelRuntimeWindowsImpl();
		} finally {
			System.setProperty("user.home", home);
		}

		ControllerConfigSet set = new ControllerConfigSet();
		set.getConfig(new KeyboardDeviceImpl()).setName("Keys");
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		answer.write("[CONTROLLER CONFIG SET]\n".getBytes());
		ObjectOutputStream oos = new ObjectOutputStream(answer);
		oos.writeObject(set);
		oos.close();
		final InputStream in = new BufferedInputStream(new ByteArrayInputStream(answer.toByteArray()));
		// the dialog process, already finished
		Process dialog = new Process() {
			public OutputStream getOutputStream() { return new ByteArrayOutputStream(); }
			public InputStream getInputStream() { return in; }
			public InputStream getErrorStream() { return new ByteArrayInputStream(new byte[0]); }
			public int waitFor() { return 0; }
			public int exitValue() { return 0; }
			public void destroy() {}
		};
		try {
			new KeelRuntimeWindowsImpl.ConfigReadThread(rt, dialog).run();
			assertEquals("Keys", ControllerConfigSet.getConfigSet().getConfig(new KeyboardDeviceImpl()).getName());
			assertTrue(new File(rt.getCommonDirectory(), "ctrlsetting").isFile());
		} finally {
			ControllerConfigSet.setConfigSet(new ControllerConfigSet());
		}
	}
}
