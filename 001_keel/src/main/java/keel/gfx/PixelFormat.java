package keel.gfx;

/**
 * A pixel format that the native layer offers for a window's GL context. The native code makes
 * these and reads back the handle when a context is created with one.
 */
public class PixelFormat {

	/**
	 * The native handle of the format.
	 */
	protected long handle;
	private boolean available;

	public PixelFormat(long handle, boolean available) {
		this.handle = handle;
		this.available = available;
	}

	public long getHandle() {
		return handle;
	}

	/**
	 * True while a context can be made with this format.
	 */
	public boolean isAvailable() {
		return available;
	}

	public void dispose() {
		// This only marks the format unavailable; the handle is kept. A search for the first
		// available format will then pass it over.
		available = false;
	}
}
