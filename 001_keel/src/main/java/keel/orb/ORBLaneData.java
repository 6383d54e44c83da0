/*
 * One ORB message on a lane: a tag byte followed by a sequence of objects. For sending,
 * writeObject queues objects and getBytes serializes the tag and then the queue. For receiving,
 * the LaneData constructor reads the tag, and readObject calls must follow the order the objects
 * were written in.
 */
package keel.orb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import keel.net.LaneData;
import keel.net.NetException;

class ORBLaneData extends LaneData {
	final static int TAG_INVOKE = 0;
	final static int TAG_RETURN = 1;
	final static int TAG_CONNECT_RET = 2;
	final static int TAG_GET_CLASS = 3;
	final static int TAG_PUT_CLASS = 4;

	private ORB orb;
	private int tag;

	/**
	 * Outgoing objects in write order, read only by getBytes.
	 */
	private List objectList = new LinkedList();

	/**
	 * Set only by the receiving constructor, so readObject works only on received messages.
	 */
	private ObjectInput objectInput;

	ORBLaneData(int tag, ORB anORB) {
		super();
		this.tag = tag;
		this.orb = anORB;
	}

	ORBLaneData(LaneData laneData, ORB anORB) throws IOException, NetException {
		super();
		orb = anORB;
		ByteArrayInputStream bais = new ByteArrayInputStream(laneData.
			getBytes());
		objectInput = new ORBInputStream(bais,
										 laneData.getReceivedLane().
										 getInetPoint(),
										 orb);
		tag = objectInput.readByte();
	}

	int getTag() {
		return tag;
	}

	void writeObject(Object obj) {
		objectList.add(obj);
	}

	/**
	 * Externalizable objects are written without class information, so the caller passes an empty
	 * instance of the right class to fill; otherwise the argument is ignored and a full object is
	 * read.
	 */
	Object readObject(Object externalizableObj) throws IOException,
			ClassNotFoundException {
		if (externalizableObj instanceof Externalizable) {
			((Externalizable)externalizableObj).readExternal(objectInput);
			return externalizableObj;
		}
		return objectInput.readObject();
	}

	public byte[] getBytes() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutput oo = new ORBOutputStream(baos, this.orb);
		oo.writeByte(tag);
		Iterator i = objectList.iterator();
		while (i.hasNext()) {
			Object obj =i.next();
			if (obj instanceof Externalizable) {
				((Externalizable)obj).writeExternal(oo);
			} else {
				oo.writeObject(obj);
			}
		}
		oo.flush();
		return baos.toByteArray();
	}
}
