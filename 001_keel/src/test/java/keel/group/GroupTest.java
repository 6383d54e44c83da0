/*
 * Checks master election in Group, with each member on its own LaneManager at loopback port BASE+i
 * and all of them opening group "test" with the same candidate list. Member records what the group
 * tells each member: the master it sees, how often that master changes, and how often its master
 * task starts. The first candidate becomes master and starts its task once, and every member sees
 * it and lists all the points. When the master closes, the next candidate takes over, and both
 * members that are left drop the closed point. Each test uses its own three ports.
 */
package keel.group;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import keel.net.InetPoint;
import keel.net.LaneManager;

import org.junit.After;
import org.junit.Test;

/**
 * Groups on LaneManagers over loopback; ports from -Dkeel.orb.test.port (default 22000) + 10..15.
 */
public class GroupTest {

	/**
	 * With the default this is 22010. The first test uses 22010..22012 and the second
	 * 22013..22015, so a manager from one test never shares a port with the other.
	 */
	static final int BASE = Integer.getInteger("keel.orb.test.port", 22000).intValue() + 10;

	/** Records the master each member sees and how often its master task starts. */
	static class Member implements GroupListener, GroupMasterListener {
		InetPoint master;
		/**
		 * masterChanges counts only masterChanged calls; the master reported by opened does not
		 * add to it.
		 */
		int masterChanges, masterStarts;
		public synchronized void opened(Group g, InetPoint m) { master = m; }
		public synchronized void masterChanged(Group g, InetPoint m) { master = m; masterChanges++; }
		public void closing(Group g) {}
		public synchronized void startMaster(Group g) { masterStarts++; }
		public void stopMaster(Group g) {}
	}

	List managers = new ArrayList();
	List groups = new ArrayList();
	InetPoint[] candidates;

	Group open(int i, Member m) throws Exception {
		LaneManager lm = new LaneManager(BASE + i);
		managers.add(lm);
		Group g = new Group("test", m, m, lm);
		g.setPollInterval(200);
		groups.add(g);
		g.open(candidates);
		return g;
	}

	@After
	public void close() throws Exception {
		// Groups are closed newest first and before any manager is disposed, since each group runs
		// on a manager's lanes.
		for (int i = groups.size() - 1; i >= 0; i--) ((Group) groups.get(i)).close();
		for (int i = 0; i < managers.size(); i++) ((LaneManager) managers.get(i)).dispose();
	}

	InetPoint[] points(int from, int count) {
		InetPoint[] p = new InetPoint[count];
		for (int i = 0; i < count; i++) p[i] = new InetPoint("localhost", BASE + from + i);
		return p;
	}

	/** Waits until the group lists exactly the points, each once, in any order. */
	static void assertLists(Group g, InetPoint[] expected) throws InterruptedException {
		InetPoint[] list = g.getPointList();
		// Waits up to 50 × 100 ms = 5 s for the length to match. The length assert catches a point
		// listed twice, which the set comparison below would hide.
		for (int i = 0; i < 50 && list.length != expected.length; i++) {
			Thread.sleep(100);
			list = g.getPointList();
		}
		assertEquals(Arrays.asList(list).toString(), expected.length, list.length);
		assertEquals(new HashSet(Arrays.asList(expected)), new HashSet(Arrays.asList(list)));
	}

	@Test(timeout = 20000)
	public void firstMemberBecomesMasterAndOthersJoin() throws Exception {
		candidates = points(0, 3);
		Member[] m = { new Member(), new Member(), new Member() };
		Group[] g = { open(0, m[0]), open(1, m[1]), open(2, m[2]) };
		// Checked as soon as open returns, so opening the first candidate has already started its
		// master task.
		assertEquals(1, m[0].masterStarts);
		for (int i = 0; i < 3; i++) {
			assertTrue(g[i].isOpened());
			// Every member, the master included, reports the first candidate as master.
			assertEquals(candidates[0], m[i].master);
			assertLists(g[i], candidates);
		}
		assertEquals(0, m[1].masterStarts + m[2].masterStarts);
	}

	@Test(timeout = 20000)
	public void anotherMemberTakesOverWhenTheMasterCloses() throws Exception {
		candidates = points(3, 3);
		Member[] m = { new Member(), new Member(), new Member() };
		Group[] g = { open(3, m[0]), open(4, m[1]), open(5, m[2]) };
		assertLists(g[2], candidates);
		g[0].close();
		// Waits up to 100 × 50 ms = 5 s until both members that are left have seen a master
		// change.
		for (int i = 0; i < 100 && (m[1].masterChanges == 0 || m[2].masterChanges == 0); i++) {
			Thread.sleep(50);
		}
		assertEquals(1, m[1].masterStarts);
		// candidates[1] comes next after the closed master in the list, so it is the one that
		// takes over.
		assertEquals(candidates[1], m[2].master);
		Thread.sleep(400); // two poll intervals: the lists have taken every ADD
		InetPoint[] rest = { candidates[1], candidates[2] };
		assertLists(g[1], rest);
		assertLists(g[2], rest);
	}
}
