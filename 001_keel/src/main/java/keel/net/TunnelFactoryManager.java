/*
 * Keeps one tunnel factory per TunnelType and runs the header exchange that starts a tunnel over a
 * connection. createTunnel writes the magic bytes, the caller's local port and the type name, then
 * hands the connection to the matching factory. acceptTunnel reads that header in the same order,
 * finds the factory by name and builds the peer's point from the connected host and the sent port.
 */
package keel.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import keel.net.tunnel.Connection;
import keel.net.tunnel.Tunnel;
import keel.net.tunnel.TunnelException;
import keel.net.tunnel.TunnelFactory;

class TunnelFactoryManager {
    /**
     * Fixed prefix of every tunnel header; acceptTunnel reads exactly this many bytes and compares
     * them before anything else.
     */
    private final static byte[] magic = "CreateTunnel:".getBytes();
    private NetProperty property;
    private HashMap factoryMap = new HashMap();

    public TunnelFactoryManager(NetProperty aProperty) {
        this.property = aProperty;

    }
    /**
     * Linear scan by name. Because TunnelType equality is by name, this finds the same factory as
     * the map lookup, or null when no type has that name.
     */
    TunnelFactory getFactory(String name) {
        Iterator i = factoryMap.keySet().iterator();
        while (i.hasNext()) {
            TunnelType type = (TunnelType) i.next();
            if (type.getName().equals(name)) {
                return (TunnelFactory) factoryMap.get(type);
            }
        }
        return null;
    }

    TunnelFactory getFactory(TunnelType type) {
        return (TunnelFactory) factoryMap.get(type);
    }

    /**
     * A factory whose type equals an already registered one replaces it.
     */
    public void register(TunnelFactory tunnelFactory) {
        factoryMap.put(tunnelFactory.getTunnelType(), tunnelFactory);
    }

    public void unregister(TunnelFactory tunnelFactory) {
        factoryMap.remove(tunnelFactory.getTunnelType());
    }

    public Tunnel createTunnel(TunnelType tunnelType, Connection connection,
                               InetPoint point, int localPort) throws TunnelException {
        try {
            TunnelFactory factory = getFactory(tunnelType);
            if (factory == null) {
                throw new TunnelException("tunnel type is not supported:" + tunnelType);
            }
            // A null connection skips the header, and the factory then receives null.
            if (connection != null) {
                DataOutputStream output = new DataOutputStream(connection.getOutputStream());
                output.write(magic);
                // Must match the read order in acceptTunnel: magic, int port, then the type name.
                output.writeInt(localPort);
                output.writeUTF(tunnelType.getName());
                output.flush();
            }
            return factory.createTunnel(connection, point);
        } catch (IOException ex) {
            throw new TunnelException("Exception in Tunnel Creation");
        }
    }

    public Tunnel acceptTunnel(Connection connection) throws TunnelException {
        try {
            DataInputStream input = new DataInputStream(connection.getInputStream());
            byte[] buffer = new byte[magic.length];
            // Throws EOFException, wrapped below, if the stream ends before every magic byte
            // arrives.
            input.readFully(buffer);
            if (!Arrays.equals(buffer, magic)) {
                throw new TunnelException("Wrong Magic:" + new String(buffer));
            }
            int connectedPort = input.readInt();
            String factoryName = input.readUTF();
            TunnelFactory factory = getFactory(factoryName);
            if (factory == null) {
                throw new TunnelException("Wrong TunnelType: " + factoryName);
            }
            // The port is whatever the creator sent, which is negative when the creator was judged
            // private.
            InetPoint point = new InetPoint(connection.getConnectedHostName(), connectedPort);
            return factory.acceptTunnel(connection, point);
        } catch (NetException ex) {
            throw new TunnelException("Exception in Tunnel Creation" + ex);
        } catch (IOException ex) {
            throw new TunnelException("Exception in Tunnel Creation" + ex);
        }
    }

    public TunnelType[] getAvailableTunnelType() {
        TunnelType[] types = new TunnelType[factoryMap.size()];
        return (TunnelType[]) factoryMap.keySet().toArray(types);
    }

    /**
     * Closes every registered factory but leaves the map filled.
     */
    void close() {
        Iterator i = factoryMap.values().iterator();
        while (i.hasNext()) {
            TunnelFactory factory = (TunnelFactory) i.next();
            factory.close();
        }

    }
}
