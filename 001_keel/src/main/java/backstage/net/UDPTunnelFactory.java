/*
 * Sets up UDP tunnels over an already connected Connection and uses that stream to exchange ports
 * and check both UDP directions before returning a tunnel. The constructor reads settings and
 * opens two hubs. createTunnel, on the initiating side, and acceptTunnel, on the accepting side,
 * exchange each side's tunnel port and hub receive port in mirrored order. Each then builds a
 * UDPTunnel and runs a ping negotiation whose halves are also mirrored, so each side's ping meets
 * the other's pong. Only after both directions succeed does the tunnel start its close watcher.
 */
package backstage.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

import keel.log.Log;
import keel.net.InetPoint;
import keel.net.NetProperty;
import keel.net.TunnelType;
import keel.net.tunnel.Connection;
import keel.net.tunnel.Packet;
import keel.net.tunnel.PacketReceiver;
import keel.net.tunnel.Tunnel;
import keel.net.tunnel.TunnelException;
import keel.net.tunnel.TunnelFactory;
import keel.net.type.UDPTunnelType;

/**
 * TunnelFactory の UDPパケット実装
 */
public class UDPTunnelFactory implements TunnelFactory {

  public static final String PN_UDP_PORT = "UDPTunnel.UDP_PORT";
  public static final String PN_UDP_PORT_RANGE = "UDPTunnel.UDP_PORT_RANGE";
  public static final String PN_UDP_SEND_BUFFER_SIZE = "UDPTunnel.UDP_SEND_BUFFER_SIZE";
  public static final String PN_UDP_RECEIVE_BUFFER_SIZE = "UDPTunnel.UDP_RECEIVE_BUFFER_SIZE";
  public static final String PN_MAX_PACKET_SIZE = "UDPTunnel.MAX_PACKET_SIZE";

  public static final String PN_UDP_TIMEOUT = "UDPTunnel.UDP_TIMEOUT";

  public static final String PN_NEGOTIATION_TIMEOUT = "UDPTunnel.NEGOTIATION_TIMEOUT";
  public static final String PN_DO_KEEP_ALIVE = "UDPTunnel.DO_KEEP_ALIVE";
  public static final String PN_KEEP_ALIVE_PERIOD = "UDPTunnel.KEEP_ALIVE_PERIOD";

  public static final int DEFAULT_NEGOTIATION_TIMEOUT = 3000;
  public static final boolean DEFAULT_DO_KEEP_ALIVE = false;
  public static final int DEFAULT_KEEP_ALIVE_PERIOD = 15 * 1000;

  private int negotiationTimeout = DEFAULT_NEGOTIATION_TIMEOUT;
  private boolean doKeepAlive = DEFAULT_DO_KEEP_ALIVE;
  private int keepAlivePeriod = DEFAULT_KEEP_ALIVE_PERIOD;

  //------------------------------------------------------------
  //Constructor
  //------------------------------------------------------------

  public UDPTunnelFactory(NetProperty property) {
    int port = property.getInt(PN_UDP_PORT);
    int range = property.getInt(PN_UDP_PORT_RANGE);
    int aSendBufferSize = property.getInt(PN_UDP_SEND_BUFFER_SIZE);
    int aReceiveBufferSize = property.getInt(PN_UDP_RECEIVE_BUFFER_SIZE);
    int aMaxPacketSize = property.getInt(PN_MAX_PACKET_SIZE);
    int aTimeout = property.getInt(PN_UDP_TIMEOUT);

    negotiationTimeout = property.getInt(PN_NEGOTIATION_TIMEOUT);
    doKeepAlive = property.getBoolean(PN_DO_KEEP_ALIVE);
    keepAlivePeriod = property.getInt(PN_KEEP_ALIVE_PERIOD);
    // A non-positive period falls back to 15000 ms; the tunnel also uses this value as the
    // connection read timeout.
    keepAlivePeriod = keepAlivePeriod > 0 ? keepAlivePeriod : DEFAULT_KEEP_ALIVE_PERIOD;

    if (negotiationTimeout <= 0) {
      negotiationTimeout = DEFAULT_NEGOTIATION_TIMEOUT;
    }

    // The hubs are opened in order, so if globalHub fails, localHub is not attempted and stays
    // null too.
    try {
      // globalHub binds the configured port range; localHub takes an ephemeral port for loopback
      // partners. If either fails it stays null, and tunnels that need it fail with a
      // TunnelException.
      globalHub = new UDPTunnelHub(
        port,
        range,
        aSendBufferSize,
        aReceiveBufferSize,
        aMaxPacketSize,
        aTimeout);

      localHub = new UDPTunnelHub(
        0,
        0,
        aSendBufferSize,
        aReceiveBufferSize,
        aMaxPacketSize,
        aTimeout);

    } catch (Exception ex) {
      Log.get(getClass()).warning("constract exception", ex);
    }
  }

