/*
 * Stand-in for QuickTime for Java's quicktime.std.image.Matrix: scaling it does nothing.
 */
package quicktime.std.image;

public class Matrix {

	public Matrix() {
	}

	/**
	 * Scales by sx, sy about the point defX, defY.
	 */
	public void scale(float sx, float sy, float defX, float defY) {
	}
}
