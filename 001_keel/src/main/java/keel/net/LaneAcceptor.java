package keel.net;

/**
 * レーン受付インターフェイス。
 * LaneAcceptorManager#registerで名前と共に登録される。
 * 
 */

public interface LaneAcceptor {
    /**
     * Laneが受け付けられた。
     * @param newLane 新しいLane
     */
    public void laneAccepted(Lane newLane);
}
