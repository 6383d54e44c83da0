package keel.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * LaneData holding a long.
 */
public class LongLaneData extends LaneData {
/**
 * long value.
 */
	private long data;
/**
 * 
 * @param aData long value
 */
	public LongLaneData(long aData) {
		data = aData;
	}
/**
 * @param laneData LaneData to convert to long
 * @throws IOException IOException
 */
	public LongLaneData(LaneData laneData) throws IOException {
		// Reads the first 8 bytes of the given data as a big-endian long.
		this(toLong(laneData));
	}

	/**
	 * Always 8 bytes, big-endian; for example 1 becomes 00 00 00 00 00 00 00 01.
	 */
	public byte[] getBytes() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeLong(data);
		dos.flush();
		return baos.toByteArray();
	}

/**
 * @return long value
 */	
	public long toLong() {
		return data;
	}

/**
 * @param laneData LaneData to convert
 * @return long value
 * @throws IOException IOException
 */	
	public static long toLong(LaneData laneData) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(laneData.getBytes());
		DataInputStream dis = new DataInputStream(bais);
		// Throws EOFException if the data holds fewer than 8 bytes; bytes after the first 8 are
		// ignored.
		return dis.readLong();
	}
}
