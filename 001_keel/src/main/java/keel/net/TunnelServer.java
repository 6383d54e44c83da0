/*
 * Creates tunnels to peers over pluggable connection types and answers peers that connect in. Each
 * incoming connection gets its own thread, which reads one kind byte and dispatches on it.
 * CONNECT_TUNNEL passes the stream to TunnelFactoryManager, and CHECK_PRIVATE answers a
 * reachability probe. CHECK_PRIVATE_ACK is that probe's dial-back and is only closed. Before a
 * tunnel is created, getLocalPort probes the peer and caches the port to advertise, which then
 * travels in the tunnel header. That port is this side's connection-server port if the peer could
 * dial back, or else a negative number issued by the peer.
 */
package keel.net;

import backstage.util.ThreadPool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import keel.log.Log;
import keel.net.tunnel.Connection;
import keel.net.tunnel.ConnectionAcceptor;
import keel.net.tunnel.ConnectionException;
import keel.net.tunnel.ConnectionFactory;
import keel.net.tunnel.ConnectionServer;
import keel.net.tunnel.ConnectionServerFactory;
import keel.net.tunnel.Tunnel;
import keel.net.tunnel.TunnelAcceptor;
import keel.net.tunnel.TunnelException;
import keel.net.tunnel.TunnelFactory;

class TunnelServer {
    private Log log = Log.get(TunnelServer.class);
    private NetProperty property;
    private TunnelAcceptor tunnelAcceptor;
    private TunnelFactoryManager tunnelFactoryManager;
    /**
     * Connection factories keyed by connection type; a later factory with the same type replaces
     * an earlier one.
     */
    private Map connectionFactoryTable = new HashMap();

    private ConnectionServer connectionServer;
    private ConnectionAcceptor connectionAcceptor = new TSConnectionAcceptor();

    /**
     * Kind bytes a sender writes first on each connection, before any payload; acceptConnection
     * dispatches on them.
     */
    private final static int CONNECT_TUNNEL = 0;
    private final static int CHECK_PRIVATE = 1;
    private final static int CHECK_PRIVATE_ACK = 2;

    /**
     * Last private port handed out. It is decremented before use, so the first private caller gets
     * -2 and the next gets -3.
     */
    private int privateLocalPortCounter = -1;
    /**
     * Per remote point, the port this side advertises and the remote process ID it came with.
     */
    private Map privateAccessIDTable = new HashMap();
    private ThreadPool threadPool = new ThreadPool();

    /**
     * If the connection server fails to open it stays null. getConnectionServerPort then returns
     * -1, and getLocalPort sends an empty name, so peers report this side as private.
     */
    public TunnelServer(NetProperty aProperty) {
        this.property = aProperty;
        ConnectionFactory[] factory = property.createConnectionFactories();
        for (int i = 0; i < factory.length; i++) {
            this.connectionFactoryTable.put(factory[i].getConnectionType(), factory[i]);
        }
        this.tunnelFactoryManager = new TunnelFactoryManager(property);
        TunnelFactory[] tfactory = property.createTunnelFactories();
        for (int i = 0; i < tfactory.length; i++) {
            this.tunnelFactoryManager.register(tfactory[i]);
        }
        ConnectionServerFactory connectionServerFactory = property.createConnectionServerFactory();
        if (connectionServerFactory != null) {
            connectionServer = connectionServerFactory.createConnectionServer();
            try {
                connectionServer.open();
                connectionServer.setConnectionAcceptor(connectionAcceptor);
            } catch (ConnectionException ex) {
                log.warning("can't open connectionServer", ex);
                connectionServer = null;
            }
        }
    }

    public int getConnectionServerPort() {
        return (connectionServer != null) ? connectionServer.getPort() : -1;
    }

