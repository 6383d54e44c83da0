package keel.sys;

import keel.log.Log;
import keel.net.DoubleLaneData;
import keel.net.Lane;
import keel.net.LaneAcceptor;
import keel.net.LaneData;
import keel.net.LaneDataQueue;
import keel.net.LaneManager;
import keel.net.LongLaneData;
import keel.net.NetException;

/**
 * タイムをクライアントに送信する
 */
public class ClockSyncServer
{
	/** このServer がオープン状態なら true、クローズ状態なら false を示します。 */
	boolean isOpened;
	
	/** Server Lane のアドレスです。 */
	String name;
	
	/** 時刻を同期させるためのクロックです。 */
	Clock clock;
	
	/** Server Lane が使用する LaneManager です。 */
	LaneManager laneManager;
	
	/** クライアントと通信を行うためのAcceptorです。 */
	LaneAcceptor laneAcceptor = new ClockSyncServerLaneAcceptor();
	
	/** LaneData を受信するための LaneDataQueue です。 */ 
	LaneDataQueue laneDataQueue = new ClockSyncServerLaneDataQueue(this);
	
	public ClockSyncServer(Clock aClock)
	{
		clock = aClock;
	}
	
	/**
	 * 指定された名前のサーバーを、デフォルトの LaneManager 上で実行します。
	 * このメソッドを実行すると、クライアントからの接続待ち受けを開始し、
	 * 接続があると、サーバーのクロックと同期するための処理を実行します。
	 * 
	 * @param aName サーバーの名前です。
	 * @throws keel.net.NetException サーバーを開けない場合に投げられます。
	 */
	public void open(String aName) throws NetException
	{
		open(aName, LaneManager.getDefaultLaneManager());
	}
		
	/**
	 * 指定された名前と LaneManager を使用してサーバーを作成します。
	 * 引数の LaneManager を使用して、サーバーを作成し、接続待ちのための
	 * 処理を行います。
	 * 
	 * @param aName サーバーの名前です。
	 * @param aLaneManager 使用する LaneManager です。
	 * @throws keel.net.NetException サーバーを開けない場合に投げられます。
	 */
	synchronized public void open(String aName, LaneManager aLaneManager) throws NetException
	{
		// Repeated opens are ignored. isOpened is set only after laneManager.open succeeds.
		if (isOpened) return;
		
		name = aName;
		laneManager = aLaneManager;
		laneManager.open(aName, laneAcceptor);
		isOpened = true;
	}
	
	/**
	 * オープン状態の Server Lane をクローズする。
	 * クローズ状態の場合は何もしない。
	 */
	synchronized public void close()
	{
		if (isOpened)
		{
			laneManager.close(name);
			isOpened = false;
		}
	}

	void receiveTimeSyncLaneData(LaneData receivedLaneData)
	{
		Lane receivedLane = receivedLaneData.getReceivedLane();
		// Any received data, whatever its content, is answered with the current time.
		sendTime(receivedLane);
	}
	
	void sendTime(Lane aLane)
	{
		// The logged time and the sent time are two separate reads of the clock.
		Log.get(this.getClass()).debug("sendTime: " + clock.getTime(), aLane);
		LaneData laneData = new LongLaneData(clock.getTime());
		
		try
		{
			aLane.send(laneData);
		}
		catch (NetException ne)
		{
			ne.printStackTrace();
		}
	}
	
	private class ClockSyncServerLaneAcceptor implements LaneAcceptor
	{
		public void laneAccepted(Lane aLane)
		{
			try
			{
				// The unit time goes first, because the client reads it before anything else. If
				// sending fails, the receive queue is not installed.
				aLane.send(new DoubleLaneData(clock.getUnitTime()));
				aLane.setReceiveDataQueue(laneDataQueue);
			}
			catch (NetException e)
			{
			}
		}
	}
	
	private static class ClockSyncServerLaneDataQueue extends LaneDataQueue
	{
		private final ClockSyncServer outer;
		
		private ClockSyncServerLaneDataQueue(ClockSyncServer outer)
		{
			this.outer = outer;
		}
		
		public void send(LaneData laneData)
		{
			// Every item handed to this queue triggers a time reply on its lane.
			outer.receiveTimeSyncLaneData(laneData);
		}
	}
}
