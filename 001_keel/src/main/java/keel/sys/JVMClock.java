/*
 * Clock read directly from System.currentTimeMillis, with unit time 1e3. getTimeMicros reads an
 * AdjustableClock built on this clock with unit time 1.
 */
package keel.sys;

public class JVMClock implements Clock
{
	/** JVMClock のクロックのタイムの単位時間です。[m/sec] 値は、1e3 です。 */
	final static double UNIT_TIME = 1e3;
	
	AdjustableClock clockAsMicro = new AdjustableClock(this, 1);

	public long getTime()
	{
		return System.currentTimeMillis();
	}
	
	public double getUnitTime()
	{
		return UNIT_TIME;
	}

	public long getTimeMillis()
	{
		return getTime();
	}
	public long getTimeMicros()
	{
		return clockAsMicro.getTime();
	}
}
