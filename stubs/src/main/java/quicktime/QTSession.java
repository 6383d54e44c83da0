/*
 * Stand-in for QuickTime for Java's quicktime.QTSession: open and close do nothing.
 */
package quicktime;

public final class QTSession {

	private QTSession() {
	}

	/**
	 * Does nothing here, unlike QuickTime's own open, which initializes QuickTime.
	 */
	public static synchronized void open() throws QTException {
	}

	public static synchronized void close() {
	}
}
