/*
 * Mac OS X runtime that forwards display, window, graphics, event and controller work to native
 * methods, most of them wrapped in a CarbonLock acquire and release. The static initializer starts
 * AWT, loads the native library and makes a per-user settings directory. Controller settings move
 * in a loop: the constructor reads the saved ctrlsetting file into the global ControllerConfigSet,
 * and the settings dialog handler merges new sets, pushes them to devices through
 * rebuildControllers and writes them back. The graphics context, buffer swap, free, event peek and
 * controller menu calls skip the lock.
 */
package backstage.runtime;

import backstage.runtime.audio.QTJavaPlayer;
import backstage.runtime.ctrl.ControllerConfigSet;
import backstage.runtime.ctrl.ControllerDeviceImpl;
import backstage.runtime.ctrl.KeyboardDeviceImpl;
import backstage.runtime.ctrltool.CtrlSettingDialog;

import com.apple.mrj.macos.carbon.CarbonLock;

import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import keel.gfx.PixelFormat;
import keel.runtime.DisplayMode;
import keel.runtime.audio.AudioPlayer;
import keel.runtime.ctrl.ControllerDescriptor;
import keel.runtime.ctrl.ControllerDeviceManager;
import keel.runtime.event.Event;

public class KeelRuntimeMacOSXImpl extends KeelRuntimeImpl {

	private static boolean DEBUG = false;
	private static File commonDirectory;

	// AWT is initialized before the native library is loaded.
	static {
		new java.awt.Frame().pack();

		System.loadLibrary("keel_grt");

		// The directory lives under the user's Library/Keel. If mkdirs fails, the later reads and
		// writes of ctrlsetting throw and are caught silently.
		commonDirectory = new File(System.
														 getProperty("user.home")+"/Library/Keel");
		if (commonDirectory.exists() == false){
			commonDirectory.mkdirs();
		}
	}

	public KeelRuntimeMacOSXImpl() {
		// The display mode list is fetched once here, under the Carbon lock, and is not refreshed
		// later in this class.
		displaymodelist = _getDisplayModeList();
		
		// The saved set is the receiver of merge, with the current global set as the argument. Any
		// exception, such as a missing file or a class mismatch, leaves the global set as it was.
		try{
			FileInputStream fis=new FileInputStream(new File(getCommonDirectory(), "ctrlsetting"));
			ObjectInputStream ois=new ObjectInputStream(fis);
			ControllerConfigSet ccs=(ControllerConfigSet)ois.readObject();
			ControllerConfigSet.setConfigSet(ccs.merge(ControllerConfigSet.getConfigSet()));
			fis.close();
		}catch (Exception ex){
		}
	}

	/**
	 * The lock is released in finally, so it is freed even if the native call throws.
	 */
	public void setCursorVisible(boolean b) {
		try {
			CarbonLock.acquire();
			setCursorVisibleNative(b);
		}finally {
			CarbonLock.release();
		}
	}

	final native void setCursorVisibleNative(boolean b);

	protected final void updatePixelFormat() {
		pixelformatlist = _getPixelFormatList();
	}

	protected File getCommonDirectory() {
		return commonDirectory;
	}

	private AudioPlayer mpegPlayer = new QTJavaPlayer();

	public AudioPlayer getMpegAudioPlayer() {
		return mpegPlayer;
	}

	private int slp =0;

	private int yld =0;
	/**
	 * In the foreground, slp counts calls and the thread sleeps 1 ms when slp passes 10: calls 1
	 * to 10 raise it to 10, call 11 raises it to 11, sleeps and resets it to 0. So one sleep
	 * happens every 11 calls. In the background, every call sleeps 30 ms. An interruption is
	 * swallowed.
	 */
	public void yield(){
		try {
			if (foreprocess){
				slp++;
				yld++;
				if (slp > 10){
					Thread.sleep(1);
					slp = 0;
				}
			}else{
				Thread.sleep(30);
			}
		} catch (Exception e) {
		}
	}

