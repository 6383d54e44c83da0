package keel.net.tunnel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Packet payload. createPacketData supplies the empty instance that Packet.readFrom fills.
 */
public interface PacketData {
	PacketDataType getType();

	void writeTo(OutputStream dos) throws IOException;

	void readFrom(InputStream dis) throws IOException;

	PacketData createPacketData();
}
