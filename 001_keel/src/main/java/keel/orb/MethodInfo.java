/*
 * Identifies a method for a remote call, together with one-way and compress-parameters flags. It
 * is either cached, holding only a number from a MethodTable, or full, holding the declaring
 * class, name and parameter types for reflection. writeExternal sends a short, which is the number
 * or else -1 followed by those three objects, and then both flags; readExternal reads them back in
 * the same order. A cached number only resolves when the reading side passes a MethodTable built
 * from the same classes.
 */
package keel.orb;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;

final class MethodInfo implements Externalizable {
    /**
     * When true, only methodNumber is meaningful, and getMethod needs a table.
     */
    private boolean isCached;
    private int methodNumber;
    private Class clazz;
    private String name;
    private Class[] types;
    private boolean isOneWay;
    private boolean isCompressParam;

    /**
     * Public no-argument constructor that Externalizable deserialization requires.
     */
    public MethodInfo() {
    }

    MethodInfo(Class aClass, String aName, Class[] aTypes) {
        clazz = aClass;
        name = aName;
        types = aTypes;
    }

    MethodInfo(Method method) {
        this.clazz = method.getDeclaringClass();
        this.name = method.getName();
        this.types = method.getParameterTypes();
    }

    /**
     * Falls back to the full description when the table has no number for this method.
     */
    MethodInfo(Method method, MethodTable methodTable) {
        Integer num = methodTable.getMethodNumber(method);
        if (num == null) {
            this.clazz = method.getDeclaringClass();
            this.name = method.getName();
            this.types = method.getParameterTypes();
        } else {
            this.isCached = true;
            this.methodNumber = num.intValue();
        }
    }

    Method getMethod() throws NoSuchMethodException {
        return getMethod(null);
    }

    Method getMethod(MethodTable methodTable) throws NoSuchMethodException {
        if (this.isCached) {
            if (methodTable != null) {
                Method method = methodTable.getMethod(new Integer(methodNumber));
                if (method != null) {
                    return method;
                } else {
                    throw new NoSuchMethodException("not found in methodTable");
                }
            } else {
                throw new NoSuchMethodException("methodTable is null");
            }
        } else {
            // Class.getMethod finds only public methods, inherited ones included, whose name and
            // parameter types match exactly.
            return clazz.getMethod(name, types);
        }
    }

    boolean isOneWay() {
        return isOneWay;
    }

    void setOneWay(boolean b) {
        isOneWay = b;
    }

    boolean isCompressParam() {
        return isCompressParam;
    }

    void setCompressParam(boolean b) {
        isCompressParam = b;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        if (this.isCached) {
            // Numbers must fit a signed short and must not be -1, since readExternal treats -1 as
            // the full-description marker.
            out.writeShort(methodNumber);
        } else {
            out.writeShort( -1);
            out.writeObject(clazz);
            out.writeObject(name);
            out.writeObject(types);
        }
        out.writeBoolean(isOneWay);
        out.writeBoolean(isCompressParam);
    }

    public void readExternal(ObjectInput in) throws IOException,
        ClassNotFoundException {
        this.methodNumber = in.readShort();
        if (this.methodNumber == -1) {
            this.clazz = (Class) in.readObject();
            this.name = (String) in.readObject();
            this.types = (Class[]) in.readObject();
        } else {
            this.isCached = true;
        }
        isOneWay = in.readBoolean();
        isCompressParam = in.readBoolean();
    }
}
