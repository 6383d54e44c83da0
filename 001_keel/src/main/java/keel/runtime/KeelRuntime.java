/*
 * Starts a game application and serves it a per-platform runtime. main loads the application class
 * from an archive, creates it, takes the shared runtime from getRuntime, makes a window if none
 * exists, starts graphics with the first available pixel format, then runs the event loop until
 * stop and disposes the display. getRuntime builds the platform subclass by reflection once and
 * then returns that same instance. processEvent sends key events to the keyboard device first and
 * then, like mouse and input method events, to the listener chains built by the add and remove
 * methods.
 */
package keel.runtime;

import backstage.runtime.ApplicationClassLoader;

import java.awt.Image;

import keel.gfx.GLGraphics;
import keel.gfx.PixelFormat;
import keel.runtime.audio.AudioPlayer;
import keel.runtime.ctrl.ControllerDescriptor;
import keel.runtime.ctrl.KeyboardDevice;
import keel.runtime.ctrl.TextFormattedConversion;
import keel.runtime.event.ControllerListener;
import keel.runtime.event.Event;
import keel.runtime.event.EventMulticaster;
import keel.runtime.event.InputMethodEvent;
import keel.runtime.event.InputMethodListener;
import keel.runtime.event.KeyEvent;
import keel.runtime.event.KeyListener;
import keel.runtime.event.MouseEvent;
import keel.runtime.event.MouseListener;
import keel.runtime.im.ActiveInputMethodRequests;
import keel.runtime.im.PassiveInputMethodRequests;

/**
 * ゲームアプリケーションの実行環境です。ウィンドウ・画面、グラフィックス、
 * イベントループ、入力、コントローラ、サウンドを提供します。
 * 実装はプラットフォームごとに 1 つで、getRuntime で得ます。
 * <p>
 * アプリケーションの起動:
 * <pre>java keel.runtime.KeelRuntime &lt;archive&gt; &lt;application class&gt;</pre>
 */
public abstract class KeelRuntime {

    /**
     * The shared runtime; it stays null until a getRuntime call has both created the subclass and
     * run init on it.
     */
    private static KeelRuntime runtime = null;

    /**************************************************************************
     * このプラットフォームのランタイムを返します。最初の呼び出しで作られます。
     * os.name が "Mac OS X" で始まれば Mac OS X 用、それ以外は Windows 用です。
     **************************************************************************/
    public static synchronized KeelRuntime getRuntime(){
	if( runtime == null ){
	    String className = System.getProperty("os.name").startsWith("Mac OS X")
		? "backstage.runtime.KeelRuntimeMacOSXImpl"
		: "backstage.runtime.KeelRuntimeWindowsImpl";
	    KeelRuntime rt;
	    try{
		// Needs a no-argument constructor in the chosen class. Any failure, such as a missing
		// class or a throwing constructor, becomes an IllegalStateException naming the class, and
		// runtime stays null, so the next call tries again.
		rt = (KeelRuntime)Class.forName(className).newInstance();
	    } catch( Exception ex ){
		throw new IllegalStateException( "can't create " + className + ": " + ex );
	    }
	    rt.init();
	    // Assigned only after init returns, so an init that throws leaves no half-made runtime
	    // behind.
	    runtime = rt;
	}
	return runtime;
    }

    /** このランタイムが動かすアプリケーションです。 */
    protected Application application;

    protected KeelRuntime(){
    }

    /**************************************************************************
     *  内部プロパティを初期化します。
     **************************************************************************/
    protected void init(){
	// With all three chains null, processEvent passes nothing to listeners until add calls build
	// the chains again.
	keyListener = null;
	mouseListener = null;
	inputMethodListener = null;
    }

    public abstract boolean initRuntime( String distKey, String devicekey );

    // event loop
    public abstract void setAutoUpdate( boolean b );
    public abstract boolean isAutoUpdate();
    public abstract void yield();
    public abstract boolean isForeProcess();
    public abstract void run();
    public abstract void stop();
    public abstract void repaint();
    public abstract void exitWithFatalError( String mes );

    // display and graphics
    public abstract DisplayMode[] getDisplayModeList();
    public abstract PixelFormat[] getPixelFormatList();
    public abstract int getWidth();
    public abstract int getHeight();
    public abstract boolean isWindowMode();
    public abstract void createWindow( String title, int width, int height );
    public abstract boolean isDisplayAvailable( DisplayMode dm );
    public abstract DisplayMode getCurrentDisplayMode();
    public abstract void createDisplay( DisplayMode dm );
    public abstract void createGraphics( PixelFormat pf );
    public abstract void disposeDisplay();
    public abstract GLGraphics getGraphics();
    public abstract boolean isGraphicsActive();
    public abstract void setVSync( boolean b );
    public abstract void setCursorVisible( boolean b );
    public abstract void setIconImage( Image im );

    // events and input methods
    public abstract Event peekEvent();
    public abstract void postEvent( Event e );
    public abstract void enableInputMethods( boolean b );
    public abstract void setInputMethodPassiveMode( PassiveInputMethodRequests req, boolean floating );
    public abstract boolean setInputMethodActiveMode( ActiveInputMethodRequests req );

    // controllers
    public abstract void useController( int numPorts, ControllerDescriptor[] descriptors );
    public abstract void addControllerListener( int port, ControllerListener listener );
    public abstract void removeControllerListener( int port, ControllerListener listener );
    public abstract KeyboardDevice getKeyboardDevice();
    public abstract void loadConversion( String sourceName, TextFormattedConversion conversion );

