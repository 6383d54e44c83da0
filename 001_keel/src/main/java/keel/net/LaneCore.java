/*
 * Holds the local end of one lane: its own ID, the peer's ID once the connect handshake resolves
 * it, the tunnel type, optional properties and the Lane it reports to. Sending, disconnecting and
 * reconnecting are passed to the owning LaneHub, so setLaneHub must be called before any of them.
 * Incoming data and open/close events flow from the hub to the attached Lane. The core's own
 * monitor is what LaneHub.connect waits on while the peer's reply is pending.
 */
package keel.net;

import keel.log.Log;
import keel.net.type.PlainTunnelType;

class LaneCore {
    private int myID;
    /**
     * Peer's lane ID; it stays 0 until setBeyondID runs, so toString shows dstID=0 before the
     * handshake completes.
     */
    private int beyondID;
    private boolean isBeyondIDResolved;

    /**
     * Set by LaneHub when a refusal arrives; connect reads it after waking to tell a refusal from
     * a timeout.
     */
    private boolean isConnectFailed;

    private Lane lane;
    /**
     * Defaults to plain so a freshly built core already has a type before setTunnelType is called.
     */
    private TunnelType tunnelType = new PlainTunnelType();

    private LaneHub laneHub;

    private byte[] properties;

    public LaneCore(int anID) {
        myID = anID;
    }

    void sendData(LaneData data) throws NetException {
        laneHub.sendData(this, data);
    }

    void sendManyData(LaneData[] dataList) throws NetException {
        laneHub.sendManyData(this, dataList);
    }

    void disconnect() throws NetException {
        laneHub.disconnect(this);
    }

    void reconnect() throws NetException {
        laneHub.reconnect(this);
    }

    int getID() {
        return myID;
    }

    void setProperties(byte[] aProperties) {
        properties = aProperties;
    }

    byte[] getProperties() {
        return properties;
    }

    TunnelType getTunnelType() {
        return tunnelType;
    }

    void setTunnelType(TunnelType aTunnelType) {
        tunnelType = aTunnelType;
    }

    int getBeyondID() {
        return beyondID;
    }

    /**
     * Write-once: the first call fixes the peer ID and any later call throws, so a second OK reply
     * cannot overwrite it. Being synchronized, it takes the core's lock, the same one LaneHub
     * holds while waiting and notifying.
     */
    synchronized void setBeyondID(int anID) throws NetException {
        if (isBeyondIDResolved == false) {
            beyondID = anID;
            isBeyondIDResolved = true;
        } else {
            throw new NetException("The beyond ID is aleready resolved");
        }
    }

    synchronized boolean isBeyondIDResolved() {
        return isBeyondIDResolved;
    }

    boolean isConnectFailed() {
        return isConnectFailed;
    }

    void setConnectFailed(boolean isFaild) {
        isConnectFailed = isFaild;
    }

    /**
     * The lane is stamped on the data before it is handed over so the receiver can call
     * getReceivedLane; with no lane attached the data is dropped and an error is logged.
     */
    void received(LaneData data) {
        if (lane != null) {
            data.setReceivedLane(lane);
            lane.dataReceived(data);
        } else {
            Log.get(getClass()).error(
                    "[" + toString() + "#received] ",
                    "The lane is not set."
            );
        }
    }

    public void opened() {
        if (lane != null) {
            Log.get(getClass()).debug(
                    "[" + toString() + "#opened] ",
                    "success"
            );
            lane.opened();
        } else {
            Log.get(getClass()).warning(
                    "[" + toString() + "#opened] ",
                    "The lane is not set."
            );
        }
    }

    void disconnected() {
        if (lane != null) {
            Log.get(getClass()).debug(
                    "[" + toString() + "#disconnected] ",
                    "success"
            );
            lane.closed();
        } else {
            Log.get(getClass()).warning(
                    "[" + toString() + "#disconnected] ",
                    "The lane is not set."
            );
        }
    }

    void setLane(Lane aLane) {
        lane = aLane;
    }

    public void setLaneHub(LaneHub aLaneHub) {
        laneHub = aLaneHub;
    }

    public LaneHub getLaneHub() {
        return laneHub;
    }

    public String toString() {
        return new StringBuffer()
                .append("<LaneCore srcID=")
                .append(myID)
                .append(" dstID=")
                .append(beyondID)
                .append(">")
                .toString();
    }

    /**
     * The limit depends on this core's tunnel type, as reported by the hub's tunnel manager.
     */
    int getMaxSendDataSize() throws NetException {
        return laneHub.getMaxPacketSize(tunnelType);
    }
}
