/*
 * Stand-in for QuickTime for Java's quicktime.QTException (QuickTime for Java can't be had here).
 */
package quicktime;

public class QTException extends Exception {

	public QTException(String message) {
		super(message);
	}
}
