package backstage.awt;

import java.awt.EventQueue;
import java.security.AccessController;
import java.security.PrivilegedAction;

import keel.awt.GLCanvas;
import keel.gfx.GLGraphics;
import keel.gfx.PixelFormat;

/**
 * Windows context that hands the GLCanvas itself, not a port, to native methods in jawt and
 * keel_awtcx, throwing when creation returns 0 or the format list is null. It also keeps a static,
 * shared handshake with the AWT event thread: lock() posts the Lock runnable, which sets lockflag
 * and parks the event thread until unlock() clears the flag. unlock() then waits for lockrunning
 * to drop before returning, so each lock() is meant to be followed by one unlock().
 */
public class AWTGLContextWindowsImpl extends AWTGLContext {
    static {
        AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        System.loadLibrary("jawt");
                        System.loadLibrary("keel_awtcx");
                        return null;
                    }
                });
    }

    /**
     * existed lockflag
     */
    private static boolean lockrunning = false;
    /**
     * lock flag
     */
    private static boolean lockflag = false;
    /**
     * lock monitor
     */
    private final static Lock lockmonitor = new Lock();
    /**
     * running monitor
     */
    private final static Object runningmonitor = new Object();

    public AWTGLContextWindowsImpl(GLCanvas c) {
        super(c);
    }

    public void update(int x, int y, int w, int h) {
    }

    public void createContext(long pixelFormat) {
        long rc = _createContext(pixelFormat, owner);
        // realcontext changes only on success; a failed call throws and keeps the previous handle.
        if (rc == 0) throw new RuntimeException("createContext failed...");
        realcontext = rc;
    }

    public final PixelFormat[] getPixelFormatList() {
        PixelFormat[] pf;
        pf = _getPixelFormatList(owner);
        if (pf == null) throw new RuntimeException("getPixelFormatList failed...");
        return pf;
    }

    /**
     * @see keel.gfx.GLContext
     */
    public void dispose() {
        _dispose();
        _deleteContext(realcontext);
        realcontext = 0;
    }

    /**
     * @see keel.gfx.GLContext
     */
    public GLGraphics getGraphics() {
        return super.getGraphics();
    }

    /**
     * @see keel.gfx.GLContext
     */
    public boolean _makeCurrent() {
        return _makeCurrent(realcontext, owner);
    }

    public void swapBuffers() {
        swapBuffers(realcontext, owner);
    }

    /**
     * @see keel.gfx.GLContext
     */
    protected void _free() {
        _free(realcontext, owner);
    }

    protected void contextFreed() {
    }

    /*
      pixel format list
    */
    native PixelFormat[] _getPixelFormatList(GLCanvas owner);
    native long _createContext(long pixelFormat, GLCanvas owner);
    native void _deleteContext(long rc);
    protected native boolean _makeCurrent(long rc, GLCanvas owner);
    protected native void swapBuffers(long rc, GLCanvas owner);
    protected native void _free(long rc, GLCanvas owner);

    /**
     * Runs on the event thread. It marks itself running, raises lockflag and wakes lock(), then
     * waits on lockmonitor until unlock() clears the flag, and finally clears lockrunning and
     * wakes unlock().
     */
    static class Lock implements Runnable {
        public void run() {
            synchronized (runningmonitor) {
                lockrunning = true;
            }
            synchronized (lockmonitor) {
                try {
                    lockflag = true;
                    lockmonitor.notifyAll();
                    Thread.yield();
                    // hold the event thread until unlock() clears the flag
                    while (lockflag) {
                        // wait() releases lockmonitor, letting lock() return and later unlock()
                        // enter to clear the flag.
                        lockmonitor.wait();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            synchronized (runningmonitor) {
                lockrunning = false;
                runningmonitor.notifyAll();
            }
        }
    }

    boolean lock() {
        synchronized (lockmonitor) {
            // With the canvas window hidden, nothing is posted and false is returned.
            if (!owner.isWindowVisible()) return false;
            // The dispatch thread cannot wait for a runnable it would itself have to run, so it
            // only raises the flag.
            if (EventQueue.isDispatchThread()) {
                lockflag = true;
                lockmonitor.notifyAll();
                return true;
            } else if (lockflag) {
                return true;
            }
            // The wait below releases lockmonitor, which Lock.run needs before it can raise the
            // flag.
            EventQueue.invokeLater(lockmonitor);
            while (!lockflag) {
                try {
                    // Each 2000 ms timeout only logs and loops again, so lock() waits until the
                    // flag is raised.
                    lockmonitor.wait(2000);
                    if (!lockflag) {
                        System.out.println("EventThread Locking timeout. Check out synchronized block!!");
                        System.out.println("thread=" + (Thread.currentThread()));
                        Thread.dumpStack();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    void unlock() {
        synchronized (lockmonitor) {
            lockflag = false;
            lockmonitor.notifyAll();
        }
        try {
            synchronized (runningmonitor) {
                // When lock() ran on the dispatch thread no Lock was posted and lockrunning stays
                // false, so this loop is skipped; otherwise it logs every 2000 ms until Lock.run
                // exits.
                while (lockrunning) {
                    runningmonitor.wait(2000);
                    if (lockrunning) {
                        System.out.println("EventThread Unlocking timeout.....");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Thread.yield();
    }
}
