/*
 * Creates unopened TCPConnections for an InetPoint. The connect timeout, buffer sizes and
 * TCP_NODELAY are read from the NetProperty on every call rather than cached, so each connection
 * uses the values current at its creation.
 */
package backstage.net;

import keel.net.ConnectionType;
import keel.net.InetPoint;
import keel.net.NetProperty;
import keel.net.tunnel.Connection;
import keel.net.tunnel.ConnectionFactory;
import keel.net.type.TCPConnectionType;

public class TCPConnectionFactory implements ConnectionFactory {
    public static final int DEFAULT_CONNECT_TIMEOUT = 5000; // in msec.
    public static final String PN_SOCKET_CONNECT_TIMEOUT = "TCPConnection.CONNECT_TIMEOUT";
    public static final String PN_SOCKET_SEND_BUFFER_SIZE = "TCPConnection.SOCKET_SEND_BUFFER_SIZE";
    public static final String PN_SOCKET_RECEIVE_BUFFER_SIZE = "TCPConnection.SOCKET_RECEIVE_BUFFER_SIZE";
    public static final String PN_SOCKET_TCPNODELAY = "TCPConnection.SOCKET_TCPNODELAY";
    private NetProperty property;

    public TCPConnectionFactory(NetProperty aProperty) {
        property = aProperty;
    }

    public Connection createConnection(InetPoint point) {
        int connectTimeout = property.getInt(PN_SOCKET_CONNECT_TIMEOUT);
        int sendBufferSize = property.getInt(PN_SOCKET_SEND_BUFFER_SIZE);
        int receiveBufferSize = property.getInt(PN_SOCKET_RECEIVE_BUFFER_SIZE);
        boolean tcpNoDelay = property.getBoolean(PN_SOCKET_TCPNODELAY);
        // Non-positive values are passed through as they are, and TCPConnection replaces them with
        // its defaults.
        return new TCPConnection(point.getHostName(), point.getPort(), connectTimeout, sendBufferSize, receiveBufferSize, tcpNoDelay);
    }

    public ConnectionType getConnectionType() {
        return new TCPConnectionType();
    }
}
