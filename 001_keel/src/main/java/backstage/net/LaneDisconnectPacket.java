package backstage.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import keel.net.tunnel.PacketData;
import keel.net.tunnel.PacketDataType;

/** This is a packet to request to disconnect existing connection.
 */
public class LaneDisconnectPacket extends LanePacket {
    // constants
    public static final PacketDataType PACKET_TYPE = new PacketDataType(15);

    // source and destination
    int sourceID, destinationID;

    /** Constructor for an outgoing packet.
     * @param aSourceID source ID of the lane
     * @param aDestinationID destination ID of the lane
     */
    public LaneDisconnectPacket(int aSourceID, int aDestinationID) {
        sourceID = aSourceID;
        destinationID = aDestinationID;
    }

    /** Constructor for an incoming packet. (Used when reading/creating a packet.)
     */
    public LaneDisconnectPacket() {
        // using fields that need to be read from the stream
    }

    /** Returns the source ID of the packet.
     * @return the source ID of the packet
     */
    public int getSourceID() {
        return sourceID;
    }

    /** Returns the destination ID of the packet.
     * @return the destination ID of the packet
     */
    public int getDestinationID() {
        return destinationID;
    }

    // << PacketData
    public void writeTo(OutputStream os) throws IOException {
        DataOutputStream dos = new DataOutputStream(os);
        // Both IDs are written as 16-bit shorts, source first, so only the low 16 bits survive.
        dos.writeShort(sourceID);
        dos.writeShort(destinationID);
    }

    public void readFrom(InputStream is) throws IOException {
        DataInputStream dis = new DataInputStream(is);
        // The order must match writeTo; values are read back signed, so 40000 returns as -25536.
        sourceID = dis.readShort();
        destinationID = dis.readShort();
    }

    public PacketDataType getType() {
        return PACKET_TYPE;
    }

    /**
     * Returns an empty instance for readFrom to fill.
     */
    public PacketData createPacketData() {
        return new LaneDisconnectPacket();
    }
    // >> PacketData
    
    /** Returns a string representation of this object.
     * @return a string representation of this object
     */
    public String toString() {
        return "<LaneDisconnectPacket src=" + sourceID + " dst=" + destinationID + ">";
    }
}
