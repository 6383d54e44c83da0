package backstage.net;

import java.net.DatagramPacket;
import java.util.HashMap;
import java.util.Map;

import keel.net.InetPoint;
import keel.net.NetException;

/**
 * Routes datagrams to tunnels by sender address plus the port carried in the datagram header.
 */
final public class UDPTunnelMap {

  Map map = new HashMap();

  private InetPoint cacheInetPoint;
  private UDPTunnel cacheTunnel;

  // Tunnels register and unregister on their own threads while the hub's thread looks them up.
  public synchronized void regist(UDPTunnel tunnel) throws NetException {
    map.put(tunnel.getInetPoint(), tunnel);
  }

  public synchronized void unregist(UDPTunnel tunnel) throws NetException {
    UDPTunnel registedTunnel = (UDPTunnel)map.get(tunnel.getInetPoint());
    // Removes only if the same tunnel is still registered, so an older tunnel can't remove a newer
    // one at the same point.
    if (tunnel == registedTunnel) {
      map.remove(tunnel.getInetPoint());
    }
  }

  public void postPacket(DatagramPacket packet) {
    byte[] data = packet.getData();

    // the first 4 bytes carry the sender's port (big-endian)
    int ch4 = data[0] & 0xff;
    int ch3 = data[1] & 0xff;
    int ch2 = data[2] & 0xff;
    int ch1 = data[3] & 0xff;

    int port = (ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0);

    // The key pairs the datagram's source address with the header port, matching the point a
    // tunnel registered under.
    InetPoint point = new InetPoint(packet.getAddress(), port);

    UDPTunnel tunnel;
    synchronized (this) {
      tunnel = (UDPTunnel)map.get(point);
    }

    if (tunnel != null) {
      // The buffer is the hub's, reused for every datagram; only its first getLength() bytes are
      // this datagram.
      tunnel.received(packet.getData(), packet.getLength());
    }
  }

}
