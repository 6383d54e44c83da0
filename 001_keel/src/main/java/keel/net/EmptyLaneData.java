package keel.net;

/**
 * カラのLaneデータ。
 * 
 */

public class EmptyLaneData extends LaneData {

    /**
     * 空のバイト配列を返すだけ。
     * @return バイト配列。
     */
    public byte[] getBytes() {
        // A new zero-length array on each call; every toX conversion of this data except the byte
        // array and stream ones throws EOFException.
        return new byte[0];
    }
}
