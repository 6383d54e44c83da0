/*
 * Multiplexes the lane cores for one remote InetPoint over the tunnels kept by a
 * LaneHubTunnelManager. An outgoing connect registers a new core, sends a LaneConnectPacket
 * carrying its ID and blocks on the core. The wait ends when the peer's OK sets the peer ID, its
 * NG marks failure, or the timeout passes. On the peer side, laneConnectPacketReceived answers OK
 * or NG depending on whether an acceptor exists for the requested name. After that, data and
 * disconnect packets carry both IDs, and incoming ones are routed to the core registered under the
 * destination ID.
 */
package keel.net;

import backstage.net.EmptyPacket;
import backstage.net.LaneConnectNGPacket;
import backstage.net.LaneConnectOKPacket;
import backstage.net.LaneConnectPacket;
import backstage.net.LaneDataPacket;
import backstage.net.LaneDisconnectPacket;
import backstage.net.LaneManyDataPacket;

import keel.log.Log;
import keel.net.tunnel.PacketReceiver;
import keel.net.tunnel.Tunnel;
import keel.net.type.PlainTunnelType;

class LaneHub {
    static Log log = Log.get(LaneHub.class);

    /**
     * Milliseconds that connect waits for the peer's reply when no timeout is given.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 10000; // 10sec

    private InetPoint inetPoint;
    private LaneHubManager laneHubManager;
    private LaneHubTunnelManager tunnelManager;
    private PacketReceiver packetReceiver;

    private LaneCoreManager laneCoreManager;
    private LaneCoreAcceptor laneCoreAcceptor;

    LaneHub(InetPoint anInetPoint, LaneHubManager aLaneHubManager) {
        inetPoint = anInetPoint;
        laneHubManager = aLaneHubManager;
        laneCoreManager = new LaneCoreManager();
        packetReceiver = new LaneHubPacketReceiver(this);
        tunnelManager = new LaneHubTunnelManager(
                inetPoint, aLaneHubManager, packetReceiver);
    }

    InetPoint getInetPoint() {
        return inetPoint;
    }

    public void open() throws NetException {}

    /**
     * Cores are closed first because each one sends its disconnect packet through the tunnel
     * manager, which is closed only afterwards.
     */
    public void close() throws NetException {
        laneCoreManager.close();
        tunnelManager.close();
        log.debug("[" + toString() + "] ", "close");
    }

    void setTunnel(Tunnel aTunnel) throws NetException {
        tunnelManager.acceptTunnel(aTunnel);
    }

    public int getLaneCoreCount() {
        return laneCoreManager.getLaneCoreCount();
    }

    public LaneCore connect(String name, TunnelType tunnelType,
            byte[] properties, Lane lane) throws NetException {
        return connect(name, tunnelType, properties, lane, DEFAULT_CONNECT_TIMEOUT);
    }

    public LaneCore connect(String name, TunnelType tunnelType,
            byte[] properties, Lane lane, int timeout) throws NetException {
        // An EmptyPacket goes out on the requested tunnel type before the core is created, so a
        // NetException here aborts the connect with nothing registered.
        tunnelManager.send(tunnelType, new EmptyPacket());

        LaneCore core = laneCoreManager.createLaneCore();
        core.setLane(lane);
        core.setTunnelType(tunnelType);
        core.setLaneHub(this);

        // The core is registered before the connect packet is sent so the reply handlers can find
        // it by the ID the packet carries.
        laneCoreManager.registerLaneCore(core);
        LaneConnectPacket connectPacket = new LaneConnectPacket(
                core.getID(), name, tunnelType.getName(), properties);

        // The send happens while this thread holds the core's lock, and the OK/NG handlers take
        // the same lock. A reply therefore cannot be recorded and notified until this thread is
        // waiting, so the notify is not lost.
        synchronized (core) {
            log.debug("[" + toString() + "#connect] ", connectPacket);
            // Connection-oriented types use the manager's send without a type argument; other
            // types send on the core's own type.
            if (tunnelType.useConnection()) {
                tunnelManager.send(connectPacket);
            } else {
                tunnelManager.send(tunnelType, connectPacket);
            }

            if (core.isConnectFailed() == false &&
                    core.isBeyondIDResolved() == false) {
                try {
                    // A timeout of 0 waits with no limit, as Object.wait(0) does.
                    core.wait(timeout);
                } catch (InterruptedException ex) {
                    throw new NetException("lane connect process is interrupted");
                }
            }

            // Refusal is checked before a missing peer ID. In both cases the core is unregistered
            // so its ID leaves the table before the exception is thrown.
            if (core.isConnectFailed()) {
                laneCoreManager.unregisterLaneCore(core);
                throw new NetException("connect refused");
            } else if (! core.isBeyondIDResolved()) {
                laneCoreManager.unregisterLaneCore(core);
                throw new ConnectTimeoutException();
            }
        }
        return core;
    }

