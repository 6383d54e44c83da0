/*
 * Windows runtime that runs the native window on its own WindowThread. That thread polls for
 * create requests, drains native messages into the shared event queue and rebuilds the controller
 * menu on request. Callers of _createWindow or _createDisplay block until that thread has built
 * the window. A one-permit eventSemaphore keeps native message peeking apart from graphics-context
 * creation and from the span between _makeCurrent and _free, so those two calls must be paired.
 * Controller settings are loaded from and saved to a ctrlsetting file in a per-user directory
 * chosen at class load. A separate JVM edits those settings, exchanging serialized objects over
 * its standard streams.
 */
package backstage.runtime;

import backstage.runtime.audio.DirectShowPlayer;
import backstage.runtime.ctrl.ControllerConfigSet;
import backstage.runtime.ctrl.ControllerDeviceImpl;
import backstage.runtime.ctrl.KeyboardDeviceImpl;
import backstage.util.Semaphore;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import keel.gfx.GLGraphics;
import keel.gfx.PixelFormat;
import keel.runtime.DisplayMode;
import keel.runtime.audio.AudioPlayer;
import keel.runtime.ctrl.ControllerDeviceManager;
import keel.runtime.event.Event;
import keel.runtime.im.ActiveInputMethodRequests;
import keel.runtime.im.PassiveInputMethodRequests;

import sun.awt.image.IntegerComponentRaster;

public class KeelRuntimeWindowsImpl extends KeelRuntimeImpl {

    private static boolean DEBUG = false;

    /**
     * Static, so it is shared by every instance and overwritten with GLGraphics.getVendor() each
     * time a runtime is constructed.
     */
    static String gl_vendor = null;

    /**
     * Per-user settings directory, chosen once in the static initializer; it holds the ctrlsetting
     * file.
     */
    private static File	commonDirectory;

    /**
     * Private lock so that concurrent setCursorVisible calls reach the native code one at a time.
     */
    private Object setCursorVisibleLock = new Object();

    /********************************************************************
     * Constructor
     */
    public KeelRuntimeWindowsImpl() {
        gl_vendor = GLGraphics.getVendor();

	displaymodelist = _getDisplayModeList();
		
		// load controller input settings
		try {
			// Restores saved controller settings by merging the stored set into the current global
			// one and installing the result. Any failure, such as a missing file or an unreadable
			// object, is swallowed and the current set stays in effect.
			FileInputStream fis = new FileInputStream(new File(getCommonDirectory(), "ctrlsetting"));
			ObjectInputStream ois = new ObjectInputStream(fis);
			ControllerConfigSet ccs = (ControllerConfigSet)ois.readObject();
			ControllerConfigSet.setConfigSet(ccs.merge(ControllerConfigSet.getConfigSet()));
			fis.close();
		}
		catch(Exception e) { }
    }

	/********************************************************************
	 * Set whether cursor will be visible
	 * @param b whether cursor should be visible or not.
	 */
	public void setCursorVisible(boolean b)
	{
		synchronized(setCursorVisibleLock) {
			setCursorVisibleNative(b);
		}
	}

    private AudioPlayer mpegPlayer = null;
    /**
     * Created on the first call and reused afterwards.
     */
    public AudioPlayer getMpegAudioPlayer() {
	if (mpegPlayer == null) {
	    mpegPlayer = DirectShowPlayer.getPlayer();
	}
	return mpegPlayer;
    }
	
	/**
	 * Null until the first window or display request. _disposeDisplay resets it to null, so the
	 * next request starts a fresh thread.
	 */
	private WindowThread windowThread = null;
	protected void _createWindow(String title, int w, int h)
	{
		if( windowThread==null )
		{
			windowThread = new WindowThread(this);
			windowThread.start();
		}

		// Blocks until the window thread has run the native creation and notified.
		windowThread.createWindow(title, w, h);
	}

	protected void _createDisplay(DisplayMode d)
	{
		if( windowThread==null )
		{
			windowThread = new WindowThread(this);
			windowThread.start();
		}

		windowThread.createDisplay(d);
	}

	protected void _disposeDisplay()
	{
		if( windowThread!=null )
		{
			// Disposing joins the window thread, which tears the native display down on its own
			// thread before it exits.
			synchronized(this)
			{
				windowThread.disposeDisplay();
				windowThread = null;
			}
		}
	}

