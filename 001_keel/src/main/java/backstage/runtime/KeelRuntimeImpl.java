/*
 * Runs an application's event and paint loop on top of platform primitives that subclasses supply
 * through the underscore-prefixed abstract methods. run repeatedly drains peekEvent, which merges
 * queued, native and controller events, and dispatches each through processEvent, then paints
 * through kickPaint. GLContextRuntimeImpl records the thread that holds the GL context in
 * graphicsThread, and the window, display and graphics setup methods refuse to run on that thread.
 * useController builds the port manager, restores the saved port mapping from the common directory
 * and scans devices; ports then bind to entries in parallel id and name arrays that list devices
 * first and keyboard controllers after.
 */
package backstage.runtime;

import backstage.runtime.ctrl.ControllerDeviceImpl;
import backstage.runtime.ctrl.ControllerPortManager;
import backstage.runtime.ctrl.KeyboardDeviceImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import keel.gfx.GLContext;
import keel.gfx.GLGraphics;
import keel.gfx.PixelFormat;
import keel.runtime.DisplayMode;
import keel.runtime.KeelRuntime;
import keel.runtime.audio.AudioPlayer;
import keel.runtime.ctrl.Controller;
import keel.runtime.ctrl.ControllerDescriptor;
import keel.runtime.ctrl.ControllerDevice;
import keel.runtime.ctrl.ControllerDeviceManager;
import keel.runtime.ctrl.KeyboardDevice;
import keel.runtime.ctrl.KeyboardDeviceConversion;
import keel.runtime.ctrl.TextFormattedConversion;
import keel.runtime.event.ApplicationEvent;
import keel.runtime.event.ControllerEvent;
import keel.runtime.event.ControllerListener;
import keel.runtime.event.ControllerPortEvent;
import keel.runtime.event.Event;
import keel.runtime.im.ActiveInputMethodRequests;
import keel.runtime.im.PassiveInputMethodRequests;

public abstract  class KeelRuntimeImpl extends KeelRuntime {


    /**************************************************************************
     * コンストラクタです。
     **************************************************************************/
    protected KeelRuntimeImpl() {
    }

    /**************************************************************************
     *  内部プロパティを初期化します。
     **************************************************************************/
    protected synchronized void init(){
	// eventQueue has no initializer and is created only here, so repaint, peekEvent and postEvent
	// need init to have run; the queue is synchronized because repaint adds to it without holding
	// this object's lock.
	super.init();

	eventQueue = Collections.synchronizedList( new LinkedList() );
	glcontext = null;
	autoUpdate = true;
	running = false;
	controllerPort = null;
	graphicsThread = null;
    }

    /** ランタイムを初期化します。この実装では何もせず false を返します。 */
    public boolean initRuntime( String distKey, String devicekey ){

	return false;
    }
    
    /**************************************************************************
     * Whether or not automatic updates are invoked
     **************************************************************************/
    protected boolean autoUpdate = true;
    public void setAutoUpdate(boolean b){
	autoUpdate = b;
    }
    public boolean isAutoUpdate() { return autoUpdate; }

    /**************************************************************************
     * Whether or not the application is foreground process
     **************************************************************************/
    protected boolean foreprocess = true;
    /**
     * Called once at the end of every loop pass; it does nothing here, so run spins without
     * pausing unless a subclass overrides it.
     */
    public void yield(){}
    public boolean isForeProcess(){ return foreprocess; }

    /**************************************************************************
     * This method start event loop until stop() is called
     **************************************************************************/
    boolean running = false;
    long starttime;
    public void run(){
	// A second call while the loop is active throws; stop only clears the flag, so the loop ends
	// after the current pass finishes.
	if( running ) throw new IllegalStateException( "already running" );
	running = true;

	while( running ){
	    Event e;
	    // All pending events are handled before painting, so a frame reflects every event that
	    // arrived before it.
	    while( (e=peekEvent()) != null ){ processEvent(e); }

	    // With autoUpdate on, every pass paints; with it off, painting happens only when an UPDATE
	    // event is processed.
	    if( autoUpdate )
		kickPaint();

	    yield();
	}

	running = false;
    }
    
