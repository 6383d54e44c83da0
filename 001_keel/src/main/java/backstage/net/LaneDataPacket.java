package backstage.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import keel.net.LaneData;
import keel.net.tunnel.PacketData;
import keel.net.tunnel.PacketDataType;

/** This is a packet for lane data.
 */
public class LaneDataPacket extends LanePacket {
    
    // constants
    public static final PacketDataType PACKET_TYPE = new PacketDataType(11);

    private int sourceID, destinationID;
    private LaneData data;
    
    /** Constructor for an outgoing packet.
     * @param aSourceID source ID of the lane
     * @param aDestinationID destination ID of the lane
     * @param aData data
     */
    public LaneDataPacket(int aSourceID, int aDestinationID, LaneData aData) {
        sourceID = aSourceID;
        destinationID = aDestinationID;
        data = aData;
    }
    
    /** Constructor for an incoming packet. (Used when reading/creating a packet.)
     */
    public LaneDataPacket() {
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
    
    /** Returns the data.
     * @return the data
     */
    public LaneData getData() {
        return data;
    }

    // << PacketData
    public void writeTo(OutputStream os) throws IOException {
        DataOutputStream dos = new DataOutputStream(os);
        // Two 16-bit IDs, then the data in the format of LaneData.writeTo.
        dos.writeShort(sourceID);
        dos.writeShort(destinationID);
        LaneData.writeTo(data, dos);
    }

    public void readFrom(InputStream is) throws IOException {
        DataInputStream dis = new DataInputStream(is);
        // Fields are read in the same order as writeTo; IDs come back signed.
        sourceID = dis.readShort();
        destinationID = dis.readShort();
        // Reading the data is left entirely to LaneData.readFrom.
        data = LaneData.readFrom(dis);
    }

    public PacketDataType getType() {
        return PACKET_TYPE;
    }
    
    /**
     * Returns an empty instance for readFrom to fill.
     */
    public PacketData createPacketData() {
        return new LaneDataPacket();
    }
    // >> PacketData
    
    /** Returns a string representation of this object.
     * @return a string representation of this object
     */
    public String toString() {
        return "<LaneDataPacket src=" + sourceID + " dst=" + destinationID + ">";
    }
}
