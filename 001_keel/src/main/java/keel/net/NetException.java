/*
 * Exception for the keel.net package that can carry several nested Throwables, which getMessage
 * folds into its text.
 */
package keel.net;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * NetExceptionは、Netパッケージにおいて発生した例外を通知するクラスです。
 */
public class NetException extends Exception {

    /**
     * Nested exceptions, in the order they were added by the Throwable constructor and
     * addException.
     */
    private List list = new LinkedList();
    
    /**
     * NetExceptionを構築します。
     */
    public NetException() {
    }

    /**
     * メッセージを指定してNetExceptionを構築します。
     * 
     * @param message メッセージ
     */
    public NetException(String message) {
        super(message);
    }

    /**
     * すでにある例外を含んでNetExceptionを構築します。
     * 
     * @param ex 例外
     */
    public NetException(Throwable ex) {
        super("Nested Exceptions: ");
        list.add(ex);
    }

    /**
     * NetExceptionに例外を追加します。
     * 
     * @param ex 例外
     */
    public void addException(Throwable ex) {
        list.add(ex);
    }
    
    /* (Javadoc を継承) */
    public String getMessage() {
        // With no base message (the no-argument constructor) this returns null even when
        // exceptions were added. Otherwise each nested one is appended as class=message:, e.g.
        // wrapping new IOException("x") gives "Nested Exceptions: java.io.IOException=x:".
        if (super.getMessage() != null) {
            StringBuffer buffer = new StringBuffer(super.getMessage());
            Iterator i = list.iterator();
            while (i.hasNext()) {
                Throwable t = (Throwable)i.next();
                buffer.append(t.getClass().getName());
                buffer.append("=");
                buffer.append(t.getMessage());
                buffer.append(":");
            }
            return buffer.toString(); 
        }else{
            return null;
        }
    }
}
