/*
 * Object input stream for ORB messages that reconnects deserialized dynamic proxies. Each proxy
 * whose handler is a Requester gets a fresh ORBProtocol on this ORB. If the proxy is not yet
 * marked copied, its lane address is replaced by the point the data came from, keeping the
 * registered name.
 */
package keel.orb;

import backstage.util.FixedObjectInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;

import keel.net.InetPoint;
import keel.net.LaneAddress;

class ORBInputStream extends FixedObjectInputStream {
	private InetPoint inetPoint;
	private ORB orb;

	ORBInputStream(InputStream in, InetPoint anPoint, ORB anORB) throws
		IOException {
		super(in);
		this.orb = anORB;
		this.inetPoint = anPoint;
		// Without this, resolveObject is never called and proxies arrive unconnected.
		enableResolveObject(true);
	}


	protected Object resolveObject(Object obj) throws IOException {
		if (obj != null && Proxy.isProxyClass(obj.getClass())) {
			connectProxy((Proxy) obj, inetPoint);
		}
		return obj;
	}

	void connectProxy(Proxy p, InetPoint receivedInetPoint) throws IOException {
		try {
			Requester req = (Requester) Proxy.getInvocationHandler(p);
			req.setORBProtocol(new ORBProtocol(this.orb));
			if (req.isCopied == false) {
				LaneAddress old = req.objectURL.getLaneAddress();
				req.objectURL.setLaneAddress(new LaneAddress(receivedInetPoint,
					old.getName()));
				req.isCopied = true;
			}
		} catch (IllegalArgumentException ex) {
			throw new IOException(ex.toString());
		} catch (ClassCastException ex) {
		}
	}

	ORB getORB() {
		return this.orb;
	}

	InetPoint getInetPoint() {
		return this.inetPoint;
	}
}
