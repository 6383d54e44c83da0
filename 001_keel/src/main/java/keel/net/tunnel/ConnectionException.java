/*
 * Tunnel exception thrown by Connection.open and ConnectionFactory.createConnection, with or
 * without a message.
 */
package keel.net.tunnel;

public class ConnectionException extends TunnelException {
	public ConnectionException() {}

	public ConnectionException(String msg) { super(msg); }
}
