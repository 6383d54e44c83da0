/*
 * Wraps a java.net.Socket as a Connection with buffered streams. An outgoing connection is built
 * from host, port and connect timeout, and open() gets its socket from TCPFactory.createSocket; an
 * accepted connection is built from an existing socket, and open() only configures it.
 * getInputStream and getOutputStream return null until open() has succeeded. Each buffer size is
 * used both as a socket option and as the size of the matching stream buffer.
 */
package backstage.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

import keel.log.Log;
import keel.net.tunnel.Connection;
import keel.net.tunnel.ConnectionException;

public class TCPConnection implements Connection {
    public static final String PROTOCOL_NAME = "tcp";
    protected String hostName;
    protected int port;
    protected int connectTimeout;
    protected java.net.Socket socket;
    protected InputStream inputStream;
    protected OutputStream outputStream;
    public static final int DEFAULT_CONNECT_TIMEOUT = 5000; // in msec.
    public static final boolean DEFAULT_TCPNODELAY = true;
    public static final int DEFAULT_SEND_BUFFER_SIZE = 0x7FFF;
    public static final int DEFAULT_RECEIVE_BUFFER_SIZE = 0x3FFF;
    protected int sendBufferSize;
    protected int receiveBufferSize;
    protected boolean isTcpNoDelay;

    /**
     * Each non-positive argument is replaced with its default; for example, aSendBufferSize 0
     * gives DEFAULT_SEND_BUFFER_SIZE and aConnectTimeout -1 gives 5000 ms.
     */
    public TCPConnection(String aHostName, int aPort, int aConnectTimeout, int aSendBufferSize, int aReceiveBufferSize, boolean tcpNoDelay) {
        hostName = aHostName;
        port = aPort;
        connectTimeout = (aConnectTimeout > 0 ? aConnectTimeout : DEFAULT_CONNECT_TIMEOUT);
        sendBufferSize = (aSendBufferSize > 0 ? aSendBufferSize : DEFAULT_SEND_BUFFER_SIZE);
        receiveBufferSize = (aReceiveBufferSize > 0 ? aReceiveBufferSize : DEFAULT_RECEIVE_BUFFER_SIZE);
        isTcpNoDelay = tcpNoDelay;
    }

    /**
     * hostName, port and connectTimeout stay unset, because open() connects nothing when a socket
     * is already present.
     */
    public TCPConnection(java.net.Socket aSocket, int aSendBufferSize, int aReceiveBufferSize, boolean tcpNoDelay) {
        socket = aSocket;
        sendBufferSize = (aSendBufferSize > 0 ? aSendBufferSize : DEFAULT_SEND_BUFFER_SIZE);
        receiveBufferSize = (aReceiveBufferSize > 0 ? aReceiveBufferSize : DEFAULT_RECEIVE_BUFFER_SIZE);
        isTcpNoDelay = tcpNoDelay;
    }

    /**
     * Failures to set TCP_NODELAY or the buffer sizes are only logged and open continues; failure
     * to create the socket or get its streams ends open with ConnectionException.
     */
    public void open() throws ConnectionException {
        if (socket == null) {
            try {
                socket = TCPFactory.createSocket(hostName, port, connectTimeout);
            }
            catch (IOException ex) {
                throw new ConnectionException("can't open socket " + ex);
            }
        }
        try {
            socket.setTcpNoDelay(isTcpNoDelay);
        }
        catch (SocketException ex) {
            Log.get(this.getClass()).warning("can't set SO_TCPNODELAY", ex);
        }
        try {
            socket.setSendBufferSize(sendBufferSize);
        }
        catch (SocketException ex) {
            Log.get(this.getClass()).warning("can't set send buffer size", ex);
        }
        try {
            socket.setReceiveBufferSize(receiveBufferSize);
        }
        catch (SocketException ex) {
            Log.get(this.getClass()).warning("can't set receive buffer size", ex);
        }
        try {
            inputStream = new BufferedInputStream(socket.getInputStream(), receiveBufferSize);
            outputStream = new BufferedOutputStream(socket.getOutputStream(), sendBufferSize);
        }
        catch (IOException ex) {
            throw new ConnectionException("can't get stream " + ex);
        }
    }
    public void close() {
        // A connection whose open() failed has no socket, and closing it does nothing.
        if (socket == null)
            return;
        try {
            socket.close();
        }
        catch (IOException ex) {
        }
    }
    public InputStream getInputStream() {
        return inputStream;
    }
    public OutputStream getOutputStream() {
        return outputStream;
    }
    public String getConnectedHostName() {
        // Returns the peer's numeric address text, not a resolved name.
        return socket.getInetAddress().getHostAddress();
    }
    /**
     * Per Socket.setSoTimeout, 0 means reads wait without limit; any error is ignored, including
     * the NullPointerException thrown when no socket exists yet.
     */
    public void setTimeout(int time) {
        try {
            socket.setSoTimeout(time);
        }
        catch (Exception ex) {
        }
    }
}