    public Tunnel createTunnel(TunnelType type, InetPoint point) throws TunnelException {
        try {
            int localPort = 0;
            // Types whose useConnection is false skip the probe and the connection, and get port 0
            // and a null connection.
            if (type.useConnection()) {
                // The probe uses its own connection, which is opened and closed before the tunnel
                // connection below is made.
                localPort = getLocalPort(point);
                ConnectionFactory connector = getConnectionFactory(point.getProtocolName());
                Connection connection = connector.createConnection(point);
                connection.open();
                // The kind byte goes first, then TunnelFactoryManager writes the tunnel header on
                // the same stream.
                connection.getOutputStream().write(CONNECT_TUNNEL);
                return tunnelFactoryManager.createTunnel(type, connection,
                        point, localPort);
            } else {
                return tunnelFactoryManager.createTunnel(type, null, point, localPort);
            }
        } catch (IOException ex) {
            throw new TunnelException("Cannot open socket at: " + point + " ex: " + ex);
        } catch (IllegalArgumentException ex) {
            throw new TunnelException("Cannot open socket... LaneManager at the point is don't have ServerSocket s" + point);
        }
    }


    public void setTunnelAcceptor(TunnelAcceptor aTunnelAcceptor) {
        this.tunnelAcceptor = aTunnelAcceptor;
    }

    public TunnelType[] getAvailableTunnelType() {
        return tunnelFactoryManager.getAvailableTunnelType();
    }

    /**
     * Runs on its own thread for each connection. A failure to open is only logged, and reading is
     * still tried. Any exception while reading or dispatching is logged and ends the work. A kind
     * other than 0, 1 or 2 matches no case, and nothing more is done.
     */
    protected void acceptConnection(Connection connection) {
        log.debug("accept connection", connection.getConnectedHostName());
        try {
            connection.open();
        } catch (ConnectionException ex) {
            log.warning("connection open error", ex);
        }
        try {
            log.debug("accept connection read kind start", connection.getConnectedHostName());
            DataInputStream dis = new DataInputStream(connection.getInputStream());
            int kind = dis.readByte();
            log.debug("accept connection read kind end:" + kind, connection.getConnectedHostName());
            switch (kind) {
                case CONNECT_TUNNEL:
                    log.debug("accept connect tunnel start", connection.getConnectedHostName());
                    acceptCreateTunnel(connection);
                    log.debug("accept connect tunnel end", connection.getConnectedHostName());
                    break;
                case CHECK_PRIVATE:
                    log.debug("accept check private start", connection.getConnectedHostName());
                    acceptCheckPrivate(connection);
                    log.debug("accept check private end", connection.getConnectedHostName());
                    break;
                case CHECK_PRIVATE_ACK:
                    log.debug("accept check private ack", connection.getConnectedHostName());
                    connection.close();
                    break;
            }
        } catch (Exception ex) {
            log.warning("exception at accept connection", ex);
        }
    }

    /**
     * Client half of the exchange with acceptCheckPrivate. On the first probe to a point, when a
     * server exists, it sends its server type name and port so the peer can dial back. The peer
     * replies with its process ID and a private flag, plus a negative port when the dial-back
     * failed. Later probes, or probes with no server, send an empty name and the cached process
     * ID, or 0. The peer then reports private and issues a fresh negative port. The cache is
     * replaced only when the peer's process ID differs from the cached one.
     */
    int getLocalPort(InetPoint point) throws ConnectionException, IOException {
        AccessID id = (AccessID) privateAccessIDTable.get(point);
        ConnectionFactory connector = getConnectionFactory(point.getProtocolName());
        Connection connection = connector.createConnection(point);
        connection.open();
        DataInputStream dis = new DataInputStream(connection.getInputStream());
        DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
        dos.writeByte(CHECK_PRIVATE);
        int port;
        if ((id == null) && (connectionServer != null)) {
            dos.writeUTF(connectionServer.getConnectionType().getName());
            dos.writeInt(connectionServer.getPort());
            dos.flush();
            int processID = dis.readInt();
            boolean isPrivate = dis.readBoolean();
            port = isPrivate ? dis.readInt() : connectionServer.getPort();
            id = new AccessID(port, processID);
            privateAccessIDTable.put(point, id);
        } else {
            dos.writeUTF("");
            dos.writeInt((id == null) ? 0 : id.processID);
            dos.flush();
            int processID = dis.readInt();
            // An empty name always makes the peer report private, so the flag is read only to keep
            // the stream in step.
            dis.readBoolean();
            port = dis.readInt();
            if ((id == null) || (id.processID != processID)) {
                id = new AccessID(port, processID);
                privateAccessIDTable.put(point, id);
            }
        }

        connection.close();
        // Returns the cached port when the process ID matched, even though a fresh port was just
        // read.
        return id.port;
    }

