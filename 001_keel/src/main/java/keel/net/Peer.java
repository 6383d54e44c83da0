package keel.net;

import keel.net.type.PlainTunnelType;

/**
 * Peerはあて先とのデータ送受信を行う機能を持つクラスです。<br>
 * <br>
 * レーンの生成はLaneManagerに任せます。<br>
 */
public class Peer {


    // 使用するLaneManager
    private LaneManager laneManager;

    
    //  *** 送受信のためのレーン ***
    //
    // 実際に、データの送受信を行うレーン。
    private Lane lane;

    
    // Nagle Algorithm(name:Buffering)の送信の停止時間。
    // オープン前に設定された時間は変数に保持し、オープン時にレーンへ設定する。
    // オープン後の設定変更は、直接レーンにも設定する。
    private int bufferingInterval;

    
    /**  PeerType  @sustain[LANE_DESCRIPTION ="Peer種別"] */
    private PeerType type;

    
    /**
     * Guards lane and bufferingInterval. receive() also waits on it while blocking in the queue.
     */
    private Object laneMonitor = new Object();
    
    
    /**
     * Built on laneMonitor so that waits in receive() release that same lock.
     */
    private LaneDataQueue laneDataQueue = new LaneDataQueue(laneMonitor);
    
    
    /**
     * Header key the Multicaster side reads to decide how to route this peer's data.
     */
    public final static String HEADER_TYPE = "PeerType";


    /**
     * Peer種別とLaneManagerを指定したコンストラクタです。<br>
     * 
     * @param aPeerType Peer種別
     * @param aLaneManager LaneManager
     */
    public Peer(PeerType aPeerType, LaneManager aLaneManager){
        
        type = aPeerType;
        laneManager = aLaneManager;

    }

    
    /**
     * コンストラクタです。<br>
     * 
     * @param aPeerType Peer種別
     * @see #Peer(PeerType,LaneManager)
     */
    public Peer(PeerType aPeerType){
        
        this(aPeerType, LaneManager.getDefaultLaneManager());
        
    }

    
    /**
     * openします。<br>
     * このメソッドを呼び出すことで、LaneManagerにレーンを要求します。<br>
     * 
     * @param anAddress オープンするための相手方のアドレス
     * @exception keel.net.NetException すでにオープン済み、またはオープンに失敗したという通知です。
     * @see #close()
     */
    public void open(LaneAddress anAddress) throws NetException {
        // The default tunnel is plain.
        open(anAddress, new PlainTunnelType());
    }

    
    public void open(LaneAddress anAddress, TunnelType tunnelType) throws NetException {

        synchronized(laneMonitor){
            if(lane != null){
                throw new NetException("Already signOn");
            }
            
            // The lane is assigned before open succeeds; on NetException it is reset to null so
            // the peer can be opened again.
            lane = laneManager.createLane(anAddress, laneDataQueue);
            lane.setTunnelType(tunnelType);
            try{
                // The header must be set before lane.open() so the remote side receives the type
                // during the handshake.
                lane.setHeader(HEADER_TYPE, type.getAsString());
                lane.open();
                // Applied after open so an interval set while closed takes effect.
                lane.setBufferingInterval(bufferingInterval);
            } catch(NetException ex){
                lane = null;
                throw ex;
            }
        }
        
    }

    
    public boolean isOpened(){
        synchronized(laneMonitor){
            return lane != null;
        }
    }

    
    /**
     * 送信可能か否かを返却します。
     * 
     * @return 送信可論理型
     */
    public boolean canSend(){
        // Checks the current type; send() itself only rejects RECEIVE_ONLY and a missing lane.
        return isOpened()
            && !(getType().equals(PeerType.RECEIVE_ONLY));
    }

    
    /**
     * 受信可能か否かを返却します。
     * 
     * @return 受信可論理型
     */
    public boolean canReceive(){
        return isOpened()
            && !(getType().equals(PeerType.SEND_ONLY));
    }
    
    /**
     * closeします。<br>
     * 受信待ちを中断し、レーンをクローズします。<br>
     */
    public void close() {
        Lane closingLane;
        synchronized(laneMonitor){
            
            // Cleared first, so the peer counts as closed even if the lane's close throws.
            closingLane = lane;
            lane = null;
            if(closingLane != null){
                // The interrupt wakes any receive() waiting on the queue.
                laneDataQueue.interrupt();
            }
        }
        if(closingLane != null){
            // Closed outside laneMonitor: arriving data holds the lane's receive lock and then
            // takes laneMonitor to queue itself. The second call clears the interrupt state once
            // the lane is closed.
            closingLane.close();
            laneDataQueue.interrupted();
        }
    }


