/*
 * Packet of type 0 with no payload: writeTo and readFrom transfer no bytes, and createPacketData
 * returns a new empty instance for reading.
 */
package backstage.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import keel.net.tunnel.PacketData;
import keel.net.tunnel.PacketDataType;

public class EmptyPacket implements PacketData {
    public static final PacketDataType EMPTY_PACKET_TYPE = new PacketDataType(0);

    public PacketData createPacketData() {
        return new EmptyPacket();
    }

    public PacketDataType getType() {
        return EMPTY_PACKET_TYPE;
    }

    public void writeTo(OutputStream os) throws IOException {
    }

    public void readFrom(InputStream is) throws IOException {
    }
}
