/*
 * Gives each connection type an identity taken from the runtime class name of its concrete
 * subclass, so any two instances of the same class are equal and share one hash code.
 */
package keel.net;

/**
 * コネクションタイプ。Lane間のコネクションの種類を定義する。
 * 具象クラスの名前をコネクションタイプ名とする。
 * 
 */

public class ConnectionType {
    int hashCode;

    protected ConnectionType() {
        // The hash is computed once, here; getName only reads getClass, so calling it before the
        // subclass's own fields are set is harmless.
        hashCode = getName().hashCode();
    }

    /**
     * コネクションタイプ名を返す。
     * 具象クラスの名前を返す。
     * @return コネクションタイプ名
     */
    public final java.lang.String getName() {
        return getClass().getName();
    }

    /**
     * ハッシュコードを返す。
     * コネクションタイプ名のハッシュコードを返す。
     * @return ハッシュコード
     */
    public final int hashCode() {
        return hashCode;
    }

    /**
     * 同値性。
     * コネクションタイプ名が等しい場合に等しいと定義される。
     * @return 同値ならtrue、そうでなければfalse
     */
    public final boolean equals(Object o) {
        if (o instanceof ConnectionType) {
            return getName().equals(((ConnectionType) o).getName());
        } else {
            return false;
        }
    }
}
