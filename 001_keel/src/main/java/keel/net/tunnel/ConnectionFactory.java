/*
 * Creates a Connection to a given InetPoint and reports which connection type it produces.
 */
package keel.net.tunnel;

import keel.net.ConnectionType;
import keel.net.InetPoint;

public interface ConnectionFactory {
    Connection createConnection(InetPoint inetPoint) throws ConnectionException;

    ConnectionType getConnectionType();
}
