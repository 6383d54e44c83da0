package keel.group;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import keel.net.InetPoint;

/**
 * <p>Ordered list of the inet points of a group.
 * 
 */
class GroupList {
    
    private List pointList;
    private Group parent;
    
    
    public GroupList(Group aParent) {
        parent = aParent;
        pointList = new ArrayList();
    }
    
    
    /**
     * Returns a copy; callers cannot change the list through it.
     */
    public synchronized InetPoint[] getPointList() {
        return (InetPoint[]) pointList.toArray(new InetPoint[0]);
    }
    
    
    /**
     * Replaces the contents with the master's list; the order decides failover order.
     */
    public synchronized void setPointList(InetPoint[] aPoints) {
        pointList.clear();
        pointList.addAll(Arrays.asList(aPoints));
    }
    
    
    public synchronized void addPoint(InetPoint point) {
        // after a master change the ACCEPT list already holds the member that is then added
        if (!pointList.contains(point)) pointList.add(point);
    }
    
    
    public synchronized void removePoint(InetPoint point) {
        pointList.remove(point);
    }
    
    
    /**
     * The head is the next master candidate. Callers must check getPointCount first, as get(0) on
     * an empty list throws.
     */
    public synchronized InetPoint getNextMasterPoint() {
        return (InetPoint) pointList.get(0);
    }
    
    
    public synchronized int getPointCount() {
        return pointList.size();
    }
}
