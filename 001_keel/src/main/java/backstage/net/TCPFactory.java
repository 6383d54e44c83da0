/*
 * Connects a Socket within a time limit by running the blocking Socket constructor on a new thread
 * and waiting on a shared monitor. The caller starts the helper while holding the monitor, so the
 * helper's notify cannot happen before the wait begins. After the wait, the caller marks the task
 * abandoned, and the helper either keeps its socket for the caller or closes it. createSocket then
 * reports, in order of preference, the socket, the helper's IOException, any other throwable
 * wrapped in an IOException, an interrupt, or a timeout.
 */
package backstage.net;

import java.io.IOException;
import java.net.Socket;

public class TCPFactory {
    private static class CreateSocketTask implements Runnable {
        String address;
        int port;
        Object monitor;
        /**
         * Written on the helper thread and read by the caller after it leaves the monitor, hence
         * volatile.
         */
        volatile Socket socket;
        volatile IOException exception;
        volatile Throwable throwable;
        /** Set under the monitor once the caller has stopped waiting. */
        boolean abandoned;

        CreateSocketTask (String anAddress, int aPort, Object aMonitor) {
            address = anAddress;
            port = aPort;
            monitor = aMonitor;
        }

        void start() {
            new Thread(this).start();
        }

        public void run() {
            try {
                try {
                    Socket s = new Socket(address, port);
                    synchronized(monitor) {
                        // A socket that connects after the caller gave up is returned to no one.
                        if (abandoned)
                            s.close();
                        else
                            socket = s;
                    }
                }
                catch (IOException ex) {
                    exception = ex;
                }
                catch (Throwable t) {
                    throwable = t;
                }
            }
            finally {
                // Notifies even on failure, so the caller wakes as soon as the connect attempt
                // ends instead of waiting out the full timeout.
                synchronized(monitor) {
                    monitor.notify();
                }
            }
        }

        Socket getSocket() {
            return socket;
        }

        IOException getException() {
            return exception;
        }

        Throwable getThrowable() {
            return throwable;
        }
    }

    /**
     * A timeout of 0 makes monitor.wait wait without limit until the helper finishes;
     * TCPConnection always passes a positive value.
     */
    public static Socket createSocket (String address, int port, int timeout)
        throws IOException {
        Object monitor = new Object();
        CreateSocketTask task = new CreateSocketTask(address, port, monitor);
        boolean isInterrupted = false;
        synchronized(monitor) {
            task.start();
            try {
                monitor.wait(timeout);
            }
            catch (InterruptedException ex) {
                isInterrupted = true;
                Thread.interrupted();
            }
            // A socket the helper connects after this is closed by it instead of being returned.
            task.abandoned = true;
        }
        if (task.getSocket() != null)
            return task.getSocket();
        else if (task.getException() != null)
            throw task.getException();
        else if (task.getThrowable() != null)
            throw new IOException(task.getThrowable().toString());
        else if (isInterrupted)
            throw new IOException("connection interrupted");
        else // (task.getSocket() == null)
            throw new IOException("connection timeout");
    }
}
