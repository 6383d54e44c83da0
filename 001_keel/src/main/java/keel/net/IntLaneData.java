package keel.net;

/**
 * Wraps an int; its wire form is four big-endian bytes.
 */
public class IntLaneData extends LaneData {
    private int data;

    /**
     * コンストラクタ。
     * @param aData データ。
     */
    public IntLaneData(int aData) {
        data = aData;
    }

    /**
     * コンストラクタ。
     * @param laneData Int値データ
     */
    public IntLaneData(LaneData laneData) throws java.io.IOException {
        this(toInt(laneData));
    }

    /**
     * バイト配列化する。
     * @return バイト配列
     * @exception java.io.IOException バイト配列化に失敗した場合
     */
    public byte[] getBytes() throws java.io.IOException {
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream dos = new java.io.DataOutputStream(baos);
        // For example, 258 is written as 0x00 0x00 0x01 0x02.
        dos.writeInt(data);
        dos.flush();
        return baos.toByteArray();
    }

    /**
     * int値に変換する。
     * @return int値データ。
     */
    public int toInt() {
        return data;
    }

    /**
     * int値に変換する。
     * @param laneData データ。
     * @return int値。
     * @exception java.io.IOException 入出力に失敗した場合。
     */
    public static int toInt(LaneData laneData) throws java.io.IOException {
        java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(laneData.getBytes());
        java.io.DataInputStream dis = new java.io.DataInputStream(bais);
        // Needs at least four bytes or throws EOFException; any bytes after the first four are
        // ignored.
        return dis.readInt();
    }
}
