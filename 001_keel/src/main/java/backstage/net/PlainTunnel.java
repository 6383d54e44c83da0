/*
 * Carries packets over a Connection as a byte stream: each data packet is written as tag byte 0
 * followed by the packet, and each keep-alive is the lone tag byte 1. open() starts a
 * ConsumerThread whose Consumable reads one tag per call and hands each data packet to the current
 * PacketReceiver. When keep-alive is on, open() also starts a second thread that writes a
 * keep-alive byte, then waits keepAlivePeriod ms, until the tunnel is closed. send() and
 * sendKeepAlive() lock the output stream object, so a data frame and a keep-alive byte are not
 * interleaved. close() stops the reader, closes the connection and wakes the keep-alive thread;
 * the reader's own shutdown also marks the tunnel closed.
 */
package backstage.net;

import backstage.util.ConsumerThread;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import keel.log.Log;
import keel.net.InetPoint;
import keel.net.TunnelType;
import keel.net.tunnel.Connection;
import keel.net.tunnel.Packet;
import keel.net.tunnel.PacketReceiver;
import keel.net.tunnel.Tunnel;
import keel.net.tunnel.TunnelException;
import keel.net.type.PlainTunnelType;

public class PlainTunnel implements Tunnel {
    /**
     * Tag bytes that start each frame on the wire; the reader acts only on DATA_NUM and drops any
     * other tag.
     */
    private static final int DATA_NUM = 0;
    private static final int KEEP_ALIVE_NUM = 1;
    /**
     * Used when the constructor gets a non-positive timeout.
     */
    public static final int DEFAULT_TIMEOUT = 200;
    private Connection connection;
    private volatile PacketReceiver packetReceiver;
    private List packetBuffer = new ArrayList();
    private ConsumerThread packetAcceptThread;
    private InetPoint point;
    /**
     * Set by close() or by the reader's Consumable.close(); send(), sendKeepAlive() and the
     * keep-alive loop read it.
     */
    private boolean isClosed;
    private boolean isConsumableClosed;
    private int timeout;
    private boolean doKeepAlive = false;
    private int keepAlivePeriod = PlainTunnelFactory.DEFAULT_KEEP_ALIVE_PERIOD;
    private KeepAliveTask keepAliveTask;

    /**
     * Sends one keep-alive byte, then waits up to keepAlivePeriod ms on monitor; end() notifies
     * the monitor so close() cuts the wait short and the loop exits on isClosed.
     */
    private class KeepAliveTask implements Runnable {
        Object monitor = new Object();

        KeepAliveTask() {
        }

        void end() {
            synchronized (monitor) {
                monitor.notify();
            }
        }

        public void run() {
            while (!isClosed) {
                try {
                    // Sent without the monitor: a failed write calls close(), which takes the
                    // tunnel lock and then end() takes the monitor.
                    sendKeepAlive();
                    synchronized (monitor) {
                        // Checked under the monitor, so an end() that came before this wait is
                        // not missed.
                        if (!isClosed)
                            monitor.wait(keepAlivePeriod);
                    }
                }
                catch (InterruptedException ex) {}
            }
        }
    }

    private class Consumable implements ConsumerThread.Consumable {
        DataInputStream inputStream;

        public Consumable(InputStream anInputStream) {
            inputStream = new DataInputStream(anInputStream);
        }

        public void init() {
        }
        /**
         * Reads one tag byte per call, and readByte blocks at most timeout ms before throwing
         * SocketTimeoutException. For a data tag the socket timeout is set to 0 (no limit) while
         * the packet body is read, so a slow packet is not cut off midway, then it is restored for
         * the next tag read.
         */
        public void consume() throws Exception {
            int b = inputStream.readByte();
            if (b == DATA_NUM) {
                connection.setTimeout(0);
                Packet packet = Packet.readFrom(inputStream);
                packetReceived(packet);
                connection.setTimeout(timeout);
            }
        }
        public void close() throws Exception {
            isClosed = true; // PlainTunnel#close を呼ばれなくてもコンシューマスレッドが終わったときにも閉じたとみなす
            connection.close();
        }
        /**
         * Only non-IO exceptions are logged; read timeouts and closed-socket errors are
         * IOExceptions and pass silently.
         */
        public void error(Exception ex) {
            if (!(ex instanceof IOException))
                Log.get(getClass()).warning("Consumable Error", ex);
        }
    }

