/*
 * Stand-in for QuickTime for Java's quicktime.util.QTPointerRef: a block of memory, held here as
 * 32-bit words.
 */
package quicktime.util;

import quicktime.QTException;

public class QTPointerRef {

	int[] data;

	QTPointerRef(int size) {
		data = new int[(size + 3) / 4];
	}

	/**
	 * Copies length words, starting offset bytes into the block, to dst from dstOffset on.
	 */
	public void copyToArray(int offset, int[] dst, int dstOffset, int length) throws QTException {
		if (offset % 4 != 0 || offset < 0 || offset / 4 + length > data.length)
			throw new QTException("out of range: " + offset + "+" + length);
		System.arraycopy(data, offset / 4, dst, dstOffset, length);
	}
}
