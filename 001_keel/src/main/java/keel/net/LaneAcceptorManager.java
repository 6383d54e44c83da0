/*
 * Keeps a table from lane names to LaneAcceptor callbacks and exposes a LaneCoreAcceptor that
 * looks acceptors up by name and takes in newly accepted cores. Each accepted core is wrapped in a
 * new Lane tied to this manager's LaneManager and handed to the acceptor it arrived with.
 */
package keel.net;

import keel.log.Log;

/**
 * レーン受付管理クラス。
 * LaneAcceptorのネーム・インターフェイス（簡易DNS）を登録することにより、ネーム
 * を通してレーンを生成することが出来る。
 *  
 */

class LaneAcceptorManager {
    private java.util.HashMap laneAcceptorTable;
    private LaneCoreAcceptor laneCoreAcceptor;
    private LaneManager laneManager;

    /**
     * Forwards both LaneCoreAcceptor calls to the owning manager.
     */
    private static class MyLaneCoreAcceptor implements LaneCoreAcceptor {
        private LaneAcceptorManager parent;

        public MyLaneCoreAcceptor(LaneAcceptorManager aParent) {
            parent = aParent;
        }

        public void laneCoreAccepted(LaneCore newCore, LaneAcceptor acceptor) {
            parent.laneCoreAccept(newCore, acceptor);
        }

        public LaneAcceptor getAcceptor(String name) {
            return parent.getAcceptor(name);
        }
    }

    /**
     * コンストラクタ。
     * @param aLaneManager 新しく作られるLaneの管理をするLaneManager
     */
    public LaneAcceptorManager(LaneManager aLaneManager) {
        laneManager = aLaneManager;
        laneAcceptorTable = new java.util.HashMap();
        laneCoreAcceptor = new MyLaneCoreAcceptor(this);
    }

    /**
     * ネームとインターフェイスを登録する。
     * @param name 名前
     * @param aLaneAcceptor 登録するLaneAcceptor
     * @exception NetException 名前が既に登録されている場合。
     */
    public void register(String name, LaneAcceptor aLaneAcceptor) throws NetException {
        // A second register under the same name throws and leaves the first acceptor in place.
        if (isRegistered(name)) {
            throw new NetException("[LaneAcceptorManager#register] name " + name + " is already registerd");
        }
        laneAcceptorTable.put(name, aLaneAcceptor);
    }

    /**
     * ネームを消滅させる。
     * @param name 名前
     */
    public void unregister(String name) {
        laneAcceptorTable.remove(name);
    }

    /**
     * 名前が登録されているか否か。
     * @param name 名前
     */
    public boolean isRegistered(String name) {
        return laneAcceptorTable.containsKey(name);
    }

    /**
     * 登録されたLaneAcceptorの取得。
     * @param name 対応に問い合わせる名前
     * @return <em>name</em>に対応するLaneAcceptor。登録されていなければnull
     */
    public LaneAcceptor getAcceptor(String name) {
        // Returns null for a name that was never registered or has been unregistered.
        return (LaneAcceptor) laneAcceptorTable.get(name);
    }

    // package privates
    void laneCoreAccept(LaneCore newCore, LaneAcceptor acceptor) {
        // The core's lock is held while the Lane is built, which binds the core and loads its
        // headers, and while the acceptor's callback runs.
        synchronized (newCore) {
            Lane lane = new Lane(newCore, laneManager);
            acceptor.laneAccepted(lane);
            Log.get(getClass()).debug("[laneCoreAccept] core=" + newCore, acceptor);
        }
    }

    LaneCoreAcceptor getLaneCoreAcceptor() {
        return laneCoreAcceptor;
    }
}