    // sound
    public abstract AudioPlayer getMpegAudioPlayer();

    /**************************************************************************
     * Key, mouse and input method listeners
     **************************************************************************/
    private KeyListener keyListener;
    private MouseListener mouseListener;
    private InputMethodListener inputMethodListener;

    public synchronized void addKeyListener( KeyListener l ){
	// EventMulticaster.add folds l into the existing chain; the method lock keeps two concurrent
	// adds from losing one of them.
	keyListener = EventMulticaster.add( keyListener, l );
    }
    public synchronized void removeKeyListener( KeyListener l ){
	keyListener = EventMulticaster.remove( keyListener, l );
    }
    public synchronized void addMouseListener( MouseListener l ){
	mouseListener = EventMulticaster.add( mouseListener, l );
    }
    public synchronized void addInputMethodListener( InputMethodListener l ){
	inputMethodListener = EventMulticaster.add( inputMethodListener, l );
    }

    /**************************************************************************
     * キー・マウス・インプットメソッドのイベントをリスナーに渡します。
     * キーイベントは先にキーボードデバイスに渡り、キーボードコントローラを動かします。
     **************************************************************************/
    public void processEvent( Event event ){
	if( event instanceof KeyEvent ){
	    KeyEvent e = (KeyEvent)event;
	    // Runs before the listener check below, so keyboard-driven controllers see every key event
	    // even when no KeyListener is registered.
	    getKeyboardDevice().processKeyEvent( e );

	    // The field is read once into a local, so an add or remove on another thread during
	    // dispatch cannot switch the chain halfway.
	    KeyListener l = keyListener;
	    if( l == null ) return;
	    // Key events with any other ID reach the keyboard device but no listener.
	    switch( e.getID() ){
	    case KeyEvent.KEY_TYPED:	l.keyTyped( e );	break;
	    case KeyEvent.KEY_PRESSED:	l.keyPressed( e );	break;
	    case KeyEvent.KEY_RELEASED:	l.keyReleased( e );	break;
	    }
	}
	else if( event instanceof MouseEvent ){
	    MouseEvent e = (MouseEvent)event;
	    MouseListener l = mouseListener;
	    if( l == null ) return;
	    switch( e.getID() ){
	    case MouseEvent.MOUSE_CLICKED:	l.mouseClicked( e );	break;
	    case MouseEvent.MOUSE_PRESSED:	l.mousePressed( e );	break;
	    case MouseEvent.MOUSE_RELEASED:	l.mouseReleased( e );	break;
	    case MouseEvent.MOUSE_MOVED:	l.mouseMoved( e );	break;
	    case MouseEvent.MOUSE_DRAGGED:	l.mouseDragged( e );	break;
	    case MouseEvent.MOUSE_WHEEL_MOVED:	l.mouseWheelMoved( e );	break;
	    case MouseEvent.MOUSE_ENTERED:	l.mouseEntered( e );	break;
	    case MouseEvent.MOUSE_EXITED:	l.mouseExited( e );	break;
	    }
	}
	else if( event instanceof InputMethodEvent ){
	    // Every InputMethodEvent goes to textChanged, whatever its ID; events of other classes are
	    // dropped.
	    InputMethodListener l = inputMethodListener;
	    if( l != null ) l.textChanged( (InputMethodEvent)event );
	}
    }

    /**************************************************************************
     * アプリケーションを起動します。
     * 使い方: java keel.runtime.KeelRuntime &lt;archive&gt; &lt;application class&gt;
     * <p>
     * アプリケーションクラスはアーカイブ（jar またはフォルダ）から読まれ、引数なしの
     * コンストラクタで作られます。コンストラクタでウィンドウも画面も作らなければ
     * 640x480 のウィンドウを作ります。stop が呼ばれるまでイベントループが回ります。
     **************************************************************************/
    public static void main( String[] args ) throws Exception {
	// With fewer than two arguments the process exits with status 1; arguments after the second
	// are ignored.
	if( args.length < 2 ){
	    System.err.println( "Usage: java keel.runtime.KeelRuntime <archive> <application class>" );
	    System.exit(1);
	}

	ApplicationClassLoader loader = new ApplicationClassLoader( args[1] );
	loader.openArchive( args[0] );
	// The context class loader lets FixedObjectInputStream resolve archive classes when objects
	// are read back on this thread.
	Thread.currentThread().setContextClassLoader( loader );
	// The application is created before getRuntime is called here, so its constructor may already
	// call getRuntime and create a window or display itself; exceptions from loading or
	// construction leave main.
	Application app = (Application)loader.loadClass( args[1] ).newInstance();

	KeelRuntime rt = getRuntime();
	rt.application = app;
	// A width of 0 is taken to mean the constructor made neither a window nor a display.
	if( rt.getWidth() == 0 )
	    rt.createWindow( args[1], 640, 480 );

	PixelFormat[] pfs = rt.getPixelFormatList();
	// Stops at the first available format. If the list is null or has none available,
	// createGraphics is never called, and run starts without graphics.
	for( int l=0; pfs != null && l<pfs.length; l++ ){
	    if( pfs[l].isAvailable() ){
		rt.createGraphics( pfs[l] );
		break;
	    }
	}

	// run returns only after stop; the display is disposed after that.
	rt.run();
	rt.disposeDisplay();
    }
}
