/*
 * Callback for received packets; a Tunnel takes one through setPacketReceiver.
 */
package keel.net.tunnel;

public interface PacketReceiver {
    void packetReceived(Packet packet);
}
