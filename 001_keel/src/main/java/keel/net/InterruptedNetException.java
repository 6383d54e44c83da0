package keel.net;

/**
 * 通信例外クラス。
 * インタラプトされた場合。
 * 
 */
public class InterruptedNetException extends NetException {

    /**
     * コンストラクタ。
     */
    public InterruptedNetException() {
        super();
    }

    /**
     * コンストラクタ。
     * @param message エラー詳細。
     */
    public InterruptedNetException(String message) {
        super(message);
    }

    /**
     * コンストラクタ。
     * @param ex 例外。
     */
    public InterruptedNetException(Throwable ex) {
        super(ex);
    }
}
