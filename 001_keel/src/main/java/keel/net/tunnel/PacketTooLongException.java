/*
 * Tunnel exception subtype with no message and no members of its own.
 */
package keel.net.tunnel;

public class PacketTooLongException extends TunnelException {
}
