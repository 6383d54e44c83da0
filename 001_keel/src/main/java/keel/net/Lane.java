/*
 * A Lane is a named channel to a LaneAddress. open asks the LaneManager for the LaneHub of the
 * address's InetPoint; that hub connects and returns a LaneCore, and a non-null laneCore is the
 * lane's only open flag. Sending goes through a LaneSendPart, which holds the buffering settings.
 * Receiving goes through a LaneReceivePart, whose LaneDataQueue is filled by dataReceived when the
 * core delivers data. Headers set before open are serialized with Properties.store and sent on
 * connect. Accepted lanes instead load their headers from a core that is already connected.
 * closed() is the path the core uses to report that it has gone away.
 */
package keel.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import keel.log.Log;
import keel.net.type.PlainTunnelType;

/**
 * ネットワークレーンクラス。
 * 
 */

public class Lane {

    /**
     * Written as the comment line at the top of the header blob that Properties.store produces.
     */
    private static final String PROPERTIES_HEADER = "LANE PROPRETIES";
    /**
     * 20000 ms, that is 20 seconds, used by the no-argument open.
     */
    public static final int DEFAULT_OPEN_TIMEOUT = 20000; //ms

    private LaneAddress laneAddress;
    /**
     * Kept here only while no core exists; once connected, setTunnelType and getTunnelType go to
     * the core.
     */
    private TunnelType tunnelType = new PlainTunnelType();
    private LaneCore laneCore;
    private LaneManager laneManager;
    private LaneListener laneListener;
    /**
     * The lane headers; they reach the peer only as the blob built inside open.
     */
    private java.util.Properties properties = new java.util.Properties();
    private LaneReceivePart receivePart;
    private LaneSendPart sendPart;

    /**
     * コンストラクタ。
     * @param aLaneAddress 接続先アドレス。
     */
    public Lane(LaneAddress aLaneAddress) {
        this(aLaneAddress, new LaneDataQueue());
    }

    /**
     * コンストラクタ。
     * @param aLaneAddress 接続先アドレス
     * @param aQueue LaneCoreから受信したデータを入れるキュー
     */
    public Lane(LaneAddress aLaneAddress, LaneDataQueue aQueue) {
        this(aLaneAddress, aQueue, LaneManager.getDefaultLaneManager());
    }

    /**
     * コンストラクタ。
     * @param aLaneAddress 接続先アドレス
     * @param aLaneManager 開く時にLaneCoreを探すLaneManager
     */
    public Lane(LaneAddress aLaneAddress, LaneManager aLaneManager) {
        this(aLaneAddress, new LaneDataQueue(), aLaneManager);
    }

    public Lane(LaneAddress aLaneAddress, LaneDataQueue aQueue, LaneManager aLaneManager) {
        // Both parts are built first and given this lane, so they exist before any field they
        // might read is set.
        receivePart = new LaneReceivePart(this, aQueue);
        sendPart = new LaneSendPart(this);

        laneAddress = aLaneAddress;
        laneManager = aLaneManager;
    }

    // for Acceptor Lane
    /**
     * コンストラクタ。
     * 通信が既に確立されているLaneCoreを注入する。
     * LaneAcceptorManagerがLaneCoreを受け付けた時に呼ばれる。
     * @param aLaneCore 既に通信確立されたLaneCore
     * @param aLaneManager 開く時にLaneCoreを探すLaneManager
     */
    Lane(LaneCore aLaneCore, LaneManager aLaneManager) {
        this(aLaneCore, new LaneDataQueue(), aLaneManager);
    }

    // for Acceptor Lane
    Lane(LaneCore aLaneCore, LaneDataQueue aQueue, LaneManager aLaneManager) {
        receivePart = new LaneReceivePart(this, aQueue);
        sendPart = new LaneSendPart(this);
        // The core is already connected, so the lane counts as open at once. setLane points the
        // core's callbacks at this lane, and the peer's headers are loaded from the core.
        laneCore = aLaneCore;
        laneCore.setLane(this);
        setPropertiesAsByteArray(laneCore.getProperties());
        laneManager = aLaneManager;
    }

    Lane() {
    }

    /**
     * オープン。
     * @exception ConnectTimeoutException 接続タイムアウトが起こった時。
     * @exception NetException ネットワークエラー
     */
    public synchronized void open() throws ConnectTimeoutException, NetException {
        open(DEFAULT_OPEN_TIMEOUT);
    }

