/*
 * Stand-in for the Java Advanced Imaging class com.sun.media.jai.codec.SeekableStream, which
 * can't be had here. Only the call GLImageUtil makes: wrapInputStream, giving a stream that hands
 * reads on to the wrapped one (javax.imageio, which JAI.create reads with, caches what it
 * needs to seek back).
 */
package com.sun.media.jai.codec;

import java.io.IOException;
import java.io.InputStream;

public class SeekableStream extends InputStream {

	private InputStream in;

	private SeekableStream(InputStream in) {
		this.in = in;
	}

	/**
	 * Ignores canSeekBackwards, which JAI honours by caching.
	 */
	public static SeekableStream wrapInputStream(InputStream is, boolean canSeekBackwards) {
		return new SeekableStream(is);
	}

	public int read() throws IOException {
		return in.read();
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return in.read(b, off, len);
	}
}
