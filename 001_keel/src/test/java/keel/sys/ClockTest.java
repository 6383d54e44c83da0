/*
 * Tests the clocks of keel.sys: which clock SystemClock picks on Linux, NativeClock against
 * System.nanoTime, and AdjustableClock's offset and rate over a clock whose time the test sets. It
 * also checks ClockSyncClient following a ClockSyncServer over lanes between two LaneManagers on
 * local ports. The network tests take their base port from a system property and dispose both
 * managers in finally.
 */
package keel.sys;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import keel.net.DoubleLaneData;
import keel.net.Lane;
import keel.net.LaneAcceptor;
import keel.net.LaneAddress;
import keel.net.LaneManager;
import keel.net.NetException;

import org.junit.Test;

public class ClockTest {

	/** A millisecond clock whose time the test sets. */
	static class SetClock implements Clock {
		long time;
		public long getTime() { return time; }
		public long getTimeMillis() { return time; }
		public long getTimeMicros() { return time * 1000; }
		public double getUnitTime() { return 1e3; }
	}

	@Test
	public void systemClockIsTheJVMClockOnLinux() {
		assumeTrue(System.getProperty("os.name").startsWith("Linux"));
		assertTrue(SystemClock.getClock() instanceof JVMClock);
		assertEquals(1e3, SystemClock.getUnitTime(), 0);
	}

	/** keel_sys: ticks of the monotonic clock, read as microseconds through NativeClock's own clocks */
	@Test
	public void nativeClockCountsMicroseconds() throws Exception {
		NativeClock clock = NativeClock.getClock();
		long n0 = System.nanoTime(), c0 = clock.getTimeMicros(), m0 = clock.getTimeMillis();
		Thread.sleep(30);
		long c1 = clock.getTimeMicros(), n1 = System.nanoTime();
		// The native span must cover the 30 ms sleep. Since nanoTime was read before c0 and after
		// c1, the span can be no longer than n1 - n0 in microseconds, plus one for rounding.
		assertTrue(c1 - c0 + " us", c1 - c0 >= 30000 && c1 - c0 <= (n1 - n0) / 1000 + 1);
		// The millisecond reading taken just after must agree with micros / 1000 to within 5.
		assertEquals(c1 / 1000, clock.getTimeMillis(), 5);
		assertTrue(clock.getTimeMillis() >= m0 + 30);
	}

	@Test
	public void adjustableClockOffsetAndRate() {
		SetClock base = new SetClock();
		base.time = 100;
		AdjustableClock clock = new AdjustableClock(base);
		// setTime pins the reading at 5000 for the base's current 100, so base 110 gives 5010, or
		// 5010000 in micros.
		clock.setTime(5000);
		base.time = 110;
		assertEquals(5010, clock.getTime());
		assertEquals(5010000, clock.getTimeMicros());
		// At twice the rate, the base moving 10 from 110 to 120 moves the clock 20, from 5010 to
		// 5030.
		clock.multiplyTimeScale(2);
		base.time = 120;
		assertEquals(5030, clock.getTime());
		// The clock is set to 1000 ms at base 120. The doubled rate is kept, so the base moving 5
		// to 125 gives 1010.
		clock.setTime(1000000, 1); // one second given in microseconds
		base.time = 125;
		assertEquals(1010, clock.getTimeMillis());
	}

	/**
	 * The two readings are taken one after the other, so delta also absorbs the time between them.
	 */
	static void assertNear(Clock expected, Clock actual, long delta) {
		long d = expected.getTimeMillis() - actual.getTimeMillis();
		assertTrue(d + " ms apart", Math.abs(d) <= delta);
	}

	/** Ports from -Dkeel.orb.test.port (default 22000) + 20..23. */
	@Test(timeout = 20000)
	public void clientClockFollowsTheServer() throws Exception {
		// Base port plus 20 and 21 here; the next test uses 22 and 23.
		int port = Integer.getInteger("keel.orb.test.port", 22000).intValue() + 20;
		LaneManager serverLM = new LaneManager(port), clientLM = new LaneManager(port + 1);
		AdjustableClock serverClock = new AdjustableClock(new JVMClock());
		// The server clock starts far from the JVM clock and runs at twice its rate, so the client
		// only stays near it by taking on both offset and rate.
		serverClock.setTime(5000000000L);
		serverClock.multiplyTimeScale(2);
		ClockSyncServer server = new ClockSyncServer(serverClock);
		ClockSyncClient client = new ClockSyncClient();
		try {
			server.open("keel.sys.clock", serverLM);
			client.connect(new LaneAddress("localhost:" + port, "keel.sys.clock"), clientLM);
			// Right after connect the offset must already be within 50 ms.
			assertNear(serverClock, client.getClock(), 50);
			Thread.sleep(500); // a few samples, 200 ms apart: the client takes on the rate
			assertNear(serverClock, client.getClock(), 50);
		} finally {
			// In finally, so the managers are disposed even when an assertion fails.
			client.disconnect();
			server.close();
			clientLM.dispose();
			serverLM.dispose();
		}
	}

	/** A server that gives its unit time and then closes the lane without answering. */
	@Test(timeout = 20000)
	public void requestEndsWithoutAnAnswer() throws Exception {
		int port = Integer.getInteger("keel.orb.test.port", 22000).intValue() + 22;
		LaneManager serverLM = new LaneManager(port), clientLM = new LaneManager(port + 1);
		// A one-element array, so the anonymous acceptor sees the change the test makes later. It
		// starts true so the first connect meets a closing lane.
		final boolean[] closing = {true};
		serverLM.open("keel.sys.clock", new LaneAcceptor() {
			public void laneAccepted(final Lane lane) {
				try {
					// Only the unit time is sent; no answer to the client's request follows.
					lane.send(new DoubleLaneData(1e3));
				} catch (NetException ex) {
				}
				// Closing from another thread after 300 ms lets laneAccepted return and the client
				// reach the point of waiting for its answer.
				if (closing[0])
					new Thread() {
						public void run() {
							try {
								Thread.sleep(300);
							} catch (InterruptedException ex) {
							}
							lane.close();
						}
					}.start();
			}
		});
		LaneAddress address = new LaneAddress("localhost:" + port, "keel.sys.clock");
		try {
			// the lane closes while the request waits
			try {
				new ClockSyncClient().connect(address, clientLM);
				fail("connected without an answer");
			} catch (NetException expected) {
			}
			// the lane stays open and the answer never comes
			closing[0] = false;
			ClockSyncClient client = new ClockSyncClient();
			// Shortens the wait for an answer to 300, so the silent open lane fails the connect
			// well within the test's limit.
			client.networkPart.replyTimeout = 300;
			try {
				client.connect(address, clientLM);
				fail("connected without an answer");
			} catch (NetException expected) {
			}
			// A failed connect must leave no lane in the client's network part.
			assertNull(client.networkPart.lane);
		} finally {
			clientLM.dispose();
			serverLM.dispose();
		}
	}
}
