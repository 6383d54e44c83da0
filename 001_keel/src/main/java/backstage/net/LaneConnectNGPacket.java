package backstage.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import keel.net.tunnel.PacketData;
import keel.net.tunnel.PacketDataType;

/** This is a packet to deny requested connection.
 */
public class LaneConnectNGPacket extends LanePacket {
    // constants
    public static final PacketDataType PACKET_TYPE = new PacketDataType(14);

    // destination
    int destinationID;

    /** Constructor for an outgoing packet.
     * @param aDestinationID destination ID of the lane
     */
    public LaneConnectNGPacket(int aDestinationID) {
        destinationID = aDestinationID;
    }

    /** Constructor for an incoming packet. (Used when reading/creating a packet.)
     */
    public LaneConnectNGPacket() {
        // using fields that need to be read from the stream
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
        // The ID is written as a 16-bit short, so only the low 16 bits survive.
        dos.writeShort(destinationID);
    }

    public void readFrom(InputStream is) throws IOException {
        DataInputStream dis = new DataInputStream(is);
        // Read back signed: an ID of 40000 sent returns as -25536.
        destinationID = dis.readShort();
    }

    /**
     * Returns an empty instance; readFrom then fills in the destination.
     */
    public PacketData createPacketData() {
        return new LaneConnectNGPacket();
    }

    public PacketDataType getType() {
        return PACKET_TYPE;
    }
    // >> PacketData

    /** Returns a string representation of this object.
     * @return a string representation of this object
     */
    public String toString() {
        return "<LaneConnectNGPacket dst=" + destinationID + ">";
    }
}
