/*
 * Stand-in for QuickTime for Java's quicktime.qd.PixMap: the pixels of a QDGraphics.
 */
package quicktime.qd;

import quicktime.util.RawEncodedImage;

public class PixMap {

	private RawEncodedImage pixelData;

	PixMap(int width, int height) {
		pixelData = new RawEncodedImage(width * 4, height);
	}

	public RawEncodedImage getPixelData() {
		return pixelData;
	}
}
