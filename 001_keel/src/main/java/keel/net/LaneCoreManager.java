/*
 * Tracks a hub's lane cores in a table keyed by Integer ID. New cores get IDs from a counter that
 * is shared by all managers and skips IDs already in this table. Registration rejects a duplicate
 * ID, and lookup of an unknown ID throws. close disconnects every registered core before emptying
 * the table.
 */
package keel.net;

import java.util.Hashtable;

import keel.log.Log;

class LaneCoreManager {
    private Hashtable laneCoreTable = new Hashtable();
    private LaneIDCreator laneIDCreator = new LaneIDCreator(laneCoreTable);

    static class LaneIDCreator {
        private Hashtable laneCoreTable;
        private static short count;

        LaneIDCreator(Hashtable aLaneCoreTable) {
            laneCoreTable = aLaneCoreTable;
        }

        /**
         * Skips IDs already present in the table. Being a short, the counter wraps from 32767 to
         * -32768, so IDs can be negative. The counter is shared, so it is locked on the class.
         */
        int getNewLaneID() {
            synchronized (LaneIDCreator.class) {
                count++;
                // The loop runs until a free ID is found, checking only against this manager's
                // table.
                while (laneCoreTable.containsKey(new Integer(count))) {
                    count++;
                }
                return count;
            }
        }
    }

    public LaneCoreManager() {}

    LaneCore createLaneCore() {
        return new LaneCore(laneIDCreator.getNewLaneID());
    }

    public synchronized int getLaneCoreCount() {
        return laneCoreTable.size();
    }

    public synchronized void registerLaneCore(LaneCore core) throws NetException {
        Integer id = new Integer(core.getID());
        if (laneCoreTable.containsKey(id)) {
            throw new NetException();
        }
        laneCoreTable.put(id, core);
    }

    public synchronized void unregisterLaneCore(LaneCore core) {
        Integer id = new Integer(core.getID());
        // Hashtable.contains tests values, and LaneCore does not override equals, so only the very
        // same core object is removed; a different core holding that ID stays in place.
        if (laneCoreTable.contains(core)) {
            laneCoreTable.remove(id);
        }
    }

    public synchronized LaneCore getLaneCore(int id) throws NetException {
        LaneCore core = (LaneCore)laneCoreTable.get(new Integer(id));
        if (core != null) {
            return core;
        } else {
            throw new NetException("core is not found : " + id);
        }
    }

    synchronized boolean isRegistered(int id) {
        return laneCoreTable.containsKey(new Integer(id));
    }

    synchronized void close() {
        // The values are copied first because each disconnect goes back through the hub to
        // unregisterLaneCore, which removes entries while this loop runs. The same thread
        // re-enters the lock for that.
        LaneCore[] cores = (LaneCore[])laneCoreTable.values().toArray(new LaneCore[laneCoreTable.size()]);
        for (int i = 0; i < cores.length; i++) {
            try {
                cores[i].disconnect();
            } catch (NetException ex) {
                Log.get(getClass()).warning("close error", ex);
            }
        }
        laneCoreTable.clear();
    }
}
