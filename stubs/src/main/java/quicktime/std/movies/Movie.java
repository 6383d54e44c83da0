/*
 * Stand-in for QuickTime for Java's quicktime.std.movies.Movie: a movie with nothing to show. It
 * keeps its bounds and picture (not its matrix), plays at rate 1 from the moment it is made (600
 * time units a second), and its frames are blank: task draws nothing into the picture.
 */
package quicktime.std.movies;

import quicktime.QTException;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.std.image.Matrix;

public class Movie {

	private static final int SCALE = 600;

	private QDRect bounds;
	private QDGraphics gworld;
	private long start = System.currentTimeMillis();
	private float rate = 1;

	/**
	 * A movie of that natural size.
	 */
	public Movie(int width, int height) {
		bounds = new QDRect(0, 0, width, height);
	}

	public QDRect getBounds() throws StdQTException {
		return new QDRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
	}

	public void setBounds(QDRect bounds) throws StdQTException {
		this.bounds = bounds;
	}

	public void setMatrix(Matrix matrix) throws StdQTException {
	}

	/**
	 * The picture frames are drawn into; the device is not used here.
	 */
	public void setGWorld(QDGraphics port, Object device) throws StdQTException {
		gworld = port;
	}

	public int getTime() throws StdQTException {
		return (int)((System.currentTimeMillis() - start) * SCALE / 1000 * rate);
	}

	public float getRate() throws StdQTException {
		return rate;
	}

	/**
	 * Gives the movie time to draw its current frame, which is blank.
	 */
	public void task(int maxMilliSecToUse) throws QTException {
		if (gworld == null)
			throw new StdQTException("no picture to draw into");
	}
}
