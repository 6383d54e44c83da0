package keel.orb;

import backstage.util.ThreadPool;

import java.io.IOException;
import java.io.Serializable;

import keel.log.Log;
import keel.net.Lane;
import keel.net.NetException;

/**
 * Client and server halves of one exchange: connect/acceptConnect,
 * getTargetInterfaces/putTargetInterfaces, invokeMethod/RequestHandler.invokeMethod,
 * getMethodInvokedResult/putMethodInvokedResult. Each reader must read values in the order the
 * matching writer wrote them.
 */
class ORBProtocol {

    /**
     * The header name for the request
     */
    final static String HEADER_OBJECT_NAME = "ObjectName";

    final static String HEADER_GET_CLASS = "GetClass";

    private ORB orb;

    ORBProtocol(ORB anORB) {
        orb = anORB;
    }

    /**
     * Establish connection using Lane
     * 
     * @param url Object URL
     * @exception ORBException throw when connect failure
     */
    Lane connect(ObjectURL url) throws ORBException, NetException {
        Log.get(getClass()).debug("[connect] start", url);
        Lane lane = new Lane(url.getLaneAddress(), orb.getLaneManager());
        // Set before open() because acceptConnect reads this header to choose the target object.
        lane.setHeader(HEADER_OBJECT_NAME, url.getBindName());
        lane.open();

        try {
            Log.get(getClass()).debug("[connect] receive ret", url);
            ORBLaneData ret = new ORBLaneData(lane.receive(), orb);
            // The first reply is the single Boolean written by acceptConnect.
            boolean isObjectFound = ((Boolean) ret.readObject(null)).booleanValue();
            if (!isObjectFound) {
                lane.close();
                throw new ORBException("Object Not Found: " + url);
            }
            Log.get(getClass()).debug("[connect] end", url);
            return lane;
        } catch (Exception ex) {
            lane.close();
            throw new ORBException(ex.toString());
        }

    }

    /**
     * Accept connect from client
     */
    void acceptConnect(Lane aLane, ThreadPool threadPool) {
        String targetObjectName = aLane.getHeader(HEADER_OBJECT_NAME);
        Log.get(getClass()).debug("[acceptConnect] start", targetObjectName);
        ORBLaneData ret;
        // The handler is created before the reply goes out. Its constructor installs the lane's
        // receive queue, so a request the client sends right after a true reply is already routed
        // to it.
        ObjectTable.Entry targetObject = orb.lookupLocal(targetObjectName);
        ret = new ORBLaneData(ORBLaneData.TAG_CONNECT_RET, orb);

        if (targetObject != null) {
            // Create request handler
            new RequestHandler(targetObject, aLane, this, threadPool);
            ret.writeObject(new Boolean(true));

        } else {
            ret.writeObject(new Boolean(false));
        }

        Log.get(getClass()).debug("[acceptConnect] send ret", targetObjectName);

        try {
            // A send failure is only logged. The handler stays attached to the lane.
            aLane.send(ret);
        } catch (NetException ex) {
            Log
                    .get(getClass())
                    .warning("[acceptConnect] error at sending accept info:  ", ex);
        }

        Log.get(getClass()).debug("[acceptConnect] end", targetObjectName);

    }

    /**
     * <p>
     * Get Interfaces
     * </p>
     * 
     * @param lane the lane of the connection
     * @return interfaces of the target object
     */
    Class[] getTargetInterfaces(Lane lane) throws ORBException {

        try {
            // This request carries only its tag. The answer is the Class[] written by
            // putTargetInterfaces.
            ORBLaneData data = new ORBLaneData(ORBLaneData.TAG_GET_CLASS, orb);
            lane.send(data);

            ORBLaneData receiveData = new ORBLaneData(lane.receive(), orb);

            return (Class[]) receiveData.readObject(null);
        } catch (IOException ex) {
            throw new ORBException(ex.toString());
        } catch (ClassNotFoundException ex) {
            throw new ORBException(ex.toString());
        } catch (NetException ex) {
            throw new ORBException(ex.toString());
        }
    }

    /**
     * <p>
     * Interface information is sent
     * </p>
     * 
     * @param interfaces interface information
     * @param lane the lane of the connection
     */
    void putTargetInterfaces(Class[] interfaces, Lane lane) throws NetException {
        ORBLaneData data = new ORBLaneData(ORBLaneData.TAG_PUT_CLASS, orb);
        data.writeObject(interfaces);
        lane.send(data);
    }

    /**
     * Send method invoke request from Client to Server
     * 
     * @param methodInfo method information
     * @param params parameter
     * @param lane Lane
     */
    void invokeMethod(MethodInfo methodInfo, Params params, Lane lane) throws NetException,
            ORBException {

        ORBLaneData data = new ORBLaneData(ORBLaneData.TAG_INVOKE, orb);

        // RequestHandler.invokeMethod reads MethodInfo first, then Params.
        data.writeObject(methodInfo);
        data.writeObject(params);
        lane.send(data);
    }

    /**
     * Pass invoke result from Server to Client
     * 
     * @return the invoked result; if an exception was received, it is thrown instead
     */
    Object getMethodInvokedResult(Lane lane) throws Throwable {
        Throwable exception = null;
        Object ret = null;
        try {
            ORBLaneData retData = new ORBLaneData(lane.receive(), orb);
            // The reply holds the exception (null on success), then a one-element Params, as
            // written by putMethodInvokedResult.
            exception = (Throwable) retData.readObject(null);
            // Element 0 is the return value. It is null for void methods, for null results and
            // when an exception came back.
            ret = ((Params) retData.readObject(new Params())).getParams()[0];
        } catch (IOException ex) {
            throw new ORBRuntimeException(ex);
        } catch (ClassNotFoundException ex) {
            throw new ORBRuntimeException(ex);
        }

        if (exception != null) {
            // This replaces the server-side stack trace with one from the current client thread.
            exception.fillInStackTrace();
            throw exception;
        }

        return ret;
    }

    void putMethodInvokedResult(Throwable exception, Params params, Lane lane)
            throws NetException, IOException {
        ORBLaneData retData = new ORBLaneData(ORBLaneData.TAG_RETURN, orb);
        retData.writeObject(exception);
        retData.writeObject(params);
        lane.send(retData);
    }

    /**
     * receive Lane data and wrap ORBLaneData
     */
    ORBLaneData receiveORBLaneData(Lane lane) throws NetException, IOException {

        return new ORBLaneData(lane.receive(), orb);
    }

    /**
     * replace Object to Proxy. If returnType is an interface other than
     * Serializable and obj is neither an ObjectByValue nor a RemoteObject,
     * obj is attached to the ORB and returned by reference; otherwise the
     * actual object is returned
     */
    Object replaceToProxy(Class returnType, Object obj) {
        // An interface return type sends the object by reference. Example: a method declared to
        // return List that returns an ArrayList yields a proxy. Serializable as the declared type,
        // ObjectByValue objects and existing RemoteObject proxies are passed as they are.
        if (obj != null
                && returnType.isInterface()
                && !(returnType.equals(Serializable.class))
                && !(obj instanceof ObjectByValue)
                && !(obj instanceof RemoteObject)) {
            // return Objecct by reference via a proxy
            return orb.attach(obj, new Class[] { returnType });

        }

        // return value is null or return object by value
        return obj;
    }
}
