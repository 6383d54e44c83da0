package backstage.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import keel.net.tunnel.PacketData;
import keel.net.tunnel.PacketDataType;

/** This is an abstract class representing a lane packet.
 */
public abstract class LanePacket implements PacketData {
    
    // << PacketData
    abstract public PacketDataType getType();
    /**
     * Each subclass must read fields in exactly the order it writes them.
     */
    abstract public void writeTo(OutputStream os) throws IOException;
    abstract public void readFrom(InputStream is) throws IOException;
    /**
     * Returns a new empty instance of the same packet type for readFrom to fill.
     */
    abstract public PacketData createPacketData();
    // >> PacketData
}
