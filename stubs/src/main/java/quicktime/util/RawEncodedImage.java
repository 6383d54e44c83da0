/*
 * Stand-in for QuickTime for Java's quicktime.util.RawEncodedImage: the rows of pixels of a PixMap.
 */
package quicktime.util;

public class RawEncodedImage extends QTPointerRef {

	private int rowBytes;

	public RawEncodedImage(int rowBytes, int height) {
		super(rowBytes * height);
		this.rowBytes = rowBytes;
	}

	public int getRowBytes() {
		return rowBytes;
	}
}
