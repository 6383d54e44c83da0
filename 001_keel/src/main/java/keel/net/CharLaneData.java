package keel.net;

/**
 * Wraps a single char; its wire form is two bytes, big-endian.
 */
public class CharLaneData extends LaneData {
    private char data;

    /**
     * コンストラクタ。
     * @param aData データ。
     */
    public CharLaneData(char aData) {
        data = aData;
    }

    /**
     * コンストラクタ。
     * @param laneData Char値データ
     */
    public CharLaneData(LaneData laneData) throws java.io.IOException {
        this(toChar(laneData));
    }

    /**
     * バイト配列化する。
     * @return バイト配列
     * @exception java.io.IOException バイト配列化に失敗した場合
     */
    public byte[] getBytes() throws java.io.IOException {
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream dos = new java.io.DataOutputStream(baos);
        // Writes the UTF-16 code unit high byte first, for example 'A' becomes 0x00 0x41.
        dos.writeChar(data);
        dos.flush();
        return baos.toByteArray();
    }

    /**
     * char値に変換する。
     * @return char値データ。
     */
    public char toChar() {
        return data;
    }

    /**
     * char値に変換する。
     * @param laneData データ。
     * @return char値。
     * @exception java.io.IOException 入出力に失敗した場合。
     */
    public static char toChar(LaneData laneData) throws java.io.IOException {
        java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(laneData.getBytes());
        java.io.DataInputStream dis = new java.io.DataInputStream(bais);
        // Needs at least two bytes or throws EOFException; any bytes after the first two are
        // ignored.
        return dis.readChar();
    }
}
