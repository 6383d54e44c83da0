package keel.net;

/**
 * コネクションタイプ及び暗号化タイプを生成することを表すインターフェイス。
 */

public interface Creator {
    /**
     * インスタンスを返す。
     * @param prop HubやLaneのプロパティ。
     * @return コネクションタイプ若しくは暗号化タイプのインスタンス。
     */
    public Object createInstance(NetProperty prop);
}
