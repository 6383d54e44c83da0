/*
 * Reads the receive timeout, keep-alive flag and keep-alive period from a NetProperty once, at
 * construction, and builds PlainTunnels over the given connections with them. Tunnels for outgoing
 * and accepted connections are configured identically. A non-positive period is replaced with
 * 15000 ms here, while a non-positive receive timeout is passed through and PlainTunnel swaps in
 * its own 200 ms default.
 */
package backstage.net;

import keel.net.InetPoint;
import keel.net.NetProperty;
import keel.net.TunnelType;
import keel.net.tunnel.Connection;
import keel.net.tunnel.Tunnel;
import keel.net.tunnel.TunnelException;
import keel.net.tunnel.TunnelFactory;
import keel.net.type.PlainTunnelType;

public class PlainTunnelFactory implements TunnelFactory {
    public static final String PN_TUNNEL_RECEIVE_TIMEOUT = "PlainTunnel.RECEIVE_TIMEOUT";
    public static final String PN_DO_KEEP_ALIVE = "PlainTunnel.DO_KEEP_ALIVE";
    public static final String PN_KEEP_ALIVE_PERIOD="PlainTunnel.KEEP_ALIVE_PERIOD";
    public static final boolean DEFAULT_DO_KEEP_ALIVE = false;
    public static final int DEFAULT_KEEP_ALIVE_PERIOD = 15000;
    int receiveTimeout;
    private boolean doKeepAlive = DEFAULT_DO_KEEP_ALIVE;
    private int keepAlivePeriod = DEFAULT_KEEP_ALIVE_PERIOD;

    public PlainTunnelFactory(NetProperty property) {
        receiveTimeout = property.getInt(PN_TUNNEL_RECEIVE_TIMEOUT);
        doKeepAlive = property.getBoolean(PN_DO_KEEP_ALIVE);
        keepAlivePeriod = property.getInt(PN_KEEP_ALIVE_PERIOD);
        keepAlivePeriod = (keepAlivePeriod > 0 ? keepAlivePeriod : DEFAULT_KEEP_ALIVE_PERIOD);
    }

    public Tunnel createTunnel(Connection connection, InetPoint point) throws TunnelException {
        return new PlainTunnel(connection, point, receiveTimeout, doKeepAlive, keepAlivePeriod);
    }

    public Tunnel acceptTunnel(Connection connection , InetPoint point) throws TunnelException {
        return new PlainTunnel(connection, point, receiveTimeout, doKeepAlive, keepAlivePeriod);
    }

    public TunnelType getTunnelType() {
        return new PlainTunnelType();
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    public void close(){
    }
}