  //------------------------------------------------------------
  //NonClassVariable
  //------------------------------------------------------------

  private UDPTunnelHub globalHub;
  private UDPTunnelHub localHub;

  //------------------------------------------------------------
  //Others
  //------------------------------------------------------------

  /**
   * 接続要求を行う。
   */
  public Tunnel createTunnel(Connection connection, InetPoint point) throws TunnelException {
    try {
      InetAddress partnerHost = InetAddress.getByName(connection.getConnectedHostName());

      UDPTunnelHub usingHub;
      // A partner that resolves to this machine, by the local host address or by the localhost
      // name, uses localHub; every other partner uses globalHub.
      if (partnerHost.equals(InetAddress.getLocalHost())
        || partnerHost.equals(InetAddress.getByName("localhost"))) {

        usingHub = localHub;
      } else {
        usingHub = globalHub;
      }
      if (usingHub == null) {
        connection.close();
        throw new TunnelException("no udp tunnel hub");
      }

      // The initiator writes first: its tunnel port, then its hub's receive port. The acceptor
      // reads this pair before writing its own, so on both sides the first value received becomes
      // partnerSendPort and the second partnerReceivePort.
      sendPort(connection.getOutputStream(), point.getPort());
      sendPort(connection.getOutputStream(), usingHub.getReceivePort());

      int partnerSendPort = getPort(connection.getInputStream());
      int partnerReceivePort = getPort(connection.getInputStream());

      UDPTunnel tunnel = new UDPTunnel(usingHub, connection, partnerSendPort, partnerReceivePort, point,
        doKeepAlive, keepAlivePeriod);

      if (!createTunnelPingNegotiation(connection, tunnel, usingHub)) {
        throw new TunnelException("failed udp tunnel negotiation");
      }

      tunnel.startCloseWaiter();

      return tunnel;

    } catch (IOException ex) {
      throw new TunnelException(ex);
    }
  }

  /**
   * 接続受付け行う。
   */
  public Tunnel acceptTunnel(Connection connection, InetPoint point) throws TunnelException {
    try {
      // The accepting side always uses globalHub, whatever the partner's address.
      if (globalHub == null) {
        connection.close();
        throw new TunnelException("no udp tunnel hub");
      }
      int partnerSendPort = getPort(connection.getInputStream());
      int partnerReceivePort = getPort(connection.getInputStream());
      Log.get(getClass()).debug("[acceptTunnel] receive udp port..  sendPort=" + partnerSendPort + " receivePort=" + partnerReceivePort, "");

      sendPort(connection.getOutputStream(), point.getPort());
      sendPort(connection.getOutputStream(), globalHub.getReceivePort());
      Log.get(getClass()).debug("[acceptTunnel] send udp port..  sendPort=" + globalHub.getSendPort() + " receivePort=" + globalHub.getReceivePort(), "");

      UDPTunnel tunnel = new UDPTunnel(globalHub, connection, partnerSendPort, partnerReceivePort, point,
        doKeepAlive, keepAlivePeriod);

      if (!acceptTunnelPingNegotiation(connection, tunnel, globalHub)) {
        throw new TunnelException("failed udp tunnel negotiation");
      }

      tunnel.startCloseWaiter();

      return tunnel;
    } catch (IOException ex) {
      throw new TunnelException(ex.toString());
    }
  }

  public TunnelType getTunnelType() {
    return new UDPTunnelType();
  }

  /**
   * Writes the port as a 4-byte big-endian int and flushes at once, because the partner blocks
   * reading it.
   */
  private void sendPort(OutputStream output, int port) throws IOException {
    DataOutputStream dataOutputStream = new DataOutputStream(output);
    dataOutputStream.writeInt(port);
    dataOutputStream.flush();
  }

