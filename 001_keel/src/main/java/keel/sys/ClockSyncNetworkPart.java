package keel.sys;

import java.io.IOException;

import keel.net.ByteArrayLaneData;
import keel.net.DoubleLaneData;
import keel.net.InterruptedNetException;
import keel.net.Lane;
import keel.net.LaneAddress;
import keel.net.LaneData;
import keel.net.LaneDataQueue;
import keel.net.LaneManager;
import keel.net.LongLaneData;
import keel.net.NetException;

/**
 * クライアント/サーバー間でタイムを同期させるためのネットワークの処理を
 * 行います。
 */
class ClockSyncNetworkPart
{
	/** 同期に使用する Lane です。 */
	Lane lane;
	
	/** 
	 *  サーバーにタイムを要求した時点のタイムです。
	 *  同期させるクロックのミリ秒単位のタイムです。
	 */
	long startAdjustingTime;
	
	/** 同期を行う際に使用する ClockSyncAlgorithmPart です。 */
	ClockSyncAlgorithmPart algorithmPart;
	
	/** 同期させるクロックです。 */
	Clock clock;
	
	/** サーバーのタイムを同期させる際にロックするリクエストモニターです。 */
	Object requestMonitor = new Object();
	
	/** サーバーのクロックのタイムの単位時間です。 */
	double unitTime;
	
	/** How long a request waits for the server's reply, in milliseconds; the same wait as opening a lane. */
	int replyTimeout = Lane.DEFAULT_OPEN_TIMEOUT;
	
	/** Whether the server has replied since the last request was sent. */
	boolean replied;

	/**
	 * aClock を同期させながら使用する ClockSyncNetworkPart を作成します。
	 * 
	 * @param aClock           		同期させるクロックです。
	 * @param anAlgorithmPart 同期用の計算を行う ClockSyncAlgorithmPart です。
	 */
	ClockSyncNetworkPart(Clock aClock, ClockSyncAlgorithmPart anAlgorithmPart)
	{
		clock = aClock;
		algorithmPart = anAlgorithmPart;
	}
	
	
	/**
	 * サーバーに接続します。
	 * @param laneAddress 接続するサーバーのアドレスです。
	 * @param laneManager 使用する Lane Manager です。
	 * @throws NetException サーバーに接続できない場合に投げられます。
	 */
	public void connect(LaneAddress laneAddress, LaneManager laneManager) throws NetException
	{
		try
		{
			lane = laneManager.createLane(laneAddress, new LaneDataQueue());
			lane.open();
			
			try
			{
				// The server sends its unit time first. Only after it is read are later replies
				// routed to receiveLaneData.
				unitTime = DoubleLaneData.toDouble(lane.receive());
				algorithmPart.setServerUnitTime(unitTime);
				lane.setReceiveDataQueue(new MyLaneDataQueue(this));
			}
			catch (IOException ex)
			{
				throw new NetException("fatal error");
			}
		}
		catch (NetException ex)
		{
			// This is also reached when decoding fails, so after any failed connect lane is null
			// and requests do nothing.
			lane = null;
			throw ex;
		}
	}
	
	/**
	 * サーバーとの接続を解除します。
	 */
	public void disconnect()
	{
		if (lane != null)
		{
			lane.close();
			lane = null;
		}
	}
	
	/**
	 * サーバーにタイムを要求します。
	 * <p>
	 * サーバーにタイムを要求するため、空のLaneDataを送信し、
	 * Server Lane からの応答を待機します。
	 * <p>
	 * サーバーの処理結果が返ってきた直後にこのメソッドは返ります。
	 * 
	 * @throws NetException Lane が使用できない場合や、replyTimeout の間に応答がない場合に投げられます。
	 */
	synchronized void requestServerTime() throws NetException
	{
		// The method lock allows only one outstanding request per instance.
		synchronized (requestMonitor)
		{
			// lane が接続されている場合だけ。disconnect が lane を null にしても、このレーンで閉じたと分かる。
			Lane requestLane = lane;
			if (requestLane != null)
			{
				LaneData laneData = new ByteArrayLaneData(new byte[0]);
				// The time is taken before send so the delay covers the whole round trip.
				startAdjustingTime = clock.getTimeMillis();
				replied = false;
				requestLane.send(laneData);
				
				try
				{
					// wait releases requestMonitor so receiveLaneData can enter. This waits until
					// a reply arrives, the lane closes (MyLaneDataQueue.interrupt wakes it) or
					// replyTimeout passes.
					long deadline = System.currentTimeMillis() + replyTimeout;
					for (long left = replyTimeout; !replied && requestLane.isOpened() && left > 0;
							left = deadline - System.currentTimeMillis())
						requestMonitor.wait(left);
				}
				catch (InterruptedException ex)
				{
					throw new InterruptedNetException("interrupted");
				}
				if (requestLane.isClosed())
					throw new NetException("lane closed");
				if (!replied)
					throw new NetException("no reply");
			}
		}
	}
	void receiveLaneData(LaneData laneData)
	{
		synchronized (requestMonitor)
		{
			try
			{
				long serverTime = new LongLaneData(laneData).toLong();
				long delay = clock.getTimeMillis() - startAdjustingTime; 
				algorithmPart.effectServerTime(serverTime, delay);
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
			// Notify happens even when decoding fails, so the requester is released.
			replied = true;
			requestMonitor.notify();
		}
	}
	
	/**
	 * 基準時間の単位を取得します。
	 * @return 基準時間の単位です。
	 */
	double getServerUnitTime()
	{
		return unitTime;
	}
	
	private static class MyLaneDataQueue extends LaneDataQueue
	{
		private final ClockSyncNetworkPart outer;

		private MyLaneDataQueue(ClockSyncNetworkPart outer)
		{
			this.outer = outer;
		}

		public void send(LaneData laneData)
		{
			// Items go straight to receiveLaneData; the superclass send is not called.
			outer.receiveLaneData(laneData);
		}

		public void interrupt()
		{
			// The lane closes: a request waiting for its reply stops waiting.
			super.interrupt();
			synchronized (outer.requestMonitor)
			{
				outer.requestMonitor.notify();
			}
		}
	}
}
