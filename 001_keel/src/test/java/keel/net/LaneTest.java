/*
 * Exercises lanes between a server LaneManager on PORT and a client LaneManager on PORT+10, both
 * made fresh for each test and disposed after it. openAndAccept registers an "echo" acceptor that
 * queues each far end it accepts on a shared list, and nextAccepted blocks until one is queued.
 * This pairs the client's lane with its far end in accept order. The tests cover typed data both
 * ways over TCP and UDP tunnels, reopening a closed lane and swapping the receive queue under a
 * blocked receiver. They also cover reading a stream to its end, a UDP hub that cannot bind, a raw
 * private-reachability probe and relaying through a Multicaster.
 */
package keel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.SequenceInputStream;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;

import keel.net.type.PlainTunnelType;
import keel.net.type.UDPTunnelType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Lanes and the relay between two LaneManagers over loopback; ports from keel.net.test.port.
 */
public class LaneTest {
	/**
	 * PORT, PORT+10 and PORT+20 (with a range of 10) give each manager in this class its own block
	 * of ports.
	 */
	static final int PORT = Integer.getInteger("keel.net.test.port", 21000).intValue();

	private LaneManager server;
	private LaneManager client;
	/**
	 * Filled by the acceptor's thread and drained by the test thread, both under this list's
	 * monitor.
	 */
	private final LinkedList accepted = new LinkedList();

	@Before
	public void setUp() {
		server = new LaneManager(PORT, 10);
		client = new LaneManager(PORT + 10, 10);
	}

	@After
	public void tearDown() {
		client.dispose();
		server.dispose();
	}

	private Lane openAndAccept(TunnelType type) throws Exception {
		server.open("echo", new LaneAcceptor() {
			public void laneAccepted(Lane lane) {
				synchronized (accepted) {
					accepted.add(lane);
					accepted.notifyAll();
				}
			}
		});
		Lane lane = new Lane(new LaneAddress("localhost:" + server.getInetPointPort(), "echo"), client);
		lane.setTunnelType(type);
		// Set before open so the header reaches the far end, where exchange reads it.
		lane.setHeader("who", "client");
		lane.open();
		return lane;
	}

	private Lane nextAccepted() throws InterruptedException {
		synchronized (accepted) {
			// The loop rechecks after each wake-up, so the method returns only when a lane is
			// really queued.
			while (accepted.isEmpty())
				accepted.wait();
			return (Lane) accepted.removeFirst();
		}
	}

