/*
 * Carries Packets as UDP datagrams through a shared UDPTunnelHub, and uses the paired Connection
 * stream as a control channel for close notices and optional keep-alive bytes. An outgoing packet
 * gets a 4-byte port header and goes to the partner host's receive port. Incoming datagrams come
 * from the hub's thread through received, which hands them to the current PacketReceiver or queues
 * copies until one is set. A close from either side marks the tunnel closed, removes it from the
 * hub and drops queued data. A local close also writes the byte that ends the partner's
 * CloseWaiter loop.
 */
package backstage.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.LinkedList;

import keel.log.Log;
import keel.net.InetPoint;
import keel.net.TunnelType;
import keel.net.tunnel.Connection;
import keel.net.tunnel.Packet;
import keel.net.tunnel.PacketReceiver;
import keel.net.tunnel.PacketTooLongException;
import keel.net.tunnel.Tunnel;
import keel.net.tunnel.TunnelException;
import keel.net.type.UDPTunnelType;

final public class UDPTunnel implements Tunnel {

  //------------------------------------------------------------
  //Constructors
  //------------------------------------------------------------

  protected UDPTunnel(
    UDPTunnelHub aHub,
    Connection aConnection,
    int aSendPort,
    int aReceivePort,
    InetPoint aPoint,
    boolean keepAliveFlag,
    int aKeepAlivePeriod) {

    hub = aHub;
    connection = aConnection;
    partnerSendPort = aSendPort;
    partnerReceivePort = aReceivePort;
    point = aPoint;

    // exposes the internal buffer so that no copy is made per packet
    outputStream = new ByteArrayOutputStream(hub.getMaxPacketSize()) {
      // Returns the live internal array, not a trimmed copy. Its length is the capacity, which can
      // exceed size(), so callers must pass size() with it. Writing past the initial capacity
      // swaps in a larger array, which is why send(Packet) fetches the array only after
      // serializing.
      public byte[] toByteArray() {
        return buf;
      }
    };

    doutputStream = new DataOutputStream(outputStream);

    doKeepAlive = keepAliveFlag;
    keepAlivePeriod = aKeepAlivePeriod;
  }

  //------------------------------------------------------------
  //Class variable
  //------------------------------------------------------------

  private static final int CLOSE_NUM = 0;
  /**
   * These are control bytes on the connection. CLOSE_NUM ends the partner's CloseWaiter loop,
   * while any other byte, this one included, is read there and ignored.
   */
  private static final int KEEP_ALIVE_NUM = 1;

  //------------------------------------------------------------
  //Non Class variable
  //------------------------------------------------------------

  private InetAddress host;
  /**
   * Sent as the header of every outgoing datagram; it is the first port the partner wrote during
   * negotiation.
   */
  private int partnerSendPort;
  private int partnerReceivePort;
  private Connection connection;
  private UDPTunnelHub hub;
  private volatile PacketReceiver packetReceiver;
  private InetPoint point;

  /**
   * Holds exact-length copies of datagrams that arrived while no receiver was set. Its monitor
   * also serializes delivery in received.
   */
  private LinkedList receivedDataQueue = new LinkedList();

  private boolean isClosed;
  private boolean doKeepAlive = false;
  private int keepAlivePeriod = UDPTunnelFactory.DEFAULT_KEEP_ALIVE_PERIOD;

  private ByteArrayOutputStream outputStream;
  private DataOutputStream doutputStream;

  //------------------------------------------------------------
  //Others
  //------------------------------------------------------------

  public InetPoint getInetPoint() {
    return point;
  }

  public int getPort() {
    return partnerSendPort;
  }

  public void open() {
    hub.regist(this);
  }

  public void close() {
    isClosed = true;
    hub.unregist(this);
    synchronized (receivedDataQueue) {
      receivedDataQueue.clear();
    }

    try {
      connection.getOutputStream().write(CLOSE_NUM);
      connection.close();
    } catch (Exception ex) {
      Log.get(getClass()).debug("tcp connection close failed ", connection);
    }

  }

  public void send(byte[] data, int size) throws IOException {
    // Resolved once, on the first send, and then reused; a failed lookup surfaces as IOException
    // before anything is sent.
    if (host == null) {
      host = InetAddress.getByName(connection.getConnectedHostName());
    }
    hub.send(data, size, host, partnerReceivePort);
  }

