package keel.net;

import backstage.net.EmptyPacket;
import backstage.net.LaneConnectNGPacket;
import backstage.net.LaneConnectOKPacket;
import backstage.net.LaneConnectPacket;
import backstage.net.LaneDataPacket;
import backstage.net.LaneDisconnectPacket;
import backstage.net.LaneManyDataPacket;

import keel.log.Log;
import keel.net.tunnel.PacketDataFactory;
import keel.net.tunnel.TunnelException;

/**
 * Manages lanes, their acceptors and the tunnel server.
 */
public class LaneManager {
    /** Default TCP port. */
    public static final int DEFAULT_PORT = 16534;
    /**
     * Number of consecutive ports tried from the starting port; used by the default LaneManager.
     */
    public static final int DEFAULT_PORT_RANGE = 100;

    /** System property that overrides the default port. */
    public static final String DEFAULT_PORT_PROPERTY = "keel.net.port";

    /**
     * Declared next to DEFAULT_PORT_PROPERTY; getDefaultLaneManager reads only the port property.
     */
    public static final String DEFAULT_PORT_RANGE_PROPERTY = "keel.net.portrange";

    /** Default LaneManager instance. */
    private static LaneManager defaultLaneManager = null;

    private LaneAcceptorManager laneAcceptorManager;

    private LaneHubManager laneHubManager;

    private TunnelServer tunnelServer;

	/**
	 * Registers the lane packet data types with the PacketDataFactory.
	 */
    static {
    	// Every lane packet type must be registered before any tunnel decodes packets; a failure
    	// is only logged, and those types then cannot be decoded.
    	try {
	    	PacketDataFactory.addPacketData(new LaneDataPacket());
	    	PacketDataFactory.addPacketData(new LaneConnectPacket());
	    	PacketDataFactory.addPacketData(new LaneConnectOKPacket());
	    	PacketDataFactory.addPacketData(new LaneConnectNGPacket());
	    	PacketDataFactory.addPacketData(new LaneDisconnectPacket());
	    	PacketDataFactory.addPacketData(new LaneManyDataPacket());
	    	PacketDataFactory.addPacketData(new EmptyPacket());
    	} catch (TunnelException e) {
    		Log.get("LaneManager").error("LaneManager init error", e);
    	}
    }

    /**
     * Uses the shared default NetProperty unchanged.
     */
    protected LaneManager() {
        this(NetProperty.getDefault());
    }

    /**
     * Creates a LaneManager listening on a single port.
     * @param port acceptor port
     */
    public LaneManager(int port) {
    	// A range of 1 allows only the given port.
    	this(port, 1);
    }
    
    /**
     * Creates a LaneManager listening on a port in the given range.
     * @param portMin lowest port
     * @param range  number of ports
     */
    public LaneManager(int portMin, int range) {
    	// This writes into the shared default NetProperty, so the port settings stay in it for
    	// every later user of that object.
    	NetProperty property = NetProperty.getDefault();
    	property.setInt("TCPConnectionServer.SERVERSOCKET_PORT", portMin);
    	property.setInt("TCPConnectionServer.SERVERSOCKET_PORT_RANGE", range);

        tunnelServer = new TunnelServer(property);
        laneAcceptorManager = new LaneAcceptorManager(this);
        laneHubManager = new LaneHubManager();
        // The hub manager passes incoming lane connects to the acceptor manager's core acceptor,
        // so it must be wired before tunnels are accepted.
        laneHubManager.setLaneCoreAcceptor(laneAcceptorManager
                .getLaneCoreAcceptor());
        laneHubManager.setTunnelServer(tunnelServer);
    }    

    /**
    * Creates a LaneManager configured by the NetProperty.
    * @param property
    */
    public LaneManager(NetProperty property) {
		
		tunnelServer = new TunnelServer(property);
        laneAcceptorManager = new LaneAcceptorManager(this);
        laneHubManager = new LaneHubManager();
        laneHubManager.setLaneCoreAcceptor(laneAcceptorManager.getLaneCoreAcceptor());
        laneHubManager.setTunnelServer(tunnelServer);
    
	}

    /**
     * Returns the default LaneManager, creating it on first use.
     * The port is taken from the system property DEFAULT_PORT_PROPERTY,
     * falling back to DEFAULT_PORT.
     * @return default LaneManager
     */
    public static synchronized LaneManager getDefaultLaneManager() {
    	// Synchronized, so two threads calling this at once get the same LaneManager.
    	if (defaultLaneManager == null) {
			String portString = System.getProperty(DEFAULT_PORT_PROPERTY);
			
    		if (portString != null) {
				try {
					// A port string that does not parse is logged and the default port is used
					// instead.
					int port = Integer.parseInt(portString);
					// For example, keel.net.port=20000 tries ports from 20000 over a range of 100.
					defaultLaneManager = new LaneManager(port, DEFAULT_PORT_RANGE);
				} catch (Exception e) {
					Log.get(LaneManager.class)	.warning(DEFAULT_PORT_PROPERTY, e);
				}
    		}

			if (defaultLaneManager == null) {
				defaultLaneManager = new LaneManager(DEFAULT_PORT, DEFAULT_PORT_RANGE);
			}

    	}
    	return defaultLaneManager;
    }

    /**
     * @return LaneAcceptorManager
     */
    LaneAcceptorManager getLaneAcceptorManager() {
        return laneAcceptorManager;
    }

    /**
     * Creates a lane.
     * @param laneAddress 
     * @param queue
     * @return Lane  
     */
    public Lane createLane(LaneAddress laneAddress, LaneDataQueue queue) {
        return new Lane(laneAddress, queue, this);
    }

    /**
     * @return port of the connection server
     */
    public int getInetPointPort() {
        return tunnelServer.getConnectionServerPort();
    }
/**
 * @return TunnelType[]
 */
    public TunnelType[] getAvailableTunnelType() {
        return tunnelServer.getAvailableTunnelType();
    }

    /**
     * Registers a LaneAcceptor under the name.
     * @param name name to register
     * @param laneAcceptor LaneAcceptor to register
     * @throws NetException NetException
     */
    public void open(String name, LaneAcceptor laneAcceptor)
            throws NetException {
        laneAcceptorManager.register(name, laneAcceptor);
    }

    /**
     * @param name registered name
     * @return whether a LaneAcceptor is registered under the name
     */
    public boolean isOpened(String name) {
        return laneAcceptorManager.isRegistered(name);
    }

    /**
     * Unregisters the LaneAcceptor registered under the name.
     * @param name registered name
     */
    public void close(String name) {
        laneAcceptorManager.unregister(name);
    }

    /**
     * Disposes the lane hubs and closes the tunnel server.
     */
    public void dispose() {
        try {
            Log.get(getClass()).debug(
                            "[LaneManager#" + getInetPointPort() + "] ", " dispose");
            laneHubManager.dispose();
            tunnelServer.close();
        } catch (NetException ex) {
            Log.get(getClass()).warning(
                            "error at LaneManager disposing", ex);
        }
    }

    /**
     * @param inetPoint InetPoint of the LaneHub
     * @return LaneHub 
     * @throws NetException NetException
     */
    LaneHub getLaneHub(InetPoint inetPoint) throws NetException {
        return laneHubManager.getLaneHub(inetPoint);
    }

    /**
     * Disposes the hubs and tunnel server when collected, in case dispose was never called.
     */
    protected void finalize() throws Throwable {
    	try {
            dispose();
    	} finally {
    		super.finalize();
    	}
    }
}
