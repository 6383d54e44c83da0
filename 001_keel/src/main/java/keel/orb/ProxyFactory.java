package keel.orb;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>ProxyFactory</p>
 * <p>ProxyFactory implements a proxy for an object
 * </p>
 * 
 */
class ProxyFactory {

    /**
     * <p>
     * This function creates a instance of dynamic proxy.
     * </p>
     * 
     * @param requester handler that sends requests to the target object
     * @return proxy instance
     * @exception ORBException the target interfaces could not be obtained
     * @see java.lang.reflect.Proxy
     */
    Proxy createProxy(Requester requester) throws ORBException {

        Class[] targetInterfaces = requester.getTargetInterfaces();
        Class[] interfaces = new Class[targetInterfaces.length + 1];
        // RemoteObject comes first so every proxy implements it. replaceToProxy then passes
        // proxies on instead of wrapping them again.
        interfaces[0] = RemoteObject.class;
        for (int i = 0; i < targetInterfaces.length; i++) {
            interfaces[i + 1] = targetInterfaces[i];
        }
        // The interfaces must be visible to the context class loader and must not repeat
        // RemoteObject. Otherwise Proxy.newProxyInstance throws IllegalArgumentException.
        return (Proxy) Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),
                interfaces, requester);
    }

    /**
     * <p>
     * This function get interface of class specified.
     * </p>
     * 
     * @return interface information of class
     */
    static Class[] getInterfaces(Class clazz) {
        // The set drops duplicates. HashSet order is unspecified, and ObjectTable.Entry sorts the
        // result anyway.
        Set s = new HashSet();
        getInterfacesInternal(clazz, s);
        return (Class[]) s.toArray(new Class[0]);
    }

    /**
     * <p>
     * This is recurrence function to be used in getInterfaces()
     * </p>
     * 
     * @param clazz class which should acquire interface
     * @param classSet class information for interface information acquisition
     */
    static void getInterfacesInternal(Class clazz, Set classSet) {
        // Collects interfaces declared by the class and its superclasses, but not the
        // superinterfaces of those interfaces. A class declaring only List yields {List}, not
        // Collection.
        Class superClass = clazz.getSuperclass();
        if (superClass != null) {
            getInterfacesInternal(superClass, classSet);
        }
        Class[] interfaces = clazz.getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            classSet.add(interfaces[i]);
        }
    }
}
