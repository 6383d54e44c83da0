package keel.net;

import java.io.NotSerializableException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import keel.log.Log;
import keel.net.tunnel.Packet;
import keel.net.tunnel.PacketData;
import keel.net.tunnel.PacketReceiver;
import keel.net.tunnel.PacketTooLongException;
import keel.net.tunnel.Tunnel;
import keel.net.type.PlainTunnelType;

/**
 * Manages the tunnels of a LaneHub, pooled per tunnel type.
 *
 * @see LaneHub
 * @see TunnelType
 */
class LaneHubTunnelManager {
	/**
	 * Pools the tunnels of one type. The first returned tunnel is kept in cache and handed out
	 * before the list, so a single tunnel is reused without list churn.
	 */
	private class TunnelBag {
		LinkedList tunnelList = new LinkedList();
		TunnelType type;
		Tunnel cache;

		TunnelBag(TunnelType aType) {
			type = aType;
		}

		/** Takes a pooled tunnel, or connects a new one if the pool is empty. */
		synchronized Tunnel get() throws NetException {
			Tunnel tunnel = null;
			// The loop ends after at most one pass, because the cache or the list always yields a
			// tunnel while size is above zero.
			while (tunnel == null && size() > 0) {
				if (cache != null) {
					tunnel = cache;
					cache = null;
				}
				else {
					tunnel = (Tunnel) tunnelList.remove(0);
				}
			}
			if (tunnel != null) {
				return tunnel;
			}
			else {
				// An empty pool connects a new tunnel while the bag lock is held, so other callers
				// of this bag wait for the connect.
				return connectTunnel(type);
			}
		}

		synchronized void put(Tunnel tunnel) {
			if (cache == null) {
				cache = tunnel;
			}
			else {
				tunnelList.add(tunnel);
			}
		}

		synchronized int size() {
			return tunnelList.size() + (cache != null ? 1 : 0);
		}

		/**
		 * Borrows a tunnel only to read its limit and always returns it, even when reading fails;
		 * it may connect a tunnel if none is pooled.
		 */
		int getMaxPacketSize() throws NetException {
			Tunnel t = null;
			try {
				t = get();
				return t.getMaxPacketSize();
			} finally {
				if (t != null) {
					put(t);
				}
			}
		}
	}

	/** Tunnel type used when none is given. */
	private TunnelType defaultTunnelType = new PlainTunnelType();

	/** TunnelBag per TunnelType */
	private Map tunnelBagTable = new HashMap();
	/**
	 * InetPoint of the LaneHub
	 */
	private InetPoint inetPoint;
	/** LaneHubManager */
	private LaneHubManager laneHubManager;
	/** PacketReceiver */
	private PacketReceiver packetReceiver;

	/**
	 * Once set, tunnels handed back are closed instead of pooled, and getTunnel refuses to hand
	 * out tunnels.
	 */
	private boolean isClosed;

	/**
	 * Creates a LaneHubTunnelManager.
	 * @param anInetPoint InetPoint of the LaneHub
	 * @param aLaneHubManager LaneHubManager
	 * @param aPacketReceiver PacketReceiver
	 */
	LaneHubTunnelManager(InetPoint anInetPoint, LaneHubManager aLaneHubManager, PacketReceiver aPacketReceiver) {
		inetPoint = anInetPoint;
		laneHubManager = aLaneHubManager;
		packetReceiver = aPacketReceiver;
	}

	/**
	 * Sets up an accepted tunnel and adds it to the pool.
	 * @param tunnel accepted tunnel
	 * @throws NetException NetException
	 */
	synchronized void acceptTunnel(Tunnel tunnel) throws NetException {
		Log.get(getClass()).debug("[LHTunnelManager:" + inetPoint + "#acceptTunnel] ", tunnel);
		setupTunnel(tunnel);
		setTunnel(tunnel);
	}

	/**
	 * Sends a packet over a tunnel of the default type.
	 * @param packet packet to send
	 * @throws NetException NetException
	 */
	void send(PacketData packet) throws NetException {
		send(defaultTunnelType, packet);
	}

	synchronized void send(TunnelType type, PacketData packet) throws NetException {
		send(type, packet, true);
	}

