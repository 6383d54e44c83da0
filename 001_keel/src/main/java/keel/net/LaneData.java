/*
 * Base for payloads carried over lanes, defined by the bytes a subclass returns. On the wire each
 * payload is a 4-byte length followed by that many bytes. writeToStream produces this form, and
 * readFrom reads it back as a ByteArrayLaneData, so the concrete subclass is not preserved across
 * a round trip. LaneCore.received records the receiving lane on each incoming item.
 */
package keel.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

/**
 * 送受信するデータを表すクラス
 */
public abstract class LaneData {
    private Lane dataReceivedLane;

    /**
     * obj が LaneData を継承し、内部に持つバイト列が equals 関係であれば true を返す。
     */
    public boolean equals(Object o) {
        // Equality is by content: both sides are serialized on each call, and an IOException makes
        // the result false. hashCode hashes the same bytes.
        try {
            if (o instanceof LaneData) {
                return Arrays.equals(getBytes(), ((LaneData)o).getBytes());
            } else {
                return false;
            }
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * equals と同じく、内部に持つバイト列から求める。
     */
    public int hashCode() {
        try {
            return Arrays.hashCode(getBytes());
        } catch (IOException ex) {
            return 0;
        }
    }

    void setReceivedLane(Lane aLane) {
        dataReceivedLane = aLane;
    }

    /**
     * このデータを受け取った Lane を返す。
     */
    public Lane getReceivedLane() {
        return dataReceivedLane;
    }

    public abstract byte[] getBytes() throws IOException;

    public static LaneData readFrom(DataInputStream input) throws IOException {
        // A negative length is rejected before any buffer is allocated; a length of 0 yields an
        // empty payload.
        int length = input.readInt();
        if (length < 0) {
            throw new IOException("invalid data length: " + length);
        }
        byte[] data = readBytes(input, length);
        return new ByteArrayLaneData(data);
    }

    private static byte[] readBytes(DataInputStream input, int length)
            throws IOException {
        // Bytes are read in chunks of at most 8192, so memory grows with the bytes actually
        // received rather than with the declared length. For example, a length of 20000 takes
        // reads of up to 8192, 8192 and 3616 bytes. Short reads just loop again, and end of stream
        // before the count is reached throws EOFException.
        int chunkSize = Math.min(length, 8192);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            int n = input.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            buffer.write(chunk, 0, n);
            remaining -= n;
        }
        return buffer.toByteArray();
    }

    public static void writeTo(LaneData laneData, DataOutputStream output)
            throws IOException {
        laneData.writeToStream(output);
    }

    public void writeToStream(DataOutputStream output) throws IOException {
        byte[] data = getBytes();
        output.writeInt(data.length);
        output.write(data);
    }
}
