/*
 * Builds a TCPConnectionServer from the NetProperty. The port, port range and accept timeout come
 * from the server's own keys, while the buffer sizes and TCP_NODELAY reuse TCPConnectionFactory's
 * keys, so accepted and outgoing connections share those settings. Values are read on each call,
 * and the server replaces a negative port and non-positive range, timeout and sizes with its
 * defaults.
 */
package backstage.net;

import keel.net.NetProperty;
import keel.net.tunnel.ConnectionServer;
import keel.net.tunnel.ConnectionServerFactory;

public class TCPConnectionServerFactory implements ConnectionServerFactory {
    public static final String PN_SERVERSOCKET_PORT = "TCPConnectionServer.SERVERSOCKET_PORT";
    public static final String PN_SERVERSOCKET_PORT_RANGE = "TCPConnectionServer.SERVERSOCKET_PORT_RANGE";
    public static final String PN_SERVERSOCKET_ACCEPT_TIMEOUT = "TCPConnectionServer.SERVERSOCKET_ACCEPT_TIMEOUT";
    private NetProperty property;

    public TCPConnectionServerFactory(NetProperty aProperty) {
        property = aProperty;
    }

    public ConnectionServer createConnectionServer() {
        int port = property.getInt(PN_SERVERSOCKET_PORT);
        int range = property.getInt(PN_SERVERSOCKET_PORT_RANGE);
        int timeout = property.getInt(PN_SERVERSOCKET_ACCEPT_TIMEOUT);
        int sendBufferSize = property.getInt(TCPConnectionFactory.PN_SOCKET_SEND_BUFFER_SIZE);
        int receiveBufferSize = property.getInt(TCPConnectionFactory.PN_SOCKET_RECEIVE_BUFFER_SIZE);
        boolean tcpNoDelay = property.getBoolean(TCPConnectionFactory.PN_SOCKET_TCPNODELAY);
        return new TCPConnectionServer(port, range, timeout, sendBufferSize, receiveBufferSize, tcpNoDelay);
    }
}
