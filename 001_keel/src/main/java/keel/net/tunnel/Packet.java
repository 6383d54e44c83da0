/*
 * Frames a PacketData as one type byte followed by the payload's own bytes. writeTo writes the
 * type value, lets the payload write itself and flushes. readFrom reads that byte, gets a fresh
 * instance of the type from PacketDataFactory and lets it read the rest.
 */
package keel.net.tunnel;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Packet {
	private PacketData packetData;

	public Packet(PacketData aPacketData) { packetData = aPacketData; }

	public PacketData getPacketData() { return packetData; }

	public void writeTo(OutputStream out) throws IOException {
			out.write(packetData.getType().getValue());
			packetData.writeTo(out);
			out.flush();
	}

	public static Packet readFrom(InputStream in) throws IOException,
			TunnelException {
		int type = in.read();
		// End of stream before any type byte becomes EOFException, not an unknown-type error.
		if(type == -1) throw new EOFException();
		PacketData packetData = PacketDataFactory.createPacketData(type);
		packetData.readFrom(in);
		return new Packet(packetData);
	}

	public boolean equals(Object obj) {
		if (obj instanceof Packet) {
			Packet packet = (Packet) obj;
			return this.packetData.equals(packet.packetData);
		}

		return false;
	}

	public String toString() { return "{Packet=" + packetData + "}"; }
}