    public void reconnect(LaneCore core) throws NetException {
        tunnelManager.send(core.getTunnelType(), new EmptyPacket());
    }

    /**
     * A send failure is only logged at debug level, so the core is still unregistered and its lane
     * is still told it closed. Connection-oriented cores send the packet on a fresh
     * PlainTunnelType.
     */
    public void disconnect(LaneCore core) throws NetException {
        LaneDisconnectPacket disconnectPacket = new LaneDisconnectPacket(
                core.getID(), core.getBeyondID());
        log.debug("[" + toString() + "#disconnect] ", disconnectPacket);
        try {
            if (core.getTunnelType().useConnection()) {
                tunnelManager.send(new PlainTunnelType(), disconnectPacket, false);
            } else {
                tunnelManager.send(core.getTunnelType(), disconnectPacket);
            }
        } catch (NetException ne) {
            log.debug("[" + toString() + "#disconnect]", ne);
        }
        laneCoreManager.unregisterLaneCore(core);
        core.disconnected();
    }

    public void sendData(LaneCore core, LaneData data) throws NetException {
        // The packet carries the local ID and the peer ID learned in the handshake; the receiving
        // hub looks the core up by the destination ID.
        LaneDataPacket dataPacket = new LaneDataPacket(
                core.getID(), core.getBeyondID(), data);
        log.debug("[" + toString() + "#sendData] ", dataPacket);
        tunnelManager.send(core.getTunnelType(), dataPacket, false);
    }

    public void sendManyData(LaneCore core, LaneData[] data) throws NetException {
        LaneManyDataPacket dataPacket = new LaneManyDataPacket(
                core.getID(), core.getBeyondID(), data);
        log.debug("[" + toString() + "#sendManyData] ", dataPacket);
        tunnelManager.send(core.getTunnelType(), dataPacket, false);
    }

    void laneConnectPacketReceived(LaneConnectPacket connectPacket) {
        log.debug("[" + toString() + "#laneConnectPacketReceived] ", connectPacket);
        try {
            // A fresh core is always built, but it is registered only if an acceptor exists for
            // the requested name. Otherwise it is dropped and an NG naming the requester's ID is
            // sent back.
            LaneCore core = laneCoreManager.createLaneCore();
            core.setLaneHub(this);
            core.setBeyondID(connectPacket.getSourceID());
            core.setTunnelType(TunnelType.createTunnelType(connectPacket.getTunnelTypeName()));
            core.setProperties(connectPacket.getProperties());

            LaneAcceptor acceptor = laneCoreAcceptor.getAcceptor(connectPacket.getName());
            if (acceptor != null) {
                // The acceptor gets the core before the OK is sent, and the lane is told it opened
                // only after the send. A NetException at any step is logged, and no later step
                // runs.
                laneCoreManager.registerLaneCore(core);
                LaneConnectOKPacket okPacket = new LaneConnectOKPacket(
                        core.getID(), connectPacket.getSourceID());
                log.debug("[" + toString() + "#laneConnectPacketReceived send] ", okPacket);
                laneCoreAcceptor.laneCoreAccepted(core, acceptor);
                tunnelManager.send(okPacket);
                core.opened();
            } else {
                LaneConnectNGPacket ngPacket = new LaneConnectNGPacket(
                        connectPacket.getSourceID());
                log.debug("[" + toString() + "#laneConnectPacketReceived send] ", ngPacket);
                tunnelManager.send(ngPacket);
            }
        } catch (NetException ex) {
            log.warning("[" + toString() + "#laneConnectPacketReceived]", ex);
        }
    }