	/**
	 * Counts foreground yields so that every 15th one sleeps instead.
	 */
	int loopCount = 0;
	protected final void updatePixelFormat()
	{
		pixelformatlist = _getPixelFormatList();
	}

    protected File getCommonDirectory() {
	return commonDirectory;
    }

    public void yield() {
	try {
		if( foreprocess )
		{
			// In the foreground, calls 1 to 14 only call Thread.yield, and call 15 sleeps 1 ms and
			// resets the count. In the background each call sleeps 10 ms. All exceptions are
			// ignored.
			if( ++loopCount==15 ) {
				try { Thread.sleep(1); }
				catch(InterruptedException e) {}
				loopCount = 0;
			}
			else
				Thread.yield();
		}
		else
		{
			Thread.sleep(10);
		}
	} catch(Exception e) {
	}
    }

	protected final native boolean _isDisplayAvailable(DisplayMode dispmode);
	
	protected final native long createGraphicsNative(PixelFormat pf);
	protected final native boolean makeCurrentNative();
	protected final native void freeGraphicsNative();

	protected final native void _swapBuffers();

	// Windows用の移植では、
	//	「各スレッド自身が wglMakeCurrent/Freeしてやらないといけない」
	protected long _createGraphics(PixelFormat pf)
	{
		// The event permit is held only around native creation, so the window thread is not
		// peeking messages meanwhile. The context is then made current and released once on this
		// thread.
		eventSemaphore.get();
			long gc = createGraphicsNative(pf);
		eventSemaphore.signal();
		
		makeCurrentNative();
		freeGraphicsNative();
		
		return gc;
	}
	protected boolean _makeCurrent()
	{
		eventSemaphore.get();
			// Returns while still holding the event permit, even when makeCurrentNative fails.
			// Only the matching _free releases it; without that call the window thread's message
			// pump stays blocked.
			return makeCurrentNative();
	}
	protected void _free()
	{
		// Releases the context before the permit, then yields so the window thread can pump
		// messages.
		freeGraphicsNative();
		eventSemaphore.signal();
		
		Thread.yield();
	}
	
	/**
	 * Events reach the queue through WindowThread instead, so this poll returns null.
	 */
	protected Event _peekEvent() {return null;}
	public native boolean isGraphicsActive();

    public void enableInputMethods(boolean b) {
		_enableInputMethods(b);
    }
    public void setInputMethodPassiveMode(PassiveInputMethodRequests reqs, boolean floating) {
		_setInputMethodPassiveMode(reqs, floating);
    }
    public boolean setInputMethodActiveMode(ActiveInputMethodRequests reqs) {
		return _setInputMethodActiveMode(reqs);
    }


