package keel.group;

import java.net.InetAddress;
import java.net.UnknownHostException;

import keel.log.Log;
import keel.net.InetPoint;
import keel.net.LaneManager;
import keel.net.NetException;

/**
 * Represent a group of connections.
 */
public class Group {
    
    private GroupList groupList;
    private GroupMaster groupMaster;
    private GroupClient groupClient;
    private GroupListener groupListener;
    /**
     * Replaceable through setProtocol; every client and master path reads it through getProtocol,
     * so a swap affects the next message sent or parsed.
     */
    private GroupProtocol protocol = new GroupProtocol();
    private String name;
    private InetPoint localhostInetPoint;
    private InetPoint[] localInetPointList;
    /**
     * Milliseconds between master polls. The master sends this value in ACCEPT, and clients size
     * their lane timeout from it.
     */
    private int pollInterval = 1000;
    /**
     * Client lane timeout is pollInterval * factor, e.g. 1000 * 5 = 5000 ms. The master's checker
     * waits half of that, 2500 ms.
     */
    private int waitTimeFactor = 5;
    private LaneManager laneManager;
    private Object statusMonitor = new Object();
    private boolean connected;
    private boolean closed;
    
    
    /**
     * Create an instance with specified group name.
     * 
     * @param  aName  Name of group
     * @param  aListener  Listener of group
     * @param  aMasterListener  Listener of master task
     * @param  aLaneManager  Lane manager used by this group
     */
    public Group(String aName, GroupListener aListener, GroupMasterListener aMasterListener,
            LaneManager aLaneManager) {
        name = aName;
        // Must be set before createLocalInetPoints, which reads the lane manager port.
        laneManager = aLaneManager;
        
        groupList = new GroupList(this);
        groupMaster = new GroupMaster(this, aMasterListener);
        groupClient = new GroupClient(this);
        groupListener = aListener;
        
        createLocalInetPoints();
    }
    
    
    /**
     * <p>Return an array of inet points on this group.
     * 
     * 
     * @return  A list of the inet points.
     */
    public InetPoint[] getPointList() {
        return groupList.getPointList();
    }
    
    
    /**
     * <p>Return the name of this group.
     * 
     * 
     * @return  The name of this group.
     */
    public String getName() {
        return name;
    }
    
    
    /**
     * <p>Start this group. This method does following.
     * 
     * <dl>
     * <dt>Start to wait lane to master.<dd>
     *     Start a master task to accept connection request on master. 
     *
     * <dt>Start master.<dd>
     *     This group tries to search master. This group waits until master is started
     *     after this group cannot find other master.
     *
     * <dt>Start polling thread.<dd>
     *     This group starts a lane connected to master and then start polling thread.                
     *
     * </dl>
     * 
     * @param  searchPointList  An array of possible master inet points.
     */
    public void open(InetPoint[] searchPointList) throws NetException {
        
        synchronized (statusMonitor) {
            if (connected) throw new NetException("Group Already connected");
            
            // The acceptor is registered before searching. Until this group becomes master,
            // incoming lanes are redirected to the known master or closed.
            groupMaster.start();
            
            InetPoint[] initialPoints = searchPointList;
            for (int i = 0; i < initialPoints.length; i++) {
                // Own points are skipped: the local acceptor is not master yet and would close the
                // lane.
                if (! isLocalInetPoint(initialPoints[i])) {
                    boolean success = groupClient.connect(initialPoints[i]);
                    if (success) {
                        connected = true;
                        closed = false;
                        return;
                    }
                }
            }
            
            // Master is started before connectLocal, because the acceptor only answers ACCEPT once
            // masterRunning is set; otherwise connectLocal throws InternalError.
            groupMaster.startMaster();
            groupClient.connectLocal();
            
            connected = true;
            closed = false;
        }
    }
    
    
    /**
     * <p>Close this group. This method does following.
     * 
     * <dl>
     * <dt>Stop polling and notify to clients.<dd>
     *               
     *
     * <dt>Stop master.<dd>
     *               
     *
     * <dt>Stop to wait lane to master.<dd>
     *               
     *
     * </dl>
     */
    public void close() throws NetException {
        
        synchronized (statusMonitor) {
            // A second close is a no-op. A group that was never opened still runs the full close
            // once.
            if (closed) return;
            
            // Flags are set first so that a reconnect triggered by the dropped lane sees isClosed
            // and does not start failover.
            closed = true;
            connected = false;
            
            groupClient.close();
            
            try {
                // If stopping the master throws, the exception propagates and listener.closing is
                // not called.
                groupMaster.stop();
            } catch (NetException ex) {
                throw ex;
            }
            
            try {
                // Listener failures are logged only, so the group still ends up closed.
                groupListener.closing(this);
            } catch (Exception ex) {
                Log.get(getClass()).warning("stop", ex);
            }
        }
    }
    
    protected InetPoint getLocalhostInetPoint() {
        return localhostInetPoint;
    }
    
    public InetPoint[] getLocalInetPointList() {
        return localInetPointList;
    }
    
    
    /**
     * <p>Return whether the specified InetPoint is local or not.
     * It is not necessary for successfull return that the test InetPoint exists.
     * It only depends on the fact that the InetPoint is local or not.
     * 
     * 
     * @param  point  Point to test.
     * @return  Whether the InetPoint is local or not.
     */
    protected boolean isLocalInetPoint(InetPoint point) {
        // Only the two points built in createLocalInetPoints count as local; other interface
        // addresses do not.
        for (int i = 0; i < localInetPointList.length; i++) {
            if (localInetPointList[i].equals(point)) return true;
        }
        return false;
    }
    
    private void createLocalInetPoints() {
        try {
            int port = laneManager.getInetPointPort();
            InetAddress localhost = InetAddress.getByName("localhost");
            localhostInetPoint = new InetPoint(localhost, port);
            // Both entries use the lane manager's port, so a point at another port on this host is
            // not local.
            localInetPointList = new InetPoint[] {
                localhostInetPoint,
                new InetPoint(InetAddress.getLocalHost(), port),
            };
        } catch (UnknownHostException ex) {
            // Without a local address the group cannot tell itself apart from other members, so
            // construction fails.
            throw new InternalError("Cannot get localhost IP address.");
        }
    }
    
    
    public boolean isOpened() {
        synchronized (statusMonitor) {
            return connected;
        }
    }
    
    
    public boolean isClosed() {
        synchronized (statusMonitor) {
            return closed;
        }
    }
    
    
    /**
     * Return poll interval[ms]
     */
    public int getPollInterval() {
        return pollInterval;
    }
    
    
    /**
     * Set poll interval[ms]
     */
    public void setPollInterval(int newPollInterval) {
        pollInterval = newPollInterval;
    }
    
    
    public int getWaitTimeFactor() {
        return waitTimeFactor;
    }
    
    
    public void setWaitTimeFactor(int newWaitTimeFactor) {
        waitTimeFactor = newWaitTimeFactor;
    }
    
    
    GroupList getGroupList() {
        return groupList;
    }
    
    
    GroupMaster getGroupMaster() {
        return groupMaster;
    }
    
    GroupListener getGroupListener() {
        return groupListener;
    }
    
    
    GroupClient getGroupClient() {
        return groupClient;
    }
    
    
    public LaneManager getLaneManager() {
        return laneManager;
    }
    
    /**
     * Return protocol of group.
     */
    GroupProtocol getProtocol() {
        return protocol;
    }
    
    /**
     * Set protocol of group.
     */
    void setProtocol(GroupProtocol newProtocol) {
        protocol = newProtocol;
    }
}
