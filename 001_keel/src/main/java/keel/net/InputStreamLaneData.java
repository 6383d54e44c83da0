package keel.net;

/**
 * Wraps a stream by reference; getBytes consumes it, so it can only be turned into bytes once.
 */
public class InputStreamLaneData extends LaneData {
    private java.io.InputStream data;

    /**
     * コンストラクタ。
     * @param aData データ。
     */
    public InputStreamLaneData(java.io.InputStream aData) {
        data = aData;
    }

    /**
     * コンストラクタ。
     * @param laneData データ。
     * @exception java.io.IOException 入出力に失敗した場合。
     */
    public InputStreamLaneData(LaneData laneData) throws java.io.IOException {
        this(toInputStream(laneData));
    }

    /**
     * バイト配列化する。
     * @return バイト配列
     * @exception java.io.IOException バイト配列化に失敗した場合
     */
    public byte[] getBytes() throws java.io.IOException {
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
        // Reads up to the end of the stream; available() only sizes the buffer, since a network or
        // pipe stream may report fewer bytes (or none) than it will still deliver.
        byte[] buffer = new byte[Math.max(data.available(), 8192)];
        int size;
        do {
            size = data.read(buffer);
            if (size > 0) {
                baos.write(buffer, 0, size);
            }
        } while (size >= 0);
        return baos.toByteArray();
    }

    /**
     * InputStreamに変換する。
     * @return InputStream。
     */
    public java.io.InputStream toInputStream() {
        return data;
    }

    /**
     * InputStreamに変換する。
     * @param laneData データ。
     * @return InputStream。
     * @exception java.io.IOException 入出力に失敗した場合。
     */
    public static java.io.InputStream toInputStream(LaneData laneData) throws java.io.IOException {
        // Gives a fresh in-memory stream over the other data's bytes, so the source is not held
        // open.
        return new java.io.ByteArrayInputStream(laneData.getBytes());
    }
}
