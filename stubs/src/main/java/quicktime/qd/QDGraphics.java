/*
 * Stand-in for QuickTime for Java's quicktime.qd.QDGraphics: an offscreen picture of 32-bit
 * pixels that a Movie draws its frames into.
 */
package quicktime.qd;

import quicktime.QTException;

public class QDGraphics {

	private PixMap pixMap;

	public QDGraphics(int pixelFormat, QDRect bounds) throws QTException {
		// Real QDGraphics accepts other pixel formats too; this stub refuses all but one.
		if (pixelFormat != QDConstants.k32ARGBPixelFormat)
			throw new QTException("pixel format not supported: " + pixelFormat);
		pixMap = new PixMap(bounds.getWidth(), bounds.getHeight());
	}

	public PixMap getPixMap() {
		return pixMap;
	}
}
