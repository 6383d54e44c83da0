/*
 * Listening server with open and close, a port, a connection type, and an acceptor for incoming
 * connections.
 */
package keel.net.tunnel;

import keel.net.ConnectionType;

public interface ConnectionServer {
    void open() throws ConnectionException;

    void close();

    void setConnectionAcceptor(ConnectionAcceptor acceptor);

    ConnectionType getConnectionType();

    int getPort();
}
