/*
 * Stand-in for QuickTime for Java's quicktime.app.players.QTPlayer: a player with no media to
 * play (no sound, duration 0). It keeps its rate and time: while tasked at a rate other than 0
 * the time runs on, at 600 units a second.
 */
package quicktime.app.players;

import quicktime.QTException;
import quicktime.app.time.Tasking;
import quicktime.std.StdQTException;
import quicktime.std.movies.MovieController;

public class QTPlayer implements Tasking {

	private static final int SCALE = 600;

	private MovieController controller = new MovieController();
	private float rate;
	private boolean tasking;
	/**
	 * The time when rate or tasking last changed, and the clock then.
	 */
	private int time;
	private long since;

	public synchronized void setRate(float rate) throws QTException {
		time = getTime();
		since = System.currentTimeMillis();
		this.rate = rate;
	}

	public int getScale() throws QTException {
		return SCALE;
	}

	public MovieController getMovieController() throws QTException {
		return controller;
	}

	public int getDuration() throws QTException {
		return 0;
	}

	public synchronized int getTime() throws QTException {
		if (!tasking || rate == 0)
			return time;
		return time + (int)((System.currentTimeMillis() - since) * SCALE / 1000 * rate);
	}

	public synchronized void setTime(int time) throws QTException {
		if (time < 0)
			throw new StdQTException("negative time: " + time);
		this.time = time;
		since = System.currentTimeMillis();
	}

	public synchronized void startTasking() throws QTException {
		time = getTime();
		since = System.currentTimeMillis();
		tasking = true;
	}

	public synchronized void stopTasking() throws QTException {
		time = getTime();
		tasking = false;
	}
}
