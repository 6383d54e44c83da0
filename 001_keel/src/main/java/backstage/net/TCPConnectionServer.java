/*
 * Listens for TCP connections and hands each accepted socket, wrapped in an unopened
 * TCPConnection, to the ConnectionAcceptor. open() binds the first free port in a range and starts
 * a ConsumerThread whose SocketAcceptor calls accept once per consume(); the accept timeout bounds
 * how long each accept blocks. When the ConsumerThread reports an error to the acceptor, it closes
 * the server socket and calls reopen(), which retries binding the same port and starts a new
 * accept thread. close() sets isClosed and stops the accept thread, and reopen checks isClosed
 * under the same lock before starting a thread.
 */
package backstage.net;

import backstage.util.ConsumerThread;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import keel.log.Log;
import keel.net.ConnectionType;
import keel.net.tunnel.ConnectionAcceptor;
import keel.net.tunnel.ConnectionException;
import keel.net.tunnel.ConnectionServer;
import keel.net.type.TCPConnectionType;

public class TCPConnectionServer implements ConnectionServer {
    public static final int DEFAULT_PORT = 16529;
    public static final int DEFAULT_RANGE = 10;
    public static final int DEFAULT_ACCEPT_TIMEOUT = 200;

    private int portMin;
    private int range;
    private int timeout;
    protected int sendBufferSize;
    protected int receiveBufferSize;
    protected boolean isTcpNoDelay;
    protected ConnectionAcceptor acceptor;
    private int port;
    private ConsumerThread acceptThread;
    /** Set by close(), so a reopen still retrying on the accept thread starts no new listener. */
    private boolean isClosed;

    private class SocketAcceptor implements ConsumerThread.Consumable {
        private ServerSocket serverSocket;

        public SocketAcceptor(ServerSocket aServerSocket) {
            serverSocket = aServerSocket;
        }
        public void init() {}
        /**
         * accept and the acceptor callback both run on the accept thread, so a slow
         * connectionAccepted delays the next accept.
         */
        public void consume() throws Exception {
            Socket socket = serverSocket.accept();
            acceptSocket(socket);
        }
        public void close() throws Exception {
            Log.get(getClass()).debug("close serversocket", serverSocket);
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                }
                catch (Exception ex) {
                    Log.get(getClass()).warning("close serversocket error", serverSocket);
                }
                finally {
                    serverSocket = null;
                }
            }
        }
        /**
         * Closes and forgets the failed server socket, then runs reopen() on this accept thread,
         * which may block through its retry pauses.
         */
        public void error(Exception ex) {
            Log.get(getClass()).warning("error at accept", ex);
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                }
                catch (IOException ex2) {
                    Log.get(getClass()).warning("close serversocket error", serverSocket);
                }
                serverSocket = null;
            }

            reopen();
        }
    }

    public TCPConnectionServer(int port, int aRange, int aTimeout, int aSendBufferSize, int aReceiveBufferSize, boolean tcpNoDelay) {
        // Port 0 is kept, unlike range, timeout and sizes, where 0 selects the default; only a
        // negative port becomes DEFAULT_PORT.
        portMin = (port >= 0 ? port : DEFAULT_PORT);
        range = (aRange > 0 ? aRange : DEFAULT_RANGE);
        timeout = (aTimeout > 0 ? aTimeout : DEFAULT_ACCEPT_TIMEOUT);
        sendBufferSize = (aSendBufferSize > 0 ? aSendBufferSize : TCPConnection.DEFAULT_SEND_BUFFER_SIZE);
        receiveBufferSize = (aReceiveBufferSize > 0 ? aReceiveBufferSize : TCPConnection.DEFAULT_RECEIVE_BUFFER_SIZE);
        isTcpNoDelay = tcpNoDelay;
    }

    public void open() throws ConnectionException {
        ServerSocket serverSocket = null;
        // With portMin 16529 and range 10, ports 16529 to 16538 are tried in order; a failed bind
        // is skipped silently.
        for(int i = 0; i < range; i++) {
            try {
                serverSocket = new ServerSocket(portMin + i);
                // With portMin 0 the system picks a free port, so the port is read back from the
                // socket rather than computed.
                port = serverSocket.getLocalPort();
                break;
            }
            catch (IOException ex) {
            }
        }

        if (serverSocket == null) {
            throw new ConnectionException("can't open server socket");
        }

        try {
            serverSocket.setSoTimeout(timeout);
        }
        catch (SocketException ex) {
            Log.get(getClass()).warning("can't set timeout to server socket.. ", ex);
        }
        Log.get(getClass()).debug("open server socket..  port", new Integer(port));
        // Cleared so that, after a close() and a later open(), accept errors can reopen the
        // listener again.
        isClosed = false;
        acceptThread = new ConsumerThread(new SocketAcceptor(serverSocket), "TCPConnectionServer");
        acceptThread.start();
    }
    private static final int REOPEN_TRY_MAX = 10;
    /**
     * Tries the port that open() bound, up to 10 times, pausing 3000 ms after each failure, so it
     * gives up with only a warning after about 30 s.
     */
    public void reopen() {
        ServerSocket serverSocket = null;
        for(int i = 0; i < REOPEN_TRY_MAX; i++) {
            try {
                serverSocket = new ServerSocket(port);
                break;
            }
            catch (IOException ex) {
                Log.get(getClass()).debug("reopen server socket error.. " + i, ex);
                try {
                    Thread.sleep(3000);
                }
                catch(Exception ex2) {}
            }
        }

        if (serverSocket == null) {
            Log.get(getClass()).warning("#######can't reopen server socket#######", "");
            return;
        }

        try {
            serverSocket.setSoTimeout(timeout);
        }
        catch (SocketException ex) {
            Log.get(getClass()).warning("can't set timeout to server socket.. ", ex);
        }
        Log.get(getClass()).warning("reopen server socket..  port", new Integer(port));
        // Holding the server lock means close() cannot run between the isClosed check and storing
        // the new acceptThread, which it would then fail to stop.
        synchronized (this) {
            if (isClosed) {
                try {
                    serverSocket.close();
                }
                catch (IOException ex) {}
                return;
            }
            acceptThread = new ConsumerThread(new SocketAcceptor(serverSocket), "TCPConnectionServer");
            acceptThread.start();
        }
    }

    public synchronized void close() {
        isClosed = true;
        if (acceptThread != null) {
            try {
                acceptThread.stop();
                acceptThread = null;
            }
            catch (Exception ex) {
                Log.get(getClass()).warning("rised exception at close", ex);
            }
        }
    }

    public int getPort() {
        return port;
    }

    /**
     * With no acceptor set, the socket is closed at once. The TCPConnection is passed unopened;
     * its open() applies the socket options and creates the streams.
     */
    protected void acceptSocket(Socket socket) {
        if (acceptor != null) {
            Log.get(getClass()).debug("make connection", socket);
            TCPConnection connection = new TCPConnection(socket, sendBufferSize, receiveBufferSize, isTcpNoDelay);
            Log.get(getClass()).debug("accept connection start", socket);
            acceptor.connectionAccepted(connection);
            Log.get(getClass()).debug("accept connection end", socket);
        }
        else {
            Log.get(getClass()).debug("don't make connection", socket);
            try {
                socket.close();
            }
            catch (Exception ex){
            }
        }
    }

    public ConnectionType getConnectionType() {
        return new TCPConnectionType();
    }

    public void setConnectionAcceptor(ConnectionAcceptor anAcceptor) {
        acceptor = anAcceptor;
    }
}