	protected final void _createWindow(String name, int w, int h) {
		try {
			CarbonLock.acquire();
			createWindowNative(name, w, h);
		}finally {
			CarbonLock.release();
		}
	}
	protected final native void createWindowNative(String name, int w, int h);

	protected final boolean _isDisplayAvailable(DisplayMode mode) {
		try {
			CarbonLock.acquire();
			return isDisplayAvailableNative(mode);
		}finally {
			CarbonLock.release();
		}
	}
	protected final native boolean isDisplayAvailableNative(DisplayMode mode) ;

	protected final void _createDisplay(DisplayMode mode) {
		try {
			CarbonLock.acquire();
			createDisplayNative(mode);
		}finally {
			CarbonLock.release();
		}
	}
	protected final native void createDisplayNative(DisplayMode mode);

	CtrlSettingDialog ctrlsettingdialog;

	protected final void _disposeDisplay() {
		try {
			CarbonLock.acquire();
			disposeDisplayNative();
		}finally {
			CarbonLock.release();
		}
	}

	protected final native void disposeDisplayNative();


	protected final long _createGraphics(PixelFormat pf) {
		try {
			CarbonLock.acquire();
			return createGraphicsNative(pf);
		}finally {
			CarbonLock.release();
		}
	}

	/**
	 * Native graphics creation is serialized both by the Carbon lock and by this object's monitor.
	 */
	protected final synchronized native long createGraphicsNative(PixelFormat pf);

	/**
	 * Unlike most native calls here, this one and the swap, free and event peek calls run without
	 * the Carbon lock.
	 */
	protected final boolean _makeCurrent() {
		return makeCurrentNative();
	}
	protected final native boolean makeCurrentNative();

	protected final void _free() {
		freeNative();
		Thread.yield();
	}

	protected final native void freeNative();

	protected final void _swapBuffers() {
		swapBuffersNative();
	}

	protected final native void swapBuffersNative();

	public final boolean isGraphicsActive() {
		try {
			CarbonLock.acquire();
			return isGraphicsActiveNative();
		}finally {
			CarbonLock.release();
		}
	}

	public final native boolean isGraphicsActiveNative();

	public final void setVSync(boolean b) {
		try {
			CarbonLock.acquire();
			setVSyncNative( b);
		}finally {
			CarbonLock.release();
		}
	}

	public final  native void setVSyncNative(boolean b);

	protected final Event _peekEvent() {
		return peekEventNative();
	}

	protected final native Event peekEventNative();

	/**
	 * The icon image is ignored on this platform.
	 */
	public void setIconImage(Image i){
	}

	protected final PixelFormat[] _getPixelFormatList() {
		try {
			CarbonLock.acquire();
			return getPixelFormatListNative();
		}finally {
			CarbonLock.release();
		}
	}
	protected final native PixelFormat[] getPixelFormatListNative();


	protected final DisplayMode[] _getDisplayModeList() {
		try {
			CarbonLock.acquire();
			return getDisplayModeListNative();
		}finally {
			CarbonLock.release();
		}
	}
	protected final native DisplayMode[] getDisplayModeListNative();

	// controller device

	public void useController(int numports, ControllerDescriptor[] usingdescriptors) {
		// The superclass call runs first because it sets controllerPort, which supplies the port
		// count and the attached device indexes for the native menu.
		super.useController(numports, usingdescriptors);
		createControllerMenuNative(controllerPort.getNumPorts(),
								controllerPort.getAttachedDeviceIndexes(getControllerSourceIds()),
								getControllerSourceNames());
	}

	/**
	 * Before useController has set controllerPort, this does nothing. The native port is attached
	 * before the superclass records the attachment with the write flag.
	 */
	protected void attachControllerPort(int portnum, int devindex, boolean write) {
		if (controllerPort == null){
			return;
		}

		attachControllerPortNative(portnum, devindex);
		super.attachControllerPort(portnum, devindex, write);
	}

