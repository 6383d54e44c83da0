/*
 * Stand-in for QuickTime for Java's quicktime.app.QTFactory: makes a player (see QTPlayer) for a
 * movie read from a stream or a file; the media itself is not decoded.
 */
package quicktime.app;

import java.io.IOException;
import java.io.InputStream;

import quicktime.QTException;
import quicktime.app.players.QTPlayer;
import quicktime.io.QTFile;

public final class QTFactory {

	private QTFactory() {
	}

	/**
	 * Reads the whole stream; hintType and hintString name its kind.
	 */
	public static QTPlayer makeDrawable(InputStream in, int hintType, String hintString) throws QTException {
		try {
			byte[] buf = new byte[8192];
			while (in.read(buf) >= 0)
				;
		} catch (IOException e) {
			throw new QTException(e.toString());
		}
		return new QTPlayer();
	}

	public static QTPlayer makeDrawable(QTFile file) throws QTException {
		if (!file.isFile())
			throw new QTException("no such file: " + file);
		return new QTPlayer();
	}
}
