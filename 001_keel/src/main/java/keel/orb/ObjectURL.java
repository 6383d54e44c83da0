package keel.orb;

import java.io.Serializable;

import keel.net.InetPoint;
import keel.net.LaneAddress;
import keel.net.NetException;

/**
 * <p>
 * An object URL consists of a <code>keel.net.LaneAddress</code> of the server
 * on which the resource is located and a name to bind the resource.
 * </p>
 */
public final class ObjectURL implements Serializable {
	private LaneAddress laneAddress;

	private String bindName;

	/**
	 * Produces a object URL using an InetPoint
	 * 
	 * @param aPoint
	 * @param name
	 */
	public ObjectURL(InetPoint aPoint, String name) {
		// Both the InetPoint and String constructors use the fixed lane name "_ORB_".
		this(new LaneAddress(aPoint, "_ORB_"), name);
	}

	/**
	 * Produces a object URL using an LaneAddress
	 * 
	 * @param anAddress
	 * @param name
	 */
	public ObjectURL(LaneAddress anAddress, String name) {
		laneAddress = anAddress;
		bindName = name;
	}

	/**
	 * Produces a object URL using an String
	 * 
	 * @param pointString
	 * @param name
	 * @throws NetException
	 */
	public ObjectURL(String pointString, String name) throws NetException {
		this(new LaneAddress(pointString, "_ORB_"), name);
	}

	/**
	 * set LaneAddress
	 * 
	 * @param anAddress
	 */
	public void setLaneAddress(LaneAddress anAddress) {
		this.laneAddress = anAddress;
	}

	/**
	 * get LaneAddress
	 * 
	 * @return LaneAddress
	 */
	public LaneAddress getLaneAddress() {
		return laneAddress;
	}

	/**
	 * set Bind Name
	 * 
	 * @param name
	 */
	public void setBindName(String name) {
		this.bindName = name;
	}

	/**
	 * get Bind Name
	 * 
	 * @return bind Name
	 */
	public String getBindName() {
		return bindName;
	}

	/**
	 * get ObjectURL String Format
	 * 
	 * @return ObjectURL String
	 */
	public String toString() {
		return "<ObjectURL address=" + laneAddress + " bindName=" + bindName + ">";
	}

	/**
	 * equals
	 * @param o
	 * @return true when the associateded laneAddress and bindName of o and this are equal
	 */
	public boolean equals(Object o) {

		// equals and hashCode throw NullPointerException if either field is null. The setters
		// change the hash, so don't mutate an instance held in a hashed collection.
		if (o instanceof ObjectURL) {
			ObjectURL url = (ObjectURL) o;
			return laneAddress.equals(url.laneAddress) && bindName.equals(url.bindName);
		} else {
			return false;
		}
	}

	public int hashCode() {
		return laneAddress.hashCode() + bindName.hashCode();
	}

}