    /**
     * メッセージをデータとして送信します。<br>
     * このメソッドを呼び出すことで、レーンを通して、相手方のPeerに<br>
     * メッセージを送信します。<br>
     * 
     * @param aMessage 送信バイトデータ
     * @exception keel.net.NetException 受信専用、またはオープンされていないという通知です。
     * @see #receive()
     */
    public void send(LaneData aMessage) throws NetException {
        
        // Checked before the lock; type may change concurrently through changeType().
        if(PeerType.RECEIVE_ONLY.equals(type)){
            throw new NetException("Cannot send message: PeerType.RECEIVE_ONLY");
        }
        
        Lane laneRef = null;
        synchronized(laneMonitor){
            if(lane != null){
                laneRef = lane;
            } else {
                throw new NetException("Not yet signOn");
            }
        }
        // Sent outside the lock, so a slow send does not block close() or receive().
        laneRef.send(aMessage);
        
    }



    /**
     * データを受信します。<br>
     * メッセージが存在しない場合は、キューでブロックします。<br>
     * 
     * @return 受信バイトデータ
     * @exception keel.net.NetException 送信専用、またはクローズ済みですという通知です。
     * @exception keel.net.InterruptedNetException 受信待ちが中断されたという通知です。
     * @see #send(LaneData)
     */
    public LaneData receive() throws NetException, InterruptedNetException {
        
        if(PeerType.SEND_ONLY.equals(type)){
            throw new NetException("Cannot receive message: PeerType.SEND_ONLY");
        }
        try{
            synchronized(laneMonitor){
                // The lock is held while blocked; this only works because the queue waits on
                // laneMonitor itself, which releases it.
                return laneDataQueue.receive();
            }
        } catch(InterruptedException ex){
            // Clears the interrupt state so the next receive() can block again.
            laneDataQueue.interrupted();
            // If the lane is still open, this was a plain interrupt and is retryable; otherwise it
            // is reported as a closed lane. Checked under the lock, since close() clears lane.
            synchronized(laneMonitor){
                if(isOpened()
                && lane.isOpened()){
                    throw new InterruptedNetException(ex);
                } else {
                    throw new NetException("Lane is Closed.");
                }
            }
        }
       
    }
    
    public PeerType getType(){
        return type;
    }
    

  
    
    
    /**
     * Reopening is needed because the type travels in the lane header; reopening always uses the
     * plain tunnel type, not the previous one.
     */
    public void changeType(PeerType aType) throws NetException {
        
        // Already the same type means no reconnect takes place.
        if(type.equals(aType)){
            return;
        }
        synchronized(laneMonitor){
            
            if(isOpened()){
                
                // The address must be read before close(), which sets lane to null.
                LaneAddress address = lane.getLaneAddress();
                this.close();
                type = aType;
                
                // If this open fails, the peer stays closed with the new type.
                this.open(address);
                
            } else {
                type = aType;
            }
        
        }
        
    }



    /**
     * キューの処理の休止時間を設定します。
     * 
     * @param interval Nagle Algorithm(Buffering)での停止時間。
     * @see #getBufferingInterval()
     */
    public void setBufferingInterval(int interval){
        synchronized(laneMonitor){
            bufferingInterval = interval;
            if(lane != null){
                lane.setBufferingInterval(interval);
            }
        }
    }

    /**
     * Nagle Algorithmの停止時間を返却します。
     *
     * @return Nagle Algorithmの停止時間
     * @see #setBufferingInterval(int)
     */
    public int getBufferingInterval(){
        synchronized(laneMonitor){
            if(lane == null){
                return bufferingInterval;
            } else {
                return lane.getBufferingInterval();
            }
        }
    }

    /**
     * バッファリングの有無を表す論理型を返却します。<br>
     * 
     * trueはバッファリングする。<br>
     *
     * @return バッファリングの有無を表す論理型
     */
    public boolean isBuffering(){
        synchronized(laneMonitor){
            if(lane != null){
                return lane.isBuffering();
            } else {
                return false;
            }
        }
    }
    
    public void flush() throws NetException {
        Lane laneRef;
        synchronized(laneMonitor){
            laneRef = lane;
        }
        if(laneRef != null){
            laneRef.flushSendPacket();
        }
    }
    
    /**
     * Unlike the other setters, this has no lock or null check; it must only be called while open.
     */
    public void setNonBlock(boolean isNonBlock){
        lane.setNonBlock(isNonBlock);
    }
    

}
