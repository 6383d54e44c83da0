package keel.group;

import java.io.IOException;

import keel.net.InetPoint;
import keel.net.IntLaneData;
import keel.net.InterruptedNetException;
import keel.net.Lane;
import keel.net.LaneData;
import keel.net.NetException;
import keel.net.ObjectLaneData;

/**
 * <p>This class represents communication protocol of {@link GroupClient GroupClient} and
 * {@link GroupMaster GroupMaster}.
 * 
 */
class GroupProtocol {
    
    /** 0x01 - Connection is accepted.<br/><br/>
     * <DL>
     * <DT><B>Sender side:</B><DD>Master</DD>
     * <DT><B>Receiver side:</B><DD>Client</DD>
     * </DL>
     * <code><PRE>
     * ------------------+-----------------------+----------------+----------
     * Format            |       int             |   int          |  Object
     * ------------------+-----------------------+----------------+----------
     * Data              | {type}                | {pollInterval} | {pointList}
     * ------------------+-----------------------+----------------+----------
     * </PRE></code>
     */
    public final static int ACCEPT = 0x01;
    
    /** 0x02 - Redirect request.<br/><br/>
     * <DL>
     * <DT><B>Sender side:</B><DD>Master</DD>
     * <DT><B>Receiver side:</B><DD>Client</DD>
     * </DL>
     * <code><PRE>
     * ---------------------+-----------------+---------------
     * Format               |       int       |   Object
     * ---------------------+-----------------+---------------
     * Data                 | {type}          |   {masterPoint}
     * ---------------------+-----------------+---------------
     * </PRE></code>
     */
    public final static int MASTER = 0x02;
    
    /** 0x10 - Master request to client.<br/><br/>
     * <DL>
     * <DT><B>Sender side:</B><DD>Master</DD>
     * <DT><B>Receiver side:</B><DD>Client</DD>
     * </DL>
     * <code><PRE>
     * -----------------+-------------------+
     * Format           |       int
     * -----------------+-------------------+
     * Data             | {type}
     * -----------------+-------------------+
     * </PRE></code>
     */
    public final static int CHECK = 0x10;
    
    /** 0x11 - Client reply to master.<br/><br/>
     * <DL>
     * <DT><B>Sender side:</B><DD>Client</DD>
     * <DT><B>Receiver side:</B><DD>Master</DD>
     * </DL>
     * <code><PRE>
     * -----------------+-------------------+
     * Format           |       int
     * -----------------+-------------------+
     * Data             | {type}
     * -----------------+-------------------+
     * </PRE></code>
     */
    public final static int CHECKED = 0x11;
    
    /** 0x20 - Add new InetPoint to list.<br/><br/>
     * <DL>
     * <DT><B>Sender side:</B><DD>Master</DD>
     * <DT><B>Receiver side:</B><DD>Client</DD>
     * </DL>
     * <code><PRE>
     * -----------------+-------------------+
     * Format           |       int           Object
     * -----------------+-------------------+-------------------
     * Data             | {type}              {newInetPoint}
     * -----------------+-------------------+-------------------
     * </PRE></code>
     */
    public final static int ADD = 0x20;
    
    /** 0x40 - Remove InetPoint from list.<br/><br/>
     * <DL>
     * <DT><B>Sender side:</B><DD>Master</DD>
     * <DT><B>Receiver side:</B><DD>Client</DD>
     * </DL>
     * <code><PRE>
     * -----------------+-------------------+
     * Format           |       int           Object
     * -----------------+-------------------+-------------------
     * Data             | {type}              {removedInetPoint}
     * -----------------+-------------------+-------------------
     * </PRE></code>
     */
    public final static int REMOVE = 0x40;
    
    /** 0x80 - Master will be closed.<br/><br/>
     * <DL>
     * <DT><B>Sender side:</B><DD>Master</DD>
     * <DT><B>Receiver side:</B><DD>Client</DD>
     * </DL>
     * <code><PRE>
     * -----------------+-------------------+
     * Format           |       int
     * -----------------+-------------------+
     * Data             | {type}
     * -----------------+-------------------+
     * </PRE></code>
     */
    public final static int MASTER_CLOSE = 0x80;
    
    
    
