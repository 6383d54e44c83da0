/*
 * Keeps the lanes that connected to a Multicaster and fans messages out to them. Each lane gets a
 * PeerHolder with its own outbound queue and ConsumerThread, so a slow lane holds up only its own
 * thread. broadcast walks the list under its lock, drops holders whose lanes have closed and hands
 * data to the rest. Each holder decides from its PeerType and the echo flag whether to queue the
 * data.
 */
package keel.net;

import backstage.util.ConsumerThread;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import keel.log.Log;

/**
 * PeerListは、Multicasterに接続したPeerへメッセージを送信する機能を持つクラスです。<br>
 * <br>
 * 接続したすべてのレーンに、送信メッセージを配送します。<br>
 */
class PeerList {

    private class PeerHolder {
        
        private Lane lane;
        private PeerType peerType;
        private ConsumerThread thread;
        
        public PeerHolder(PeerType aPeerType, Lane aLane, LaneDataQueue laneDataQueue){
            lane = aLane;
            peerType = aPeerType;
            // Lanes of sending Peers feed the shared queue passed in by Multicaster, so their data
            // is broadcast; a RECEIVE_ONLY lane gets a private queue that nothing here reads, and
            // a warning is logged.
            if(peerType.equals(PeerType.SEND_RECEIVE)
            || peerType.equals(PeerType.SEND_ONLY)){
                lane.setReceiveDataQueue(laneDataQueue);
            } else if(peerType.equals(PeerType.RECEIVE_ONLY)){
                lane.setReceiveDataQueue(new LaneDataQueue());
                Log.get(this.getClass()).warning("Wrong PeerType accept", peerType);
            }
            // The thread can already use queue, since Java runs field initializers such as queue
            // before this constructor body.
            thread = new ConsumerThread(new Adapter(), "PeerHolder");
            thread.start();
            
        }

        public void close(){
            // The consumer thread is stopped before the lane is closed; the Adapter's error
            // handler also calls this method when sending fails.
            thread.stop();
            lane.close();
        }
        
        /**
         * 接続が切れているか否かを返却します。
         * 
         * @return 切断されている場合：true
         */
       	public boolean isClosed(){
            return lane.isClosed();
        }

        public void send(LaneData data){
            // Queued only for Peers that can receive, and not back to the lane the data arrived on
            // unless echo is on. Example: with echo off, data received on lane A is queued for B
            // and C but not for A.
            if((peerType.equals(PeerType.SEND_RECEIVE)
            || peerType.equals(PeerType.RECEIVE_ONLY))
            && (data.getReceivedLane() != lane
            || PeerList.this.isEchoToSameLane)){
                queue.send(data);
            }
        }

        public void send(LaneData[] data){
            // The whole array is judged by the source lane of its first element.
            if((peerType.equals(PeerType.SEND_RECEIVE)
            || peerType.equals(PeerType.RECEIVE_ONLY))
            && (data[0].getReceivedLane() != lane
            || PeerList.this.isEchoToSameLane)){
                queue.send(data);
            }
        }
        
        private LaneDataQueue queue = new LaneDataQueue();
        
        private class Adapter extends ConsumerThread.ConsumableAdapter{
        
            public void consume() throws Exception {
                // Blocks on this holder's own queue and sends one item per call; an exception goes
                // to error(), which closes this holder.
                LaneData data = queue.receive();
                lane.send(data);
            }
            
            public void error(Exception ex){
                PeerHolder.this.close();
            }
        }

    }


    // 接続したPeerのレーンを保持するPeerHolderのリスト。
    private List laneList;

    
    // 親（もっとも包含するクラス）
    private Multicaster parent;

    
    // 送信したPeer(Lane)への再送があるか否かの論理型。
    // trueは再送する。
    // デフォルトは、有効化する。
    // 
    private boolean isEchoToSameLane;

    
    
public PeerList(Multicaster aParent){
        
        laneList = new LinkedList();
        
        parent = aParent;

        // 送信したPeerへの再送をデフォルトで有効にする。
        // このフラグと、オープンしたPeerに設定されているPeerType
        // により、再送の判定をしている。
        isEchoToSameLane = true;

    }


    public void register(Lane lane, LaneDataQueue laneDataQueue){
        try{
            // The type comes from the header that Peer.open sets; a missing or bad value fails
            // here, and the lane, kept by no holder, is closed.
            PeerType type = PeerType.convert(lane.getHeader(Peer.HEADER_TYPE));
            synchronized(laneList){
                laneList.add(new PeerHolder(type, lane, laneDataQueue));
            }
        } catch(NetException ex){
            Log.get(getClass()).warning("In Registearing Multicaster", ex);
            lane.close();
        }
    }
    

    public void broadcast(LaneData data){
        broadcast(data, DATA_SENDER);
    }
    
    private final Sender DATA_SENDER = new Sender(){
        
        public void send(PeerHolder holder, Object data){
            holder.send((LaneData)data);
        }
        
    };


    public void broadcast(LaneData[] data){
        broadcast(data, DATA_ARRAY_SENDER);
    }    
    
    private final Sender DATA_ARRAY_SENDER = new Sender(){
        
        public void send(PeerHolder holder, Object data){
            holder.send((LaneData[])data);
        }
        
    };
    

    /**
     * Closed holders are removed only here, so between broadcasts getCount can still include them.
     */
    private void broadcast(Object data, Sender sender){
        synchronized(laneList){
            Iterator iterator = laneList.iterator();
            // クローズ済みのPeerはリストから除き、
            // それ以外のPeerへ送信する。
            while(iterator.hasNext()){
                PeerHolder holder = (PeerHolder)iterator.next();
                if(holder.isClosed()){
                    iterator.remove();
                } else {
                    sender.send(holder, data);
                }
            }
        }
    }


    /**
     * Lets the single-item and array broadcasts share one loop; each implementation casts data
     * back to its own type.
     */
    private interface Sender {
        
        public void send(PeerHolder holder, Object data);
 
    }


    /**
     * すべての接続済みPeerに対して、close()をかけます。
     */
    public void closeAll(){

        synchronized(laneList){
            // Closes every holder, including ones whose lanes are already closed, before emptying
            // the list.
            for (int i = 0; i < laneList.size(); i++) {
                PeerHolder holder = (PeerHolder) laneList.get(i);
                holder.close();
            }
            laneList.clear();
        }
        
    }


    /**
     * このPeerListに登録されているPeerの数を返却します。
     *
     * @return このPeerListに登録されているPeerの数
     *
     */
    public int getCount(){
        synchronized(laneList){
            return laneList.size();
        }
    }
    
    
    /**
     * PeerHolder.send reads the current value for each message, so a change applies from the next
     * broadcast on.
     */
    void setEchoToSameLane(boolean b){
        isEchoToSameLane = b;
    }


    boolean isEchoToSameLane(){
        return isEchoToSameLane;
    }


    
}
