package keel.net;

/**
 * Notified when a lane closes.
 */
interface LaneListener {
/**
 * Called when the lane is closed.
 */
	void closed();
}
