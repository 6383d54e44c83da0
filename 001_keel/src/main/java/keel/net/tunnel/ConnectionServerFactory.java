/*
 * Creates ConnectionServer instances, taking no arguments for each new server.
 */
package keel.net.tunnel;

public interface ConnectionServerFactory {
    ConnectionServer createConnectionServer();
}
