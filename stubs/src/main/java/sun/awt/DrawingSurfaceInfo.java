/*
 * Stand-in for sun.awt.DrawingSurfaceInfo of Apple's Java 1.3/1.4 on Mac OS X, gone from today's
 * JDK: locks a peer's native surface while native code draws on it. Only the members that
 * AWTGLContextMacOSXImpl calls.
 */
package sun.awt;

public interface DrawingSurfaceInfo
{
	public int lock();

	public void unlock();

	/** The platform surface, a MacDrawingSurface on Mac OS X. */
	public Object getSurface();
}