	/**
	 * Sends three data kinds one way and a two-element batch back, then checks that they arrive in
	 * sending order. After that it closes and reopens the same lane, which gives a new far end.
	 */
	private void exchange(TunnelType type) throws Exception {
		Lane lane = openAndAccept(type);
		Lane far = nextAccepted();
		assertEquals("client", far.getHeader("who"));

		lane.send(new IntLaneData(42));
		lane.send(new StringLaneData("hello"));
		lane.send(new ObjectLaneData(new String[] {"a", "b"}));
		assertEquals(42, IntLaneData.toInt(far.receive()));
		assertEquals("hello", StringLaneData.toString(far.receive()));
		assertArrayEquals(new String[] {"a", "b"}, (String[]) ObjectLaneData.toObject(far.receive()));

		far.send(new LaneData[] {new StringLaneData("reply"), new IntLaneData(7)});
		assertEquals("reply", StringLaneData.toString(lane.receive()));
		assertEquals(7, IntLaneData.toInt(lane.receive()));

		// the same Lane opens again after close, and its receive waits for data again
		lane.close();
		lane.open();
		final Lane reply = nextAccepted();
		// The 100 ms delay makes receive block on an empty lane, which shows the reopened lane
		// waits rather than returning stale data.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(100);
					reply.send(new StringLaneData("again"));
				} catch (Exception ex) {
				}
			}
		}.start();
		assertEquals("again", StringLaneData.toString(lane.receive()));
		lane.close();
	}

	@Test(timeout = 30000)
	public void laneOverTcp() throws Exception {
		exchange(new PlainTunnelType());
	}

	@Test(timeout = 30000)
	public void laneOverUdp() throws Exception {
		exchange(new UDPTunnelType());
	}

	@Test(timeout = 30000)
	public void queueReplacedWhileReceiving() throws Exception {
		final Lane lane = openAndAccept(new PlainTunnelType());
		Lane far = nextAccepted();
		final LaneDataQueue got = new LaneDataQueue();
		new Thread() {
			public void run() {
				try {
					got.send(lane.receive());
				} catch (Exception ex) {
				}
			}
		}.start();
		// Gives the receiver thread time to block inside receive before the swap starts.
		Thread.sleep(200);
		// the receiver is waiting; the swap waits for its receive and the data still arrives
		final LaneDataQueue queue = new LaneDataQueue();
		Thread swap = new Thread() {
			public void run() {
				lane.setReceiveDataQueue(queue);
			}
		};
		swap.start();
		Thread.sleep(200);
		// The value 1 goes to the receiver already waiting on the old queue. The swap finishes
		// after that, and the value 2 then lands in the new queue.
		far.send(new IntLaneData(1));
		assertEquals(1, IntLaneData.toInt(got.receive()));
		swap.join();
		far.send(new IntLaneData(2));
		assertEquals(2, IntLaneData.toInt(queue.receive()));
		lane.close();
	}

	@Test
	public void streamDataIsReadToItsEnd() throws Exception {
		// the first part reports nothing available, as a network or pipe stream may
		SequenceInputStream stream = new SequenceInputStream(new ByteArrayInputStream(new byte[0]),
				new ByteArrayInputStream(new byte[] {1, 2, 3}));
		// The empty first stream reports nothing available. Getting all three bytes shows that
		// InputStreamLaneData reads until end of stream rather than stopping when nothing is
		// available.
		assertArrayEquals(new byte[] {1, 2, 3}, new InputStreamLaneData(stream).getBytes());
	}

	@Test(timeout = 30000)
	public void udpPortInUseGivesANetError() throws Exception {
		// Port 0 picks a free port, and this socket keeps it bound, so a UDP range of 1 leaves the
		// tunnel only a port in use.
		DatagramSocket busy = new DatagramSocket(0);
		NetProperty property = NetProperty.getDefault();
		property.setInt("TCPConnectionServer.SERVERSOCKET_PORT", PORT + 20);
		property.setInt("TCPConnectionServer.SERVERSOCKET_PORT_RANGE", 10);
		property.setInt("UDPTunnel.UDP_PORT", busy.getLocalPort());
		property.setInt("UDPTunnel.UDP_PORT_RANGE", 1);
		LaneManager manager = new LaneManager(property);
		try {
			server.open("echo", new LaneAcceptor() {
				public void laneAccepted(Lane lane) {
				}
			});
			Lane lane = new Lane(new LaneAddress("localhost:" + server.getInetPointPort(), "echo"), manager);
			lane.setTunnelType(new UDPTunnelType());
			try {
				// Opening a UDP tunnel through this manager is expected to fail with a
				// NetException.
				lane.open();
				fail("opened without a UDP hub");
			} catch (NetException expected) {
			}
		} finally {
			manager.dispose();
			busy.close();
		}
	}

	@Test(timeout = 30000)
	public void callerThatCantBeDialedBackIsPrivate() throws Exception {
		// Binding and then closing a server socket yields a port that nothing listens on.
		ServerSocket closed = new ServerSocket(0);
		int unreachablePort = closed.getLocalPort();
		closed.close();
		Socket socket = new Socket("localhost", server.getInetPointPort());
		try {
			// A read timeout makes a missing reply fail the test instead of hanging it.
			socket.setSoTimeout(10000);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeByte(1); // the private check
			out.writeUTF("tcp");
			out.writeInt(unreachablePort);
			out.flush();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			// The first int of the reply is not checked. For a port nothing answers on, the reply
			// must then carry true and a negative int.
			in.readInt();
			assertTrue(in.readBoolean());
			assertTrue(in.readInt() < 0);
		} finally {
			socket.close();
		}
	}

	@Test(timeout = 30000)
	public void relayReachesTheOtherPeer() throws Exception {
		// Both peers sit on the client manager and meet only through the server's "chat"
		// multicaster. "hi" arriving at the second peer's tracker therefore shows the multicaster
		// relayed it, and finally closes everything in reverse order.
		Multicaster multicaster = new Multicaster("chat", server);
		multicaster.open();
		LaneAddress address = new LaneAddress("localhost:" + server.getInetPointPort(), "chat");
		Peer from = new Peer(PeerType.SEND_RECEIVE, client);
		Peer to = new Peer(PeerType.SEND_RECEIVE, client);
		from.open(address);
		to.open(address);
		final LaneDataQueue got = new LaneDataQueue();
		MessageTracker tracker = new MessageTracker(to, new MessageTracker.Handler() {
			public void handleMessage(LaneData message) {
				got.send(message);
			}
		});
		tracker.start();
		try {
			from.send(new StringLaneData("hi"));
			assertEquals("hi", StringLaneData.toString(got.receive()));
		} finally {
			tracker.stop();
			from.close();
			to.close();
			multicaster.close();
		}
	}
}
