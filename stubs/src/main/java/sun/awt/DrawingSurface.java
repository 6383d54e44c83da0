/*
 * Stand-in for sun.awt.DrawingSurface of Apple's Java 1.3/1.4 on Mac OS X, gone from today's JDK:
 * what a component's peer offers to reach its native drawing surface. Only the member that
 * AWTGLContextMacOSXImpl calls.
 */
package sun.awt;

public interface DrawingSurface
{
	public DrawingSurfaceInfo getDrawingSurfaceInfo();
}
