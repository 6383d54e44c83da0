/*
 * Thread-safe FIFO of LaneData guarded by one monitor, which is the queue itself unless one is
 * passed in. Producers append with send and wake any waiters. receive takes from the front. When
 * the queue is empty, receive waits in slices of the timeout, returns null in non-block mode, or
 * throws when timeout-return or interrupt is set. The interrupt flag stays set until interrupted()
 * clears it.
 */
package keel.net;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * LaneData を送受信するためのキュー
 */
public class LaneDataQueue {
    private static int DEFAULT_TIMEOUT = 100;

    /**
     * Milliseconds per wait in receive. A value of 0 makes each wait unbounded, as Object.wait(0)
     * does, and a negative value makes wait throw IllegalArgumentException.
     */
    private volatile int timeout = DEFAULT_TIMEOUT;
    private volatile boolean nonBlock;
    private volatile boolean timeoutReturn;
    /**
     * Every method locks and notifies this object, so a caller that shares it can combine its own
     * locking with the queue's.
     */
    private Object monitor = this;

    private LinkedList queue = new LinkedList();
    private volatile boolean interrupted;

    public LaneDataQueue() {}

    /**
     * lock と同期を取るための monitor を設定する。
     */
    public LaneDataQueue(Object aMonitor) {
        monitor = aMonitor;
    }

    /**
     * data を送信する。
     */
    public void send(LaneData data) {
        synchronized (monitor) {
            queue.add(data);
            monitor.notifyAll();
        }
    }

    /**
     * data を送信する。
     */
    public void send(LaneData[] data) {
        synchronized (monitor) {
            queue.addAll(Arrays.asList(data));
            monitor.notifyAll();
        }
    }

    /**
     * 内部キューからデータを受信する。
     */
    public LaneData receive() throws InterruptedException {
        synchronized (monitor) {
            // The condition is re-checked after each wait. Without timeout-return, a receive keeps
            // waiting in slices (100 ms by default) until data or an interrupt arrives; with it,
            // the first wake-up that finds the queue empty throws.
            while (! interrupted && queue.size() == 0) {
                // An interrupted empty queue never enters this loop, so it throws below instead of
                // returning null here.
                if (nonBlock) {
                    return null;
                }
                monitor.wait(timeout);
                if (timeoutReturn && queue.size() == 0) {
                    throw new InterruptedException("time out");
                }
            }
            // An interrupt only takes effect once the queue is drained: with two items queued and
            // the flag set, two receives return them and the third throws. receive itself does not
            // clear the flag.
            if (interrupted && queue.size() == 0) {
                throw new InterruptedException("interrupted");
            }
            return (LaneData)queue.removeFirst();
        }
    }

    /**
     * 内部キューの LaneData 全てを受信する。
     */
    public LaneData[] receiveAll() {
        synchronized (monitor) {
            LaneData[] result = new LaneData[queue.size()];
            queue.toArray(result);
            queue.clear();
            return result;
        }
    }

    /**
     * 内部キューのすべてを指定されたキューに移動する。
     */
    public void moveTo(LaneDataQueue another) {
        if (another == this) {
            return;
        }
        synchronized (monitor) {
            // Items move one at a time from the front, keeping their order; each send locks the
            // target's monitor while this one is held.
            int size = queue.size();
            for (int i = 0; i < size; i++) {
                another.send((LaneData)queue.remove(0));
            }
        }
    }

    /**
     * 受信すべきデータが内部キューに存在しない場合、
     * true:ノンブロックモード、データが存在しない場合は、null を返す。
     * false:ブロックモード、データが存在しない場合は、タイムアウト対象となる。
     */
    public boolean isNonBlock() {
        synchronized (monitor) {
            return nonBlock;
        }
    }

    /**
     * 受信すべきデータが内部キューに存在しない場合の処理を設定する。
     * true:ノンブロックモード、データが存在しない場合は、null を返す。
     * false:ブロックモード、データが存在しない場合は、タイムアウト対象となる。
     */
    public void setNonBlock(boolean isNonBlock) {
        synchronized (monitor) {
            nonBlock = isNonBlock;
        }
    }

    /**
     * タイムアウト時に例外を投げる。
     */
    public boolean isTimeoutReturn() {
        synchronized (monitor) {
            return timeoutReturn;
        }
    }

    /**
     * 受信の際、データを持っていないときに、タイムアウト時に例外を投げる。。
     * ただし、isNonBlock() == false の場合に有効となる。
     */
    public void setTimeoutReturn(boolean isTimeoutReturn) {
        synchronized (monitor) {
            timeoutReturn = isTimeoutReturn;
        }
    }


    /**
     * 内部キューが空の場合に true を返す。
     */
    public boolean isEmpty() {
        synchronized (monitor) {
            return queue.isEmpty();
        }
    }

    /**
     * この内部キューが interrupt された後に、true を返す。
     * interrupted() を呼ぶと、状態はクリアされる。
     */
    public boolean isInterrupted() {
        synchronized (monitor) {
            return interrupted;
        }
    }

    /**
     * つぎに receive() が呼ばれたときに InterruptedException を投げるための準備を行う。
     */
    public void interrupt() {
        synchronized (monitor) {
            interrupted = true;
            monitor.notifyAll(); // for interrupt()
        }
    }

    /**
     * この内部キューが interrupted された場合に true を返す。
     * 呼ばれるたびにリセットされる。
     */
    public boolean interrupted() {
        synchronized (monitor) {
            if (interrupted) {
                interrupted = false;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * キューのタイムアウトを取得する。
     */
    public int getTimeout() {
        synchronized (monitor) {
            return timeout;
        }
    }

    /**
     * キューのタイムアウトを設定する。
     */
    public void setTimeout(int newTimeout) {
        synchronized (monitor) {
            timeout = newTimeout;
        }
    }
}
