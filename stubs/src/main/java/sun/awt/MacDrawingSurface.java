/*
 * Stand-in for sun.awt.MacDrawingSurface of Apple's Java 1.3/1.4 on Mac OS X, gone from today's
 * JDK: the Mac surface of a peer. Only the member that AWTGLContextMacOSXImpl calls.
 */
package sun.awt;

public interface MacDrawingSurface
{
	/** The Carbon GrafPort of the surface. */
	public long getPort();
}