    /**
     * Each message is one array of items: an int type first, then fields in this order. The
     * receive methods must read them in the same order.
     */
    public void sendAccept(Lane lane, int interval, InetPoint[] pointList) throws NetException {
        IntLaneData typeData = new IntLaneData(ACCEPT);
        IntLaneData intervalData = new IntLaneData(interval);
        ObjectLaneData pointListData = new ObjectLaneData(pointList);
        lane.send(new LaneData[] { typeData, intervalData, pointListData });
    }
    
    
    /**
     * Sent by a non-master acceptor. The client closes this lane and connects to masterPoint.
     */
    public void sendMaster(Lane lane, InetPoint masterPoint) throws NetException {
        IntLaneData typeData = new IntLaneData(MASTER);
        ObjectLaneData masterPointData = new ObjectLaneData(masterPoint);
        lane.send(new LaneData[] { typeData, masterPointData });
    }
    
    
    /**
     * Sent to every checker including the new member, so the client side must tolerate duplicates.
     */
    public void sendAddGroup(Lane lane, InetPoint point) throws NetException {
        IntLaneData typeData = new IntLaneData(ADD);
        ObjectLaneData pointData = new ObjectLaneData(point);
        lane.send(new LaneData[] { typeData, pointData });
    }
    
    
    public void sendRemoveGroup(Lane lane, InetPoint point) throws NetException {
        IntLaneData typeData = new IntLaneData(REMOVE);
        ObjectLaneData pointData = new ObjectLaneData(point);
        lane.send(new LaneData[] { typeData, pointData });
    }
    
    
    /**
     * Type only; clients react by starting failover instead of waiting for a poll timeout.
     */
    public void sendMasterClosed(Lane lane) throws NetException {
        IntLaneData typeData = new IntLaneData(MASTER_CLOSE);
        lane.send(typeData);
    }
    
    
    public void sendCheck(Lane lane) throws NetException {
        IntLaneData typeData = new IntLaneData(CHECK);
        lane.send(typeData);
    }
    
    
    /**
     * Any reply other than CHECKED is treated as a broken lane, which removes the member.
     */
    public void receiveChecked(Lane lane) throws NetException, InterruptedNetException {
        try {
            int type = receiveType(lane);
            
            if (type != CHECKED) {
                throw new NetException("Bad communication!: expect CHECK");
            }
        } catch (NetException ex) {
            throw ex;
        }
    }
    
    
    /**
     * pollInterval is the master's value; the client multiplies it by its own wait-time factor.
     */
    static final class AcceptResult {
        private final int pollInterval;
        private final InetPoint[] pointList;
        
        
        public AcceptResult(int aPollInterval, InetPoint[] aPointList) {
            pollInterval = aPollInterval;
            pointList = aPointList;
        }
        
        
        public int getPollInterval() {
            return pollInterval;
        }
        
        
        public InetPoint[] getPointList() {
            return pointList;
        }
    }
    
    
    /**
     * <p>Return the type of the first message received on a newly connected lane
     * ({@link #ACCEPT} or {@link #MASTER}).
     */
    public int receiveConnect(Lane lane) throws NetException, InterruptedNetException {
        // Reads only the type. For ACCEPT the caller must follow with receiveAcceptResult, and for
        // MASTER with receiveInetPoint.
        return receiveType(lane);
    }
    
    
    public AcceptResult receiveAcceptResult(Lane lane) throws NetException, InterruptedNetException {
        try {
            // Interval is read before the point list, matching the order in sendAccept.
            IntLaneData intervalData = new IntLaneData(lane.receive());
            ObjectLaneData pointListData = new ObjectLaneData(lane.receive());
            return new AcceptResult(intervalData.toInt(), (InetPoint[]) pointListData.toObject());
        } catch (IOException ex) {
            // Deserialization failures become NetException so callers treat them like a lost lane.
            throw new NetException("Bad communication: ACCEPT");
        } catch (ClassNotFoundException ex) {
            throw new NetException("Bad communication: ACCEPT");
        }
    }
    
    
    public InetPoint receiveInetPoint(Lane lane) throws NetException, InterruptedNetException {
        try {
            ObjectLaneData pointData = new ObjectLaneData(lane.receive());
            return (InetPoint) pointData.toObject();
        } catch (IOException ex) {
            throw new NetException("Bad communication");
        } catch (ClassNotFoundException ex) {
            throw new NetException("Bad communication");
        }
    }
    
    
    /**
     * <p>Return a type of data sent from master.
     * After this method returns, next action depend on the return value.
     * 
     * 
     */
    public int receiveFromMaster(Lane lane) throws NetException, InterruptedNetException {
        // CHECK, ADD, REMOVE or MASTER_CLOSE. ADD and REMOVE must be followed by receiveInetPoint
        // to consume the point.
        return receiveType(lane);
    }
    
    
    /**
     * <p>Reply to master.
     * 
     */
    public void sendChecked(Lane lane) throws NetException {
        IntLaneData typeData = new IntLaneData(CHECKED);
        lane.send(typeData);
    }
    
    
    /**
     * Types are compared by equality, not as bit flags: CHECKED 0x11 equals CHECK 0x10 | ACCEPT
     * 0x01.
     */
    protected int receiveType(Lane lane) throws NetException, InterruptedNetException {
        LaneData data = lane.receive();
        try {
            IntLaneData typeData = new IntLaneData(data);
            return typeData.toInt();
        } catch (IOException ex) {
            throw new NetException(ex);
        }
    }
}
