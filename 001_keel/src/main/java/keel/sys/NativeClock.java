/*
 * Provides one shared clock backed by a native library. A static initializer loads the library and
 * then builds the only instance, whose constructor asks native code for the duration of one raw
 * unit. Millisecond and microsecond readings are delegated to two AdjustableClock wrappers around
 * that instance.
 */
package keel.sys;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class NativeClock implements Clock {

	static NativeClock singleton=null;
	
	static {
		AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
                        try {
                            System.loadLibrary("keel_sys");
                        } catch (UnsatisfiedLinkError e) {
                            e.printStackTrace();
                        }
                        return null;
            }
        });
	    // Must come after the library load, because the constructor calls the native init.
	    singleton=new NativeClock();
	}

	// The clock returns the number of units elapsed since an unspecified time.
	// The unit time is the duration of each unit.
	double unitTime;
	AdjustableClock clockAsMilli;
	AdjustableClock clockAsMicro;
	
	native double init();
	
	NativeClock() {
		unitTime=init();
		clockAsMilli=new AdjustableClock(this,1000.0);
		clockAsMicro=new AdjustableClock(this,1.0);
	}
	
    public static NativeClock getClock() {
		return singleton;
	}

    public native long getTime();
    
	public double getUnitTime() {
		return unitTime;
	}
	
    /**
     * Releases native-side resources when the object is collected.
     */
    protected void finalize() throws Throwable {
    	try {
            finalizeNative();
        } finally {
            super.finalize();
        }
    }
    
    native void finalizeNative();
	
	public long getTimeMillis() {
		return clockAsMilli.getTime();
	}

	public long getTimeMicros() {
		return clockAsMicro.getTime();
	}
	
}
