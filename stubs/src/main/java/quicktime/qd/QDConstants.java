/*
 * Stand-in for QuickTime for Java's quicktime.qd.QDConstants: the pixel format MovieGLImage asks for.
 */
package quicktime.qd;

public interface QDConstants {

	/**
	 * 32 bits a pixel: alpha, red, green, blue bytes in that order.
	 */
	int k32ARGBPixelFormat = 0x20;
}
