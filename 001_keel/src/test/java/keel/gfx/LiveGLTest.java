package keel.gfx;

import static org.junit.Assert.assertEquals;

import java.nio.FloatBuffer;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import backstage.runtime.KeelRuntimeWindowsImpl;
import keel.runtime.Application;

/**
 * GLGraphics in the context of a 32x32 window that the runtime made (the Windows runtime on the
 * keel_grt stand-in, an X window with a GLX context on $DISPLAY), used on the test's thread.
 */
public class LiveGLTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static KeelRuntimeWindowsImpl rt;

	@BeforeClass
	public static void window() {
		Assume.assumeNotNull(System.getenv("DISPLAY"));
		final Application app = new Application() {
			public void initGraphics(GLGraphics g) {}
			public void update(GLGraphics g) {}
			public void quitRequested() {}
		};
		String home = System.getProperty("user.home");
		// Changed only while the runtime is built, and restored even if that throws, so later code
		// sees the real home.
		System.setProperty("user.home", tmp.getRoot().getPath()); // the common directory
		try {
			// Inside the initializer, init runs before the application is set.
			rt = new KeelRuntimeWindowsImpl() {{ init(); application = app; }};
		} finally {
			System.setProperty("user.home", home);
		}
		rt.createWindow("keel gl test", 32, 32);
		PixelFormat[] pfs = rt.getPixelFormatList();
		// Takes the first available pixel format. If none is available, graphics stay inactive and
		// the tests fail.
		for (int i = 0; i < pfs.length && !rt.isGraphicsActive(); i++)
			if (pfs[i].isAvailable())
				rt.createGraphics(pfs[i]);
	}

	@AfterClass
	public static void dispose() {
		if (rt != null)
			rt.disposeDisplay();
	}

	/** the pixel at (x, y) as RRGGBB */
	static String rgb(GLGraphics g, int x, int y) {
		byte[] b = new byte[4];
		// GL window coordinates, origin at the lower left.
		g.glReadPixels(x, y, 1, 1, 0x1908 /* GL_RGBA */, 0x1401 /* GL_UNSIGNED_BYTE */, b);
		// Bytes are signed, hence & 255. The 0x1000000 bit forces seven hex digits, so
		// substring(1) keeps leading zeros: blue (0, 0, 255) gives "10000ff", then "0000ff". Alpha
		// is ignored.
		return Integer.toHexString(0x1000000 | (b[0] & 255) << 16 | (b[1] & 255) << 8 | b[2] & 255).substring(1);
	}

	@Test(timeout = 20000)
	public void debugGraphicsForwardsAndRecordsErrors() {
		GLDebugGraphics g = new GLDebugGraphics(rt.getGraphics());
		try {
			g.glClearColor(0, 0, 1, 1);
			g.glClear(0x4000 /* GL_COLOR_BUFFER_BIT */);
			assertEquals("0000ff", rgb(g, 16, 16));
			// An empty list shows the clear and the read raised no error.
			assertEquals(Arrays.asList(new Object[0]), g.glerrlist);
			g.glEnable(0x1234);
			// The enable must leave exactly this one error in the list.
			assertEquals(Arrays.asList(new Object[] {new Integer(0x500 /* GL_INVALID_ENUM */)}), g.glerrlist);
		} finally {
			g.dispose();
		}
	}

	@Test(timeout = 20000)
	public void nativeArrayDrawsATriangle() {
		// 6 floats of 4 bytes each make 24 bytes, three 2D vertices.
		NativeArray vertices = new NativeArray(0x1406 /* GL_FLOAT */, 6 * 4);
		FloatBuffer f = vertices.getBuffer().asFloatBuffer();
		f.put(new float[] {-1, -1, 1, -1, -1, 1});
		GLGraphics g = rt.getGraphics();
		try {
			g.glClearColor(0, 0, 0, 1);
			g.glClear(0x4000);
			g.glColor3f(0, 1, 0);
			g.glEnableClientState(0x8074 /* GL_VERTEX_ARRAY */);
			g.glVertexPointer(2, 0, vertices);
			g.glDrawArrays(4 /* GL_TRIANGLES */, 0, 3);
			g.glDisableClientState(0x8074);
			// the lower left half of the window
			assertEquals("00ff00", rgb(g, 1, 1));
			assertEquals("00ff00", rgb(g, 1, 29));
			assertEquals("000000", rgb(g, 30, 30));
			// a null array clears each pointer, with a type that GL takes
			g.glGetError();
			g.glColorPointer(4, 0, null);
			g.glIndexPointer(0, null);
			g.glNormalPointer(0, null);
			g.glTexCoordPointer(2, 0, null);
			g.glVertexPointer(3, 0, null);
			g.glSecondaryColorPointerEXT(3, 0, null);
			assertEquals(GLGraphics.GL_NO_ERROR, g.glGetError());
		} finally {
			g.dispose();
		}
	}
}
