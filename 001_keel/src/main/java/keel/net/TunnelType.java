/*
 * Identifies a tunnel type by the runtime class name of the instance. Equality, hash code and
 * toString all derive from getClass().getName(), so any two instances of one subclass are equal
 * map keys.
 */
package keel.net;

/**
 * Tunnel Type을 정의하는 class<br>
 */
public class TunnelType {
    /**
     * Computed during construction from the runtime class name, matching equals.
     */
    int hashCode = getName().hashCode();

    protected TunnelType() {
    }

    public final boolean equals(Object o) {
        if (o instanceof TunnelType) {
            return getName().equals(((TunnelType) o).getName());
        } else {
            return false;
        }
    }

    public final int hashCode() {
        return this.hashCode;
    }

    public final String getName() {
        return getClass().getName();
    }

    public String toString() {
        return getName();
    }

    public static TunnelType createTunnelType(String name) {
        try {
            // Loads without initializing the class. A missing or non-TunnelType class, or a
            // failing or inaccessible constructor, yields null.
            Class clazz = Class.forName(name, false, TunnelType.class.getClassLoader());
            if (!TunnelType.class.isAssignableFrom(clazz)) {
                return null;
            }
            Object obj = clazz.newInstance();
            if (obj instanceof TunnelType) {
                return (TunnelType) obj;
            } else {
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * A subclass returning false makes TunnelServer.createTunnel skip the probe and pass a null
     * connection.
     */
    public boolean useConnection() {
        return true;
    }
}
