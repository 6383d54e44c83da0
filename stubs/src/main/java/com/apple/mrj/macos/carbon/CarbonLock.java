/*
 * Stand-in for Apple's MRJ class com.apple.mrj.macos.carbon.CarbonLock (Java 1.3/1.4 on Mac OS X),
 * which can't be had here. It is the one global lock around calls into the Mac toolbox; this
 * stand-in is a reentrant lock of the JVM with the two calls KeelRuntimeMacOSXImpl and
 * AWTGLContextMacOSXImpl make.
 */
package com.apple.mrj.macos.carbon;

public class CarbonLock
{
	private static Thread owner = null;
	private static int count = 0;

	/** Waits until no other thread holds the lock; the holder may acquire it again. */
	public static synchronized void acquire()
	{
		Thread current = Thread.currentThread();
		boolean interrupted = false;
		while (owner != null && owner != current)
		{
			try { CarbonLock.class.wait(); }
			catch (InterruptedException e) { interrupted = true; }
		}
		owner = current;
		count++;
		if (interrupted) current.interrupt();
	}

	/** Releases one acquire; the lock is free after as many releases as acquires. */
	public static synchronized void release()
	{
		if (owner != Thread.currentThread())
			throw new IllegalMonitorStateException("CarbonLock is not held by this thread");
		if (--count == 0)
		{
			owner = null;
			CarbonLock.class.notifyAll();
		}
	}
}
