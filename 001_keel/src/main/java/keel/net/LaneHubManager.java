/*
 * Keeps one LaneHub per InetPoint, creating and opening it on first request. Incoming tunnels from
 * the TunnelServer reach acceptTunnel through a LaneHubTunnelAcceptor and are handed to the hub
 * for the tunnel's point, which is created if needed. The lane core acceptor is copied into each
 * hub when it is registered, so setLaneCoreAcceptor must be called before a hub is created for
 * that hub to receive it.
 */
package keel.net;

import java.util.Hashtable;
import java.util.Iterator;

import keel.log.Log;
import keel.net.tunnel.Tunnel;
import keel.net.tunnel.TunnelAcceptor;

/**
 * 接続を確立して LaneHub を得る。
 */
class LaneHubManager {
    private static Log log = Log.get(LaneHubManager.class);

    private Hashtable laneHubTable = new Hashtable();
    private TunnelServer tunnelServer;
    private LaneCoreAcceptor laneCoreAcceptor;

    void setLaneCoreAcceptor(LaneCoreAcceptor acceptor) {
        laneCoreAcceptor = acceptor;
    }

    void setTunnelServer(TunnelServer aTunnelServer) {
        tunnelServer = aTunnelServer;
        // Installs the callback that routes each tunnel the server accepts back into this manager.
        tunnelServer.setTunnelAcceptor(new LaneHubTunnelAcceptor(this));
    }

    private void registerLaneHub(InetPoint point, LaneHub aLaneHub) throws NetException {
        aLaneHub.setLaneCoreAcceptor(laneCoreAcceptor);
        laneHubTable.put(point, aLaneHub);
        aLaneHub.open();
    }

    /**
     * Remove lanehub from table, and close
     * @param aLaneHub LaneHub
     */
    void unregisterLaneHub(LaneHub aLaneHub) {
        LaneHub hub = (LaneHub)laneHubTable.remove(aLaneHub.getInetPoint());
        if (hub != null) {
            try {
                hub.close();
            } catch (NetException ne) {
                Log.get(getClass()).warning("unregist error", ne);
            }
        }
    }

    LaneHub getLaneHub(InetPoint inetPoint) throws NetException {
        // テーブルを固定的にロック
        // 同時に Tunnel のステータス同期をとる
        if (inetPoint.getPort() == 0) {
            // Port 0 is replaced by the default port before lookup, so such requests share the hub
            // keyed under the default port.
            inetPoint = new InetPoint(inetPoint.getHostName(), LaneManager.DEFAULT_PORT);
        }
        // Lookup and creation run under the table's lock, so concurrent requests for one point get
        // the same hub.
        synchronized (laneHubTable) {
            LaneHub laneHub = (LaneHub)laneHubTable.get(inetPoint);
            if (laneHub == null) {
                laneHub = new LaneHub(inetPoint, this);
                registerLaneHub(inetPoint, laneHub);
            }
            return laneHub;
        }
    }

    /**
     * 新しいトンネルが出来た時に呼ばれる。
     * newTunnel は inetPoint に対する確立済みのトンネル。
     */
    void acceptTunnel(Tunnel newTunnel) {
        try {
            InetPoint point = newTunnel.getInetPoint();
            LaneHub laneHub = getLaneHub(point);
            laneHub.setTunnel(newTunnel);
        } catch (Exception ex) {
            // Any exception is logged here rather than passed back to the tunnel server's
            // callback.
            log.warning("acceptTunnel error", ex);
        }
    }

    Tunnel createTunnel(TunnelType tunnelType, InetPoint inetPoint) throws NetException {
        return tunnelServer.createTunnel(tunnelType, inetPoint);
    }

    /**
     * Node全体の解放時に使用する。
     * 通常は接続を完了するそうとするので、途中で中断すると問題があるかもしれない。
     */
    void dispose() {
        synchronized (laneHubTable) {
            for (Iterator i = laneHubTable.values().iterator(); i.hasNext();) {
                LaneHub hub = (LaneHub)i.next();
                try {
                    hub.close();
                } catch (NetException ex) {
                    // ignore
                }
                // Removing through the iterator is allowed during iteration and leaves the table
                // empty afterwards.
                i.remove(); // for safety
            }
        }
    }

    private static class LaneHubTunnelAcceptor implements TunnelAcceptor {
        private LaneHubManager parent;

        public LaneHubTunnelAcceptor(LaneHubManager aParent) {
            parent = aParent;
        }

        public void tunnelAccepted(Tunnel newTunnel) {
            parent.acceptTunnel(newTunnel);
        }
    }
}
