/*
 * Keeps this group's single lane to its master and reacts to what the master sends on it. connect
 * opens a lane and follows MASTER redirects. On ACCEPT it loads the member list, sets the receive
 * timeout and starts ResponceThread, which loops answering CHECK, applying ADD and REMOVE to the
 * group list, and turning MASTER_CLOSE or a failed receive into reconnect. reconnect walks the
 * group list in order, starting the local master when this host comes first, until a connect
 * succeeds or the list runs empty. The lane is shared between caller threads and the response
 * thread through laneLock.
 */
package keel.group;

import keel.log.Log;
import keel.net.InetPoint;
import keel.net.Lane;
import keel.net.LaneAddress;
import keel.net.NetException;

/**
 * <p>Client side of a group: keeps the lane to the master and answers its messages.
 * 
 */
class GroupClient {
    
    private Group parent;
    private InetPoint masterPoint;
    private Lane lane;
    /**
     * Reused across connections: each successful connect calls start again, which creates a fresh
     * Thread.
     */
    private ResponceThread thread = new ResponceThread();
    /**
     * Still false while the first successful connect runs masterChanged, so the listener gets
     * opened the first time and masterChanged on later connects.
     */
    private volatile boolean connected;
    /**
     * Guards every read and write of lane; connect holds it for the whole handshake, including a
     * nested connect after a redirect, which monitor reentrancy allows.
     */
    private Object laneLock = new Object();
    
    
    /**
     * <p>An inner class to wait for polling or group information.
     * 
     */
    private class ResponceThread implements Runnable {
        
        private Thread thread;
        private volatile boolean running;
        
