/*
 * Relays messages among Peers connected under one name. open() registers a PeerAcceptor with the
 * LaneManager under that name. Each lane handed to the acceptor is registered in a PeerList
 * together with the shared MulticasterQueue. Whatever is sent into that queue is broadcast by the
 * PeerList to the connected lanes whose PeerType lets them receive. close() undoes this in order:
 * it withdraws the name, flushes, then closes every held lane. The echo setting lives in the
 * PeerList and decides whether data goes back to the lane it came from.
 */
package keel.net;

/**
 * Multicasterは、Peerへメッセージを転送する機能を持つクラスです。<br>
 * 
 * 送信する対象のPeerは、PeerTypeによって受信可否を判定します。<br>
 */
public class Multicaster {


    /**
     * Class-wide default, copied into each instance's interval when the instance is constructed.
     */
    static int INTERVAL = 10;


    // Multicaster openするアドレス
    private String name;

    
    // LaneManager
    private LaneManager laneManager;

    
    //  *** 内部処理の補助クラスとその実体 ***
    //
    // 受け取ったメッセージを、ペアの各レーンへ
    // 配送するクラス。
    private LaneDataQueue laneDataQueue = new MulticasterQueue(this);        
  
    
    // *** サーバーとして振る舞う機能 ***
    //
    // レーンのリスト。LaneManagerからオープン可能なPeerの接続要求を
    // 受け付け、配送先のLaneを追加してゆく。
    private PeerList peerList = new PeerList(this);
    
    // LaneManagerから、Peerの接続要求を受けるオブジェクト。
    private PeerAcceptor peerAcceptor = new PeerAcceptor(this);  
    

    /**
     * Set by open() and cleared at the end of close(); a second open() throws, and close() on an
     * unopened instance does nothing.
     */
    private boolean opened;

    
    private int interval = INTERVAL;

    
    /**
     * Given to every registered lane as its receive queue (see PeerList.PeerHolder); instead of
     * storing data, its send methods pass it straight to PeerList.broadcast, so data from one Peer
     * fans out to the others.
     */
    private static class MulticasterQueue extends LaneDataQueue {
        
        private final Multicaster multicaster;
        
        private MulticasterQueue(Multicaster multicaster){
            this.multicaster = multicaster;
        }     
        
        public void send(LaneData data) {
            multicaster.peerList.broadcast(data);
        }

        public void send(LaneData[] data) {
            multicaster.peerList.broadcast(data);
        }
 
        public LaneData receive(){
            return null;
        }
        
        public LaneData[] receiveAll(){
            return null;
        }
        
    }

    
    private static class PeerAcceptor implements LaneAcceptor{

        private Multicaster parent;
        
        public PeerAcceptor(Multicaster aParent){
            parent = aParent;
        }
        
        /*
         *  LaneManagerがレーンを受け付けたときに呼び出され、
         *  そのレーンをMulticasterへ登録する。
         */
        public void laneAccepted(Lane aLane){
            parent.register(aLane);
        }
        
    }
    
    
    /**
     * デフォルトのLaneManagerを使い、Multicaster名を
     * パラメターとしたコンストラクタです。<br>
     *
     * @param aName Multicaster名
     * @see #Multicaster(String,LaneManager)
     */
    public Multicaster(String aName) {

        this(aName, LaneManager.getDefaultLaneManager());
        
    }

    
    /**
     * Multicaster名とLaneManagerを指定したコンストラクタです。<br>
     * インスタンス化しただけでは接続状態にはなっていません。<br>
     *
     * @param name Multicasterが提供する名前(サービス名）
     * @param laneManager LaneManager
     */
    public Multicaster(String name, LaneManager laneManager) {
        this.name = name;
        this.laneManager = laneManager;
    }

    
    //  --- パブリックAPI ---
    
    
    /**
     * Multicaster名を返却します。<br>
     * 
     * @return Multicaster名
     */
    public String getName(){
        return name;
    }
    

    /**
     * Multicasterのオープンをします。<br>
     * 
     * @exception keel.net.NetException すでにオープン済みですという通知です。
     */
    public void open() throws NetException {
        if (!opened) {
            opened = true;
            // Registers the acceptor under name; lanes the LaneManager accepts for it reach
            // register() through PeerAcceptor.laneAccepted.
            laneManager.open(name, peerAcceptor);    // LaneManagerへ
        } else {
            throw new NetException("Already opened");
        }
    }


    /**
     * Multicasterのクローズをします。<br>
     * LaneManagerでのクローズ後、未送信のデータを送信し、<br>
     * 接続されているPeerをすべてクローズします。<br>
     * オープンされていない場合は何もしません。<br>
     * 
     * @exception keel.net.NetException クローズ処理での例外です。
     */
    public void close() throws NetException {
        if(opened){
            // The name is withdrawn before pending data is flushed and the held lanes are closed;
            // opened is cleared only after all three steps, so if one of them throws the instance
            // still counts as opened.
            laneManager.close(name);        // LaneManagerへ
            this.flush();
            this.closeAllPeers();           // 接続済みの各Laneにすべてのclose()をかける
            opened = false;
        }
    }


    /**
     * 接続されているPeerの数を返却します。<br>
     * 
     * @return 接続Peer数
     */
    public int getPeerCount(){
        return peerList.getCount();
    }

    
    /**
     * 接続されているPeerにすべてcloseをかけます。<br>
     */
    public void closeAllPeers(){

        peerList.closeAll();
          
    }


    /**
     * 送信待ちのデータを送信します。<br>
     * 残っているデータがあれば、接続されているPeerへ送信します。<br>
     */
    public void flush(){

        LaneData[] dataList = null;
        synchronized(laneDataQueue){
            dataList = laneDataQueue.receiveAll();
        }
        if(dataList != null
        && dataList.length > 0){
            peerList.broadcast(dataList);
        }
          
    }


    protected int getInterval(){
        return interval;
    }


    /**
     * 送信したPeerへの再送があるか否かの論理型を設定します。<br>
     * 
     * trueは再送する。<br>
     * 
     * @param b 再送するか否かの論理型
     */
    public void setEchoToSenderPeer(boolean b){
        // Stored in the PeerList, where PeerHolder.send reads it for every message.
        peerList.setEchoToSameLane(b);
    }


    public boolean isEchoToSenderPeer(){
        return peerList.isEchoToSameLane();
    }
    
    
    // --- 内部メソッド群 ---

    // PeerAcceptorが呼び出す内部メソッド
    private void register(Lane aLane) {
        // Every lane is given the same laneDataQueue, so data from all Peers flows into one
        // broadcast path.
        peerList.register(aLane, laneDataQueue);
    }


    
}
