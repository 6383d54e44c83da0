package keel.net;

import backstage.util.FixedObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * LaneData holding a serializable object, sent in Java serialization.
 */
public class ObjectLaneData extends LaneData {
/**
 * object value.
 */
	private Object data;
/**
 * @param aData object value; it is serialized when the data is sent
 */
	public ObjectLaneData(Object aData) {
		data = aData;
	}
/**
 * @param laneData LaneData to convert to an object
 * @throws IOException IOException
 * @throws ClassNotFoundException the object's class can't be found
 */
	public ObjectLaneData(LaneData laneData) throws IOException, ClassNotFoundException {
		// The bytes are deserialized at once. getBytes serializes the resulting object afresh.
		this(toObject(laneData));
	}

	public byte[] getBytes() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(data);
		// The flush pushes the stream's buffered bytes into baos before they are taken out.
		oos.flush();
		return baos.toByteArray();
	}

/**
 * @return object value
 */
	public Object toObject() {
		return data;
	}

/**
 * @param laneData LaneData to convert
 * @return object value
 * @throws IOException IOException
 * @throws ClassNotFoundException the object's class can't be found
 */
	public static Object toObject(LaneData laneData) throws IOException, ClassNotFoundException {
		// FixedObjectInputStream tries the thread's context class loader first. This lets classes
		// from the application's archive be resolved.
		return new FixedObjectInputStream(new ByteArrayInputStream(laneData.getBytes())).readObject();
	}
}
