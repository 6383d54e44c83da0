/*
 * Acts as the invocation handler behind dynamic proxies for a remote object named by an ObjectURL.
 * Object methods are answered locally from the URL, RemoteObject methods are served from the URL
 * and the lane pool, and every other call is sent through ORBProtocol over a Lane borrowed from
 * the inner LaneBag. The reply is awaited unless the method counts as one-way. setORBProtocol must
 * come before connect or any remote call, because lane creation and the interface fetch go through
 * the protocol. After deserialization readObject rebuilds the transient tables, but the protocol
 * stays null until it is set again.
 */
package keel.orb;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import keel.log.Log;
import keel.net.Lane;
import keel.net.NetException;

class
Requester
implements InvocationHandler, Serializable {

  public final static int serialVersionUID = 1;

  /**
   * Both suffixes are matched against the upper-cased method name, so "sendOneway" and
   * "sendONEWAY" both end with ONEWAY_SUFFIX.
   */
  static final String ONEWAY_SUFFIX = "ONEWAY";
  static final String COMPRESS_SUFFIX = "COMPRESS";

  private static Log log = Log.get(Requester.class);

  protected ObjectURL objectURL;
  protected boolean isCopied;
  protected Class[] targetInterfaces;

  /**
   * Transient state is recreated in readObject, so only the URL, flag and interface list travel
   * when the handler is serialized.
   */
  protected transient MethodTable methodTable;
  protected transient LaneBag laneBag;
  protected transient ORBProtocol protocol;
  protected transient HashMap methodInfoTable;

  protected static Method equals;
  protected static Method hashCode;
  protected static Method toString;

  protected static Method getObjectURL;
  protected static Method isPrivateNetworkObject;
  protected static Method releaseReference;

  static {
    try {
      Class clazz = Object.class;
      equals = clazz.getMethod("equals", Object.class);
      hashCode = clazz.getMethod("hashCode", new Class[] {});
      toString = clazz.getMethod("toString", new Class[] {});
    } catch (NoSuchMethodException ex) {
    }
    try {
      Class clazz = RemoteObject.class;
      getObjectURL = clazz.getMethod("getObjectURL", new Class[] {});
      isPrivateNetworkObject = clazz.getMethod("isPrivateNetworkObject", new Class[] {});
      releaseReference = clazz.getMethod("releaseReference", new Class[] {});
    } catch (NoSuchMethodException ex) {
    }
  }

  /**
   * Constructor Requester
   *
   * @param anURL
   */
  public Requester(ObjectURL anURL) {
    this.objectURL = anURL;

    // No connection is opened here; lanes are created lazily by LaneBag.get.
    laneBag = new LaneBag();
    methodInfoTable = new HashMap();
  }

  /**
   * Method setORBProtocol
   *
   * @param anProtocol
   */
  void setORBProtocol(ORBProtocol anProtocol) {
    protocol = anProtocol;
  }

  /**
   * Method connect
   *
   * @exception ORBException
   * @exception NetException
   */
  void connect()
    throws ORBException, NetException {

    // Opening and pooling one lane first lets the interface fetch below reuse it instead of
    // connecting twice.
    laneBag.connect();
    getTargetInterfaces();
  }

  /**
   * Method getTargetInterfaces
   *
   * @return
   */
  Class[] getTargetInterfaces() throws ORBException {
    // The interfaces are fetched once and then cached; any failure is rethrown as an ORBException
    // carrying only the message text.
    if ( targetInterfaces == null ) {
      try {
        Lane lane = laneBag.get();
        setTargetInterfaces(protocol.getTargetInterfaces(lane));
        laneBag.put(lane);
      } catch (Exception ex) {
        throw new ORBException(ex.toString());
      }
    }
    return targetInterfaces;
  }

  /**
   * Method setTargetInterfaces
   *
   * @param interfaces
   *
   * @exception ORBException
   */
  void setTargetInterfaces(Class[] interfaces) throws ORBException {
    this.targetInterfaces = interfaces;
    // The MethodTable is rebuilt whenever the interfaces change, and getMethodInfo builds every
    // MethodInfo from it.
    methodTable = new MethodTable(targetInterfaces);
  }

  /**
   * Method invoke
   *
   * @param proxy
   * @param method
   * @param args
   *
   * @return
   *
   * @exception Throwable
   */
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

    if ( method.getDeclaringClass().equals(Object.class) ) {

      return invokeObjectMethod(method, args);

    } else if ( method.getDeclaringClass().equals(RemoteObject.class) ) {

      return invokeRemoteObjectMethod(method, args);

    } else {

      return invokeRequestHandler(method, args);

    }
  }

  /**
   * Method invokeObjectMethod
   *
   * @param method
   * @param args
   *
   * @return
   *
   * @exception Throwable
   */
  Object invokeObjectMethod(Method method, Object[] args) throws Throwable {
    if ( method.equals(equals) ) {
      Object o = args[0];

      if ( o instanceof Proxy ) {
        // Two proxies are equal when their handlers are, which Requester.equals reduces to equal
        // URLs; a non-proxy argument is never equal.
        return new Boolean( this.equals(Proxy.getInvocationHandler(o)) );
      } else {
        return new Boolean(false);
      }

    } else if ( method.equals(hashCode) ) {
      return new Integer( this.hashCode() );
    } else if ( method.equals(toString) ) {
      return this.toString();
    } else {
      throw new RuntimeException("valid Object.class method: " + method);
    }
  }

  /**
   * Method invokeRemoteObjectMethod
   *
   * @param method
   * @param args
   *
   * @return
   *
   * @exception Throwable
   */
  Object invokeRemoteObjectMethod(Method method, Object[] args) throws Throwable {
    if ( method.equals(getObjectURL) ) {
      return objectURL;
    } else if ( method.equals(isPrivateNetworkObject) ) {
      return new Boolean(laneBag.isPrivateNetwork());
    } else if ( method.equals(releaseReference) ) {
      releaseReference();
      return null;
    } else {
      throw new RuntimeException("invalid RemoteObject.class method: " + method);
    }
  }

  /**
   * Method invokeRequestHandler
   *
   * @param method
   * @param args
   *
   * @return
   *
   * @exception Throwable
   */
  Object invokeRequestHandler(Method method, Object[] args) throws Throwable {
    Lane lane = null;
    try {
      log.debug("[invokeRequestHandler] start", method);

      // The lane is held exclusively until the reply is read, so requests and replies from
      // concurrent callers cannot interleave on one stream.
      lane = laneBag.get();

      MethodInfo info = getMethodInfo(method);

      Class[] types = method.getParameterTypes();

      if ( args != null ) {
        for (int i=0; i< args.length ; i++) {
          // Each argument is passed to replaceToProxy with its declared parameter type, and the
          // result is written back into the caller's args array.
          args[i] = protocol.replaceToProxy(types[i], args[i]);
        }
      }

      Params params;

      // A name ending in COMPRESS, such as "storeCompress", selects CompressParams for the
      // arguments.
      if (info.isCompressParam()) {
        params = new CompressParams(args);
      } else {
        params = new Params(args);
      }

      protocol.invokeMethod(info, params, lane);

      Object ret = null;

      // One-way calls read no reply, so the lane goes straight back to the pool.
      if ( ! info.isOneWay() ) {
        log.debug("[invokeRequestHandler] wait ret", method);
        try {
          ret = protocol.getMethodInvokedResult(lane);
        } catch (NetException ex) {
          // The lane is not returned here; the outer NetException handler closes it, because the
          // stream position is unknown after a network failure.
          throw ex;
        } catch (Throwable ex) {
          // the reply carrying a remote exception has been read, so the lane can be used again
          laneBag.put(lane);
          throw ex;
        }
      }

      laneBag.put(lane);

      log.debug("[invokeRequestHandler] end", method);

      return ret;

    } catch (NetException ex) {
      // Closing and dropping the lane means the next LaneBag.get skips it or opens a fresh
      // connection. Both failure kinds become an unchecked ORBRuntimeException, so proxy
      // interfaces need not declare them.
      if (lane != null) {
        lane.close();
        lane = null;
      }
      throw new ORBRuntimeException(ex);
    } catch (ORBException ex) {
      throw new ORBRuntimeException(ex);
    }
  }

  /**
   * Method isOneWay
   *
   * @param method
   *
   * @return
   */
  boolean isOneWay(Method method) {
    // All three tests must pass. "notifyOneWay" returning void with no throws clause is one-way;
    // the same method declaring an exception is not, since no reply would carry that exception
    // back.
    String name =  method.getName().toUpperCase();
    return ( name.endsWith(ONEWAY_SUFFIX)
        && method.getReturnType().equals(void.class)
        && method.getExceptionTypes().length == 0 );
  }

  /**
   * Method isCompressParam
   *
   * @param method
   *
   * @return
   */
  boolean isCompressParam(Method method) {
    String name =  method.getName().toUpperCase();
    return (name.endsWith(COMPRESS_SUFFIX));
  }

  /**
   * Method getMethodInfo
   *
   * @param method
   *
   * @return
   */
  synchronized MethodInfo getMethodInfo(Method method) {
    // Flags are worked out once per Method and cached; the table is a plain HashMap, so calls
    // from several threads take turns here.
    MethodInfo info = (MethodInfo) methodInfoTable.get(method);
    if ( info == null ) {
      info = new MethodInfo(method, methodTable);
      info.setOneWay(isOneWay(method));
      info.setCompressParam(isCompressParam(method));
      methodInfoTable.put(method, info);
    }
    return info;
  }

  /**
   * Method readObject
   *
   * @param in
   *
   * @exception IOException
   * @exception ClassNotFoundException
   */
  private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {

    in.defaultReadObject();
    // targetInterfaces has just been read from the stream, so the method table can be rebuilt from
    // it. The lane pool and method cache start empty.
    methodTable = new MethodTable(targetInterfaces);
    laneBag = new LaneBag();
    methodInfoTable = new HashMap();
  }

  public String toString() {
    return  "[ProxyObject: " + Arrays.asList(targetInterfaces)
          + " url=" + objectURL
          + " ]";

  }

  /**
   * Identity is the URL alone, so independent proxies to the same remote object are equal and hash
   * alike.
   */
  public boolean equals(Object o) {
    if (o instanceof Requester)
      return this.objectURL.equals(((Requester)o).objectURL);
    else
      return false;
  }

  public int hashCode() {
    return objectURL.hashCode();
  }

  /**
   * Method releaseReference
   *
   */
  void releaseReference() {
    // Only idle pooled lanes are closed; a lane borrowed by a call in progress is not in the list.
    // Later calls still work, because get opens a new connection when the pool is empty.
    laneBag.disconnectAll();
  }

  /**
   * The release runs in finally, so pooled lanes are closed even if the superclass finalizer
   * throws.
   */
  protected void finalize() throws Throwable {
    try {
      super.finalize();
    } finally {
      releaseReference();
    }
  }

  /**
   * Pool of idle lanes taken from the front and added at the back, shared by all calls through
   * this handler.
   */
  private class
  LaneBag {
    List laneList = new LinkedList();
    boolean isPrivateNetwork;
    boolean isPrivateNetworkInitialized;

    /**
     * Method isPrivateNetwork
     *
     * @return
     */
    boolean isPrivateNetwork() throws ORBException {
      try {
        if ( ! isPrivateNetworkInitialized ) {
          Lane lane = get();
          // A negative port on the lane's endpoint marks a private-network object. The answer is
          // computed from one borrowed lane and cached after the first check.
          isPrivateNetwork = (lane.getInetPoint().getPort() < 0);
          put(lane);
          isPrivateNetworkInitialized = true;
        }
        return isPrivateNetwork;
      } catch (Exception ex) {
        throw new ORBException("can't check private networked..  " + ex.toString());
      }
    }

    /**
     * Method put
     *
     * @param lane
     *
     */
    synchronized void put(Lane lane) {
      laneList.add(lane);
    }

    /**
     * Method get
     *
     * @return
     *
     * @exception ORBException
     * @exception NetException
     */
    synchronized Lane get() throws ORBException, NetException {
      // Closed lanes are discarded while scanning. If no open lane is left, a new connection is
      // made while the bag's lock is held.
      while ( laneList.size() != 0 ) {
        Lane lane = (Lane) laneList.remove(0);
        if ( ! lane.isClosed() ) {
          return lane;
        }
      }
      return protocol.connect(objectURL);
    }

    /**
     * Method connect
     *
     * @exception ORBException
     * @exception NetException
     */
    synchronized void connect() throws ORBException, NetException {
      // Guarantees at least one open lane sits in the pool; a connection failure propagates to the
      // caller.
      put(get());
    }

    /**
     * Method disconnectAll
     *
     */
    synchronized void disconnectAll() {
      for (Iterator i = laneList.iterator() ; i.hasNext() ; ) {
        Lane lane = (Lane) i.next();
        lane.close();
        i.remove();
      }
    }
  }
}
