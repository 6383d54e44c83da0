/*
 * Runs a server ORB and a client ORB on LaneManagers at port and port+1, set up once for the whole
 * class. A single CalcImpl is bound as "calc", and each test reaches it through a proxy from
 * client.lookup. The server manager's default registration is replaced by an acceptor that counts
 * the lanes it accepts before passing them on, so a test can check that a remote failure reuses
 * the connection. The tests show that a call to a method whose name ends in ONEWAY returns before
 * the server's body finishes, and that arguments too long to send plainly still arrive intact.
 */
package keel.orb;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import keel.net.Lane;
import keel.net.LaneAcceptor;
import keel.net.LaneManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Two ORBs on two LaneManagers over loopback; ports from -Dkeel.orb.test.port (default 22000).
 */
public class ORBTest {

	public interface Listener {
		void heard(String s);
	}

	public interface Calc {
		int add(int a, int b);
		void fail(String message);
		void tell(Listener l, String s);
		void waitONEWAY();
		void takeONEWAY(Object o);
		void take(Object o);
		int sumCOMPRESS(byte[] data, int factor);
		Number echo(Number n, int tail);
	}

	public interface A {
		String a1();
	}

	public interface B {
		String b1();
	}

	static class CalcImpl implements Calc {
		/**
		 * Both latches are single-use and calc is shared by the class. waitONEWAY blocks on gate
		 * until a test opens it, then counts ran down to show its body finished.
		 */
		CountDownLatch gate = new CountDownLatch(1);
		CountDownLatch ran = new CountDownLatch(1);
		public int add(int a, int b) { return a + b; }
		public void fail(String message) { throw new IllegalStateException(message); }
		public void tell(Listener l, String s) { l.heard(s); }
		public void waitONEWAY() {
			try {
				gate.await();
			} catch (InterruptedException ex) {
			}
			ran.countDown();
		}
		public void takeONEWAY(Object o) {}
		public void take(Object o) {}
		public int sumCOMPRESS(byte[] data, int factor) {
			int sum = 0;
			for (int i = 0; i < data.length; i++) sum += data[i];
			return sum * factor;
		}
		/**
		 * Returns n only when tail is 7, so a non-null result shows both arguments arrived.
		 */
		public Number echo(Number n, int tail) { return tail == 7 ? n : null; }
	}

	static class AB implements A, B {
		public String a1() { return "a1"; }
		public String b1() { return "b1"; }
	}

	/** Its copy fails to read on the server. */
	static class Unreadable implements Serializable {
		/**
		 * Always throws, so any copy sent to the server fails while being read there.
		 */
		private void readObject(ObjectInputStream in) throws IOException {
			throw new IOException("unreadable");
		}
	}

	static LaneManager serverLM, clientLM;
	static ORB server, client;
	static CalcImpl calc = new CalcImpl();
	static ObjectURL calcURL;
	/**
	 * Raised on the thread that accepts connections and read on the test thread.
	 */
	static int accepted;

	@BeforeClass
	public static void open() throws Exception {
		int port = Integer.getInteger("keel.orb.test.port", 22000).intValue();
		serverLM = new LaneManager(port);
		clientLM = new LaneManager(port + 1);
		server = new ORB(serverLM);
		client = new ORB(clientLM);
		// counts the connections the server ORB accepts
		serverLM.close(ORB.DEFAULT_LANEMANAGER_REGISTER_NAME);
		serverLM.open(ORB.DEFAULT_LANEMANAGER_REGISTER_NAME, new LaneAcceptor() {
			public void laneAccepted(Lane lane) {
				accepted++;
				// Passes each lane on to the server ORB's protocol and thread pool, so calls are
				// still served.
				server.protocol.acceptConnect(lane, server.threadPool);
			}
		});
		server.bind("calc", calc);
		calcURL = new ObjectURL("localhost:" + port, "calc");
	}

	@AfterClass
	public static void close() {
		clientLM.dispose();
		serverLM.dispose();
	}

	static Calc lookupCalc() throws Exception {
		return (Calc) client.lookup(calcURL);
	}

	@Test(timeout = 10000)
	public void callsBoundObject() throws Exception {
		Calc c = lookupCalc();
		assertEquals(5, c.add(2, 3));
		((RemoteObject) c).releaseReference();
	}

	@Test(timeout = 10000)
	public void remoteExceptionKeepsTheConnection() throws Exception {
		Calc c = lookupCalc();
		int before = accepted;
		try {
			c.fail("boom");
			fail();
		} catch (RemoteException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().indexOf("boom") >= 0);
		}
		assertEquals(7, c.add(3, 4));
		// An unchanged count shows the exception came back over the connection that was already
		// open.
		assertEquals(before, accepted);
	}

	@Test(timeout = 10000)
	public void interfaceArgumentIsCalledBack() throws Exception {
		final String[] heard = new String[1];
		lookupCalc().tell(new Listener() {
			public void heard(String s) {
				heard[0] = s;
			}
		}, "hello");
		assertEquals("hello", heard[0]);
	}

	@Test(timeout = 10000)
	public void onewayReturnsAtOnce() throws Exception {
		lookupCalc().waitONEWAY();
		// A count still at 1 means the server body is stuck at gate, yet the call has already
		// returned.
		assertEquals(1, calc.ran.getCount());
		calc.gate.countDown();
		assertTrue(calc.ran.await(5, TimeUnit.SECONDS));
	}

	@Test(timeout = 10000)
	public void handlerServesAfterAnError() throws Exception {
		Calc c = lookupCalc();
		// The server fails to read this argument and the oneway call has no one to answer. The
		// two-way take that follows must still get its own "unreadable" failure, and add must
		// still work after both.
		c.takeONEWAY(new Unreadable());
		try {
			c.take(new Unreadable()); // answered, not left waiting
			fail();
		} catch (UndeclaredThrowableException ex) {
			assertEquals("unreadable", ex.getCause().getMessage());
		}
		assertEquals(3, c.add(1, 2));
	}

	@Test(timeout = 10000)
	public void compressedArguments() throws Exception {
		byte[] data = new byte[10000];
		java.util.Arrays.fill(data, (byte) 3);
		// 10000 bytes of 3 sum to 30000, and times the factor 2 that is 60000.
		assertEquals(60000, lookupCalc().sumCOMPRESS(data, 2));
	}

	@Test(timeout = 10000)
	public void otherNumbersPassByValue() throws Exception {
		// BigDecimal equality compares value and scale, so the copy returned by the server must
		// keep 1.25 exactly.
		assertEquals(new java.math.BigDecimal("1.25"), lookupCalc().echo(new java.math.BigDecimal("1.25"), 7));
	}

	@Test(timeout = 10000)
	public void bindWithInterfacesCallsThatMethod() throws Exception {
		// Binding with only B listed exports B alone. The proxy the client gets does not implement
		// A even though AB does.
		server.bind("ab", new AB(), new Class[] { B.class });
		Object ab = client.lookup(new ObjectURL(calcURL.getLaneAddress(), "ab"));
		assertFalse(ab instanceof A);
		assertEquals("b1", ((B) ab).b1());
	}
}