    /**
     * A non-positive aTimeout becomes DEFAULT_TIMEOUT (200 ms); aKeepAlivePeriod is stored as
     * given, and PlainTunnelFactory replaces non-positive periods before calling.
     */
    protected PlainTunnel(Connection aConnection, InetPoint aPoint, int aTimeout, boolean keepAliveFlag, int aKeepAlivePeriod) {
        connection = aConnection;
        point = aPoint;
        timeout = (aTimeout > 0 ? aTimeout : DEFAULT_TIMEOUT);
        doKeepAlive = keepAliveFlag;
        keepAlivePeriod = aKeepAlivePeriod;
    }

    public String getConnectedHostName() {
        return connection.getConnectedHostName();
    }

    public InetPoint getInetPoint() {
        return point;
    }

    public void send(Packet packet) throws TunnelException, NotSerializableException {
        if (isClosed) {
            throw new TunnelException("tunnel is closed");
        }
        try {
            OutputStream os = connection.getOutputStream();
            synchronized(os) {
                os.write(DATA_NUM);
                packet.writeTo(os);
                os.flush();
            }
        } catch (NotSerializableException ex) {
            throw ex;
        } catch (IOException ex) {
            throw new TunnelException(ex);
        }
    }
    /**
     * Any write failure closes the whole tunnel, which also ends the keep-alive loop.
     */
    public void sendKeepAlive() {
        if (!isClosed) {
            try {
                OutputStream os = connection.getOutputStream();
                synchronized(os) {
                    os.write(KEEP_ALIVE_NUM);
                    os.flush();
                }
            } catch (Exception ex) {
                close();
            }
        }
    }
    public void setPacketReceiver(PacketReceiver aPacketReceiver) {
        packetReceiver =aPacketReceiver;
    }

    /**
     * A second call after a successful open returns without starting more threads. The socket
     * timeout is set before the reader starts, so its first readByte is already bounded.
     */
    public synchronized void open() throws TunnelException {
        if (isClosed()) {
            throw new TunnelException("already closed");
        }
        if (packetAcceptThread != null)
            return;

        connection.setTimeout(timeout);
        Consumable consumable = new Consumable(connection.getInputStream());
        packetAcceptThread = new ConsumerThread(consumable,
                                                "TCPTunnel@" + hashCode());
        packetAcceptThread.start();
        if (doKeepAlive) {
            keepAliveTask = new KeepAliveTask();
            new Thread(keepAliveTask).start();
        }
        Log.get(getClass()).debug("[" + toString() + "] ", "opened");
    }
    /**
     * Stops the reader first, drops the receiver, closes the connection, then wakes the keep-alive
     * thread; exceptions from these steps are swallowed.
     */
    public synchronized void close() {
        if (isClosed) return;
        try {
            if (packetAcceptThread != null) {
                packetAcceptThread.stop();
                packetAcceptThread = null;
            }
            packetReceiver = null;
            connection.close();
            isClosed = true;
            if (keepAliveTask != null)
                keepAliveTask.end();
            Log.get(getClass()).debug("[" + toString() + "] ", "closed");
        }
        catch (Exception ex) {
        }
    }

    /**
     * Runs on the reader thread, so the next tag is not read until the receiver returns.
     */
    protected void packetReceived(Packet packet) {
        Log.get(getClass()).debug("[TCPTunnel:" + point + "#packetReceived] ", packet);
        packetReceiver.packetReceived(packet);
    }
    public boolean isClosed() {
        return isClosed;
    }
    public String toString() {
        return "<PlainTunnel:" + connection + ">";
    }
    public TunnelType getType () {
        return new PlainTunnelType();
    }
    public int getMaxPacketSize() {
        return 0;
    }
}
