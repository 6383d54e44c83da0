package keel.net;

import backstage.util.ConsumerThread;

import keel.log.Log;

/**
 * Receives messages from a Peer in a thread and passes them to a Handler.
 */
public class MessageTracker {

	private static class MessageReceiver extends ConsumerThread.ConsumableAdapter {
		private Peer peer;
		private Handler handler;

		public MessageReceiver(Peer aPeer, Handler aHandler) {
			peer  = aPeer;
			handler = aHandler;
		}

		public void consume() throws InterruptedNetException {
			try {
				LaneData message = peer.receive();
				handler.handleMessage(message);
			} catch (InterruptedNetException ex) {
				// Rethrown so the consumer thread can stop; other network errors are logged and
				// receiving goes on.
				throw ex;
			} catch (NetException ex) {
				Log.get(getClass()).warning("Receive in MessageTracker", ex);
			}
		}
	}

/**
 * Handles received messages.
 */
	public interface Handler {
/**
 * 
 * @param message received message
 */
		public void handleMessage(LaneData message);
	}
	
	private ConsumerThread thread;
	private Peer peer;

/**
 * @param aPeer peer to receive from
 * @param aHandler message handler
 */
	public MessageTracker(Peer aPeer, Handler aHandler) {
		peer = aPeer;
		thread = new ConsumerThread(new MessageReceiver(aPeer, aHandler),"MessageTracker");
	}

/**
 * Starts the thread, suspended if the peer cannot receive yet.
 */
	public void start() {
		// An open peer that cannot receive yet starts suspended so consume does not block in
		// receive too early.
		if (peer.isOpened() && !peer.canReceive()) {
			thread.suspend();
		}
		thread.start();
	}

/**
 * @param newType new peer type
 * @throws NetException if the type cannot be changed; the thread is stopped
 */
	public void changeType(PeerType newType) throws NetException {
		// Suspended before the change so no receive runs while the peer changes type.
		thread.suspend();
		try {
			peer.changeType(newType);
		} catch (NetException ex) {
			// A failed change leaves the peer in an unknown state, so the thread is stopped, not
			// resumed.
			thread.stop();
			throw ex;
		}
		if (peer.canReceive()) {
			thread.resume();
		}
	}

	public void stop() {
		thread.stop();
	}

}
