/*
 * Runs the master role of a group: it accepts lanes that clients open under the group name and,
 * while acting as master, polls each of them. start registers GroupAcceptor with the lane manager.
 * Each accepted lane gets a GroupChecker, which sends ACCEPT and then a CHECK every poll interval
 * expecting CHECKED; otherwise it is redirected with MASTER to the known master, or closed. The
 * checker list is shared by acceptor and checker threads and touched only in synchronized methods,
 * which also send ADD, REMOVE and MASTER_CLOSE to every registered client. stop tells the clients
 * and stops the checkers before the master listener is told.
 */
package keel.group;

import java.util.ArrayList;
import java.util.List;

import keel.log.Log;
import keel.net.InetPoint;
import keel.net.InterruptedNetException;
import keel.net.Lane;
import keel.net.LaneAcceptor;
import keel.net.NetException;

/**
 * <p>Master side of a group: accepts client lanes and polls them.
 * 
 */
class GroupMaster {
    
    /**
     * Set only after GroupMasterListener.startMaster returns, so a listener that throws leaves
     * this instance not acting as master.
     */
    private boolean masterRunning = false;
    private Group parent;
    private GroupAcceptor acceptor = new GroupAcceptor();
    private GroupMasterListener listener;
    /**
     * Holds GroupChecker objects, one per registered client lane, not inet points.
     */
    private List groupList = new ArrayList();
    
    
    private class GroupAcceptor implements LaneAcceptor {
        
        public void laneAccepted(Lane lane) {
            Log.get(getClass()).debug("laneAccepted", lane);
            try {
                // The new lane is registered first, so the ADD sent next reaches every checker,
                // the new client included; the client's GroupList ignores a point it already
                // holds.
                if (masterRunning) {
                    register(lane);
                    notifyAddGroup(lane.getInetPoint());
                } else if (parent.getGroupClient().getMasterPoint() != null) {
                    parent.getProtocol().sendMaster(lane, parent.getGroupClient().getMasterPoint());
                } else {
                    lane.close();
                }
            } catch (NetException ex) {
                Log.get(getClass()).warning("laneAccepted", ex);
            }
        }
    }
    
    
    private class GroupChecker implements Runnable {
        
        private InetPoint point;
        private volatile boolean running = false;
        private Lane lane;
        private Thread thread;
        
        
        public GroupChecker(Lane aLane) throws NetException {
            lane = aLane;
            // Half the client's wait, e.g. 1000 ms × 5 / 2 = 2500 ms, so the master gives up on a
            // silent client sooner than the client gives up on the master.
            lane.setTimeout(parent.getPollInterval() * parent.getWaitTimeFactor() / 2);
            lane.getReceiveDataQueue().setTimeoutReturn(true);
            
            point = lane.getInetPoint();
            // ACCEPT goes out from the constructor, before the polling thread exists, so it is the
            // first message the client reads on this lane.
            accept();
            
            thread = new Thread(this, "GroupChecker");
        }
        
        
        public void run() {
            try {
                // An interrupt from stop ends this loop without removing the checker or sending
                // REMOVE.
                while (running) {
                    // Sleeping before each check means the first CHECK follows ACCEPT by one poll
                    // interval.
                    Thread.sleep(parent.getPollInterval());
                    check();
                }
            } catch (InterruptedException ex) {
                
            } catch (keel.net.NetException ex) {
                // A failed send or receive drops this client and tells the remaining clients with
                // REMOVE.
                Log.get(getClass()).debug("run", ex);
                removeGroup();
            }
        }
        
        
        public void start() {
            running = true;
            thread.start();
        }
        
        public void stop() {
            running = false;
            thread.interrupt();
        }
        
        public void addGroup(InetPoint point) {
            // Send failures here are ignored; a broken lane shows up at this checker's next check.
            try {
                parent.getProtocol().sendAddGroup(lane, point);
            } catch (NetException ex) {
                
            }
        }
        
        public void removeGroup(InetPoint point) {
            try {
                parent.getProtocol().sendRemoveGroup(lane, point);
            } catch (NetException ex) {
                
            }
        }
        
        public void masterClosed() {
            try {
                parent.getProtocol().sendMasterClosed(lane);
            } catch (NetException ex) {
                
            }
            
        }
        
        
        public void check() throws NetException {
            polling();
            try {
                receive();
            } catch (InterruptedNetException ex) {
                Log.get(getClass()).debug("check", ex);
                // An interrupted receive is treated as a lost client: polling stops and the
                // checker removes itself.
                running = false;
                removeGroup();
            }
        }
        
        
        private void polling() throws NetException {
            parent.getProtocol().sendCheck(lane); // send CHECK data
        }
        
        
        private void receive() throws NetException, InterruptedNetException {
            parent.getProtocol().receiveChecked(lane);
        }
        
        
        private void removeGroup() {
            // Runs on the checker's own thread and takes the GroupMaster lock through remove.
            GroupMaster.this.remove(this);
        }
        
        private void accept() throws NetException {
            InetPoint[] pointList = parent.getGroupList().getPointList();
            parent.getProtocol().sendAccept(lane, parent.getPollInterval(), pointList);
        }
        
        public InetPoint getInetPoint() {
            return point;
        }
    }
    
    
    public GroupMaster(Group aParent, GroupMasterListener aListener) {
        parent = aParent;
        listener = aListener;
    }
    
    
    public void start() throws NetException {
        parent.getLaneManager().open(parent.getName(), acceptor);
    }
    
    
    public void startMaster() throws NetException {
        // Repeated calls while running do nothing, so reconnect may call this whenever the local
        // point comes first.
        if (!masterRunning) {
            listener.startMaster(parent);
            masterRunning = true;
        }
    }
    
    public void stop() throws NetException {
        try {
            // The finally makes sure clients are told and checkers stopped even when closing the
            // lane manager entry fails.
            parent.getLaneManager().close(parent.getName());
        } finally {
            notifyMasterClose();
            stopMaster();
        }
    }
    
    
    private synchronized void register(Lane lane) throws NetException {
        GroupChecker checker = new GroupChecker(lane);
        groupList.add(checker);
        checker.start();
    }
    
    
    private synchronized void remove(GroupChecker checker) {
        // Removed before the notice, so REMOVE goes only to clients still registered.
        groupList.remove(checker);
        notifyRemoveGroup(checker.getInetPoint());
    }
    
    
    private synchronized void notifyAddGroup(InetPoint point) {
        for (int i = 0; i < groupList.size(); i++) {
            GroupChecker checker = (GroupChecker) groupList.get(i);
            checker.addGroup(point);
        }
    }
    
    
    private synchronized void notifyRemoveGroup(InetPoint point) {
        for (int i = 0; i < groupList.size(); i++) {
            GroupChecker checker = (GroupChecker) groupList.get(i);
            checker.removeGroup(point);
        }
    }
    
    
    private synchronized void notifyMasterClose() {
        for (int i = 0; i < groupList.size(); i++) {
            GroupChecker checker = (GroupChecker) groupList.get(i);
            checker.masterClosed();
            // Runs while holding the GroupMaster lock, so no checker is added or removed during
            // this loop.
            checker.stop();
        }
    }
    
    private void stopMaster() {
        if (masterRunning) {
            // The flag is cleared before the listener runs and its failures are only logged, so a
            // failing listener does not leave the master marked as running.
            masterRunning = false;
            try {
                listener.stopMaster(parent);
            } catch (Exception ex) {
                Log.get(getClass()).warning("stopMaster", ex);
            }
        }
    }
}
