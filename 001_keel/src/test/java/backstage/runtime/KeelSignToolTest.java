/*
 * Runs KeelSignTool as a separate java process with user.home set to a temporary folder and
 * compares what it prints. With no arguments it prints usage. With a key alone, the key is written
 * to keel/identity_dev. With -dist and a jar, the jar's META-INF/KEEL_IDENTITY entry is replaced
 * by the key while other entries stay intact.
 */
package backstage.runtime;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * `java backstage.runtime.KeelSignTool [-dist archive] serialkey` in a JVM of its own, whose
 * user.home (and so the common directory) is a test folder. The tool accepts any key.
 */
public class KeelSignToolTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 30000)
	public void storesTheDevelopmentAndTheDistributionKey() throws Exception {
		assertEquals("Usage: keelsign serialkey\n", sign(new String[0]));

		assertEquals("...completed\n", sign(new String[] {"dev key 1"}));
		// The development key is stored as its plain bytes.
		assertEquals("dev key 1", read(new FileInputStream(new File(tmp.getRoot(), "keel/identity_dev"))));

		File jar = tmp.newFile("app.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		// The jar starts with an old identity entry and a one-byte class entry, to show
		// replacement keeps the other entries.
		out.putNextEntry(new JarEntry("META-INF/KEEL_IDENTITY"));
		out.write("old key".getBytes());
		out.putNextEntry(new JarEntry("app/Main.class"));
		out.write(1);
		out.close();
		assertEquals("...completed\n", sign(new String[] {"-dist", jar.getPath(), "dist key 2"}));
		JarFile signed = new JarFile(jar);
		try {
			assertEquals("dist key 2", read(signed.getInputStream(signed.getEntry("META-INF/KEEL_IDENTITY"))));
			// A size of 1 shows the class entry was carried over unchanged.
			assertEquals(1, signed.getEntry("app/Main.class").getSize());
		} finally {
			signed.close();
		}
	}

	/** what the tool prints */
	private String sign(String[] args) throws Exception {
		// The class path is the directory or jar KeelSignTool was loaded from.
		String classes = new File(KeelSignTool.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// Six fixed words precede the tool's arguments; with no arguments the command has exactly
		// six.
		String[] cmd = new String[args.length + 6];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		cmd[1] = "-cp";
		cmd[2] = classes;
		// Passes this JVM's native library path on so the child can load the same native
		// libraries.
		cmd[3] = "-Djava.library.path=" + System.getProperty("java.library.path");
		cmd[4] = "-Duser.home=" + tmp.getRoot();
		cmd[5] = KeelSignTool.class.getName();
		System.arraycopy(args, 0, cmd, 6, args.length);
		ProcessBuilder pb = new ProcessBuilder(cmd);
		// stderr is merged so anything the tool prints on either stream is compared.
		pb.redirectErrorStream(true);
		Process p = pb.start();
		String s = read(p.getInputStream());
		// Putting the output in the failure message shows what the tool printed when it exits
		// non-zero.
		assertEquals(s, 0, p.waitFor());
		return s;
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) >= 0;)
			b.write(c);
		in.close();
		return b.toString();
	}
}
