package keel.net;

/**
 * Wraps a float; its wire form is four big-endian bytes.
 */
public class FloatLaneData extends LaneData {
    private float data;

    /**
     * コンストラクタ。
     * @param aData データ。
     */
    public FloatLaneData(float aData) {
        data = aData;
    }

    /**
     * コンストラクタ。
     * @param laneData データ。
     */
    public FloatLaneData(LaneData laneData) throws java.io.IOException {
        this(toFloat(laneData));
    }

    /**
     * バイト配列化する。
     * @return バイト配列
     * @exception java.io.IOException バイト配列化に失敗した場合
     */
    public byte[] getBytes() throws java.io.IOException {
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream dos = new java.io.DataOutputStream(baos);
        // Stores the IEEE 754 single-precision bits, for example 1.0f becomes 0x3F800000.
        dos.writeFloat(data);
        dos.flush();
        return baos.toByteArray();
    }

    /**
     * float値に変換する。
     * @return float値データ。
     */
    public float toFloat() {
        return data;
    }

    /**
     * float値に変換する。
     * @param laneData laneデータ。
     * @return float値データ。
     * @exception java.io.IOException 入出力に失敗した場合。
     */
    public static float toFloat(LaneData laneData) throws java.io.IOException {
        java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(laneData.getBytes());
        java.io.DataInputStream dis = new java.io.DataInputStream(bais);
        // Needs at least four bytes or throws EOFException; any bytes after the first four are
        // ignored.
        return dis.readFloat();
    }
}
