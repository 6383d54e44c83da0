package bridara.gfx.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import keel.gfx.FilterGLGraphics;
import keel.gfx.GLContext;
import keel.gfx.GLGraphics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import quicktime.std.movies.Movie;

/**
 * Images handing pixels to and from GL. No GL runs here: the context and the calls the images
 * make are stood in for, the calls noted in calls.
 */
public class GLImageTest {

	int internalFormat;
	StringBuffer calls = new StringBuffer();
	GLGraphics g;

	@Before
	public void makeCurrent() {
		GLContext context = new GLContext(0L) {
			public void swapBuffers() {
			}
			protected boolean _makeCurrent() {
				return true;
			}
			protected void _free() {
			}
		};
		g = new FilterGLGraphics(context.getGraphics()) {
			public void glPixelStorei(int pname, int param) {
			}
			public void glGetTexLevelParameteriv(int target, int level, int pname, int[] params) {
				// GL_TEXTURE_INTERNAL_FORMAT answers with the case's format. Every other
				// parameter, such as width and height, answers 4.
				params[0] = pname == 4099 /* GL_TEXTURE_INTERNAL_FORMAT */ ? internalFormat : 4;
			}
			public void glGetTexImage(int target, int level, int format, int type, short[] pixels) {
				calls.append(format + "," + type);
			}
			public void glTexSubImage2D(int target, int level, int x, int y, int w, int h, int format, int type, int[] pixels) {
				calls.append("level " + level);
			}
		};
	}

	@After
	public void free() {
		g.dispose();
	}

	/**
	 * GL_RGBA4 and GL_RGB5_A1 textures are read back as RGBA with their packed type.
	 */
	@Test
	public void readBackPackedTextures() {
		// GL_RGBA4 with GL_UNSIGNED_SHORT_4_4_4_4, and GL_RGB5_A1 with GL_UNSIGNED_SHORT_5_5_5_1.
		int[][] cases = {{32854, 32819}, {32855, 32820}};
		for (int i = 0; i < cases.length; i++) {
			internalFormat = cases[i][0];
			calls.setLength(0);
			ArrayGLImage image = ArrayGLImage.fromTexImage(GLGraphics.GL_TEXTURE_2D, g);
			// Read back as 6408, GL_RGBA, through the short[] overload. Any other overload would
			// record nothing.
			assertEquals(6408 + "," + cases[i][1], calls.toString());
			assertTrue(ArrayGLImage.isFormatValid(image.getFormat(), image.getType(), 1));
		}
	}

	@Test
	public void movieFrames() throws Exception {
		MovieGLImage image = new MovieGLImage(new Movie(320, 240), 64, 32);
		assertEquals(GLGraphics.GL_TEXTURE_2D, image.getTexTarget());
		// 64 x 32 pixels of 4 bytes: 8192.
		assertEquals(64 * 32 * 4, image.getTotalBytes());
		image.texSubImage(2, 0, 0, 16, 16, 0, 0, g);
		assertEquals("level 2", calls.toString());
	}

	int time;

	/** A paused movie uploads its frame again only when its time has moved, at 0 as elsewhere. */
	@Test
	public void pausedMovieFrames() throws Exception {
		Movie paused = new Movie(320, 240) {
			public int getTime() {
				return time;
			}
			public float getRate() {
				return 0;
			}
		};
		MovieGLImage image = new MovieGLImage(paused, 64, 32);
		// The first 0 uploads although the time has not moved from 0; a repeated time does not
		// upload again. That gives YNYYN.
		int[] times = {0, 0, 600, 1200, 1200};
		String uploads = "";
		for (int i = 0; i < times.length; i++) {
			time = times[i];
			calls.setLength(0);
			image.texSubImage(0, g);
			uploads += calls.length() > 0 ? "Y" : "N";
		}
		assertEquals("YNYYN", uploads);
	}
}
