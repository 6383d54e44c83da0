/*
 * Publishes local objects for remote calls and builds proxies to remote ones over a LaneManager.
 * The constructor registers an Acceptor under a name, and each accepted lane goes to ORBProtocol
 * along with the shared thread pool. bind and attach store objects in the ObjectTable, addressed
 * by lane address plus name; lookup and attach return proxies that route calls through a
 * Requester.
 */
package keel.orb;

import backstage.util.ThreadPool;

import java.lang.reflect.Proxy;

import keel.net.InetPoint;
import keel.net.Lane;
import keel.net.LaneAcceptor;
import keel.net.LaneAddress;
import keel.net.LaneManager;
import keel.net.NetException;

public class ORB {
	public final static String DEFAULT_LANEMANAGER_REGISTER_NAME = "_ORB_";
	String registerName;
	InetPoint inetPoint;
	ObjectTable objectTable;
	LaneManager laneManager;
	ORBProtocol protocol;
	ProxyFactory proxyFactory;
	ThreadPool threadPool = new ThreadPool(10);

	private class Acceptor implements LaneAcceptor {
		public void laneAccepted(Lane aLane) {
			protocol.acceptConnect(aLane, threadPool);
		}
	}

	public ORB(LaneManager aLaneManager) throws NetException {
		this(aLaneManager, DEFAULT_LANEMANAGER_REGISTER_NAME);
	}

	public ORB(LaneManager aLaneManager, String anRegisterName) throws
		NetException {
		registerName = anRegisterName;
		laneManager = aLaneManager;
		// Bound URLs therefore name localhost plus the lane manager's port.
		inetPoint = new InetPoint("localhost:" + laneManager.getInetPointPort());
		objectTable = new ObjectTable();
		protocol = new ORBProtocol(this);
		proxyFactory = new ProxyFactory();
		// Opening comes last, so the Acceptor, which uses protocol and threadPool, never sees them
		// unset.
		laneManager.open(registerName, new Acceptor());
	}

	public ObjectURL bind(String name, Object obj) throws ORBException {
		// Without explicit interfaces, the ones ProxyFactory derives from the object's class are
		// exported.
		return bind(name, obj, ProxyFactory.getInterfaces(obj.getClass()));
	}

	public ObjectURL bind(String name, Object obj, Class[] interfaces) throws
		ORBException {
		objectTable.bind(name, new ObjectTable.Entry(obj, interfaces));
		LaneAddress laneAddress = new LaneAddress(inetPoint, registerName);
		return new ObjectURL(laneAddress, name);
	}

	public void unbind(String name) {
		objectTable.unbind(name);
	}

	public boolean isBinded(String name) {
		return objectTable.lookup(name) != null;
	}

	public Proxy lookup(ObjectURL url) throws ORBException, NetException {
		Requester requester = new Requester(url);
		// Marked copied so that ORBInputStream keeps this URL's lane address rather than rewriting
		// it if the proxy is received.
		requester.isCopied = true;
		requester.setORBProtocol(protocol);
		requester.connect();
		return proxyFactory.createProxy(requester);
	}

	public ObjectTable.Entry lookupLocal(String objectName) {
		return objectTable.lookup(objectName);
	}

	public Proxy attach(Object obj) {
		return attach(obj, ProxyFactory.getInterfaces(obj.getClass()));
	}

	public Proxy attach(Object obj, Class[] interfaces) {
		// For a class a.B with hash code 42 the name is "_F_class a.B@42"; each ORBException from
		// bind appends "#", giving "_F_class a.B@42#" next.
		String attachName = "_F_" + obj.getClass() + "@" + obj.hashCode();
		ObjectTable.Entry entry = new ObjectTable.Entry(obj, interfaces, true);
		// Locking objectTable makes concurrent attach calls choose their names one at a time.
		synchronized (objectTable) {
			while (true) {
				try {
					objectTable.bind(attachName, entry);
					break;
				} catch (ORBException ex) {
					attachName += "#";
				}
			}
		}

		// Unlike lookup, there is no connect call here; any failure while building the proxy
		// becomes an ORBRuntimeException.
		try {
			LaneAddress laneAddress = new LaneAddress("localhost:" +
				laneManager.getInetPointPort(), registerName);
			Requester requester = new Requester(new ObjectURL(laneAddress,
				attachName));
			requester.setORBProtocol(protocol);
			requester.setTargetInterfaces(interfaces);

			return proxyFactory.createProxy(requester);
		} catch (Exception ex) {
			throw new ORBRuntimeException(ex, "attach failed");
		}
	}

	LaneManager getLaneManager() {
		return this.laneManager;
	}
}