    public void stop() {
	running=false;
    }

    /**************************************************************************
     * スレッド・セーフにするためイベントとして再描画を通知します。
     **************************************************************************/
    public void repaint(){
	// UPDATE asks for a paint; processEvent ignores it while autoUpdate is on because the loop
	// already paints every pass.
	eventQueue.add( new ApplicationEvent( ApplicationEvent.UPDATE ) );
    }

    /**************************************************************************
     * Exit application with fatal error message
     **************************************************************************/
    public void exitWithFatalError( String mes ){
	// Each newline-separated piece becomes one array element, which JOptionPane shows as its own
	// line; "Disk\nfull" gives two lines. StringTokenizer skips empty tokens, so blank lines
	// disappear.
	StringTokenizer st = new StringTokenizer(mes,"\n");
	Object[] array = new Object[st.countTokens()];
	int i=0;
	while( st.hasMoreTokens() ){ array[i] =  st.nextToken(); i++; }
	    
	JOptionPane jop = new JOptionPane(array,JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
	JDialog dialog = jop.createDialog( null, "Fatal Error" );
	// createDialog returns a modal dialog, so show blocks until the user closes it; only then are
	// the display disposed and the process ended with status 1.
	dialog.show();
	dialog.toFront();

	disposeDisplay();

	System.exit(1);
    }

    /**************************************************************************
     * Display detection
     **************************************************************************/
    protected abstract void updatePixelFormat();

    /**************************************************************************
     * Display resource
     **************************************************************************/
    protected DisplayMode displaymodelist[]	= null;
    protected PixelFormat pixelformatlist[]	= null;

    /**
     * Stays at all zeros until createDisplay succeeds; createWindow leaves it unchanged.
     */
    protected DisplayMode displaymode = new DisplayMode(0,0,0,0);

    private boolean windowmode;

    public DisplayMode[] getDisplayModeList(){ return displaymodelist; }
    public PixelFormat[] getPixelFormatList(){ return pixelformatlist; }

    protected int screenwidth	= 0;
    protected int screenheight	= 0;
    public int getWidth(){ return screenwidth; }
    public int getHeight(){ return screenheight; }
    public boolean isWindowMode(){ return windowmode; }

    protected abstract void _createWindow( String title, int width, int height );
    /**
     * Size and window mode are recorded only after _createWindow returns, so if it throws the old
     * state is kept; updatePixelFormat then runs against the new window.
     */
    public synchronized void createWindow( String title, int width, int height ){
	if( graphicsThread == Thread.currentThread() )
	    throw new IllegalStateException( "Graphics is active" );

	_createWindow( title, width, height );

	windowmode = true;
	screenwidth = width;
	screenheight = height;

	updatePixelFormat();
    }

    protected abstract boolean _isDisplayAvailable(DisplayMode dm);
    public boolean isDisplayAvailable(DisplayMode dm){ return _isDisplayAvailable(dm); }
    
    public DisplayMode getCurrentDisplayMode(){ return displaymode; }

    protected abstract void _createDisplay(DisplayMode dm);
    /**
     * Checks run in order: wrong thread, null mode, then availability through _isDisplayAvailable.
     * Any failure throws before _createDisplay is called.
     */
    public synchronized void createDisplay(DisplayMode dm){
	if( graphicsThread == Thread.currentThread() )
	    throw new IllegalStateException( "Graphics is active" );
	if( dm == null )
	    throw new NullPointerException( "DisplayMode is null" );
	if( !isDisplayAvailable(dm) )
	    throw new IllegalArgumentException( "Illegal DisplayMode" );

	_createDisplay(dm);

	displaymode = dm;
	windowmode = false;
	screenwidth = dm.getWidth();
	screenheight = dm.getHeight();

	updatePixelFormat();
    }

    protected abstract long _createGraphics(PixelFormat pf);
    public void createGraphics(PixelFormat pf){
	if( graphicsThread == Thread.currentThread() )
	    throw new IllegalStateException( "Graphics is active" );
	if( pf == null )
	    throw new NullPointerException( "PixelFormat is null" );
	if( !pf.isAvailable() )
	    throw new IllegalArgumentException( "Illegal PixelFormat" );

	long ref = _createGraphics(pf);
	// A zero handle from _createGraphics means no context was made; the method returns quietly and
	// glcontext keeps its previous value.
	if( ref == 0 ) return;

	try{
	    // A failure wrapping the handle is printed and the method returns before initGraphics, so
	    // the application never gets an initial graphics call.
	    glcontext = new GLContextRuntimeImpl( this, ref );
	} catch( Exception ex ){
	    ex.printStackTrace();
	    return;
	}
	GLGraphics g = getGraphics();
	if( g != null ){
	    // Read while the context is current (_createGraphics may have released it), because GL's
	    // version and extensions can only be read from a live context; classes that check them as
	    // they load (BufferedGLImage, SystemFont) then load on any thread.
	    GLGraphics.getGLVersion();
	    GLGraphics.getExtensions();
	    try{
		// Exceptions from the application's initGraphics and the first swap are printed rather
		// than thrown, and g is disposed in both cases.
		application.initGraphics(g);
		swapBuffers();
	    } catch( Exception ex ){
		System.err.println( "Exception in Application.init!!" );
		ex.printStackTrace();
	    }

	    g.dispose();
	}
    }

    protected abstract void _disposeDisplay();
    /**
     * Native teardown runs first, then the context and every pixel format are disposed and the
     * size is reset to zero; displaymode and windowmode keep their last values.
     */
    public synchronized void disposeDisplay(){
	if( graphicsThread == Thread.currentThread() )
	    throw new IllegalStateException( "Graphics is active" );

	_disposeDisplay();
	if( glcontext != null ){
	    glcontext.dispose();
	    glcontext = null;
	}

	screenwidth = 0;
	screenheight = 0;

	if( pixelformatlist != null ){
	    for( int l=0; l<pixelformatlist.length; l++ )
		pixelformatlist[l].dispose();
	    pixelformatlist = null;
	}
    }

    /**************************************************************************
     *  GLGraphics: access graphics, swapbuffers, monitor graphics 
     **************************************************************************/
    protected abstract boolean _makeCurrent();
    protected abstract void _swapBuffers();
    protected abstract void _free();

    /**
     * Returns null while no context exists, which makes kickPaint and createGraphics skip their
     * painting.
     */
    public GLGraphics getGraphics(){
	if( glcontext != null )
	    return glcontext.getGraphics();
	return null;
    }

    void swapBuffers(){ _swapBuffers(); }

    public void setVSync(boolean b){}

    public void processEvent(Event event){
	// A controller event is sent to the controller that produced it.
	if( event instanceof ControllerEvent ){
	    Controller controller = ((ControllerEvent)event).getController();
	    controller.processEvent((ControllerEvent)event);
	}
	else if( event instanceof ControllerPortEvent ){
	    ControllerPortEvent cpe = (ControllerPortEvent)event;

	    // Port events: ATTACH attaches a device, DETACH detaches, RESCAN rescans devices, CUSTOMIZE
	    // opens configuration. Only ATTACH and DETACH save the mapping.
	    switch( cpe.getID() ){
	    case ControllerPortEvent.ATTACH:
		attachControllerPort( cpe.getPort(), cpe.getDeviceIndex(), true );
		break;

	    case ControllerPortEvent.DETACH:
		// Index -1 is out of range, so attachControllerPort detaches the port and saves the
		// mapping.
		attachControllerPort( cpe.getPort(), -1, true );
		break;

	    case ControllerPortEvent.RESCAN:
		scanControllerDevices();
		refreshControllerMenu();
		break;

	    case ControllerPortEvent.CUSTOMIZE:
		startControllerConfig();
		break;
	    }
	}
	else if( event instanceof ApplicationEvent ){
	    switch( event.getID() ){
	    case ApplicationEvent.UPDATE:
		if( !autoUpdate )
		    kickPaint();
		break;

	    case ApplicationEvent.QUIT_REQUESTED:
		application.quitRequested();
		break;

	    case ApplicationEvent.ACTIVATED:
		// Activation changes enable or disable the whole controller port along with the foreground
		// flag.
		foreprocess = true;
		if( controllerPort != null )
		    controllerPort.setEnabled(true);
		break;

	    case ApplicationEvent.DEACTIVATED:
		foreprocess = false;
		if( controllerPort != null )
		    controllerPort.setEnabled(false);
		break;
	    }
	}
	else{
	    // Event types not handled here go to KeelRuntime.
	    super.processEvent(event);
	}
    }

    protected abstract Event _peekEvent();
    protected transient List eventQueue;

    public synchronized Event peekEvent(){

	// Queued events are returned first, so native polling and controller updates happen only when
	// the queue is empty. Native events are appended before controller events, and remove(0) keeps
	// the order first in, first out.
	if( eventQueue.size() > 0 )
	    return (Event)eventQueue.remove(0);

	Event event;
	while(!((event=_peekEvent()) == null)){ // add pending events
	    eventQueue.add(event);
	}

	if( controllerPort != null ){

	    // update controller device
	    controllerPort.update();

	    // add controller event
	    controllerPort.peekEvent(eventQueue);
	}

	if( eventQueue.size() > 0 )
	    return (Event)eventQueue.remove(0);

	return null;
    }

    public synchronized void postEvent(Event e){ eventQueue.add(e); }
    public void setCursorVisible(boolean b){}


    public void enableInputMethods( boolean b ){}
    public void setInputMethodPassiveMode( PassiveInputMethodRequests req, boolean b ){}
    public boolean setInputMethodActiveMode( ActiveInputMethodRequests req ){ return false; }

    protected ControllerPortManager controllerPort = null;
    private List controllerDeviceList = null;
    protected String[] controllerSourceNames = new String[0];
    protected String[] controllerSourceIds = new String[0];
    private int numKeyboardControllers = 0;

    static final String CONTROLLERS_FILENAME = "controllers";
    
    /**
     * Every descriptor is checked for null before any state changes, and two keyboard controllers
     * are always added to the sources. usingdescriptors keeps each distinct descriptor once in
     * first-seen order by equals: [A, B, A] gives [A, B].
     */
    public void useController(int numPorts, ControllerDescriptor[] descriptors){
	for( int l=0; l<descriptors.length; l++ )
	    if( descriptors[l] == null )
		throw new NullPointerException( "Null ControllerDescriptor" );

	useController(numPorts, descriptors, 2);

	Vector v = new Vector(descriptors.length);
	for( int l=0; l<descriptors.length; l++ )
	    if( !v.contains(descriptors[l]) )
		v.add(descriptors[l]);
	usingdescriptors = (ControllerDescriptor[])v.toArray(new ControllerDescriptor[v.size()]);
    }
    
    private void useController(int numPorts, ControllerDescriptor[] descriptors, int numKeyboardControllers){
	// One descriptor per port is required: three ports with two descriptors throws here.
	if( numPorts != descriptors.length )
	    throw new IllegalArgumentException( "descriptors length is invalid" );

	controllerPort = new ControllerPortManager(numPorts,descriptors);
	this.numKeyboardControllers = numKeyboardControllers;
	// The saved mapping is loaded before the scan so that scanControllerDevices can rebind ports
	// to their saved source ids.
	controllerPort.load(new File(getCommonDirectory(),CONTROLLERS_FILENAME));
	scanControllerDevices();

	// The controller menu is refreshed only in window mode; the base refreshControllerMenu does
	// nothing.
	if( windowmode ) refreshControllerMenu();
    }
    
    ControllerDescriptor[] usingdescriptors;
    
    public void addControllerListener(int port, ControllerListener listener ){
	if( controllerPort == null ) return;
	controllerPort.addControllerListener(port,listener);
    }
    
    public void removeControllerListener(int port, ControllerListener listener ){
	if( controllerPort == null ) return;
	controllerPort.removeControllerListener(port,listener);
    }

    protected void scanControllerDevices(){
	ControllerDeviceManager manager = ControllerDeviceManager.getManager();
	controllerDeviceList = manager.scanControllerDevices();
	
	// Device ids fill the front of the arrays and keyboard entries the back. With one device and
	// two keyboard controllers, the ids are the device id, "KEYBOARD CONTROLLER 0" and "KEYBOARD
	// CONTROLLER 1", and for keyboards the name equals the id.
	controllerSourceIds = new String[controllerDeviceList.size()+numKeyboardControllers];
	controllerSourceNames = new String[controllerSourceIds.length];
	int count = 0;
	for( int l=0; l<controllerDeviceList.size(); l++ ){
	    ControllerDeviceImpl device = (ControllerDeviceImpl)controllerDeviceList.get(l);
	    controllerSourceIds[count] = device.getID();
	    controllerSourceNames[count] = device.getConfig().getName();
	    count++;
	}
	
	for(int i=0;i<numKeyboardControllers;i++){
	    controllerSourceNames[count] = KEYBOARD_CONTROLLER + i;
	    controllerSourceIds[count] = controllerSourceNames[count];
	    count++;
	}

	if( controllerPort == null ) return;

	for( int l=0; l<controllerPort.getNumPorts(); l++ ){
	    String sourceId = controllerPort.getControllerSourceId(l);
	    // A port with no saved source binds to the source at its own index without saving; with
	    // three sources and four ports, port 3 stays unbound.
	    if( sourceId == null ){
		if( l < controllerSourceIds.length )
		    attachControllerPort( l, l, false );
	    }
	    else{
		int index = Arrays.asList(controllerSourceIds).indexOf(sourceId);
		// A saved source missing from this scan is detached from its port.
		if( index < 0 ){
		    controllerPort.detach(l);
		}
		else{
		    Controller controller = null;
		    // An index below the device count names a real device; any higher index is a keyboard
		    // controller.
		    if( index < controllerDeviceList.size() ){
			ControllerDevice newDevice = (ControllerDeviceImpl)controllerDeviceList.get(index);
			controller = createController( newDevice, controllerPort.getDescriptor(l) );
		    }
		    else {
			controller = createController(keyboardDevice,controllerPort.getDescriptor(l),sourceId);
		    }
		    controllerPort.attach(l,controller,sourceId);
		}
	    }
	}
    }
    protected static final String KEYBOARD_CONTROLLER = "KEYBOARD CONTROLLER ";
    protected String[] getControllerSourceNames(){ return controllerSourceNames; }
    protected String[] getControllerSourceIds(){ return controllerSourceIds; }

    protected void attachControllerPort(int port, int deviceIndex, boolean write){
	if( controllerPort == null ) return;
	// An out-of-range port is ignored without saving. An out-of-range device index, including -1,
	// detaches the port.
	if( port<0 || port >= controllerPort.getNumPorts() ) return;
	
	ControllerDescriptor descriptor = controllerPort.getDescriptor(port);
	if( deviceIndex < 0 || deviceIndex >= controllerSourceIds.length ){
	    controllerPort.detach(port);
	}
	else{
	    String sourceId = controllerSourceIds[deviceIndex];
	    Controller controller = null;
	    if( deviceIndex < controllerDeviceList.size() ){
		ControllerDevice device = (ControllerDevice)controllerDeviceList.get(deviceIndex);
		controller = createController(device,descriptor);
	    } 
	    else{
		controller = createController(keyboardDevice,descriptor,sourceId);
	    }
	    controllerPort.attach(port,controller,sourceId);
	}

	// Only the write flag decides whether the mapping is saved; scans pass false and port events
	// pass true.
	if( write )
	    controllerPort.save(new File(getCommonDirectory(),CONTROLLERS_FILENAME));
    }
    
    private Controller createController(ControllerDevice device, ControllerDescriptor descriptor){
	return device.createController(descriptor);
    }
    
    /**
     * The conversion is read from a file named after the source id in the common directory. If
     * keyboardDevice rejects it for the descriptor, the descriptor's default conversion is used
     * instead.
     */
    private Controller createController(KeyboardDevice device,ControllerDescriptor descriptor,String sourceID){
	KeyboardDeviceConversion conversion = new KeyboardDeviceConversion();
	loadConversion(sourceID, conversion);
	if(!keyboardDevice.checkConversion(descriptor,conversion))
	    conversion = KeyboardDeviceConversion.createDefault(descriptor);
	return device.createController(descriptor,conversion);
    }
    
    protected void refreshControllerMenu(){}
    protected void startControllerConfig(){}
    
    protected KeyboardDeviceImpl keyboardDevice = new KeyboardDeviceImpl();
    public KeyboardDevice getKeyboardDevice(){ return keyboardDevice; }
    
    /**
     * A missing file leaves the conversion untouched, and a read failure is printed rather than
     * thrown. The file is parsed in Properties format and handed to the conversion as a whole.
     */
    public void loadConversion(String sourceName, TextFormattedConversion conversion){
	File dir = getCommonDirectory();
	File inFile = new File(dir,sourceName);
	if( !inFile.exists() ) return;

	try( InputStream in = new FileInputStream(inFile) ){
	    Properties prop = new Properties();
	    prop.load(in);
	    conversion.loadTextFormat(prop);
	} catch( IOException e ){
	    e.printStackTrace();
	}
    }

    public AudioPlayer getMpegAudioPlayer(){ return null; }
    /**
     * The working directory; the controllers mapping file and each keyboard conversion file are
     * resolved against it.
     */
    protected File getCommonDirectory(){ return new File("."); }

    /**************************************************************************
     * Handling of Graphics access
     **************************************************************************/
    static class GLContextRuntimeImpl extends GLContext{
    
	GLContextRuntimeImpl( KeelRuntimeImpl runtime, long ref ) throws Exception{
	    super(ref);
	    this.runtime = runtime;
	}

	private final KeelRuntimeImpl runtime;

	protected boolean _makeCurrent(){
	    // The thread is recorded before the native make-current call, so it is set even when that
	    // call returns false.
	    runtime.graphicsThread = Thread.currentThread();
	    return runtime._makeCurrent();
	}
	
	public void swapBuffers(){ runtime._swapBuffers(); }
	/**
	 * Clears the thread mark before the native release, so display changes are allowed again from
	 * that thread.
	 */
	protected void _free(){ runtime.graphicsThread = null; runtime._free(); }
	protected void _yield(){}
	/**
	 * Makes _dispose callable from disposeDisplay in this package.
	 */
	void dispose(){ _dispose(); }
    }
    
    protected GLContextRuntimeImpl glcontext = null;
    Thread graphicsThread = null;

    protected void kickPaint(){
	// Does nothing without a graphics context. An exception from the application's update or the
	// swap is printed so that the event loop keeps running, and g is disposed either way.
	GLGraphics g = getGraphics();
	if( g != null ){

	    try{
		application.update(g);
		g.swapBuffers();
	    } catch( Exception ex ){
		System.err.println( "An exception occured in KeelRuntime event loop" );
		ex.printStackTrace();
	    }

	    g.dispose();
	}
    }
}
