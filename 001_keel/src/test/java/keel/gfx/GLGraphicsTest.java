package keel.gfx;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The Java side of the GL binding; no GL context is current here.
 */
public class GLGraphicsTest {

	@Test
	public void debugGraphicsForwardsTheCallMade() {
		final StringBuffer calls = new StringBuffer();
		// Records which overload the wrapper reaches. glFlush and glGetError are given bodies so
		// the wrapper has them to call.
		GLGraphics g = new GLGraphics() {
			public void glEvalCoord2f(float u, float v) {
				calls.append("2f(" + u + "," + v + ")");
			}
			public void glEvalCoord2d(double u, double v) {
				calls.append("2d");
			}
			public void glFlush() {
			}
			public int glGetError() {
				return GL_NO_ERROR;
			}
		};
		// A forward to the double overload would record "2d" and fail the assert.
		new GLDebugGraphics(g).glEvalCoord2f(0.5f, 2f);
		assertEquals("2f(0.5,2.0)", calls.toString());
	}
}
