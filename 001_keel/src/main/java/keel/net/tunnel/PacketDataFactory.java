/*
 * Keeps one registered prototype per type value and hands out a new instance from it each time a
 * packet is decoded.
 */
package keel.net.tunnel;

import java.io.IOException;

public class PacketDataFactory {
	static PacketData[] packetDataTable = new PacketData[PacketDataType.MAX_VALUE + 1];

	public static void addPacketData(PacketData packetData)
			throws TunnelException {
		// Registering a type value twice replaces the earlier prototype, and values above 0x7F
		// fall outside the table.
		packetDataTable[packetData.getType().getValue()] = packetData;
	}

	public static PacketData createPacketData(int type) throws IOException,
			TunnelException {

		if (type < 0 || type >= packetDataTable.length
				|| packetDataTable[type] == null) {
			throw new TunnelException("unknown packet type:" + type);
		}

		return packetDataTable[type].createPacketData();
	}
}
