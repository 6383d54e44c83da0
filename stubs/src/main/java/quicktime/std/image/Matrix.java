/*
 * Stand-in for QuickTime for Java's quicktime.std.image.Matrix: keeps the scale set on it.
 */
package quicktime.std.image;

public class Matrix {

	private float sx = 1, sy = 1;

	public Matrix() {
	}

	/**
	 * Scales by sx, sy about the point defX, defY.
	 */
	public void scale(float sx, float sy, float defX, float defY) {
		this.sx *= sx;
		this.sy *= sy;
	}
}