    /**
     * Renders the image into an ARGB buffer of system-icon size and hands its pixels and a
     * transparency mask to native code; null sends empty data. On a load, grab or draw failure the
     * error is printed and the native icon call is skipped.
     */
    public void setIconImage(Image im) {
		int w, h;
		if(im!=null) {
			w = getSysIconWidth();
			h = getSysIconHeight();

			byte[]			iconmask;
			int				scanlineStride;
			BufferedImage	bimage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics g = bimage.getGraphics();
			try{
				if(im instanceof sun.awt.image.Image) {
					Toolkit tk = Toolkit.getDefaultToolkit();
					// A toolkit image may still be loading: prepareImage starts it, then
					// checkImage is polled every 20 ms. With trynum 100 that is at most 100
					// sleeps, about 2 seconds, while the status stays 0.
					int trynum = 100;					//20*100 = 2sec
					if( !tk.prepareImage(im, -1, -1, null) )
					{
						int status = 0;
						while( (status=tk.checkImage(im, -1, -1, null))==0 &&
									--trynum>=0 )
						{
							Thread.sleep(20);
						}

						// Loading counts as failed only when neither the WIDTH nor the HEIGHT bit
						// has been reported.
						if( (status&(ImageObserver.WIDTH|ImageObserver.HEIGHT))==0 )
						{
							throw new Exception("Image Loading Error :"+status);
						}
					}


					int imageWidth = im.getWidth(null);
					int imageHeight = im.getHeight(null);

					// convert to a BufferedImage before drawing
					BufferedImage bufferedImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
	
					int[]	ipix;
					// PixelGrabber writes straight into the BufferedImage's backing int array with
					// row length imageWidth, so no copy is needed afterwards.
					ipix = ((DataBufferInt)bufferedImage.getRaster().getDataBuffer()).getData();

					PixelGrabber pg = new PixelGrabber(im, 0, 0, imageWidth, imageHeight, ipix, 0, imageWidth);
					try {
						pg.grabPixels();
						im = bufferedImage;
					} catch (InterruptedException e) {
						System.err.println("interrupted waiting for pixels!");
						return;
					}
				}
				// Scales the source to exactly w by h, the system icon size.
				g.drawImage(im, 0, 0, w, h, null);
			} catch(Exception e) {
				e.printStackTrace();
				return;
			} finally {
				g.dispose();
			}

			// Build the 1-bit AND mask: a bit is set where the pixel's alpha is 0.
			int		bufIdx = 0;
			int		bitIdx = 0;
			int		maskIdx = 0;
			boolean	isTransparent = false;
			Raster		raster = bimage.getRaster();
			DataBuffer	buffer = raster.getDataBuffer();
			ColorModel	alphaCheck = bimage.getColorModel();
			
			// Each mask byte packs 8 consecutive pixels in buffer order; the outer loop ends once
			// the pixel buffer is used up.
			iconmask = new byte[w*h+0];
			bufIdx = 0;
			for(maskIdx=0; bufIdx<buffer.getSize() && maskIdx<iconmask.length; maskIdx++)
			{
				byte	tempAND = 0;
				for(bitIdx=0; bitIdx<8 && bufIdx<buffer.getSize(); bitIdx++)
				{
					// Example: alphas 0,255,255,255,255,255,255,0 give bits 1,0,0,0,0,0,0,1 from
					// most to least significant, so the byte is 0x81.
					if( alphaCheck.getAlpha(buffer.getElem(bufIdx++))==0 )
					{
						isTransparent = true;
						tempAND |= 0x01;
					}
					else
						tempAND&=~0x01;
					
					if( bitIdx<7 )	// first pixel ends up in the most significant bit
						tempAND <<= 1;
				}
				iconmask[maskIdx] = tempAND;
			}
			// no transparent pixel: no mask needed
			if( !isTransparent )
				iconmask = null;

			// use the scanline stride when the raster provides it
			scanlineStride = raster.getWidth();
			// The stride of this JDK-internal raster type may differ from the raster width.
			if(raster instanceof IntegerComponentRaster)
				scanlineStride = ((IntegerComponentRaster)raster).getScanlineStride();

			// The raster's backing array is passed as is; TYPE_INT_ARGB guarantees a
			// DataBufferInt.
			setIconImageFromIntRasterData(((DataBufferInt)buffer).getData(), iconmask, scanlineStride, raster.getWidth(), raster.getHeight());
		} else {
			setIconImageFromIntRasterData(null, null, 0, 0, 0);
		}
	}
	
	protected void refreshControllerMenu()
	{
		// Before any window thread exists, the request is dropped.
		if( windowThread!=null )
		{
			windowThread.refreshControllerMenu();
		}
	}
	
	public native boolean initRuntime(java.lang.String outpath, java.lang.String sunawtpath);
	protected native java.lang.String getJavaCommand();
	private native void setIconImageFromIntRasterData(int[] argb, byte[] mask, int scanlineStride, int width, int height);
	private static native int getSysIconWidth();
	private static native int getSysIconHeight();

	/********************************************************************
	 * Thread that owns the native window and pumps its messages
	 */
	static class WindowThread extends Thread
	{
		/**
		 * These are volatile because caller threads write them and this thread's loop polls them
		 * without a lock.
		 */
		volatile boolean created;
		volatile boolean doCreate;
		volatile boolean disposed;
		volatile boolean doRefreshControllerMenu;
		
		/**
		 * Callers write these before taking this thread's monitor and the loop reads them inside
		 * it, which makes them visible to the window thread.
		 */
		boolean fullscreen;
		DisplayMode displayMode;
		String windowTitle;
		int windowWidth;
		int windowHeight;
		
		private final KeelRuntimeWindowsImpl owner;

		public WindowThread(KeelRuntimeWindowsImpl owner)
		{
			super("KeelRuntimeWindowThread");
			this.owner = owner;
			
			created = false;
			doCreate = false;
			disposed = false;
			doRefreshControllerMenu = false;
		}

