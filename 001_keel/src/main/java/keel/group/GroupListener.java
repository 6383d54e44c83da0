package keel.group;

import keel.net.InetPoint;

/**
 * <p>This interface represents a listener for {@link Group}.
 * 
 */
public interface GroupListener {
    
    /**
     * <p>This method is called when a {@link Group Group} has connected to master.
     * 
     * @param  source  The resource of the event.
     * @param  master  The InetPoint of the master of the group.
     */
    void opened(Group source, InetPoint master);
    
    
    /**
     * <p>This method is called when the master of the source has changed.
     * 
     * @param  source  The resource of the event.
     * @param  master  The InetPoint of the new master of the group.
     */
    void masterChanged(Group source, InetPoint master);
    
    
    /**
     * <p>This method is called when the {@link Group Group} has closed.
     * 
     * @param  source  The resource of the event.
     */
    void closing(Group source);
}
