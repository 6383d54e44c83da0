/*
 * Sends each log object over a keel.net lane to the lane named by LogServer.NAME, and opens the
 * lane lazily on the first print. Constructors either build a private LaneManager from a server
 * point and a local port, or take a caller's lane and manager. Only a manager built by this
 * printer is disposed by close().
 */
package keel.log;

import keel.net.InetPoint;
import keel.net.Lane;
import keel.net.LaneAddress;
import keel.net.LaneManager;
import keel.net.NetException;
import keel.net.ObjectLaneData;

/**
 * ロガーサーバーにログデータを出力するロガーです。
 */
public class LogServerPrinter implements Log.Printer
{
    private Lane lane;
    private LaneManager manager;
    // open()で作ったマネージャか。呼び出し側から渡されたマネージャは破棄しない。
    private boolean ownsManager;

    /**
     * クライアントより一番利用しやすいコントラクタ。<br>
     * プロパティ:
     * <pre>
     * keel.log.server.inetpoint=サバーのInetpoint
     *         例:
     *         keel.log.server.inetpoint=localhost:11000
     *
     * keel.log.server.localport=ログプリンタを動作させる、ローカルのLaneManagerのポート
     * </pre>
     */
    public LogServerPrinter() throws Exception
    {
        try{
            String serverPoint = Log.getProperty("keel.log.server.inetpoint");
            String localPort = Log.getProperty("keel.log.server.localport");
            // A missing keel.log.server.localport makes parseInt(null) throw
            // NumberFormatException; it is printed here and rethrown to the caller.
            int port = Integer.parseInt(localPort);
            open(new InetPoint(serverPoint), port);
        }catch(Exception e){
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * ロガーサーバーへの接続を準備する。<BR>
     * 基本的なコントラクタ。
     * @param asp サーバーのインターネットポイント
     * @param lmp 新しく生成するローカルのLaneManagerのポート
     */
    public LogServerPrinter(InetPoint asp, int lmp){
        open(asp, lmp);
    }
    
    /**
     * ロガーサーバーへの接続を準備する。<BR>
     * レーンマネージャを自分で指定するコントラクタ。<BR>
     * 例：
     * <PRE>LogServerPrinter p = new LogServerPrinter(
     *        new Lane(new LaneAddress(new InetPoint("localhost:11000"), "keel.log.LogServer")),
     *        LaneManager.getDefaultLaneManager()
     * );</PRE>
     * @param aLane ロガーサーバに接続されるレーン
     * @param aLaneManager レーンマネージャ
     */
    public LogServerPrinter(Lane aLane, LaneManager aLaneManager){
        // レーンは最初の出力時に開く。
        openLane(aLane, aLaneManager);
    }
    
	/**
	 * Nothing is sent while lane is null. Otherwise a lane that is not open is opened on demand
	 * and the object is wrapped in ObjectLaneData. LogServer prints it only if it and its contents
	 * are Strings, numbers, Levels, Throwables or the other classes that server accepts.
	 */
	public void print(Object logObject)
    {
		// logObjectがなんだか興味ない。
        if(lane != null) {
            try {
                // オープン
                if(!lane.isOpened()){
                    lane.open();
                }
                // 送る
                ObjectLaneData laneData = new ObjectLaneData(logObject);
                lane.send(laneData);
            } catch(NetException ex){
                // このプリンタ自身に戻るログは、また送れずに繰り返すので標準エラーに出す
                if(Log.get(getClass()).getPrinter() != this)
                    Log.get(getClass()).error("LogServerPrinter", ex);
                else
                    ex.printStackTrace();
			}
        }
    }

    // 接続をセットアップ
    private void open(InetPoint p, int lmp){
        // The address uses LogServer.NAME, the lane name a LogServer opens for log data.
        LaneAddress address = new LaneAddress(p, LogServer.NAME);
        manager = new LaneManager(lmp);
        ownsManager = true;
        openLane(new Lane(address, manager), manager);
    }
    // レーンとレーンマネージャを登録する。
    private void openLane(Lane aLane, LaneManager aLaneManager){
        lane = aLane;
        manager = aLaneManager;
    }
    // 接続を閉じ、自分で作ったレーンマネージャを破棄する。
    public void close() throws NetException
    {
        // The manager is disposed in finally, so a manager created by open() is still released
        // even if closing the lane throws; a caller's manager is left alone.
        try {
            lane.close();
        } finally {
            if (ownsManager)
                manager.dispose();
        }
    }

    protected void finalize() throws Throwable
    {
        try {
            close();
        } finally {
            super.finalize();
        }
    }
}