		public void run()
		{
			// Polls about every 10 ms until disposeDisplay sets disposed; after the loop the
			// native display is torn down on this thread.
			while(!disposed)
			{
				if( doCreate )
				{
					// The monitor is free only once the requester is inside wait(), so notifyAll
					// cannot fire before the requester waits.
					synchronized(this)
					{
						owner.eventSemaphore.get();
						if( fullscreen )
						{
							owner.createDisplayNative(displayMode);
						}
						else
						{
							// In window mode the controller menu is built before the window, from
							// the current port count, attached devices and source names.
							if( owner.controllerPort!=null )
								owner.createControllerMenuNative(
										owner.controllerPort.getNumPorts(),
										owner.controllerPort.getAttachedDeviceIndexes(owner.getControllerSourceIds()),
										owner.getControllerSourceNames());
							owner.createWindowNative(windowTitle, windowWidth, windowHeight);
						}
						owner.eventSemaphore.signal();
						
						doCreate = false;
						created = true;
						notifyAll();
					}
				}
				if( created )
				{
					while(true)
					{
						// The permit is taken for each peek only, so graphics creation or a held
						// _makeCurrent can slip in between messages. All pending messages are
						// drained into the shared queue before the thread sleeps.
						owner.eventSemaphore.get();
						Event event = owner.peekMessageNative();
						owner.eventSemaphore.signal();
						
						if (event == null) {
							break;
						}
						else {
							owner.eventQueue.add(event);
						}
					}

					// A requested menu rebuild runs here on the window thread after the drain, and
					// the flag is then cleared.
					if( doRefreshControllerMenu && owner.controllerPort!=null )
					{
						owner.createControllerMenuNative(
								owner.controllerPort.getNumPorts(),
								owner.controllerPort.getAttachedDeviceIndexes(owner.getControllerSourceIds()),
								owner.getControllerSourceNames());
						doRefreshControllerMenu = false;
					}

					try { sleep(10); } catch(InterruptedException e) {}
				}
				else
				{
					try { sleep(10); } catch(InterruptedException e) {}
				}
			}
			
			owner.disposeDisplayNative();
		}
		
		protected void createDisplay(DisplayMode d)
		{
			displayMode = d;
			fullscreen = true;
			synchronized(this)
			{
				doCreate = true;
				// The caller still holds the monitor after setting doCreate, so it is already
				// waiting when the window thread enters and notifies. An interrupt ends the wait
				// early, possibly before the window exists.
				try { wait(); }
				catch(InterruptedException e) {}
			}
		}
		protected void createWindow(String title, int w, int h)
		{
			windowTitle = title;
			windowWidth = w;
			windowHeight = h;
			fullscreen = false;
			synchronized(this)
			{
				doCreate = true;
				try { wait(); }
				catch(InterruptedException e) {}
			}
		}
		
		protected void disposeDisplay()
		{
			// Clearing created stops the message pump; the interrupt cuts a sleep short, and join
			// waits for the native disposal. On the window thread itself only the flags are set,
			// since joining its own thread would never return.
			created = false;
			disposed = true;
			if( Thread.currentThread()!=this )
			{
				interrupt();
				try { this.join(); }
				catch(InterruptedException e) {}
			}
		}
				
		protected void refreshControllerMenu()
		{
			if( created )
			{
				doRefreshControllerMenu = true;
			}
		}
		
		protected void finalize() throws Throwable
		{
			if( !disposed )
				disposeDisplay();
			super.finalize();
		}
	}


    native void setCursorVisibleNative(boolean b);

    final native Event peekMessageNative();
    final native void dispatchMessageNative();

    static final native int getDirectXVersion();
    final native PixelFormat[] _getPixelFormatList();
    final native DisplayMode[] _getDisplayModeList();

    /********************************************************************
     * Static initializer
     */
    static {

	// Loads the native library behind this class's native methods before any instance is built.
	System.loadLibrary("keel_grt");
	
	// If ~/keel exists but is not a directory, keel0, keel1 and so on are tried. For example, a
	// plain file ~/keel and no ~/keel0 give ~/keel0, which is then created.
	commonDirectory = new File(System.getProperty("user.home"), "keel");
	int i = 0;
	while (commonDirectory.exists() && !commonDirectory.isDirectory()) {
	    commonDirectory = new File(System.getProperty("user.home"), "keel"+i);
	    i++;
	}
	if (!commonDirectory.exists()) {
	    commonDirectory.mkdirs();
	}
    }

    final native void createWindowNative(String t, int w, int h);
    final native void createDisplayNative(DisplayMode d);
    final native void disposeDisplayNative();
    final native void postDummyMessage();
    native void createControllerMenuNative(int numPorts, int[] index, String[] names);
    
