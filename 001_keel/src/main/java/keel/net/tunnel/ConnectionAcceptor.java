/*
 * Callback that receives an accepted connection; a ConnectionServer takes one through
 * setConnectionAcceptor.
 */
package keel.net.tunnel;

public interface ConnectionAcceptor {
    void connectionAccepted(Connection conn);
}
