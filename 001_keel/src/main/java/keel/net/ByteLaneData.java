package keel.net;

/**
 * Wraps a single byte; its wire form is exactly one byte.
 */
public class ByteLaneData extends LaneData {
    private byte data;

    /**
     * コンストラクタ。
     * @param aData データ。
     */
    public ByteLaneData(byte aData) {
        data = aData;
    }

    /**
     * コンストラクタ。
     * @param laneData Byte値データ
     */
    public ByteLaneData(LaneData laneData) throws java.io.IOException {
        this(toByte(laneData));
    }

    /**
     * バイト配列化する。
     * @return バイト配列
     * @exception java.io.IOException バイト配列化に失敗した場合
     */
    public byte[] getBytes() throws java.io.IOException {
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream dos = new java.io.DataOutputStream(baos);
        // writeByte keeps only the low eight bits, so the result is always one byte.
        dos.writeByte(data);
        dos.flush();
        return baos.toByteArray();
    }

    /**
     * byte値に変換する。
     * @return byte値データ。
     */
    public byte toByte() {
        return data;
    }

    /**
     * byte値に変換する。
     * @param laneData データ。
     * @return byte値。
     * @exception java.io.IOException 入出力に失敗した場合。
     */
    public static byte toByte(LaneData laneData) throws java.io.IOException {
        java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(laneData.getBytes());
        java.io.DataInputStream dis = new java.io.DataInputStream(bais);
        // Reads only the first byte and ignores the rest; an empty payload throws EOFException.
        return dis.readByte();
    }
}
