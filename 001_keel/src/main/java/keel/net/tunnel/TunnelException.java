/*
 * Base network exception for tunnels, built empty, with a message, or wrapping a cause.
 */
package keel.net.tunnel;

import keel.net.NetException;

public class TunnelException extends NetException {
    public TunnelException() {}

    public TunnelException(String aMessage) { super(aMessage); }

    public TunnelException(Throwable aThrowable) { super(aThrowable); }
}
