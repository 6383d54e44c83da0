package keel.runtime;

import java.io.File;

import keel.gfx.GLGraphics;
import keel.gfx.PixelFormat;

import org.junit.Assume;

/**
 * A 128x64 window with a GL context, made once by the runtime (the Windows runtime on the keel_grt
 * stand-in, on $DISPLAY) as KeelRuntime.main makes it, for the tests that draw with GL.
 */
public class LiveGraphics {

	private static KeelRuntime runtime;

	/** the runtime's graphics, current on the calling thread until disposed */
	public static synchronized GLGraphics get() throws Exception {
		// Without a display the tests are skipped, not failed.
		Assume.assumeNotNull(System.getenv("DISPLAY"));
		if (runtime == null) {
			String home = System.getProperty("user.home");
			// the runtime's common directory, under target
			System.setProperty("user.home", new File("glhome").getAbsolutePath());
			KeelRuntime rt = KeelRuntime.getRuntime();
			// Restored at once, so only the runtime sees the changed home.
			System.setProperty("user.home", home);
			// An empty application: the tests issue GL calls themselves.
			rt.application = new Application() {
				public void initGraphics(GLGraphics g) {
				}
				public void update(GLGraphics g) {
				}
				public void quitRequested() {
				}
			};
			rt.createWindow("live graphics", 128, 64);
			PixelFormat[] pfs = rt.getPixelFormatList();
			// The first available format is used, and the list may be null.
			for (int i = 0; pfs != null && i < pfs.length; i++) {
				if (pfs[i].isAvailable()) {
					rt.createGraphics(pfs[i]);
					break;
				}
			}
			// as a game's loading may: classes that read GL's version and extensions as they load,
			// once the graphics are made, with no context current on this thread
			Class.forName("bridara.gfx.image.BufferedGLImage");
			Class.forName("bridara.gfx.font.SystemFont");
			// Set only once everything above has passed, so a failure is retried on the next call.
			runtime = rt;
		}
		return runtime.getGraphics();
	}
}
