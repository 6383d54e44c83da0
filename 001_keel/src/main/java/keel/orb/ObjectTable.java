package keel.orb;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Object table</p>
 * <p>In this implementation, the object published for remote
 * access is stored in a map. It is indexed by names.
 * </p>
 * 
 */
class ObjectTable {

    /**
     * An entry of the table. Each object-name, which serves as the key, maps to
     * an Entry instance. The entry instance contains a reference to the object
     * and the interfaces of the object being published. The <CODE>Entry</CODE>
     * instance supports strong and weak reference to the object being published.
     * 
     */
    
    public static class Entry {

        Object object;

        WeakReference weakReference;

        Class[] interfaces;

        boolean isWeakReference;

        /**
         * Holds a strong reference by default.
         */
        Entry(Object anObject, Class[] aClassArray) {
            this(anObject, aClassArray, false);
        }

        Entry(Object anObject, Class[] aClassArray, boolean isWeakReference) {

            object = anObject;
            // Cloned so the caller's array can't change the entry. Sorted by name so equals
            // ignores order: {B, A} equals {A, B}.
            interfaces = (Class[]) aClassArray.clone();
            Arrays.sort(interfaces, classComparator);
            this.isWeakReference = isWeakReference;
        }

        /**
         * A weak entry keeps a strong reference until the first call, then keeps only a
         * WeakReference. Later calls return null once the object is collected. Synchronized so
         * only one caller performs that handover.
         */
        public synchronized Object getObject() {
            if (isWeakReference) {
                if (weakReference == null) {
                    weakReference = new WeakReference(object);
                    Object tmp = object;
                    object = null;
                    return tmp;
                } else {
                    return weakReference.get();
                }
            } else {
                return object;
            }
        }

        public Class[] getInterfaces() {
            return interfaces;
        }

        /**
         * Objects are compared by identity. Calling getObject here also triggers the weak handover
         * on both entries.
         */
        public boolean equals(Object o) {

            if (o instanceof Entry) {
                Entry e = (Entry) o;
                return e.getObject() == this.getObject()
                        && Arrays.equals(e.interfaces, this.interfaces)
                        && e.isWeakReference == this.isWeakReference;
            } else {

                return false;
            }

        }
    }

    /**
     * Map contained the objects published on this server
     */
    protected Map objectDirectory = new HashMap();

    /**
     * <p>
     * Search a bind name
     * </p>
     * 
     * @param strName bind name of the object published on this server
     */
    public synchronized Entry lookup(String strName) {
        return (Entry) objectDirectory.get(strName);
    }

    /**
     * <p>
     * Register a published name
     * </p>
     * 
     * @param bindName Name of the registered instance
     * @param entry The objects published on the server
     */
    public synchronized void bind(String bindName, Entry entry) throws ORBException {
        // Rebinding a name to an equal entry is accepted and keeps the stored entry. A different
        // entry fails.
        if (objectDirectory.containsKey(bindName)) {
            Entry e = lookup(bindName);
            if (!(e.equals(entry))) {
                throw new ORBException("already binded other object: " + entry);
            }
        } else {
            objectDirectory.put(bindName, entry);
        }
    }

    /**
     * Delete binding
     * 
     * @param bindName bind name
     */
    public synchronized void unbind(String bindName) {
        objectDirectory.remove(bindName);
    }

    /**
     * A null or non-Class element throws ClassCastException, so Entry construction fails on such
     * arrays.
     */
    protected static Comparator classComparator = new Comparator() {

        public int compare(Object o1, Object o2) throws ClassCastException {
            // instanceof returns false if it's not Class or Null objects
            if (!(o1 instanceof Class) || !(o2 instanceof Class)) {
                throw new ClassCastException();
            } else {
                return ((Class) o1).getName().compareTo(((Class) o2).getName());
            }
        }
    };

}
