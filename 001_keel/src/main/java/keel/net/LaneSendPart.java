package keel.net;

import backstage.util.ConsumerThread;

import keel.log.Log;

/**
 * Sending side of a lane, optionally buffering data for a fixed interval.
 */
class LaneSendPart {
	private Lane parent;
  
	/**
	 * Holds data sent while buffering or before the lane is open.
	 */
	private LaneDataQueue sendDataQueue = new LaneDataQueue();
  
	private Object intervalMonitor = new Object();
	private Object sendDataMonitor = new Object();

	private int bufferingInterval;

	private PacketSender packetSender;
	private ConsumerThread sendPacketThread;

	private boolean isOpened;

/**
 * Periodically sends the buffered data.
 */
	private static class PacketSender extends ConsumerThread.ConsumableAdapter {
		Object monitor = new Object();
		LaneSendPart parent;

		public PacketSender(LaneSendPart aPrent) {
			parent = aPrent;
		}		

		public void consume() throws Exception {
			int interval = parent.getBufferingInterval();
			synchronized (monitor) {
				// Waits the buffering interval before each flush; nothing notifies this monitor,
				// so the wait always runs its full length.
				monitor.wait(interval);
			}
			parent.sendManyDataFromQueue();
		}

/**
 * 
 * @param e 
 */
		public void error(Exception e) {
			Log.get(getClass()).warning("Send ManyData from Queue", e);
		}

/**
 * Sends what is left in the queue.
 * @throws Exception Exception
 */
		public void close() throws Exception {
			parent.sendManyDataFromQueue();
		}
	}

/**
 * 
 * @param aParent lane
 */
	public LaneSendPart(Lane aParent) {
		parent = aParent;
		packetSender = new PacketSender(this);
	}

/**
 * @throws NetException NetException
 */
	public void open() throws NetException {
		enableBuffering();
	}

/**
 * @throws NetException NetException
 */
	public void close() throws NetException {
		stopBuffering();
	}

/**
 * Sends the data directly, or queues it while buffering or not yet opened.
 * 
 * @param data data to send
 * @throws NetException NetException
 */
	public void send(LaneData data) throws NetException {
		// intervalMonitor is taken before sendDataMonitor here and in the array overload, keeping
		// one lock order so buffering cannot switch mid-send.
		synchronized(intervalMonitor) {
			synchronized (sendDataMonitor) {
				if (!isBuffering() && isOpened) {
					parent.sendDirectData(data);
				} 
				else {
					// Data sent before the lane opens is queued and flushed by opened.
					sendDataQueue.send(data);
				}
			}
		}
	}
/**
 * 
 * @param data data to send
 * @throws NetException NetException
 */
	public void send(LaneData data[]) throws NetException {
		synchronized (intervalMonitor) {
			synchronized (sendDataMonitor) {
				if (!isBuffering() && isOpened) {
					parent.sendDirectManyData(data);
				}
				else {
					sendDataQueue.send(data);
				}
			}
		}
	}
/**
 * Called when the lane is opened; sends queued data.
 */
	void opened() {
		// Set before flushing so data sent concurrently after this point goes out directly.
		isOpened = true;
		try {
			flushSendPacket();
		} catch (NetException ne) {
			Log.get(getClass()).warning("error at LaneSendPart opened", ne);
		}
	}
/**
 * Called when the lane is closed.
 */
	void closed() {
		stopBuffering();
	}

/**
 * @param millisecond buffering interval; 0 or less disables buffering
 */
	public void setBufferingInterval(int millisecond) {
		synchronized (intervalMonitor) {
			bufferingInterval = millisecond;
			// Changing the interval starts or stops the send thread at once; 0 or less sends each
			// item directly.
			enableBuffering();
		}
	}
/**
 * @return buffering interval (msec)
 */
	public int getBufferingInterval() {
		synchronized (intervalMonitor) {
			return bufferingInterval;
		}
	}
/**
 * @return whether data is buffered
 */
	public boolean isBuffering() {
		synchronized (intervalMonitor) {
			return bufferingInterval > 0;
		}
	}
/**
 * Sends all queued data.
 * 
 * @throws NetException NetException
 */
	public void flushSendPacket() throws NetException {
		sendManyDataFromQueue();
	}
	
/**
 * Starts the send thread if buffering is enabled and the lane is open, otherwise stops it.
 */
	private void enableBuffering() {
		synchronized(intervalMonitor) {
			// The thread runs only while the lane is open; opening later calls enableBuffering
			// again.
			if (bufferingInterval > 0 && parent.isOpened()) {
				startBuffering();
			}
			else {
				stopBuffering();
			}
		}
	}

	private void startBuffering() {
		synchronized(intervalMonitor) {
			if (sendPacketThread == null) {
				sendPacketThread = new ConsumerThread(packetSender,"Lane Send");
				sendPacketThread.start();
			}
		}
	}

	private void stopBuffering() {
		synchronized (intervalMonitor) {
			if (sendPacketThread != null) {
				sendPacketThread.stop();
				sendPacketThread = null;
			}
		}
	}

/**
 * Sends all queued data at once if the lane is open.
 * @throws NetException NetException
 */
	private void sendManyDataFromQueue() throws NetException {
		// Data stays queued while the lane is closed, so nothing is lost before opening.
		if (!parent.isOpened()) {
			return;
		}
		synchronized (sendDataMonitor) {
			// Takes all queued items so they go out as one many-data packet instead of one packet
			// each.
			LaneData[] dataList = sendDataQueue.receiveAll();
			if (dataList.length > 0) {
           		parent.sendDirectManyData(dataList);            
            }
		}
	}

}