  /**
   * Called from the hub's receive thread with the hub's shared receive buffer, of which the
   * datagram is the first length bytes, so queued data must be copied before the next datagram
   * overwrites it.
   */
  protected void received(byte[] data, int length) {
    try {
      synchronized (receivedDataQueue) {

        // With a backlog pending, the new datagram is appended so that the whole queue drains in
        // arrival order. The backlog drains only when a datagram arrives after a receiver is set.
        // Each entry is removed after its delivery, so an exception stops the drain with the
        // failing entry and later ones still queued.
        if (packetReceiver != null) {
          if (receivedDataQueue.size() != 0) {
            receivedDataQueue.addLast(copyOf(data, length));
            Iterator i = receivedDataQueue.iterator();
            while (i.hasNext()) {
              data = (byte[])i.next();
              ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
              // skip the 4-byte port header
              inputStream.read();
              inputStream.read();
              inputStream.read();
              inputStream.read();
              Packet packet = Packet.readFrom(inputStream);
              packetReceiver.packetReceived(packet);
              i.remove();
            }
          } else {
            // With nothing queued, this reads straight from the hub buffer, bounded by length,
            // with no copy. The receiver runs on the hub thread while holding the queue lock.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data, 0, length);
            inputStream.read();
            inputStream.read();
            inputStream.read();
            inputStream.read();
            Packet packet = Packet.readFrom(inputStream);
            packetReceiver.packetReceived(packet);
          }
        } else {
          // Copied because the array is the hub's reusable receive buffer.
          receivedDataQueue.addLast(copyOf(data, length));
        }
      }
    } catch (Exception ex) {
      Log.get(getClass()).info("receive", ex);
    }
  }

  private static byte[] copyOf(byte[] data, int length) {
    byte[] copy = new byte[length];
    System.arraycopy(data, 0, copy, 0, length);
    return copy;
  }

  public String getConnectedHostName() {
    return connection.getConnectedHostName();
  }

  public synchronized void send(Packet packet) throws TunnelException {
    if (isClosed) {
      throw new TunnelException("tunnel is closed");
    }

    try {
      outputStream.reset();
      // The header is the 4-byte big-endian port, so 16534 becomes the bytes 0, 0, 64, 150 ahead
      // of the packet body.
      doutputStream.writeInt(getPort());
      packet.writeTo(outputStream);
      byte[] data = outputStream.toByteArray();
      // The size includes the 4-byte header, so with a 32767 maximum the body may take at most
      // 32763 bytes. Nothing is sent when the check fails.
      if (outputStream.size() > getMaxPacketSize()) {
        throw new PacketTooLongException();
      }
      send(data, outputStream.size());
    } catch (IOException ex) {
      throw new TunnelException(ex);
    }
  }

  public void setPacketReceiver(PacketReceiver aPacketReceiver) {
    packetReceiver = aPacketReceiver;
  }

  public boolean isClosed() {
    return isClosed;
  }

  private Thread waiterThread;

  void startCloseWaiter() {
    CloseWaiter waiter = new CloseWaiter();
    waiterThread = new Thread(waiter);
    waiterThread.setDaemon(true);
    waiterThread.start();
  }

  private class CloseWaiter implements Runnable {
    public void run() {
      int count = 0;
      try {
        // The keep-alive period doubles as the read timeout. Because interrupted starts true, one
        // keep-alive goes out at once, and afterwards one goes out after each timeout.
        connection.setTimeout(keepAlivePeriod);
        DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
        DataInputStream dis = new DataInputStream(connection.getInputStream());
        boolean interrupted = true;
        while (true) {
          if(doKeepAlive && interrupted) {
            dos.writeByte(KEEP_ALIVE_NUM);
            dos.flush();
            interrupted = false;
          }
          
          try {
            // Only CLOSE_NUM ends the loop. End of stream or any other I/O error leaves through
            // the outer catch.
            if (dis.readByte() == CLOSE_NUM) {
              break;
            }
          } catch(InterruptedIOException ex) {
            //timeout 
            interrupted = true;
          }
        }
      } catch (Exception ex) {
        Log.get(getClass()).info("readByte", ex);
      }

      // This is the same cleanup as close(), but no close byte is written and the connection is
      // not closed. After a local close() it is skipped, because isClosed is already set.
      if (!isClosed) {
        isClosed = true; 
        hub.unregist(UDPTunnel.this);
        synchronized (receivedDataQueue) {
          receivedDataQueue.clear();
        }
      }
    }
  }

  public TunnelType getType() {
    return new UDPTunnelType();
  }

  public int getMaxPacketSize() {
    return hub.getMaxPacketSize();
  }

}