  /**
   * DataInputStream does not read ahead, so a fresh wrapper per call takes exactly four bytes and
   * leaves later control bytes on the stream.
   */
  private int getPort(InputStream input) throws IOException {
    DataInputStream dataInputStream = new DataInputStream(input);
    return dataInputStream.readInt();
  }

  /**
   * Records only that some packet arrived; the content is not checked. The flag is set and
   * notified under this object's lock, so the check-then-wait in sendPongState cannot miss a
   * packet that lands in between.
   */
  private static class PingPacketReceiver implements PacketReceiver {

    synchronized boolean isPacketReceived() {
      return packetReceived;
    }

    boolean packetReceived;

    public synchronized void packetReceived(Packet newPacket) {
      packetReceived = true;
      notify();
    }

  }

  boolean createTunnelPingNegotiation(Connection connection, UDPTunnel tunnel, UDPTunnelHub hub)
     throws IOException, TunnelException {

    // Registered before pinging so that the hub can route the partner's ping datagram here while
    // the temporary receiver is installed.
    hub.regist(tunnel);

    boolean pingOK;
    boolean pongOK;
    PingPacketReceiver pingPacketReceiver = new PingPacketReceiver();
    tunnel.setPacketReceiver(pingPacketReceiver);

    pingOK = getPingState(connection, tunnel);

    pongOK = sendPongState(connection, pingPacketReceiver);

    // With the receiver cleared, later datagrams queue until the caller sets its own receiver.
    tunnel.setPacketReceiver(null);

    if (pingOK && pongOK) {
      return true;
    } else {
      // close() unregisters the tunnel, writes the close byte and closes the connection; the
      // caller then throws TunnelException.
      tunnel.close();
      return false;
    }
  }

  boolean acceptTunnelPingNegotiation(Connection connection, UDPTunnel tunnel, UDPTunnelHub hub)
     throws TunnelException, IOException {

    hub.regist(tunnel);

    boolean pingOK;
    boolean pongOK;
    PingPacketReceiver pingPacketReceiver = new PingPacketReceiver();
    tunnel.setPacketReceiver(pingPacketReceiver);

    pongOK = sendPongState(connection, pingPacketReceiver);

    pingOK = getPingState(connection, tunnel);

    tunnel.setPacketReceiver(null);

    if (pingOK && pongOK) {
      return true;
    } else {
      tunnel.close();
      return false;
    }
  }

  /**
   * This is the sending half of one round, in lockstep with the partner's sendPongState. It writes
   * a sync byte, waits for the partner's reply, sends one empty datagram, then writes a second
   * byte saying it was sent. The verdict read last is 0 only if the partner got the datagram in
   * time, so a 1, or -1 at end of stream, yields false.
   */
  boolean getPingState(Connection connection, UDPTunnel tunnel) throws IOException, TunnelException {
    OutputStream os = connection.getOutputStream();
    InputStream is = connection.getInputStream();

    os.write(0);
    os.flush();
    is.read();
    tunnel.send(new Packet(new EmptyPacket()));

    os.write(0);
    os.flush();

    return is.read() == 0;
  }

  /**
   * This is the receiving half. It reads the first sync byte, answers it, then reads the byte
   * saying the ping datagram was sent. It then writes 0 if the datagram arrived and 1 if not.
   */
  boolean sendPongState(Connection connection, PingPacketReceiver receiver) throws IOException {
    OutputStream os = connection.getOutputStream();
    InputStream is = connection.getInputStream();

    is.read();

    os.write(0);
    os.flush();

    is.read();

    // The datagram may already be here; otherwise this waits up to negotiationTimeout (default
    // 3000 ms) for notify. An interrupt just ends the wait early.
    synchronized (receiver) {
      if (!receiver.isPacketReceived()) {
        try {
          receiver.wait(negotiationTimeout);
        } catch (InterruptedException ex) {
        }
      }
    }

    os.write(receiver.isPacketReceived() ? 0 : 1);
    os.flush();
    return receiver.packetReceived;
  }

  public void close() {
    try {
      if (globalHub != null)
        globalHub.close();
      if (localHub != null)
        localHub.close();
    } catch (IOException ex) {
    }
  }
}
