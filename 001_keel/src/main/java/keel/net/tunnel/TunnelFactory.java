/*
 * Builds a Tunnel of one type over an existing Connection, either as the initiating side or as the
 * accepting side.
 */
package keel.net.tunnel;

import keel.net.InetPoint;
import keel.net.TunnelType;


public interface TunnelFactory {

	TunnelType getTunnelType();

	Tunnel createTunnel(Connection conn, InetPoint peerInetPoint)
    	throws TunnelException;

	 Tunnel acceptTunnel(Connection conn, InetPoint peerInetPoint)
		throws TunnelException;

	 void close();
}
