/*
 * Mac OS X context that forwards each operation to native methods in keel_awtcx. Every method
 * except dispose takes the Carbon lock, then a SurfaceLock that locks the canvas peer's drawing
 * surface and reads its graphics port, and passes that port to the native call; finally blocks
 * release both in reverse order. realcontext holds the native handle from createContext and is
 * passed to update, make-current, swap and free; dispose deletes it and resets it to 0. A failed
 * SurfaceLock reports port 0, which createContext and getPixelFormatList turn into a
 * RuntimeException.
 */
package backstage.awt;

import com.apple.mrj.macos.carbon.CarbonLock;

import java.security.AccessController;
import java.security.PrivilegedAction;

import keel.awt.GLCanvas;
import keel.gfx.PixelFormat;

import sun.awt.DrawingSurface;
import sun.awt.DrawingSurfaceInfo;
import sun.awt.MacDrawingSurface;

public class AWTGLContextMacOSXImpl extends AWTGLContext {
    static {
        // The native library is loaded once, at class initialization, with this class's own
        // privileges rather than the caller's.
        AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        System.loadLibrary("keel_awtcx");
                        return null;
                    }
                });
    }

    /**
     * Constructor
     */
    public AWTGLContextMacOSXImpl(GLCanvas c) {
        super(c);
    }

    /**
     * @param pixelFormat the pixel format
     */
    public void createContext(long pixelFormat) {
        SurfaceLock lock = null;
        try {
            // The Carbon lock is always acquired before the surface lock and released after it, so
            // the finally block unlocks the surface first.
            CarbonLock.acquire();
            lock = new SurfaceLock(owner);
            if (lock.getPort() == 0) {
                throw new RuntimeException("createContext failed...");
            }
            // The native handle is stored in the inherited realcontext field, which the other
            // methods pass back to native code.
            realcontext = _createContext(pixelFormat, lock.getPort());
        } finally {
            if (lock != null) lock.unlock();
            CarbonLock.release();
        }
    }

    /**
     * Pixel Format List
     */
    public final PixelFormat[] getPixelFormatList() {
        SurfaceLock lock = null;
        PixelFormat[] pf = null;
        try {
            CarbonLock.acquire();
            lock = new SurfaceLock(owner);
            if (lock.getPort() == 0) {
                throw new RuntimeException("getPixelFormatList failed...");
            }
            pf = _getPixelFormatList(lock.getPort());
        } finally {
            if (lock != null) lock.unlock();
            CarbonLock.release();
        }
        return pf;
    }

    /**
     * dispose
     */
    public void dispose() {
        try {
            CarbonLock.acquire();
            // No surface is locked here; _dispose runs before the handle is deleted, and
            // realcontext is zeroed afterwards.
            _dispose();
            _deleteContext(realcontext);
            realcontext = 0;
        } finally {
            CarbonLock.release();
        }
    }

    public void update(int x, int y, int w, int h) {
        SurfaceLock lock = null;
        try {
            CarbonLock.acquire();
            lock = new SurfaceLock(owner);
            // With no port, update silently does nothing instead of failing; the finally block
            // still releases both locks.
            if (lock.getPort() == 0) return;
            _update(realcontext, lock.getPort(), x, y, w, h);
        } finally {
            if (lock != null) lock.unlock();
            CarbonLock.release();
        }
    }

    /**
     * @see keel.gfx.GLContext
     */
    public boolean _makeCurrent() {
        SurfaceLock lock = null;
        try {
            CarbonLock.acquire();
            lock = new SurfaceLock(owner);
            // A missing port is reported as false rather than an exception.
            if (lock.getPort() == 0) {
                return false;
            }
            return _makeCurrent(realcontext, lock.getPort());
        } finally {
            if (lock != null) lock.unlock();
            CarbonLock.release();
        }
    }

    public void swapBuffers() {
        SurfaceLock lock = null;
        try {
            CarbonLock.acquire();
            lock = new SurfaceLock(owner);
            // Unlike _makeCurrent and update, the port is not checked, so the native call may
            // receive 0.
            swapBuffers(realcontext, lock.getPort());
        } finally {
            if (lock != null) lock.unlock();
            CarbonLock.release();
        }
    }

    /**
     * @see keel.gfx.GLContext
     */
    protected void _free() {
        SurfaceLock lock = null;
        try {
            CarbonLock.acquire();
            lock = new SurfaceLock(owner);
            _free(realcontext, lock.getPort());
        } finally {
            if (lock != null) lock.unlock();
            CarbonLock.release();
        }
    }


    /*
      pixel format list
    */
    native PixelFormat[] _getPixelFormatList(long gport);
    native long _createContext(long pixelFormat, long port);
    native void _deleteContext(long rc);
    native void _update(long rc, long port, int x, int y, int w, int h);
    protected native boolean _makeCurrent(long rc, long port);
    protected native void swapBuffers(long rc, long port);
    protected native void _free(long rc, long port);

    /**
     * Holds the canvas surface locked from construction until unlock(). After any failure every
     * field is cleared, so getPort() returns 0 and unlock() does nothing.
     */
    static class SurfaceLock {
        private DrawingSurface ds;
        private DrawingSurfaceInfo dsi;
        private MacDrawingSurface mds;
        private long gport = 0;

        /**
         * constructor
         */
        SurfaceLock(GLCanvas canvas) {
            boolean locked = false;
            try {
                // Any exception here, including a ClassCastException when the peer or surface has
                // another type, is caught below.
                ds = (DrawingSurface) canvas.getPeer();
                dsi = ds.getDrawingSurfaceInfo();
                dsi.lock();
                locked = true;
                mds = (MacDrawingSurface) dsi.getSurface();
                gport = mds.getPort();
            } catch (Exception e) {
                // A surface locked before the failure is unlocked here, as dsi is cleared below.
                if (locked) dsi.unlock();
                ds = null;
                dsi = null;
                mds = null;
                gport = 0;
            }
        }

        /**
         * unlock the GraphicsPort
         */
        void unlock() {
            // Unlocks only when the surface was locked and its port obtained; otherwise the
            // constructor has left dsi null.
            if (dsi != null) dsi.unlock();
        }

        /**
         * return the GraphicsPort
         */
        long getPort() {
            return gport;
        }
    }
}
