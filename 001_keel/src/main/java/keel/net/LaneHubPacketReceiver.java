/*
 * Routes each packet that arrives on a tunnel to the LaneHub method for its payload type. The
 * constructor fills an array, indexed by each type's numeric value, with one small handler per
 * lane packet type; each handler casts the payload and calls the matching hub method.
 * packetReceived reads the payload's type value, looks up that slot and calls it. The table is
 * filled once, in the constructor, and only read after that.
 */
package keel.net;

import backstage.net.LaneConnectNGPacket;
import backstage.net.LaneConnectOKPacket;
import backstage.net.LaneConnectPacket;
import backstage.net.LaneDataPacket;
import backstage.net.LaneDisconnectPacket;
import backstage.net.LaneManyDataPacket;

import keel.net.tunnel.Packet;
import keel.net.tunnel.PacketData;
import keel.net.tunnel.PacketDataType;
import keel.net.tunnel.PacketReceiver;

/**
 * Dispatches packets received on a tunnel to the matching LaneHub handler.
 */
class LaneHubPacketReceiver implements PacketReceiver {
	/**
	 * One handler sits in each table slot; it receives the raw payload and makes the typed call on
	 * the hub.
	 */
	interface PacketDataReceiver {
		public void packetDataReceived(PacketData data);
	}

	/** Handlers indexed by packet data type value. */
	PacketDataReceiver[] packetDataReceiverTable;
	/** LaneHub */
	LaneHub laneHub;

/**
 * Creates the receiver and registers a handler for each lane packet type.
 * @param aLaneHub LaneHub
 */
	LaneHubPacketReceiver(LaneHub aLaneHub) {
		laneHub = aLaneHub;
		// Sized MAX_VALUE + 1, so any type value from 0 to MAX_VALUE indexes a slot; slots not set
		// below stay null.
		packetDataReceiverTable = new PacketDataReceiver[PacketDataType.MAX_VALUE + 1];
		// Each cast relies on the payload in a slot being of the class whose PACKET_TYPE chose
		// that slot.
		packetDataReceiverTable[LaneConnectPacket.PACKET_TYPE.getValue()] = new PacketDataReceiver(){
			public void packetDataReceived(PacketData lanePacket) {
				laneHub.laneConnectPacketReceived((LaneConnectPacket)lanePacket);
			}
		};
		packetDataReceiverTable[LaneConnectOKPacket.PACKET_TYPE.getValue()] = new PacketDataReceiver(){
			public void packetDataReceived(PacketData lanePacket) {
				laneHub.laneConnectOKPacketReceived((LaneConnectOKPacket)lanePacket);
			}
		};
		packetDataReceiverTable[LaneConnectNGPacket.PACKET_TYPE.getValue()] = new PacketDataReceiver(){
			public void packetDataReceived(PacketData lanePacket) {
				laneHub.laneConnectNGPacketReceived((LaneConnectNGPacket)lanePacket);
			}
		};
		packetDataReceiverTable[LaneDisconnectPacket.PACKET_TYPE.getValue()] = new PacketDataReceiver(){
			public void packetDataReceived(PacketData lanePacket) {
				laneHub.laneDisconnectPacketReceived((LaneDisconnectPacket)lanePacket);
			}
		};
		packetDataReceiverTable[LaneDataPacket.PACKET_TYPE.getValue()] = new PacketDataReceiver(){
			public void packetDataReceived(PacketData lanePacket) {
				laneHub.laneDataPacketReceived((LaneDataPacket)lanePacket);
			}
		};
		packetDataReceiverTable[LaneManyDataPacket.PACKET_TYPE.getValue()] = new PacketDataReceiver(){
			public void packetDataReceived(PacketData lanePacket) {
				laneHub.laneManyDataPacketReceived((LaneManyDataPacket)lanePacket);
			}
		};
	}
/**
 * Called when a packet is received; unknown packet types are ignored.
 * @param newPacket newPacket
 */
	public void packetReceived(Packet newPacket) {
		PacketData lanePacket = newPacket.getPacketData();
		PacketDataReceiver receiver = packetDataReceiverTable[lanePacket.getType().getValue()];
		// A null slot means the type has no handler, so the packet is dropped without logging.
		if(receiver != null) {
			receiver.packetDataReceived(lanePacket);
		}
	}
}
