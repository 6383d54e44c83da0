package keel.orb;

import backstage.util.ThreadPool;

import java.io.IOException;
import java.lang.reflect.Method;

import keel.log.Log;
import keel.net.InterruptedNetException;
import keel.net.Lane;
import keel.net.LaneData;
import keel.net.LaneDataQueue;
import keel.net.NetException;

/**
 * <p>
 * This class is used to process the request from ORB client.
 * </p>
 * <p>
 * When it and the new client establish connection, create a thread, receive
 * invoke request from this client, invoke Target Object on this server using
 * reflect, and send the execution result to Client.
 * </p>
 * <p>
 * 处理ORBClient请求结果
 * </p>
 * <p>
 * 当他和客户端建立链接时，创建一个线程，接收调用请求，在这个Server的目标对象上使用反射调用
 * 目标对象的方法,然后将调用结果返回给客户端
 * </p>
 * 
 */
class RequestHandler implements Runnable {

    private static Log log = Log.get(RequestHandler.class);

    ThreadPool threadPool;

    Class[] targetInterfaces;

    /**
     * target object on this server, invoked by reflection
     */
    Reflector targetObject;

    MethodTable methodTable;

    Lane lane;

    ORBProtocol protocol;

    /**
     * <p>Monitor object to check whether a thread is alive or not</p>
     */
    Object runningMonitor = new Object();

    /**
     * <p>Flag showing whether a thread is alive or not</p>
     */
    boolean isRunning;

    /**
     * <p>Constructor</p>
     */
    RequestHandler(ObjectTable.Entry entry, Lane aLane, ORBProtocol aProtocol, ThreadPool threadPool) {

        this.threadPool = threadPool;
        this.targetInterfaces = entry.getInterfaces();
        this.targetObject = new Reflector(entry.getObject());
        this.methodTable = new MethodTable(targetInterfaces);
        this.lane = aLane;
        this.protocol = aProtocol;
        // Incoming data is what starts the thread. acceptConnect keeps no other reference to this
        // handler.
        lane.setReceiveDataQueue(new RHLaneDataQueue(this));
    }

    /**
     * <p>Start thread</p>
     */
    public void start() {

        // Guarded by runningMonitor so at most one thread serves this lane. A start() while
        // running is a no-op.
        synchronized (runningMonitor) {
            if (!isRunning) {
                isRunning = true;
                new Thread(this).start();
            }
        }
    }

    /**
     * This is the function to which thread falls. This function internally have invoke
     * method acquisition and calling part of the method 
     */
    public void run() {
        ORBLaneData requestData;
        while (true) {

            // Receive runs under runningMonitor, the monitor the queue was built on. Clearing
            // isRunning and returning is therefore ordered against start() from a concurrent send,
            // which then launches a fresh thread.
            synchronized (runningMonitor) {
                try {
                    requestData = protocol.receiveORBLaneData(lane);
                } catch (InterruptedNetException ex) {
                    isRunning = false;
                    return;
                } catch (Exception ex) {
                    log.error("[RequestHandler#run] fatal error ocureed at receive lane data", ex);
                    isRunning = false;
                    return;
                }
            }

            // Requests are processed outside the monitor, so sends are not blocked during a long
            // method call.
            try {
                // Tags other than these two are ignored.
                switch (requestData.getTag()) {
                case ORBLaneData.TAG_INVOKE:
                    invokeMethod(requestData);
                    break;

                case ORBLaneData.TAG_GET_CLASS:
                    protocol.putTargetInterfaces(targetInterfaces, lane);
                    break;
                }
            } catch (Exception ex) {
                // A failing request is only logged, and the loop continues with the next one.
                log.error("[RequestHandler#run] fatal error ocurred at process request ", ex);
            }
        }
    }

    /**
     * <p>
     * Invoke Target Object method and return the result as the response
     * </p>
     * 
     * @param requestData received request data
     */
    void invokeMethod(ORBLaneData requestData) throws NetException, IOException,
            ClassNotFoundException {

        Object ret = null;
        Throwable exception = null;

        // Read first, matching ORBProtocol.invokeMethod. If this read fails, the call ends before
        // any reply is sent.
        MethodInfo methodInfo = (MethodInfo) requestData.readObject(new MethodInfo());

        Object[] args;
        Method method = null;

        try {
            // an argument that can't be read is answered as a failure too: the caller waits for it
            if (methodInfo.isCompressParam()) {
                // compress param
                args = ((Params) requestData.readObject(new CompressParams())).getParams();

            } else {
                args = ((Params) requestData.readObject(new Params())).getParams();
            }

            method = methodInfo.getMethod(methodTable);
            log.debug("[invokeMethod] start", method);
            ret = targetObject.invoke(method, args);

            if (ret != null) {
                ret = protocol.replaceToProxy(method.getReturnType(), ret);
            }

        } catch (Error e) {
            exception = new RemoteException(e);

        } catch (RuntimeException e) {
            exception = new RemoteException(e);

        } catch (Throwable e) {
            exception = e;
        }

        // One-way calls get no reply. Their failures appear only in the log.
        if (!methodInfo.isOneWay()) {
            log.debug("[invokeMethod] send ret", method);
            // ret is null whenever an exception was caught.
            Params returnParams = new Params(new Object[] { ret });
            protocol.putMethodInvokedResult(exception, returnParams, lane);

        } else {
            if (exception != null) {
                log.error("[RequestHandler#invokeMethodCall] oneway method ocuured exception: ",
                        exception);
            }
        }

        log.debug("[invokeMethod] end", method);
    }

    static class RHLaneDataQueue extends LaneDataQueue {

        private final RequestHandler handler;

        RHLaneDataQueue(RequestHandler handler) {
            super(handler.runningMonitor);
            this.handler = handler;
            // 60000 ms is one minute.
            super.setTimeout(60000);
            super.setTimeoutReturn(true);
        }
        

        public void send(LaneData data) {
            // Enqueue before start() so the started thread finds the data.
            super.send(data);
            handler.start();
        }

        public void send(LaneData[] data) {
            super.send(data);
            handler.start();
        }

    };

}
