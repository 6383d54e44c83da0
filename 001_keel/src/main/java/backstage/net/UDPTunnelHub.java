/*
 * Shares two datagram sockets among many tunnels. The receive socket is bound to the first free
 * port of a range, or to an ephemeral port when the port is 0; the send socket takes an ephemeral
 * port. A ConsumerThread repeatedly calls PacketReceiver.consume, which receives into one reused
 * buffer and passes each datagram to UDPTunnelMap. The map routes it by sender address and the
 * 4-byte port header. The constructor returns only after that thread has run init.
 */
package backstage.net;

import backstage.util.ConsumerThread;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import keel.log.Log;
import keel.net.NetException;

public final class UDPTunnelHub {

  static final int DEFAULT_UDP_PORT = 16534;
  static final int DEFAULT_UDP_PORT_RANGE = 100;
  static final int DEFAULT_UDP_SEND_BUFFER_SIZE = 65535;
  static final int DEFAULT_UDP_RECEIVE_BUFFER_SIZE = 65535;
  static final int DEFAULT_MAX_PACKET_SIZE = 32767;
  static final int DEFAULT_TIMEOUT = 100;

  public UDPTunnelHub() throws IOException {
    this(
      DEFAULT_UDP_PORT,
      DEFAULT_UDP_PORT_RANGE,
      DEFAULT_UDP_SEND_BUFFER_SIZE,
      DEFAULT_UDP_RECEIVE_BUFFER_SIZE,
      DEFAULT_MAX_PACKET_SIZE,
      DEFAULT_TIMEOUT);
  }

  public UDPTunnelHub(
    int aPort,
    int aRange,
    int aSendBufferSize,
    int aReceiveBufferSize,
    int aMaxPacketSize,
    int aTimeout) throws IOException {

    // A negative port uses 16534 and non-positive sizes use their defaults. A port of 0 is kept
    // and selects an ephemeral port, and the range is then unused.
    int port = aPort >= 0 ? aPort : DEFAULT_UDP_PORT;
    int range = aRange > 0 ? aRange : DEFAULT_UDP_PORT_RANGE;
    sendBufferSize = aSendBufferSize > 0 ? aSendBufferSize : DEFAULT_UDP_SEND_BUFFER_SIZE;
    receiveBufferSize = aReceiveBufferSize > 0 ? aReceiveBufferSize : DEFAULT_UDP_RECEIVE_BUFFER_SIZE;
    maxPacketSize = aMaxPacketSize > 0 ? aMaxPacketSize : DEFAULT_MAX_PACKET_SIZE;
    timeout = aTimeout > 0 ? aTimeout : DEFAULT_TIMEOUT;

    // try each port in the range until one can be bound
    if (port != 0) {
      // With port 16534 and range 100, ports 16534 through 16633 are tried in order and the first
      // that binds is used. If none binds, receiveSocket stays null and the constructor throws.
      for (int i = 0; i < range; i++) {
        try {
          receiveSocket = new DatagramSocket(port + i);
          break;
        } catch (SocketException e) {
        }
      }
    } else {
      receiveSocket = new DatagramSocket();
    }

    if (receiveSocket == null) {
      throw (new IOException("can't open datagram socket: "
        + port + " to " + (port + range)));
    }

    receiveSocket.setReceiveBufferSize(receiveBufferSize);
    // Each receive waits at most timeout milliseconds (default 100), so the receive thread never
    // blocks indefinitely.
    receiveSocket.setSoTimeout(timeout);

    sendSocket = new DatagramSocket();
    sendSocket.setSendBufferSize(sendBufferSize);

    PacketReceiver consumable = new PacketReceiver(receiveSocket);
    packetReceiveThread = new ConsumerThread(consumable, "UDPTunnelHub");
    packetReceiveThread.start();
    // Blocks until the consumer thread calls init. Checking isInitialized under the same lock
    // avoids waiting forever when init already ran.
    consumable.waitInitialize();
  }

  private UDPTunnelMap map = new UDPTunnelMap();

  private DatagramSocket sendSocket;
  private DatagramSocket receiveSocket;

  private ConsumerThread packetReceiveThread;

  private int sendBufferSize;
  private int receiveBufferSize;
  private int maxPacketSize;
  private int timeout;

  private volatile boolean isClosed;

  private class PacketReceiver extends ConsumerThread.ConsumableAdapter {

    DatagramSocket datagramSocket;
    byte[] buffer;
    boolean isInitialized;

    PacketReceiver(DatagramSocket aDatagramSocket) throws IOException {
      datagramSocket = aDatagramSocket;
      // The buffer size is read back from the socket after the constructor set it, and a longer
      // datagram is truncated by receive. The one buffer serves every datagram, which is why
      // tunnels copy what they keep.
      buffer = new byte[datagramSocket.getReceiveBufferSize()];
    }

    synchronized void waitInitialize() {
      if (!isInitialized) {
        try {
          wait();
        } catch (InterruptedException ie) {
          Log.get(getClass()).info("waitInitialize", ie);
        }
      }
    }

    public synchronized void init() {
      isInitialized = true;
      notify();
    }

    public void consume() throws Exception {
      if (!isClosed()) {
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        datagramSocket.receive(packet);

        receivePacket(packet);
      }
    }

    public void error(Exception ex) {
      Log.get(getClass()).info("DatagramSocket#receive", ex);
    }

  }

  public int getSendPort() {
    return sendSocket.getLocalPort();
  }

  public int getReceivePort() {
    return receiveSocket.getLocalPort();
  }

  public int getMaxPacketSize() {
    return maxPacketSize;
  }

  public boolean isClosed() {
    return isClosed;
  }

  protected void send(byte[] data, int size, InetAddress host, int port) throws IOException {
    DatagramPacket packet = new DatagramPacket(data, size, host, port);
    sendSocket.send(packet);
  }

  protected void receivePacket(DatagramPacket packet) throws IOException {
    map.postPacket(packet);
  }

  protected void regist(UDPTunnel tunnel) {
    // Errors are logged and swallowed, so callers get no sign that registration failed.
    try {
      map.regist(tunnel);
    } catch (NetException ex) {
      Log.get(getClass()).info("regist", ex);
    }
  }

  protected void unregist(UDPTunnel tunnel) {
    try {
      map.unregist(tunnel);
    } catch (NetException ex) {
      Log.get(getClass()).info("unregist", ex);
    }
  }

  public void close() throws IOException {
    // isClosed is set first so that consume stops issuing receives; closing receiveSocket also
    // ends a receive already waiting.
    isClosed = true;
    packetReceiveThread.stop();
    sendSocket.close();
    receiveSocket.close();
  }

  protected void finalize() throws Throwable {
    try {
      close();
    } finally {
      super.finalize();
    }
  }
  
}
