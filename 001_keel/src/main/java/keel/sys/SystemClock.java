package keel.sys;

public class SystemClock {

	/**
	 * Chosen once at class load and never reassigned, so every call uses one clock.
	 */
	static Clock defaultClock;
	
    // The native clock is used on Windows and Mac OS X, the JVM clock elsewhere.
    static {
        String osname = System.getProperty("os.name");
        // Any other os.name, including Linux, falls through to the JVM clock.
        if (osname.startsWith("Windows")||(osname.startsWith("Mac OS X"))) {
          defaultClock=NativeClock.getClock();
        } else {
          defaultClock=new JVMClock();
        }
    }
    
	
    public static long getTime() { return defaultClock.getTime(); }

	public static Clock getClock() { return defaultClock; }
	
	public static long getTimeMillis() {return defaultClock.getTimeMillis();}

	public static long getTimeMicros() {return defaultClock.getTimeMicros();}

	public static double getUnitTime() {return defaultClock.getUnitTime();}

}
