package keel.sys;

import keel.net.LaneAddress;
import keel.net.LaneManager;
import keel.net.NetException;

/**
 * Keel 内で同期されたクロックを操作・参照するためのユーティリティ・クライアント
 * です。
 * <p>
 * サーバーと通信して、ネットワーク通信の遅延を考慮したアルゴリズムで Clock オ
 * ブジェクトと同期させます。
 * <p>
 * clock をサーバーに同期させるには
 * {@link #connect connect} 及び {@link #setBaseClock setBaseClock} を実行します。
 * 同期させるのをやめるには {@link #disconnect disconnect} します。
 */
public class ClockSyncClient
{
	/** クロックを同期させるアルゴリズムの計算を行うクラスです。 */
	ClockSyncAlgorithmPart algorithmPart;
	
	/** ネットワークを通じてクロックを同期させる処理を行うクラスです。 */
	ClockSyncNetworkPart networkPart;
	
	/** 同期させるクロックです。 */
	AdjustableClock clock;
	
	/** このクライアントがサーバーに接続しているかです。 */
	boolean isConnected;
	
	/** 自動的にクロックを同期させる間隔の時間を管理するスレッドです。 */
	AdjustTimeThread adjustTimeThread;
	
	/**
	 * 一定間隔でクロックを同期します。
	 */
	private class AdjustTimeThread implements Runnable
	{
		/**
		 * This is the gap in milliseconds after the first five requests, which are 200 ms apart.
		 */
		int interval = 10000;
		boolean isStoped;
		
		void start()
		{
			new Thread(this).start();
		}
		
		void stop()
		{
			isStoped = true;
		}
		
		void setInterval(int value)
		{
			if (value > 0) interval = value;
		}

		public void run()
		{
			int initializeCount = 5;
			// Interrupts are swallowed. stop takes effect only at this check, so one more sleep
			// and request may follow.
			while (!isStoped)
			{
				try
				{
					if (initializeCount > 0)
					{
						Thread.sleep(200);
						--initializeCount;
					}
					else
					{
						Thread.sleep(interval);
					}
				}
				catch (Exception ex)
				{
					
				}
				
				try
				{
					networkPart.requestServerTime();
				}
				catch (NetException ex)
				{
					// A failed request disconnects the client, and that also stops this loop.
					disconnect();
				}
			}
		}
	}
	
	/**
	 * System.currentTimeMillis() の示す時刻を直接参照する
	 * JVMClock クロックを基準とする ClockSyncClient を新しく作成します。
	 */
	public ClockSyncClient()
	{
		this(new JVMClock());
	}
	
	/**
	 * 基準とするクロックを指定して新しく ClockSyncClient を作成します。
	 * 時刻合わせを行う際には、この基準とするクロックがひとつの指針として使用されます。
	 * <p>
	 * この ClockSyncClient は自動的に baseClock の倍率値を 1 とみなした上で、
	 * 同期を行います。
	 *  
	 * @param baseClock 基準とするクロックです。
	 */
	public ClockSyncClient(Clock baseClock)
	{
		clock = new AdjustableClock(baseClock);
		algorithmPart = new ClockSyncAlgorithmPart(clock);
		networkPart   = new ClockSyncNetworkPart(clock, algorithmPart);
	}
	
	/**
	 * サーバーに接続します。
	 * <p>
	 * {@link keel.net.LaneManager#getDefaultLaneManager()} が
	 * 返す Lane Manager を使用します。
	 * <p>
	 * Lane Manager を指定したい場合は
	 * {@link #connect(LaneAddress, LaneManager) connect(laneAddress, laneManager)}
	 * を使用してください。
	 * 
	 * @param laneAddress 接続するサーバーのアドレスです。
	 * @throws keel.net.NetException サーバーに接続できない場合に投げられます。
	 */
	public void connect(LaneAddress laneAddress) throws NetException
	{
		connect(laneAddress, LaneManager.getDefaultLaneManager());
	}
	
	/**
	 * 指定された Lane Manager を使用して、サーバーに接続します。
	 * <p>
	 * 既に接続している場合は何もしません。
	 * 
	 * @param laneAddress 接続するサーバーのアドレスです。
	 * @param laneManager 使用する Lane Manager です。
	 * @throws keel.net.NetException サーバーに接続できない場合に投げられます。 
	 */
	public void connect(LaneAddress laneAddress, LaneManager laneManager) throws NetException
	{
		if (isConnected) return;
		
		networkPart.connect(laneAddress, laneManager);
		// The reset comes after connecting, so the first reply is treated as a fresh sample with
		// no scale change.
		algorithmPart.reset();
		// This blocks until the first reply, so the clock is already synced when connect returns.
		// A failed request closes the lane, as no thread will use it.
		try
		{
			networkPart.requestServerTime();
		}
		catch (NetException ex)
		{
			networkPart.disconnect();
			throw ex;
		}
		
		// 時間を定期調整するタイマー
		adjustTimeThread = new AdjustTimeThread();
		
		// サーバーの単位時間から時間調整の間隔を割り出す
		int interval = (int)(networkPart.getServerUnitTime() * 60.0 / 1000.0);
		
		// 10秒を超える場合は割り出したインターバルで調整する
		if (interval > 10000)
		{
			adjustTimeThread.setInterval(interval);
		}
		
		adjustTimeThread.start();
		
		// This is set last, so a NetException above leaves isConnected false.
		isConnected = true;
	}
	
	/**
	 * サーバーとの接続を切ります。
	 * <p>
	 * 現在接続していない場合、空の処理が実行されます。
	 */
	public synchronized void disconnect()
	{
		if (isConnected)
		{
			networkPart.disconnect();
			adjustTimeThread.stop();
			isConnected = false;
		}
	}
	
	/**
	 * サーバーに接続しているかを返します。
	 */
	public boolean isConnected()
	{
		return isConnected;
	}
	
	/**
	 * 同期されたクロックを取得します。
	 * 取得されたクロックの時刻は、このクライアントと同期されます。
	 * @return 同期された AdjustableClock オブジェクトです。
	 */
	public Clock getClock()
	{
		return clock;
	}

	/**
	 * この ClockSyncClient から参照されるクロックを変更します。
	 * 時刻合わせの際に、aClock を指針として使用します。
	 * <p>
	 * aClock を設定すると、返される clock の倍率値はリセットされます。
	 * @param aClock この ClockSyncClient から参照されるクロックです。
	 */
	public void setBaseClock(Clock aClock)
	{
		clock.setBaseClock(aClock);
	}
}
