package keel.group;

import keel.net.NetException;

/**
 * <p>This interface represents a listener for a master task of
 * {@link Group Group}.
 * 
 */
public interface GroupMasterListener {
    
    /**
     * <p>This method is called when the {@link Group Group} needs a master.
     * 
     * @param  source  The resource of the event.
     */
    void startMaster(Group source) throws NetException;
    
    
    /**
     * <p>This method is called when the {@link Group Group} closed.
     * The object represented by this instance must stop acceptinng
     * {@link Group Group}'s connection.
     * 
     * @param  source  The resource of the event.
     */
    void stopMaster(Group source) throws NetException;
}