    /**
     * オープン。
     * @param timeout タイムアウト
     * @exception ConnectTimeoutException 接続タイムアウトが起こった時。
     * @exception NetException ネットワークエラー
     */
    public synchronized void open(int timeout) throws ConnectTimeoutException, NetException {
        // Opening an open lane does nothing, and synchronized keeps two opens from connecting
        // twice.
        if (isOpened()) {
            return;
        }
        LaneHub laneHub = laneManager.getLaneHub(laneAddress.getInetPoint());
        // If connect throws, laneCore stays null and the lane stays closed. The core is set before
        // the parts are opened, so isOpened is already true while they open.
        laneCore = laneHub.connect(laneAddress.getName(), tunnelType, getPropertiesAsByteArray(), this, timeout);
        receivePart.open();
        sendPart.open();
        opened();
    }

    /**
     * クローズ。
     */
    public synchronized void close() {
        // Closing a closed lane does nothing.
        if (!isOpened()) {
            return;
        }
        // If disconnect throws NetException, laneCore is not cleared and the parts stay open, so
        // the lane still reports open; only a warning is logged.
        try {
            laneCore.disconnect();
            laneCore = null; //ここでnull化しておかないと再オープン時にopenされたと勘違いされる	
            receivePart.close();
            sendPart.close();
        } catch (NetException ex) {
            Log.get(getClass()).warning("close failed", ex);
        }
    }

    /**
     * 再オープン。
     * 接続中のLaneCoreに再接続を試みる。
     * @exception NetException オープンに失敗した場合。
     */
    public void reopen() throws NetException {
        // This does not take the lane's lock, and it needs a live core instead of opening a new
        // one.
        if (laneCore != null) {
            laneCore.reconnect();
        } else {
            throw new NetException("Lane is not connected");
        }
    }

    /**
     * データ送信。
     * @param data データ
     * @exception NetException ネットワークエラー
     */
    public void send(LaneData data) throws NetException {
        sendPart.send(data);
    }

    /**
     * データ配列送信。
     * @param data データ配列
     * @exception NetException ネットワークエラー
     */
    public void send(LaneData[] data) throws NetException {
        sendPart.send(data);
    }

    /**
     * データ受信。
     * @return 受信データ
     * @exception InterruptedNetException データ受信を強制的に中断した場合
     * @exception NetException ネットワークエラー
     */
    public LaneData receive() throws InterruptedNetException, NetException {
        return receivePart.receive();
    }

    /**
     * アドレス獲得。
     * @return アドレス
     */
    public LaneAddress getLaneAddress() {
        return laneAddress;
    }

    /**
     * コネクション先ネットワーク接続点取得。
     * @return ネットワーク接続点
     * @exception NetException 接続されてない場合。
     */
    public InetPoint getInetPoint() throws NetException {
        if (isOpened()) {
            // The point comes from the hub the core is attached to, not from laneAddress.
            return laneCore.getLaneHub().getInetPoint();
        } else {
            throw new NetException("not connected");
        }
    }

    /**
     * トンネルタイプ設定。
     * 接続されている場合はLaneCoreに設定する。
     * @param aTunnelType トンネルタイプ。
     */
    public void setTunnelType(TunnelType aTunnelType) {
        // Before open the type is stored for the next connect. After open it goes only to the
        // core, and the stored field keeps its old value, so the next open after a close uses the
        // older type again.
        if (laneCore == null) {
            tunnelType = aTunnelType;
        } else {
            laneCore.setTunnelType(aTunnelType);
        }
    }

    /**
     * トンネルタイプの獲得。
     * @return トンネルタイプ
     */
    public TunnelType getTunnelType() {
        if (laneCore != null) {
            return laneCore.getTunnelType();
        }
        return tunnelType;
    }

    /**
     * 開いているかどうか。
     * @return 開いていればtrue、そうでなければfalse
     */
    public boolean isOpened() {
        return laneCore != null;
    }

    /**
     * 閉じているかどうか。
     * @return 閉じていればtrue、そうでなければfalse
     */
    public boolean isClosed() {
        return !isOpened();
    }

    void setLaneListener(LaneListener aLaneListener) {
        laneListener = aLaneListener;
    }