    void laneDisconnectPacketReceived(LaneDisconnectPacket disconnectPacket) {
        log.debug("[" + toString() + "#laneDisconnectPacketReceived] ", disconnectPacket);
        try {
            // An unknown destination ID makes getLaneCore throw, and that exception ends up as a
            // warning.
            LaneCore core = laneCoreManager.getLaneCore(disconnectPacket.getDestinationID());
            laneCoreManager.unregisterLaneCore(core);
            core.disconnected();
        } catch (NetException ex) {
            log.warning("[" + toString() + "#laneDisconnectPacketReceived]", ex);
        }
    }

    void laneConnectOKPacketReceived(LaneConnectOKPacket okPacket) {
        log.debug("[" + toString() + "#laneConnectOKPacketReceived] ", okPacket);
        try {
            // すでに core は登録されている。
            LaneCore core = laneCoreManager.getLaneCore(okPacket.getDestinationID());
            // This locks the core that connect is waiting on. If an OK already resolved this core,
            // setBeyondID throws and the notify is skipped.
            synchronized (core) {
                core.setBeyondID(okPacket.getSourceID());
                core.notify();
            }
        } catch (NetException ex) {
            log.warning("[" + toString() + "#laneConnectOKPacketReceived]", ex);
        }
    }

    void laneConnectNGPacketReceived(LaneConnectNGPacket ngPacket) {
        log.debug("[" + toString() + "#laneConnectNGPacketReceived] ", ngPacket);
        try {
            // すでに core は登録されている。
            LaneCore core = laneCoreManager.getLaneCore(ngPacket.getDestinationID());
            synchronized (core) {
                // Marks the failure and wakes the waiting connect call.
                core.setConnectFailed(true);
                core.notify();
            }
        } catch (NetException ex) {
            // すでに core は閉じられたものだろう
            log.warning("[" + toString() + "#laneConnectNGPacketReceived]", ex);
        }
    }

    void laneDataPacketReceived(LaneDataPacket dataPacket) {
        log.debug("[" + toString() + "#laneDataPacketReceived] ", dataPacket);
        try {
            // すでに core は登録されている。
            LaneCore core = laneCoreManager.getLaneCore(dataPacket.getDestinationID());

            core.received(dataPacket.getData());
        } catch (NetException ex) {
            // すでに core は閉じられたものだろう
            log.warning("[" + toString() + "#laneDataPacketReceived]", ex);
        }
    }

    void laneManyDataPacketReceived(LaneManyDataPacket dataPacket) {
        log.debug("[" + toString() + "#laneManyDataPacketReceived] ", dataPacket);
        try {
            // すでに core は登録されている。
            LaneCore core = laneCoreManager.getLaneCore(dataPacket.getDestinationID());
            LaneData[] dataArray = dataPacket.getData();
            // Items are delivered in array order, each through the same path as a single data
            // packet.
            for (int i = 0; i<dataArray.length; i++) {
                core.received(dataArray[i]);
            }
        } catch (NetException ex) {
            // すでに core は閉じられたものだろう
            log.warning("[" + toString() + "#laneManyDataPacketReceived] ", ex);
        }
    }

    void setPacketReceiver(PacketReceiver aPacketReceiver) {
        packetReceiver = aPacketReceiver;
    }

    void setLaneCoreAcceptor(LaneCoreAcceptor aLaneCoreAcceptor) {
        laneCoreAcceptor = aLaneCoreAcceptor;
    }

    void registerLaneCore(LaneCore core) throws NetException {
        laneCoreManager.registerLaneCore(core);
    }

    void unregisterLaneCore(LaneCore core) throws NetException {
        laneCoreManager.unregisterLaneCore(core);
    }

    void gc() {
        if (getLaneCoreCount() != 0 || laneHubManager == null) {
            return;
        }
    }

    int getMaxPacketSize(TunnelType tunnelType) throws NetException {
        return tunnelManager.getMaxPacketSize(tunnelType);
    }

    public String toString() {
        return "LaneHub:" + inetPoint;
    }
}
