/*
 * Adjusts an AdjustableClock after each server time reply. It sets the clock to the server time
 * plus half the round-trip delay. When a previous reply exists, it compares the server and client
 * intervals between replies and multiplies the clock's rate by their ratio if their gap exceeds
 * the change in delay. reset zeroes the remembered state, so the next reply only sets the time.
 */
package keel.sys;

import keel.log.Log;

/**
 * クライアント/サーバー間でタイムを同期させる実際の計算をします。
 */
class ClockSyncAlgorithmPart
{
	/** 同期させる時間の、前回受け取ったサーバーでのタイムです。 */
	long lastReceivedServerTime;
	
	/** 同期させる時間の、前回受け取ったクライアントでのタイムです。 */
	long lastReceivedClientTime;
	
	/** 前回受け取った時の通信遅延です。 */
	long lastDelay;
	
	/** 同期に使用するクロックのタイムの単位時間です。 */
	double serverUnitTime = 1e3;
	
	/** 同期させるクロックです。 */
	AdjustableClock clock;

	/**
	 * 指定されたクロックを同期させる ClockSyncAlgorithmPart を新規作成します。
	 */
	ClockSyncAlgorithmPart(AdjustableClock aClock)
	{
		clock = aClock;
	}
	
	/**
	 * サーバークロックのタイムの単位間隔を表す unit-time を設定します。
	 * unit-time は同期に使用することをサーバーと合意した/sec単位の値です。
	 */
	void setServerUnitTime(double d)
	{
		serverUnitTime = d;
	}
	
	/**
	 * サーバーのタイムと通信の遅延時間を元に同期させます。
	 * @param serverTime サーバーのタイムです。
	 * @param delay 通信の遅延です。
	 */
	void effectServerTime(long serverTime, long delay)
	{
		long receivedTime = clock.getTime(serverUnitTime);
		
		// A client time of 0 means there is no previous reply, which is the state reset leaves
		// behind.
		if (lastReceivedClientTime != 0)
		{
			// サーバーとクライアントの間隔のずれが遅延の変化より大きければ、タイムスケールを調整する
			long serverInterval  = serverTime    - lastReceivedServerTime;
			long clientInterval  = receivedTime  - lastReceivedClientTime;
			long offset          = serverInterval - clientInterval;
			// The delay comes in milliseconds and is scaled by 1e3 / serverUnitTime into server
			// units. At unit 1e3 the factor is 1.
			long delay_diff      = (long)((lastDelay - delay) * (1e3 / serverUnitTime));

			offset     = offset     > 0 ? offset     : -offset;
			delay_diff = delay_diff > 0 ? delay_diff : -delay_diff;

			// Requires a server interval over 50 and a nonzero client interval, so the division is
			// defined. For example, server 1000 against client 990 with equal delays gives a drift
			// of 10 and mag ≈ 1.0101.
			if (serverInterval > 50 && offset > delay_diff && clientInterval != 0)
			{
				double mag = (double)serverInterval / clientInterval;
				clock.multiplyTimeScale(mag);
				Log.get(this.getClass()).debug("change time scale: " + mag, "");
			}
		}
		
		long delayAsServerUnit = (long)(delay * (1e3 / serverUnitTime));
		// Half the round trip stands in for one-way travel. Server time 10000 with a delay of 40
		// at unit 1e3 gives 10020.
		long newServerTime = serverTime + delayAsServerUnit / 2;

		clock.setTime(newServerTime, serverUnitTime);
		
		lastReceivedServerTime   = serverTime;
		// Stores the value just set on the clock, so the next clientInterval measures only the
		// clock's own advance since this reply.
		lastReceivedClientTime   = newServerTime;
		lastDelay = delay;
		
		Log.get(this.getClass()).debug("server time: " + lastReceivedServerTime, "");
		Log.get(this.getClass()).debug("client time: " + lastReceivedClientTime, "");
		Log.get(this.getClass()).debug("delay: " + delay, "");
	}
	
	/**
	 * オブジェクトをリセットします。
	 * {@link keel.net.Lane Lane} の接続を解除して再接続する前に、
	 * このリセットを行う必要があります。
	 */
	void reset()
	{
		lastReceivedClientTime = 0;
		lastReceivedServerTime = 0;
		lastDelay = 0;
	}
}
