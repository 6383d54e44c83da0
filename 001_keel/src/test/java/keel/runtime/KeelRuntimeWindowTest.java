package keel.runtime;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A game application from a jar runs under `java keel.runtime.KeelRuntime <archive> <class>` in a
 * window on $DISPLAY (the keel_grt stand-in, keel_gl, the keel_ctdev scan). Needs xdotool.
 */
public class KeelRuntimeWindowTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Process game;
	private final BlockingQueue lines = new LinkedBlockingQueue();
	private final StringBuffer seen = new StringBuffer();
	private boolean numLock;

	@After
	public void end() throws Exception {
		if (game != null)
			game.destroy();
		if (numLock)
			xdotool(new String[] {"key", "Num_Lock"});
	}

	@Test(timeout = 60000)
	public void gameDrawsTakesKeysAndQuits() throws Exception {
		// Without a display the window and xdotool cannot work, so the test is skipped rather than
		// failed.
		Assume.assumeNotNull(System.getenv("DISPLAY"));
		File jar = tmp.newFile("game.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		// Only WindowGame goes into the jar. The child's classpath below holds just the main
		// classes, so the game can only be loaded from the archive.
		out.putNextEntry(new JarEntry("testgame/WindowGame.class"));
		InputStream in = getClass().getResourceAsStream("/testgame/WindowGame.class");
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		in.close();
		out.close();

		// only the main classes: the game comes from the jar
		String classes = new File(KeelRuntime.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// The child gets this JVM's native library path and a home inside the temporary folder.
		ProcessBuilder pb = new ProcessBuilder(new String[] {
			System.getProperty("java.home") + "/bin/java", "-cp", classes,
			"-Djava.library.path=" + System.getProperty("java.library.path"),
			"-Duser.home=" + tmp.getRoot(), "keel.runtime.KeelRuntime", jar.getPath(), "testgame.WindowGame"});
		// stderr is merged into stdout, so one reader drains both and the child cannot stall on a
		// full pipe.
		pb.redirectErrorStream(true);
		game = pb.start();
		final BufferedReader r = new BufferedReader(new InputStreamReader(game.getInputStream()));
		Thread reader = new Thread() {
			public void run() {
				try {
					for (String s; (s = r.readLine()) != null;)
						lines.add(s);
				} catch (Exception e) {
				}
			}
		};
		// A daemon thread, so a reader still blocked after the test cannot keep the JVM alive.
		reader.setDaemon(true);
		reader.start();

		// Red cleared in initGraphics, read at the window's centre.
		assertEquals("init ff0000", next("init"));
		// green triangle over the lower left half, blue clear colour in the upper right corner
		assertEquals("frame 00ff00 0000ff", next("frame"));
		String window = xdotool(new String[] {"search", "--name", "keel window game"});
		xdotool(new String[] {"key", "--window", window, "z"});
		// 90 is VK_Z.
		assertEquals("key 90", next("key"));
		// Z is the first button of the keyboard controller's default conversion
		assertEquals("button true", next("button"));
		// Num Lock on (Xvfb starts with it off), then keypad 8 is VK_NUMPAD8, the default up key of
		// a keyboard controller's hat switch (KP_Up: for KP_8 xdotool would press Num Lock itself)
		xdotool(new String[] {"key", "--window", window, "Num_Lock"});
		// Set as soon as Num Lock is pressed, so end() turns it off again even if a later
		// assertion fails.
		numLock = true;
		// 144 is VK_NUM_LOCK; 104 below is VK_NUMPAD8.
		assertEquals("key 144", next("key"));
		xdotool(new String[] {"key", "--window", window, "KP_Up"});
		assertEquals("key 104", next("key"));
		assertEquals("hat 0", next("hat"));
		xdotool(new String[] {"mousemove", "--window", window, "10", "10", "click", "1"});
		assertEquals("clicked 1", next("clicked"));
		// Absolute screen coordinates, outside the 64x48 window.
		xdotool(new String[] {"mousemove", "300", "300"});
		assertEquals("exited", next("exited"));
		xdotool(new String[] {"mousemove", "--window", window, "20", "20"});
		// Coordinates relative to the window, reported back unchanged.
		assertEquals("entered 20 20", next("entered"));
		xdotool(new String[] {"windowclose", window});
		assertEquals("quit", next("quit"));
		// Closing the window must lead through quitRequested to a normal exit with status 0.
		assertEquals(0, game.waitFor());
	}

	/** the game's next line that starts with prefix */
	private String next(String prefix) throws Exception {
		while (true) {
			// Lines with other prefixes are skipped. After 20 s with no line, a message holding
			// everything seen is returned, so the failing assertEquals shows the game's output.
			String s = (String)lines.poll(20, TimeUnit.SECONDS);
			if (s == null)
				return "no '" + prefix + "' in: " + seen;
			seen.append(s).append('\n');
			if (s.startsWith(prefix))
				return s;
		}
	}

	private static String xdotool(String[] args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = "xdotool";
		System.arraycopy(args, 0, cmd, 1, args.length);
		Process p = Runtime.getRuntime().exec(cmd);
		BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
		// Only the first line of output is kept: the window id for "search", nothing for the other
		// commands.
		String s = r.readLine();
		// A nonzero exit, such as a search that finds no window, fails the test.
		assertEquals(0, p.waitFor());
		return s;
	}
}
