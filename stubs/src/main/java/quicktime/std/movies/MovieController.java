/*
 * Stand-in for QuickTime for Java's quicktime.std.movies.MovieController: keeps the looping and
 * volume set on it; setVisible does nothing.
 */
package quicktime.std.movies;

import quicktime.std.StdQTException;

public class MovieController {

	private boolean looping;
	private float volume = 1;

	public void setVisible(boolean visible) throws StdQTException {
	}

	public boolean getLooping() throws StdQTException {
		return looping;
	}

	public void setLooping(boolean looping) throws StdQTException {
		this.looping = looping;
	}

	public float getVolume() throws StdQTException {
		return volume;
	}

	public void setVolume(float volume) throws StdQTException {
		this.volume = volume;
	}
}
