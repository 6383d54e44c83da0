/*
 * Callback that receives each accepted Tunnel through tunnelAccepted.
 */
package keel.net.tunnel;

public interface TunnelAcceptor {
    void tunnelAccepted(Tunnel tunnel);
}
