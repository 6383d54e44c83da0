package keel.orb;

/**
 * <p>Remote Object</p>
 * <p>Trying to preserve all Remote Object in the interface which inherits the present
 * interface.By having the interface which is common, when treating it
 * like Remote Object
 * It loosely combines (loose coupling), and makes it designed.
 * Even when the alteration to Remote Object is generated, It becomes
 * unnecessary to change common interface.
 * </p>
 * 
 */
public interface RemoteObject {
	/**
	 * <p> Get bind object's url information </p>
	 */
	public ObjectURL getObjectURL();

	/**
	 * <p> judge whether the object is a private network object. </p>
	 */
	public boolean isPrivateNetworkObject() throws ORBException;

	/**
	 * <p>
	 * This function reports to the server that ORB's Client has not referred to
	 * it any more.
	 * </p>
	 */
	public void releaseReference();
}
