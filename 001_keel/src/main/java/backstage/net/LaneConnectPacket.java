package backstage.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import keel.net.tunnel.PacketData;
import keel.net.tunnel.PacketDataType;

/** This is a packet to request to create a new lane on the other side.
 */
public class LaneConnectPacket extends LanePacket {
    // constants
    public static final PacketDataType PACKET_TYPE = new PacketDataType(12);

    private int sourceID;
    private String name;
    private String tunnelTypeName;
    private byte[] properties;

    /** Constructor for an outgoing packet.
     * @param aSourceID source ID
     * @param aName name of the new lane
     * @param aTunnelTypeName name of the tunnel type
     * @param aProperties properties of the tunnel
     */
    public LaneConnectPacket(int aSourceID, String aName, String aTunnelTypeName, byte[] aProperties) {
        sourceID = aSourceID;
        name = aName;
        tunnelTypeName = aTunnelTypeName;
        properties = aProperties;
    }

    /** Constructor for an incoming packet. (Used when reading/creating a packet.)
     */
    public LaneConnectPacket() {
        // using fields that need to be read from the stream
    }

    /** Returns the source ID of the packet.
     * @return the source ID of the packet
     */
    public int getSourceID() {
        return sourceID;
    }

    /** Returns the name of the new lane.
     * @return the name of the new lane
     */
    public String getName() {
        return name;
    }

    /** Returns the name of the tunnel type.
     * @return the name of the tunnel type
     */
    public String getTunnelTypeName() {
        return tunnelTypeName;
    }

    /** Returns the properties of the tunnel.
     * @return the properties of the tunnel
     */
    public byte[] getProperties() {
        return properties;
    }

    // << PacketData
    public void writeTo(OutputStream os) throws IOException {
        DataOutputStream dos = new DataOutputStream(os);
        // Layout: short source ID, two modified UTF-8 strings, an int length, then that many
        // property bytes.
        dos.writeShort(sourceID);
        // writeUTF rejects a null string and strings over 65535 encoded bytes; properties must not
        // be null either.
        dos.writeUTF(name);
        dos.writeUTF(tunnelTypeName);
        dos.writeInt(properties.length);
        dos.write(properties);
    }

    public void readFrom(InputStream is) throws IOException {
        DataInputStream dis = new DataInputStream(is);
        sourceID = dis.readShort();
        name = dis.readUTF();
        tunnelTypeName = dis.readUTF();
        // The length comes from the stream, so readBytes checks it before reading.
        int propertyLength = dis.readInt();
        properties = readBytes(dis, propertyLength);
    }

    /**
     * Reads in chunks of at most 8192 bytes instead of allocating the full length at once, so a
     * large declared length with a short stream fails with EOFException rather than one huge
     * allocation.
     */
    private static byte[] readBytes(DataInputStream dis, int length) throws IOException {
        // A negative length is rejected; a length of 0 yields an empty array.
        if (length < 0) {
            throw new IOException("invalid property length: " + length);
        }
        byte[] buf = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream bos = new ByteArrayOutputStream(buf.length);
        int remaining = length;
        while (remaining > 0) {
            // read may return fewer bytes than asked, so the loop continues until the declared
            // length is reached.
            int n = dis.read(buf, 0, Math.min(remaining, buf.length));
            if (n < 0) {
                throw new EOFException();
            }
            bos.write(buf, 0, n);
            remaining -= n;
        }
        return bos.toByteArray();
    }

    public PacketDataType getType() {
        return PACKET_TYPE;
    }

    public PacketData createPacketData() {
        return new LaneConnectPacket();
    }
    // >> PacketData
    
    /** Returns a string representation of this object.
     * @return a string representation of this object
     */
    public String toString() {
        return "<LaneConnectPacket src=" + sourceID + " name=" + name + ">";
    }
}