    ConnectionFactory getConnectionFactory(ConnectionType type) {
        return (ConnectionFactory) connectionFactoryTable.get(type);
    }

    ConnectionFactory getConnectionFactory(String typeName) {
        return getConnectionFactory(property.getConnectionType(typeName));
    }

    /**
     * With no TunnelAcceptor set, tunnel requests are refused by closing the connection without
     * reading the header.
     */
    void acceptCreateTunnel(Connection connection) throws IOException,
            TunnelException {
        if (tunnelAcceptor != null) {
            Tunnel tunnel = tunnelFactoryManager.acceptTunnel(connection);
            tunnelAcceptor.tunnelAccepted(tunnel);
        } else {
            connection.close();
        }
    }

    /**
     * Server half of the probe. A non-empty name means the caller offers a server. This side then
     * dials back to the caller's host on that port with that connection type and sends
     * CHECK_PRIVATE_ACK. Any exception there marks the caller private. The reply order must match
     * getLocalPort: process ID, private flag, then a port only when private.
     */
    void acceptCheckPrivate(Connection connection) throws ConnectionException,
            IOException {
        log.debug("check private start", connection.getConnectedHostName());
        DataInputStream dis = new DataInputStream(connection.getInputStream());
        DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
        String protocolName = dis.readUTF();
        int port = dis.readInt();
        log.debug("check private protocol=" + protocolName + " port=" + port, "");
        boolean isPrivate = false;
        if (!protocolName.equals("")) {
            String hostName = connection.getConnectedHostName();
            log.debug("check private 1 hostName=" + hostName, "");
            Connection connection2 = null;
            try {
                log.debug("check private 2 open connection start hostName=" + hostName, "");
                ConnectionFactory connector = getConnectionFactory(protocolName);
                connection2 = connector.createConnection(new InetPoint(hostName, port));
                connection2.open();
                log.debug("check private 3 open connection end and write hostName=" + hostName, "");
                connection2.getOutputStream().write(CHECK_PRIVATE_ACK);
                connection2.getOutputStream().flush();
                log.debug("check private 4 flush hostName=" + hostName, "");
            } catch (Exception ex) {
                isPrivate = true;
            } finally {
                // The dial-back only proves reachability; it is closed either way.
                if (connection2 != null)
                    connection2.close();
            }
        } else {
            isPrivate = true;
        }
        log.debug("check private 5 isPrivate=" + isPrivate, "");
        dos.writeInt(ProcessID.getID());
        dos.writeBoolean(isPrivate);
        if (isPrivate) {
            //to make the private port to be a negative number
            int id;
            // Each accepted connection runs on its own thread, so the counter is taken under a lock.
            synchronized (this) {
                // Decrementing past Integer.MIN_VALUE overflows to Integer.MAX_VALUE, which is
                // positive and triggers the reset.
                id = -- privateLocalPortCounter;
                if (id > 0) { // reset when the counter wraps around
                    privateLocalPortCounter = -1;
                    id = -1;
                }
            }
            dos.writeInt(id);
        }
        dos.flush();
        log.debug("check private 6 flush", "");
        connection.close();
        log.debug("check private 7 close", "");
    }

    /**
     * Closes the tunnel factories first, then the connection server. Fields are not cleared, so a
     * second call closes them again.
     */
    public synchronized void close() throws TunnelException {
        if (tunnelFactoryManager != null) {
            tunnelFactoryManager.close();
        }
        if (connectionServer != null) {
            connectionServer.close();
        }
    }

    protected void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }

    private class AcceptTask implements Runnable {
        Connection connection;

        AcceptTask(Connection c) {
            connection = c;
        }

        public void run() {
            acceptConnection(connection);
        }
    }

    /**
     * Hands each accepted connection to a new thread running acceptConnection, so this callback
     * returns without reading anything.
     */
    private class TSConnectionAcceptor implements ConnectionAcceptor {
        public void connectionAccepted(Connection newConnection) {
            new Thread(new AcceptTask(newConnection)).start();
        }
    }

    /**
     * The advertised port (server port or negative private number) together with the remote
     * process ID it was obtained from.
     */
    private static class AccessID {
        int port;
        int processID;

        AccessID(int port, int processID) {
            this.port = port;
            this.processID = processID;
        }
    }


}
