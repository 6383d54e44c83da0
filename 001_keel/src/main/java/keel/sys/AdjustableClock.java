/*
 * Derives its time from a parent clock by shifting and scaling it. The result is the parent's
 * ticks since a recorded parent mark, multiplied by a magnification, plus an offset kept in parent
 * units, then converted to the requested unit. setTime, multiplyTimeScale and setBaseClock each
 * store a new offset and parent mark, so later readings count from that point.
 */
package keel.sys;

/**
 * 親クロックを元に時刻やスケールを調整することができる、Clock インターフェースの補足的な実装です。
 */
public class AdjustableClock implements Clock
{
	/** 
	 * 自分のタイムの基になるクロックです。
	 */
	private Clock parent;
	
	/** 自分のタイムの単位時間です。 */
	private double unitTime;
	
	/** 自分のタイムの時間の進み具合を表す倍率値です。 */
	private double magnification = 1.0;
	
	/** 基になるクロックの単位時間で表した、自分のタイムのオフセットです。 */
	private long offset;

	/** 自分のタイムの基になるクロックのタイムです。 */
	private long offsetParent;

	/**
	 * baseClock と同じ速度と単位時間を持つクロックを新規作成します。
	 * 
	 * @param baseClock 基になるクロックです。
	 */
	public AdjustableClock(Clock baseClock)
	{
		this(baseClock, baseClock.getUnitTime());
	}
	
	/**
	 * 指定したクロックのタイム間隔を基(scale =1) とするクロックを新規作成します。
	 * 
	 * @param baseClock 基になるクロックです。
	 * @param anUnitTime このクロックのタイム単位です。
	 */
	public AdjustableClock(Clock baseClock, double anUnitTime)
	{
		parent = baseClock;
		unitTime = anUnitTime;
	}

	/**
	 * クロックの時刻を 1単位時間/secondの単位で返します。
	 */
	public synchronized long getTime()
	{
		return getTime(getUnitTime());
	}
	
	/**
	 * クロックの時刻を 指定された単位時間/secondの単位で返します。
	 */
	public synchronized long getTime(double anUnitTime)
	{
		double dt = (parent.getTime() - offsetParent) * magnification;
		// The factor is parent unit divided by requested unit. With both at 1e3, a parent advance
		// of 500, magnification 2 and offset 200 gives (1000 + 200) * 1 = 1200. A requested unit
		// of 1 multiplies that by 1000.
		return (long)(parent.getUnitTime() / anUnitTime * (dt + offset));
	}
	
	/**
	 * クロックの時刻を、指定された単位/秒で設定します。
	 */
	public synchronized void setTime(long time)
	{
		setTime(time, getUnitTime());
	}

	/**
	 * クロックの時刻を、指定された単位/秒で設定します。
	 */
	public synchronized void setTime(long time, double unitTime)
	{
		// Converts the time into parent units and restarts dt at the current parent time. For
		// example, time 5000 with both units 1e3 gives offset 5000. The magnification is left
		// unchanged.
		offset = (long)(time * (unitTime / parent.getUnitTime()));
		offsetParent = parent.getTime();
	}

	/**
	 * このクロックのタイムスケールの単位時間を返します。
	 */
	public synchronized double getUnitTime()
	{
		return unitTime;
	}

	/**
	 * このクロックのタイムスケールの単位時間を指定します。
	 */
	public synchronized void setUnitTime(double aUnitTime)
	{
		unitTime = aUnitTime;
	}

	/**
	 * このクロックの時間進行の速度に指定された倍率値を掛けます。
	 * 例えば大きな値を設定するとクロックは早く進みます。
	 */
	public synchronized void multiplyTimeScale(double mag)
	{
		// Captures the current time into offset before the rate changes, so time already elapsed
		// keeps the old rate. Factors accumulate: two calls with 2 leave magnification at 4.
		offset = getTime(parent.getUnitTime());
		offsetParent = parent.getTime();
		magnification *= mag;
	}

	/**
	 * このクロックの現在の時間進行の倍率値を取得します。
	 */
	public synchronized double getTimeScale()
	{
		return magnification;
	}

	/**
	 * 基とするクロックを変更します。
	 * このクロックの速度の倍率値は 1 にリセットされます。
	 * 既存の時刻の値は変化しない仕様になっています。
	 * @param aClock 新しく基とするクロックです。
	 */
	public synchronized void setBaseClock(Clock aClock)
	{
		// getTime must run before parent is replaced, because it reads the old parent. The result
		// is converted into the new parent's units, since offset is always held in parent units.
		offset = (long)(getTime() * (getUnitTime() / aClock.getUnitTime()));
		offsetParent = aClock.getTime();
		parent = aClock;
		magnification = 1.0;
	}
	
	/**
	 * 基とするクロックを取得します。
	 * @return 基とするクロックです。
	 */
	public synchronized Clock getBaseClock()
	{
		return parent;
	}

	/**
	 * {@link #getTime(double)} の単位時間を 1 milli(m) として実行します。
	 */
	public long getTimeMillis()
	{
		return getTime(1 * 1e3);
	}
	
	/**
	 * {@link #getTime(double)} の単位時間を 1 micro(us) として実行します。
	 */
	public long getTimeMicros()
	{
		return getTime(1);
	}
}