        /**
         * <p>Start the thread.
         * 
         */
        public void start() {
            thread = new Thread(this, "GroupClient");
            running = true;
            thread.start();
        }
        
        
        /**
         * <p>Stop the thread.
         * 
         */
        public void stop() {
            running = false;
            // reconnect calls stop from the response thread itself (on MASTER_CLOSE or a failed
            // receive); interrupting itself would set the interrupt flag and cut short the sleep
            // in reconnect.
            if (thread != null && thread != Thread.currentThread()) {
                thread.interrupt();
            }
        }
        
        
        public void run() {
            try {
                while (running) {
                    Lane laneRef = null;
                    // Only the reference is read under the lock, so the blocking receive runs
                    // without holding laneLock and does not hold up connect or close.
                    synchronized (laneLock) {
                        laneRef = lane;
                    }
                    if (laneRef == null) return;
                    
                    if (! checkLane(laneRef)) return;
                }
            } catch (NetException ex) {
                Log.get(getClass()).debug("run", ex);
                // A failed receive or an unknown message type ends up here; this thread ends after
                // reconnect returns, since any new connection starts its own thread.
                reconnect();
            }
        }
        
        
        /**
         * <p>Wait one message from master connection and process it.
         * 
         * @return  false to stop this thread.
         */
        private boolean checkLane(Lane lane) throws NetException {
            
            int type = parent.getProtocol().receiveFromMaster(lane);

            switch (type) {
                case GroupProtocol.CHECK:
                    parent.getProtocol().sendChecked(lane);
                    return true;
                    
                case GroupProtocol.ADD: // add InetPoint
                    InetPoint addPoint = parent.getProtocol().receiveInetPoint(lane);
                    parent.getGroupList().addPoint(addPoint);
                    return true;

                case GroupProtocol.REMOVE: // remove InetPoint
                    InetPoint removePoint = parent.getProtocol().receiveInetPoint(lane);
                    parent.getGroupList().removePoint(removePoint);
                    return true;

                // reconnect runs on this thread and, on success, starts a new response thread;
                // returning false ends this loop so only the new thread keeps reading.
                case GroupProtocol.MASTER_CLOSE:
                    reconnect();
                    return false;

                default:
                    throw new NetException("run: unpredictable value" + type);
            }
        }
    }
    
    
    public GroupClient(Group aParent) {
        parent = aParent;
    }
    
    
    /**
     * Connect to master lane.
     * Return true when connection is succeed, false otherwise.
     */
    public boolean connect(InetPoint point) {
        
        LaneAddress laneAddress = new LaneAddress(point, parent.getName());
        
        synchronized (laneLock) {
            // Assigned before opening so close can reach it; every path that does not end in
            // ACCEPT resets it to null.
            lane = new Lane(laneAddress, parent.getLaneManager());
            
            try {
                lane.open();
                int type = parent.getProtocol().receiveConnect(lane);
                switch (type) {
                    case GroupProtocol.ACCEPT:
                        GroupProtocol.AcceptResult result = parent.getProtocol().receiveAcceptResult(lane);
                        parent.getGroupList().setPointList(result.getPointList());
                        // The master's poll interval times the local factor, e.g. 1000 ms × 5 =
                        // 5000 ms, so several poll intervals may pass without a CHECK before the
                        // timeout applies.
                        lane.setTimeout(result.getPollInterval() * parent.getWaitTimeFactor());
                        lane.getReceiveDataQueue().setTimeoutReturn(true);
                        
                        thread.start();
                        // Called before connected is set, so masterChanged still sees whether an
                        // earlier connect succeeded.
                        masterChanged(point);
                        connected = true;
                        return true;
                        
                    case GroupProtocol.MASTER:
                        InetPoint masterPoint = parent.getProtocol().receiveInetPoint(lane);
                        lane.close();
                        lane = null;
                        // Redirect: the contacted point is not master but knows one, so the
                        // handshake restarts against that point and the nested call manages lane
                        // itself.
                        return connect(masterPoint);
                        
                    default:
                        lane.close();
                }
            } catch (NetException ex) {
                Log.get(getClass()).debug("cannot connect", point);
            }
            // Reached after a refused handshake or a NetException; returning false lets open or
            // reconnect try the next point.
            lane = null;
        }
        
        return false;
    }
    
    
    /**
     * Connect to localhost. This method must be called after master task
     * has started.
     */
    public void connectLocal() {
        // Used by open when no other point answered; the local master must already be running so
        // the local accept path answers with ACCEPT.
        boolean success = connect(parent.getLocalhostInetPoint());
        
        if (! success) {
            throw new InternalError("GroupClient#connectLocal BUG: Please send report.");
        }
    }
    
    
    public void close() {
        // Stopping first clears running, so the response loop does not read again once the lane is
        // gone.
        thread.stop();
        synchronized (laneLock) {
            if (lane != null) {
                lane.close();
                lane = null;
            }
        }
        connected = false;
    }
    
    
    /**
     * (1) remove masterPoint from groupList.
     * (2) if localhost is match to groupList.getNextMasterPoint() then start master.
     * (3) wait for a pollInterval.
     * (4) connect group.getNextMasterPoint.
     * (5) goto (2)
     */
    public void reconnect() {
        // Group.close sets closed before closing the client, so a receive that fails because of
        // that close does not start a new search.
        if (parent.isClosed()) return;
        thread.stop();
        
        // The old master is dropped first so the next candidate is the first remaining point, e.g.
        // [A, B, C] with master A leaves B to try.
        parent.getGroupList().removePoint(masterPoint);
        
        while (parent.getGroupList().getPointCount() > 0) {
            InetPoint point = parent.getGroupList().getNextMasterPoint();
            // When this host is next in line it becomes master itself; if the listener refuses,
            // the point is dropped and the next one is tried without sleeping.
            if (parent.isLocalInetPoint(point)) {
                try {
                    parent.getGroupMaster().startMaster();
                } catch (NetException ex) {
                    parent.getGroupList().removePoint(point);
                    continue;
                }
            }
            
            try {
                // Waiting one poll interval gives a newly started master, local or remote, time to
                // come up; an interrupt only shortens the wait.
                Thread.sleep(parent.getPollInterval());
            } catch (InterruptedException ex) {
                Log.get(getClass()).debug("Sleep Interrupted", ex);
            }
            boolean success = connect(point);
            if (success) return;
            // The loop ends on a successful connect or once every candidate has been removed.
            parent.getGroupList().removePoint(point);
        }
    }
    
    
    public InetPoint getMasterPoint() {
        return masterPoint;
    }
    
    
    /**
     * Listener exceptions are logged so a failing listener cannot undo the connect that succeeded.
     */
    private void masterChanged(InetPoint point) {
        masterPoint = point;
        try {
            if (! connected) {
                parent.getGroupListener().opened(parent, point);
            } else {
                parent.getGroupListener().masterChanged(parent, point);
            }
        } catch (Exception ex) {
            Log.get(getClass()).warning("masterChanged", ex);
        }
    }
}