	/**
	 * Sends a packet over a tunnel of the given type, retrying with another
	 * tunnel on failure while reconnecting is allowed or tunnels remain.
	 */
	synchronized void send(TunnelType type, PacketData packet, boolean tryReconnect)
			throws NetException {
		for (;;) {
			// Without reconnecting, sending needs a pooled tunnel; otherwise getTunnel would
			// connect a new one.
			if (!tryReconnect && !available(type)) {
				throw new NetException("tunnel not available");
			}
			Tunnel tunnel = getTunnel(type);
			try {
				tunnel.send(new Packet(packet));
			} catch (PacketTooLongException ex) {
				throw ex;
			} catch (NotSerializableException ex) {
				throw new NetException(ex);
			} catch (NetException ne) {
				Log.get(getClass()).debug(
						"[LHTunnelManager:" + inetPoint + "#send] ", ne);
				// A tunnel that failed to send is closed, so setTunnel in finally drops it instead
				// of returning it to the pool.
				tunnel.close();
				if (!tryReconnect && !available(type)) {
					throw ne;
				}
				// With tryReconnect true this loop retries until a send succeeds or connecting
				// throws.
				continue;
			} finally {
				// Runs on every path, so the borrowed tunnel is pooled again or closed whether the
				// send succeeded or not.
				setTunnel(tunnel);
			}
			return;
		}
	}

	boolean available(TunnelType type) {
		return (getTunnelBag(type).size() != 0);
	}

	/**
	 * Returns a tunnel to the pool; closes it instead if this manager is closed.
	 * Tunnels that are already closed are dropped.
	 * @param tunnel tunnel to return
	 * @throws NetException NetException
	 */
	private void setTunnel(Tunnel tunnel) throws NetException {
		if (!isClosed) {
			if (!tunnel.isClosed()) {
				getTunnelBag(tunnel.getType()).put(tunnel);
			}
		}
		else {
			tunnel.close();
		}
	}

	/**
	 * Takes a tunnel of the given type from the pool.
	 *
	 * @param type tunnel type
	 * @see TunnelType
	 * @return Tunnel
	 * @throws NetException if already closed or no tunnel can be connected
	 */
	Tunnel getTunnel(TunnelType type) throws NetException {
		if (isClosed) {
			throw new NetException("[LHTunnelManager#getTunnel] already closed");
		}

		return getTunnelBag(type).get();
	}

	/**
	 * Creates and opens a new tunnel to the InetPoint.
	 * @param aType tunnel type
	 * @return Tunnel
	 * @throws NetException NetException
	 */
	private Tunnel connectTunnel(TunnelType aType) throws NetException {
		Log.get(getClass()).debug("[LHTunnelManager:" + inetPoint + "]",
				"connectTunnel");
		Tunnel tunnel = laneHubManager.createTunnel(aType, inetPoint);
		setupTunnel(tunnel);
		return tunnel;
	}

	/**
	 * Returns the TunnelBag for the TunnelType, creating it if needed.
	 */
	TunnelBag getTunnelBag(TunnelType tunnelType) {
		// Callers reach the map from both synchronized and unsynchronized methods, so it is
		// locked on itself.
		synchronized (tunnelBagTable) {
			TunnelBag bag = (TunnelBag)tunnelBagTable.get(tunnelType);
			if (bag == null) {
				bag = new TunnelBag(tunnelType);
				tunnelBagTable.put(tunnelType, bag);
			}
			return bag;
		}
	}

	/**
	 * Sets the packet receiver and opens the tunnel.
	 */
	private void setupTunnel(Tunnel tunnel) throws NetException {
		// The receiver is set before open so no packet arriving right after opening is lost.
		tunnel.setPacketReceiver(packetReceiver);
		tunnel.open();
	}

	/**
	 * Closes this manager and all pooled tunnels.
	 */
	void close() {
		// Set before draining so tunnels returned by concurrent senders are closed rather than
		// pooled again.
		isClosed = true;
		Log.get(getClass()).debug(
				"[LHTunnelManager:" + inetPoint + "] ",
				" close");
		synchronized (tunnelBagTable) {
			Iterator i = tunnelBagTable.values().iterator();
			while (i.hasNext()) {
				TunnelBag bag = (TunnelBag) i.next();
				try {
					synchronized (bag) {
						// Holding the bag lock while draining stops put from adding tunnels between
						// size and get.
						while (bag.size() > 0) {
							Tunnel tunnel = bag.get();
							tunnel.close();
						}
					}
				} catch (NetException ne) {
					Log.get(getClass()).warning(
							new StringBuffer()
									.append("[LHTunnelManager:")
									.append(inetPoint)
									.append("#close] ").toString(),
							ne);
				}
			}
		}
	}

	/**
	 * Returns the maximum packet size of a tunnel of the given type.
	 * @param tunnelType tunnel type
	 * @return maximum packet size
	 */
	int getMaxPacketSize(TunnelType tunnelType) throws NetException {
		return getTunnelBag(tunnelType).getMaxPacketSize();
	}

}