    /**
     * データキューを設定。
     * LaneCoreのレシーバーはこのキューにLaneDataを入れる。
     * @param queue データキュー
     */
    public void setReceiveDataQueue(LaneDataQueue queue) {
        receivePart.setReceiveDataQueue(queue);
    }

    /**
     * データキューを取得。
     * @return データキュー
     */
    public LaneDataQueue getReceiveDataQueue() {
        return receivePart.getReceiveDataQueue();
    }

    /**
     * バッファリングインターバル設定。
     * ミリ秒で指定する。
     * @param millisecond バッファリングインターバル。
     */
    public void setBufferingInterval(int millisecond) {
        sendPart.setBufferingInterval(millisecond);
    }

    /**
     * バッファリングインターバル取得。
     * @return バッファリングインターバル
     */
    public int getBufferingInterval() {
        return sendPart.getBufferingInterval();
    }

    /**
     * バッファリング中か否か。
     * @return バッファリング中ならtrue、そうでなければfalse
     */
    public boolean isBuffering() {
        return sendPart.isBuffering();
    }

    public void setNonBlock(boolean isNonBlock) {
        // This sets the flag on the queue held now; a queue given later through
        // setReceiveDataQueue does not pick it up.
        getReceiveDataQueue().setNonBlock(isNonBlock);
    }

    /**
     * バッファリングされている送信パケットを強制的に送信。
     * @exception NetException ネットワークエラー。
     */
    public void flushSendPacket() throws NetException {
        sendPart.flushSendPacket();
    }

    //////////////////////////////////////////////////////////
    // コネクションコアでそのままパケットにしたいならこっちを呼ぶ
    /**
     * ダイレクトデータ送信。
     * @param data データ。
     * @exception NetException ネットワークエラー
     */
    protected void sendDirectData(LaneData data) throws NetException {
        // Goes straight to the core and skips the send part and its buffering.
        if (isOpened()) {
            laneCore.sendData(data);
        } else {
            throw new NetException("Lane is not connected");
        }
    }

    protected void sendDirectManyData(LaneData[] dataList) throws NetException {
        if (isOpened()) {
            laneCore.sendManyData(dataList);
        } else {
            throw new NetException("Lane is not connected");
        }
    }

    /**
     * Headers are serialized only inside open, so a value set while open changes only the local
     * copy until the next open.
     */
    public void setHeader(String key, String value) {
        properties.setProperty(key, value);
    }

    public java.lang.String getHeader(java.lang.String key) {
        return properties.getProperty(key);
    }

    /**
     * タイムアウト取得。
     * @return タイムアウト
     */
    public int getTimeout() {
        return receivePart.getTimeout();
    }

    /**
     * タイムアウト設定。
     * @param timeout タイムアウト
     */
    public void setTimeout(int timeout) {
        receivePart.setTimeout(timeout);
    }

    public java.lang.String toString() {
        try {
            // getInetPoint throws when the lane is closed, so a closed lane prints its LaneAddress
            // instead.
            return getInetPoint() + ": " + properties;
        } catch (Exception ex) {
            return laneAddress + ": " + properties;
        }
    }

    public int getMaxSendDataSize() throws NetException {
        if (laneCore != null) {
            return laneCore.getMaxSendDataSize();
        } else {
            throw new NetException("Lane is not connected");
        }
    }

    private byte[] getPropertiesAsByteArray() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Properties.store writes the header line and a timestamp comment before the entries;
            // if store fails, an empty blob is sent.
            properties.store(os, PROPERTIES_HEADER);
            os.flush();
            return os.toByteArray();
        } catch (IOException ex) {
            return new byte[0];
        }
    }

    private void setPropertiesAsByteArray(byte[] data) {
        // A null blob means there are no peer headers; an IOException while loading is swallowed,
        // leaving any existing headers in place.
        if (data == null) {
            return;
        }
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            properties.load(bais);
        } catch (IOException io) {
        }
    }

    protected void dataReceived(LaneData data) {
        // Entry point for data coming up from the core; the receive part puts it into the current
        // queue.
        receivePart.dataReceived(data);
    }

    void opened() {
        sendPart.opened();
    }

    void closed() {
        // The core is cleared first, so the listener and the parts already see a closed lane. The
        // listener is told before the parts close.
        laneCore = null;
        if (laneListener != null) {
            laneListener.closed();
        }
        receivePart.closed();
        sendPart.closed();
    }

}
