package keel.net;

/**
 * Wraps a double; its wire form is eight big-endian bytes of the IEEE 754 bit pattern.
 */
public class DoubleLaneData extends LaneData {
    private double data;

    /**
     * コンストラクタ。
     * @param aData データ。
     */
    public DoubleLaneData(double aData) {
        data = aData;
    }

    /**
     * コンストラクタ。
     * @param laneData データ。
     * @exception java.io.IOException データに変換できない。
     */
    public DoubleLaneData(LaneData laneData) throws java.io.IOException {
        this(toDouble(laneData));
    }

    /**
     * バイト配列化する。
     * @return バイト配列
     * @exception java.io.IOException バイト配列化に失敗した場合
     */
    public byte[] getBytes() throws java.io.IOException {
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream dos = new java.io.DataOutputStream(baos);
        // writeDouble stores the raw bits, so NaN and negative zero survive the round trip.
        dos.writeDouble(data);
        dos.flush();
        return baos.toByteArray();
    }

    /**
     * double値に変換する。
     * @return double値のデータ。
     */
    public double toDouble() {
        return data;
    }

    /**
     * double値に変換する。
     * @param laneData laneデータ。
     * @return double値データ。
     * @exception java.io.IOException 入出力エラーが発生した場合。
     */
    public static double toDouble(LaneData laneData) throws java.io.IOException {
        java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(laneData.getBytes());
        java.io.DataInputStream dis = new java.io.DataInputStream(bais);
        // Needs at least eight bytes or throws EOFException; any bytes after the first eight are
        // ignored.
        return dis.readDouble();
    }
}