	protected void refreshControllerMenu() {
		if (controllerPort == null){
			return;
		}
		createControllerMenuNative(controllerPort.getNumPorts(),
								controllerPort.getAttachedDeviceIndexes(getControllerSourceIds()),
								getControllerSourceNames());
	}

	protected void startControllerConfig() {
		try{
		  // A dialog is built only when none is open, so calls made while it is open do nothing.
		  // If construction throws, the trace is printed and the field stays null.
		  if (ctrlsettingdialog == null){
				ctrlsettingdialog = new CtrlSettingDialog(usingdescriptors);
				CtrlSettingHandler csh = new CtrlSettingHandler();
				ctrlsettingdialog.updatebutton.addActionListener(csh);
				ctrlsettingdialog.okbutton.addActionListener(csh);
				ctrlsettingdialog.cancelbutton.addActionListener(csh);
				ctrlsettingdialog.addWindowListener(csh);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * One handler serves the three buttons and the window. OK saves and closes, Update saves and
	 * keeps the dialog open, and Cancel or closing the window closes without saving.
	 */
	class CtrlSettingHandler implements java.awt.event.WindowListener, java.awt.event.ActionListener{
		public void actionPerformed(java.awt.event.ActionEvent e){
			if (e.getSource() == ctrlsettingdialog.okbutton){
				writeConfig();
				dispose();
			}else if (e.getSource() == ctrlsettingdialog.updatebutton){
				writeConfig();
			}else if (e.getSource() == ctrlsettingdialog.cancelbutton){
				dispose();
			}
		}
		public void windowOpened(java.awt.event.WindowEvent e){
		}
		public void windowClosing(java.awt.event.WindowEvent e){
			dispose();
		}
		public void windowClosed(java.awt.event.WindowEvent e){
		}
		public void windowIconified(java.awt.event.WindowEvent e){
		}
		public void windowDeiconified(java.awt.event.WindowEvent e){
		}
		public void windowActivated(java.awt.event.WindowEvent e){
		}
		public void windowDeactivated(java.awt.event.WindowEvent e){
		}

		/**
		 * When the dialog returns a config set, it is merged into the current one and devices are
		 * reconfigured right away and the set is saved to ctrlsetting; write failures are
		 * ignored.
		 */
		void writeConfig(){
			ControllerConfigSet ccs=ctrlsettingdialog.getConfigSet();
			if (ccs != null){
			ControllerConfigSet.setConfigSet(ccs.merge(ControllerConfigSet.getConfigSet()));
			// Devices get the merged global set, but the file below stores only the dialog's own
			// set ccs.
			rebuildControllers();

			try{
				FileOutputStream fos=new FileOutputStream(new File(getCommonDirectory(), "ctrlsetting"));
				ObjectOutputStream oos=new ObjectOutputStream(fos);
				oos.writeObject(ccs);
				fos.flush();
				fos.close();
			}catch (Exception ex){
			}
			}

		}

		/**
		 * Clearing the field lets the next startControllerConfig build a fresh dialog.
		 */
		void dispose(){
			ctrlsettingdialog.hide();
			ctrlsettingdialog.dispose();
			ctrlsettingdialog = null;
		}
	}

	/**
	 * Each device in the manager's list is cast to ControllerDeviceImpl and gets its config from
	 * the current global set. Then the keyboard device reloads its config. A device of another
	 * type would throw ClassCastException.
	 */
	void rebuildControllers(){
		ControllerDeviceManager cdm = ControllerDeviceManager.getManager();
		List devs = cdm.getControllerDevices();
		for (int l=0; l<devs.size(); l++){
			ControllerDeviceImpl cd = (ControllerDeviceImpl)devs.get(l);
			cd.setConfig(ControllerConfigSet.getConfigSet().getConfig(cd));
		}
		((KeyboardDeviceImpl)getKeyboardDevice()).updateConfig();
	}

	/**
	 * These controller natives are called without the Carbon lock.
	 */
	protected final native void createControllerMenuNative(int ports, int[] indexes, String[] names);
	protected final native void attachControllerPortNative(int port, int index);

}
