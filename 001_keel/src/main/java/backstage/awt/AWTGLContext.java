/*
 * Base class for OpenGL contexts drawn into an AWT GLCanvas, keeping the canvas as owner and
 * leaving context creation, viewport update, pixel format listing and disposal to subclasses.
 * makeAWTGLContext chooses the subclass from the os.name system property and builds it by
 * reflection.
 */
package backstage.awt;

import java.lang.reflect.Constructor;

import keel.awt.GLCanvas;
import keel.gfx.GLContext;
import keel.gfx.PixelFormat;

public abstract class AWTGLContext extends GLContext {

    GLCanvas owner;

    public AWTGLContext(GLCanvas c) {
        super(0L);
        this.owner = c;
    }

    public abstract void createContext(long pixelFormat);

    public abstract void update(int x, int y, int w, int h);

    public abstract PixelFormat[] getPixelFormatList();

    public abstract void dispose();

    public static final AWTGLContext makeAWTGLContext(GLCanvas c) throws Exception {
        Class clazz = null;
        String os = System.getProperty("os.name");
        if (os.startsWith("Wind")) {
            clazz = Class.forName("backstage.awt.AWTGLContextWindowsImpl");
        } else if (os.startsWith("Mac OS X")) {
            clazz = Class.forName("backstage.awt.AWTGLContextMacOSXImpl");
        } else {
            throw new Exception("no surpported Platform");
        }

        // Each chosen class needs a public constructor taking one GLCanvas; if it lacks one, the
        // reflection exception propagates to the caller.
        Constructor cons = clazz.getConstructor(new Class[]{GLCanvas.class});
        return (AWTGLContext) cons.newInstance(new Object[]{c});
    }
}