    /********************************************************************
     * To get input method request! */
    native void _enableInputMethods(boolean b);
    native void _setInputMethodPassiveMode(PassiveInputMethodRequests reqs, boolean floating);
    native boolean _setInputMethodActiveMode(ActiveInputMethodRequests reqs);

	// guards native calls shared by the event peek thread and graphics creation
	private transient Semaphore eventSemaphore = new Semaphore(1, "event");

    /********************************************************************
     * Starts controller configuration proc
     */
	private ConfigReadThread readthread = null;

	/**
	 * Starts at most one configuration tool at a time: a new JVM, from getJavaCommand, that runs
	 * the dialog class with this JVM's class path and library path. A failed launch is printed and
	 * leaves readthread null, so a later call can retry.
	 */
	protected void startControllerConfig() {
		try {
			if (readthread == null) {
				Runtime r = Runtime.getRuntime();
				String classpath = System.getProperty("java.class.path");
				String libpath = System.getProperty("java.library.path");
				String cmd = getJavaCommand();
				
				Process confprocess = r.exec(new String[]{
					cmd,
					"-classpath", classpath,
					"-Djava.library.path="+libpath,
					"backstage.runtime.ctrltool.CtrlSettingDialog"
				});
				readthread = new ConfigReadThread(this, confprocess);
				readthread.start();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	static class ConfigReadThread extends Thread {

		Process proc;

		private final KeelRuntimeWindowsImpl owner;

		ConfigReadThread(KeelRuntimeWindowsImpl owner, Process proc) throws IOException {
			this.owner = owner;
			this.proc = proc;
		}

		/**
		 * Sends the in-use descriptors and the current config set to the child's standard input as
		 * two serialized objects. It then echoes the child's output lines to System.out until the
		 * stream closes.
		 */
		public void run() {

			try {
				java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(proc.getOutputStream());
				out.writeObject(owner.usingdescriptors);
				out.writeObject(ControllerConfigSet.getConfigSet());
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// Lines are read a byte at a time from the same stream the config set is read from,
			// so no reader buffers the set's bytes ahead of the ObjectInputStream.
			InputStream in = proc.getInputStream();
			StringBuffer sb = new StringBuffer(128);
			// Lines end at '\n' only; each byte is taken as one char, and a preceding '\r' stays
			// in the line.
			char ret = '\n';
			try {
				while (true) {
					int c = in.read();
					if (c == -1) {
						break;
					}
					if ((char)c == ret) {
						String s = new String(sb);
						sb.delete(0, sb.length());
						System.out.println(s);

						// The bytes after the marker line hold one serialized set. It is merged
						// with the global set, applied to live devices and saved to ctrlsetting.
						// The file gets the set as received, not the merged result, and a failed
						// save is ignored.
						if (s.startsWith("[CONTROLLER CONFIG SET]")) {
							ObjectInputStream ois = new ObjectInputStream(proc.getInputStream());
							ControllerConfigSet ccs = (ControllerConfigSet)ois.readObject();
							if (ccs != null) {
								ControllerConfigSet.setConfigSet(ccs.merge(ControllerConfigSet.getConfigSet()));
								owner.rebuildControllers();
								
								try {
									FileOutputStream fos = new FileOutputStream(new File(owner.getCommonDirectory(), "ctrlsetting"));
									ObjectOutputStream oos = new ObjectOutputStream(fos);
									oos.writeObject(ccs);
									fos.flush();
									fos.close();
								}
								catch (Exception e) { }
							}
						}
					}
					else {
						sb.append((char)c);
					}
				}
			}catch (Exception ioe) {
			}

			// Reached after end of stream or any read error; clearing this lets
			// startControllerConfig launch a new tool.
			owner.readthread = null;
		}
	}


    //***************************************************************************
    // for key config
    void rebuildControllers() {
	    // Reapplies the global config set to each controller device, then to the keyboard. Every
	    // listed device must be a ControllerDeviceImpl and the keyboard a KeyboardDeviceImpl, or
	    // the cast throws.
	    ControllerDeviceManager cdm = ControllerDeviceManager.getManager();
	    List devs = cdm.getControllerDevices();
	    for (int l = 0; l < devs.size(); l++) {
		    ControllerDeviceImpl cd = (ControllerDeviceImpl)devs.get(l);
			cd.setConfig(ControllerConfigSet.getConfigSet().getConfig(cd));
	    }
		((KeyboardDeviceImpl)getKeyboardDevice()).updateConfig();
    }
	
}
