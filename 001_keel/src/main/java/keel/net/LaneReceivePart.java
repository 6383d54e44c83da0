package keel.net;

/**
 * Receiving side of a lane.
 */
class LaneReceivePart {
	private Lane parent;
  
	private LaneDataQueue receiveDataQueue;
  
	/** Guards receiving from the queue. */
	private Object receiveDataMonitor = new Object();
  
	/** Guards putting received data into the queue. */
	private Object dataReceivedMonitor = new Object();
  
	public LaneReceivePart(Lane aParent, LaneDataQueue aQueue) {
		parent = aParent;
		receiveDataQueue = aQueue;
	}
  
	/**
	 * Clears the interrupt left by an earlier close, so a re-opened lane waits for data again.
	 * @throws NetException NetException
	 */
	public void open() throws NetException {
		synchronized (dataReceivedMonitor) {
			receiveDataQueue.interrupted();
		}
	}
  
	/**
	 * Interrupts waiting receivers.
	 * @throws NetException NetException
	 */
	public void close() throws NetException {
		synchronized (dataReceivedMonitor) {
			receiveDataQueue.interrupt();
		}
	}

	/**
	 * Receives the next data from the queue.
	 * 
	 * @return LaneData
	 * @throws InterruptedNetException if interrupted while waiting
	 */
	public LaneData receive() throws InterruptedNetException {
		synchronized (receiveDataMonitor) {
			try {
				return receiveDataQueue.receive();
			} catch (InterruptedException e) {
				throw new InterruptedNetException(e);
			}
		}
	}
	/**  
	 * Replaces the receive queue, moving pending data into the new one.
	 * @param aQueue new queue
	 * @throws NullPointerException if aQueue is null
	 */
	public void setReceiveDataQueue(LaneDataQueue aQueue) {
		if (aQueue == null) throw new NullPointerException("queue is null");
		// Both monitors are taken, so no data arrives or is taken while pending data moves to the
		// new queue. receiveDataMonitor comes first: a receiver holds it while it waits, and
		// only gets data while dataReceivedMonitor is free.
		synchronized (receiveDataMonitor) {
			synchronized (dataReceivedMonitor) {  
				receiveDataQueue.moveTo(aQueue);
				receiveDataQueue = aQueue;
			}
		}
	}
  
	/**
	 * Puts received data into the queue.
	 * @param data Lane Data 
	 */
	protected void dataReceived(LaneData data) {
		synchronized (dataReceivedMonitor) {
			receiveDataQueue.send(data);
		}
	}
  
	/**
	 * @return current receive data queue
	 */
	public LaneDataQueue getReceiveDataQueue() {
		synchronized (dataReceivedMonitor) {
			return receiveDataQueue;
		}
	}
  
	/**
	 * Sets the receive timeout; a value of 0 or less disables it.
	 * 
	 * @param timeout timeout
	 */
	public void setTimeout(int timeout) {
        // A positive timeout makes receive return on expiry instead of waiting forever.
        if (timeout > 0) {
            receiveDataQueue.setTimeout(timeout);
            receiveDataQueue.setTimeoutReturn(true);
        }
        else {
            receiveDataQueue.setTimeoutReturn(false);
        }
    }
 
/**
 * 
 * @return timeout
 */
    public int getTimeout() {
        return receiveDataQueue.getTimeout();
    }

/**
 * Called when the lane is closed; interrupts waiting receivers.
 */
	void closed() {
		synchronized (dataReceivedMonitor) {
			receiveDataQueue.interrupt();
		}
	}

}
