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
        // The buffer is sized from available(); if that is 0, read returns 0 at once and the
        // result is empty.
        byte[] buffer = new byte[data.available()];
        int size;
        do {
            size = data.read(buffer);
            if (size > 0) {
                baos.write(buffer, 0, size);
            }
        } while (size > 0 && size >= buffer.length);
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
