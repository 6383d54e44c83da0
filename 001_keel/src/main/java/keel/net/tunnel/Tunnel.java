/*
 * Packet channel to a peer: open, close, send packets, pass received ones to a PacketReceiver, and
 * report peer point, type, maximum packet size and whether it is closed.
 */
package keel.net.tunnel;

import java.io.NotSerializableException;

import keel.net.InetPoint;
import keel.net.TunnelType;

public interface Tunnel {

    void open() throws TunnelException;

    void close();

    void send(Packet packet) throws TunnelException,
                                    NotSerializableException;

    void setPacketReceiver(PacketReceiver packetReceiver);

    InetPoint getInetPoint();

    TunnelType getType();


    int getMaxPacketSize();

    boolean isClosed();
}
