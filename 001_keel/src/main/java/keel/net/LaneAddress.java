package keel.net;

/**
 * Laneアドレス。
 * ネットワーク接続点と名前のペアで構成される。<br>
 * このクラスは上記の接続・名前をデータとして持つ。
 * 
 */

public class LaneAddress implements java.io.Serializable {
    private InetPoint inetPoint;
    private String name;

    /**
     * LaneAddress表記文字列からの生成。
     * @param format 「ネットプロトコル://接続先:ポート」の表記。
     * @param aName Lane名
     * @exception NetException 表記が正しくない場合。
     */
    public LaneAddress(String format, String aName) throws NetException {
        // Parsing errors in the address text come up as NetException from InetPoint.
        inetPoint = new InetPoint(format);
        name = aName;
    }

    /**
     * コンストラクタ。
     * @param anInetPoint ネットワーク接続点
     * @param aName Lane名
     */
    public LaneAddress(InetPoint anInetPoint, String aName) {
        inetPoint = anInetPoint;
        name = aName;
    }

    /**
     * ネットワーク接続点の獲得。
     * @return ネットワーク接続点
     */
    public InetPoint getInetPoint() {
        return inetPoint;
    }

    /**
     * Lane名の獲得。
     * @return Lane名
     */
    public String getName() {
        return name;
    }

    /**
     * 内容を返す。
     * @return 表記
     */
    public String toString() {
        return "[LaneAddress: InetPoint=" + getInetPoint() + ", name=" + getName() + "]";
    }

    /**
     * inetPointとnameのハッシュコードの和。
     * @return ハッシュ値。
     */
    public int hashCode() {
        // Throws NullPointerException if the name is null; a null InetPoint fails the same way.
        return inetPoint.hashCode() + name.hashCode();
    }

    /**
     * 同値性。
     * inetPointとnameが等しい場合に等しいと定義される。
     * @param o 評価対象
     * @return 等しいならtrue、そうでなければfalse。
     */
    public boolean equals(Object o) {
        if (o instanceof LaneAddress) {
            LaneAddress address = (LaneAddress) o;
            // Uses InetPoint equality, so the same host and port with a different protocol still
            // count as equal.
            return inetPoint.equals(address.inetPoint) && name.equals(address.name);
        }
        return false;
    }
}
