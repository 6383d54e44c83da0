/*
 * Stand-in for QuickTime for Java's quicktime.app.time.Tasking: something given time to run.
 */
package quicktime.app.time;

import quicktime.QTException;

public interface Tasking {

	void startTasking() throws QTException;

	void stopTasking() throws QTException;
}
