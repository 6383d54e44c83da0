package keel.gfx;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Memory outside the Java heap that GL reads vertex data from, with the GL type of its elements.
 * The address stays fixed for the array's lifetime.
 */
public class NativeArray {

	/**
	 * The GL type of the elements, such as GL_FLOAT (0x1406).
	 */
	int type;

	/**
	 * The address of the memory.
	 */
	long nativePointer;

	private ByteBuffer buffer;

	static {
		// the address is read by keel_gl, the library GLGraphics draws with
		System.loadLibrary("keel_gl");
	}

	/**
	 * @param type the GL type of the elements
	 * @param size the size in bytes
	 */
	public NativeArray(int type, int size) {
		this.type = type;
		// A direct buffer keeps the memory off the heap at a fixed address. Native order makes
		// multi-byte values read as GL expects.
		this.buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
		// The buffer field keeps the memory alive as long as this array, so the address stays
		// valid.
		this.nativePointer = address(buffer);
	}

	/**
	 * The memory, in the machine's byte order, to fill with the elements.
	 */
	public ByteBuffer getBuffer() {
		return buffer;
	}

	private static native long address(ByteBuffer buffer);
}
