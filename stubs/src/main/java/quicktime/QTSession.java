/*
 * Stand-in for QuickTime for Java's quicktime.QTSession: only keeps whether the session is open.
 */
package quicktime;

public final class QTSession {

	private static boolean opened;

	private QTSession() {
	}

	public static synchronized void open() throws QTException {
		opened = true;
	}

	public static synchronized void close() {
		opened = false;
	}
}
