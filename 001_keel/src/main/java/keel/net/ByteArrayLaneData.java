package keel.net;

/**
 * Carries a raw byte array with no encoding; the array is held by reference, not copied.
 */
public class ByteArrayLaneData extends LaneData {
    private byte[] data;

    /**
     * コンストラクタ。
     * @param aData データ。
     */
    public ByteArrayLaneData(byte[] aData) {
        data = aData;
    }

    /**
     * コンストラクタ。
     * @param laneData データ。
     * @exception java.io.IOException データ作成に失敗した。
     */
    public ByteArrayLaneData(LaneData laneData) throws java.io.IOException {
        this(toByteArray(laneData));
    }

    /**
     * バイト配列化する。
     * @return バイト配列
     */
    public byte[] getBytes() {
        // Returns the stored array itself, so changes by the caller show through in this object.
        return data;
    }

    /**
     * byte値配列に変換する。
     * @return byte値配列。
     */
    public byte[] toByteArray() {
        return data;
    }

    /**
     * byte値配列に変換する。
     * @param laneData データ。
     * @return byte値配列。
     * @exception java.io.IOException 入出力に失敗した場合。
     */
    public static byte[] toByteArray(LaneData laneData) throws java.io.IOException {
        // Takes the other data's serialized bytes as they are, whatever their original type.
        return laneData.getBytes();
    }
}
