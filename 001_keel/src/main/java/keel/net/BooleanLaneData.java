package keel.net;

/**
 * Wraps a single boolean; its wire form is the one byte written by DataOutputStream.writeBoolean.
 */
public class BooleanLaneData extends LaneData {
    private boolean data;

    /**
     * コンストラクタ。
     * @param aData データ。
     */
    public BooleanLaneData(boolean aData) {
        data = aData;
    }

    /**
     * コンストラクタ。
     * @param laneData データ。
     * @exception java.io.IOException 入出力に失敗した場合。
     */
    public BooleanLaneData(LaneData laneData) throws java.io.IOException {
        this(toBoolean(laneData));
    }

    /**
     * バイト配列化する。
     * @return バイト配列
     * @exception java.io.IOException バイト配列化に失敗した場合
     */
    public byte[] getBytes() throws java.io.IOException {
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream dos = new java.io.DataOutputStream(baos);
        // Writes 1 for true and 0 for false, so the array is always one byte long.
        dos.writeBoolean(data);
        dos.flush();
        return baos.toByteArray();
    }

    /**
     * booleanに変換する。
     * @return booleanデータ
     */
    public boolean toBoolean() {
        return data;
    }

    /**
     * booleanに変換する。
     * @param laneData データ。
     * @exception java.io.IOException 入出力に失敗した場合。
     */
    public static boolean toBoolean(LaneData laneData) throws java.io.IOException {
        java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(laneData.getBytes());
        java.io.DataInputStream dis = new java.io.DataInputStream(bais);
        // Only the first byte is read: any non-zero byte is true, extra bytes are ignored, and an
        // empty payload throws EOFException.
        return dis.readBoolean();
    }
}
