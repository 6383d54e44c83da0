/*
 * Stand-in for QuickTime for Java's quicktime.std.StdQTException.
 */
package quicktime.std;

import quicktime.QTException;

public class StdQTException extends QTException {

	public StdQTException(String message) {
		super(message);
	}
}
