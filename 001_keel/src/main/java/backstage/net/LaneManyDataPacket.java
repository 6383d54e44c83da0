package backstage.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import keel.net.LaneData;
import keel.net.tunnel.PacketData;
import keel.net.tunnel.PacketDataType;

/** This is a packet for multiple lane data.
 */
public class LaneManyDataPacket extends LanePacket {
    
    // constants
    public static final PacketDataType PACKET_TYPE = new PacketDataType(16);

    private int sourceID, destinationID;
    private LaneData[] dataArray;
    
    /** Constructor for an outgoing packet.
     * @param aSourceID source ID of the lane
     * @param aDestinationID destination ID of the lane
     * @param aDataArray array of data
     */
    public LaneManyDataPacket(int aSourceID, int aDestinationID, LaneData[] aDataArray) {
        sourceID = aSourceID;
        destinationID = aDestinationID;
        dataArray = aDataArray;
    }
    
    /** Constructor for an incoming packet. (Used when reading/creating a packet.)
     */
    public LaneManyDataPacket() {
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
    
    /** Returns the array of data.
     * @return the array of data
     */
    public LaneData[] getData() {
        return dataArray;
    }

    // << PacketData
    public void writeTo(OutputStream os) throws IOException {
        DataOutputStream dos = new DataOutputStream(os);
        dos.writeShort(sourceID);
        dos.writeShort(destinationID);
        // The count is written as a short, so an array over 65535 entries is truncated in the
        // count and the stream no longer matches.
        dos.writeShort(dataArray.length);
        for (int i = 0; i < dataArray.length; i++) {
            LaneData.writeTo(dataArray[i], dos);
        }
    }

    public void readFrom(InputStream is) throws IOException {
        DataInputStream dis = new DataInputStream(is);
        sourceID = dis.readShort();
        destinationID = dis.readShort();
        // Read unsigned, so counts from 0 to 65535 come back as written.
        int dataArrayLength = dis.readUnsignedShort();
        dataArray = new LaneData[dataArrayLength];
        for (int i = 0; i < dataArrayLength; i++) {
            // Each item is read in the format of LaneData.writeTo, in array order.
            dataArray[i] = LaneData.readFrom(dis);
        }
    }

    public PacketDataType getType() {
        return PACKET_TYPE;
    }
    
    public PacketData createPacketData() {
        return new LaneManyDataPacket();
    }
    // >> PacketData
    
    /** Returns a string representation of this object.
     * @return a string representation of this object
     */
    public String toString() {
        // Assumes dataArray is set; it is null on an instance that has not been filled in yet.
        return "<LaneManyDataPacket src=" + sourceID + " dst=" + destinationID + " size=" + dataArray.length + ">";
    }
}
