package keel.gfx;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The Java side of the GL binding; no GL context is current here.
 */
public class GLGraphicsTest {

	/**
	 * A null array clears a pointer: it reaches the native (keel_gl may be missing here, or has no
	 * context to act on) instead of failing on the null.
	 */
	@Test
	public void nullArraysReachTheNatives() {
		GLGraphics g = new GLGraphics();
		for (int i = 0; i < 6; i++) {
			try {
				switch (i) {
				case 0: g.glColorPointer(4, 0, null); break;
				case 1: g.glIndexPointer(0, null); break;
				case 2: g.glNormalPointer(0, null); break;
				case 3: g.glTexCoordPointer(2, 0, null); break;
				case 4: g.glVertexPointer(3, 0, null); break;
				case 5: g.glSecondaryColorPointerEXT(3, 0, null); break;
				}
			} catch (UnsatisfiedLinkError e) {
				// no keel_gl: the call got as far as the native
			}
		}
	}

	@Test
	public void debugGraphicsForwardsTheCallMade() {
		final StringBuffer calls = new StringBuffer();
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
		new GLDebugGraphics(g).glEvalCoord2f(0.5f, 2f);
		assertEquals("2f(0.5,2.0)", calls.toString());
	}
}
