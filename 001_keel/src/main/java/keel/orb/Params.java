/*
 * Carries an array of call arguments or return values across the wire as a compact tagged stream.
 * writeExternal emits a one-byte count and then, for each element, a one-byte type code followed
 * by that value's payload. readExternal reads the count, allocates a fresh array and turns each
 * code back into a boxed value, byte array, null or deserialized object. Both methods share the
 * params array, so the reader must consume fields in exactly the order and widths the writer
 * produced.
 */
package keel.orb;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Parmas
 * 
 * Client send method parmaters to Server
 */
class Params implements Externalizable {

    /**
     * Type codes written ahead of each element; the writer and the reader must agree on every
     * value here, and NULL carries no payload.
     */
    static final int BYTE = 0x00;

    static final int SHORT = 0x01;

    static final int INTEGER = 0x02;

    static final int LONG = 0x03;

    static final int FLOAT = 0x04;

    static final int DOUBLE = 0x05;

    static final int BOOLEAN = 0x06;

    static final int OBJECT = 0x07;

    static final int BYTE_ARRAY = 0x08;

    static final int NULL = 0x09;

    /**
     * Set by the array constructor or by readExternal; after the no-argument constructor it stays
     * null until readExternal runs.
     */
    protected Object[] params;

    /**
     * <p>
     * Default constructor
     * </p>
     */
    public Params() {
        // nothing here
    }

    /**
     * <p>
     * Constructor
     * </p>
     * 
     * @param obj parmaters of an array
     */
    public Params(Object[] obj) {
        // Keeps the caller's array itself, so later changes to it show up in what writeExternal
        // sends.
        this.params = obj;
    }

    /**
     * <p>
     * get parmaters
     * </p>
     * 
     * @return parmaters of an array
     */
    Object[] getParams() {
        return params;
    }

    /**
     * <p>
     * This is function to write parmaters of the byte data of the specified
     * format.
     * </p>
     * 
     * @param out data output stream
     * @exception IOException I/O error occured
     */
    public void writeExternal(ObjectOutput out) throws IOException {

        if (params != null) {
            // The count occupies a single byte, and readExternal reads it back with readByte.
            out.writeByte(params.length);
            for (int i = 0; i < params.length; i++) {
                if (params[i] == null) {
                    out.writeByte(NULL);
                } else if (params[i] instanceof Number) {
                    Number num = (Number) params[i];
                    if (num instanceof Byte) {
                        out.writeByte(BYTE);
                        out.writeByte(num.byteValue());
                    } else if (num instanceof Short) {
                        out.writeByte(SHORT);
                        out.writeShort(num.shortValue());
                    } else if (num instanceof Integer) {
                        out.writeByte(INTEGER);
                        out.writeInt(num.intValue());
                    } else if (num instanceof Long) {
                        out.writeByte(LONG);
                        out.writeLong(num.longValue());
                    } else if (num instanceof Float) {
                        out.writeByte(FLOAT);
                        out.writeFloat(num.floatValue());
                    } else if (num instanceof Double) {
                        out.writeByte(DOUBLE);
                        out.writeDouble(num.doubleValue());
                    } else {
                        out.writeByte(OBJECT);
                        out.writeObject(num);
                    }
                } else if (params[i] instanceof Boolean) {
                    out.writeByte(BOOLEAN);
                    out.writeBoolean(((Boolean) params[i]).booleanValue());
                } else if (params[i] instanceof byte[]) {
                    // The length is written as an int and followed by the raw bytes, so byte
                    // arrays bypass object serialization.
                    out.writeByte(BYTE_ARRAY);
                    out.writeInt(((byte[]) params[i]).length);
                    out.write(((byte[]) params[i]));
                } else {
                    out.writeByte(OBJECT);
                    out.writeObject(params[i]);
                }
            }
        } else {
            // A null array is sent as a count of zero, so the receiver ends up with an empty array
            // rather than null.
            out.writeByte(0x00);
        }
    }

    /**
     * <p>
     * This is function of reading parmaters from byte data of specified format.
     * </p>
     * 
     * @param in data input stream
     * @exception IOException I/O error occured
     * @exception ClassNotFoundException thrown by readObject()
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int type;
        int paramLength = in.readByte();
        // Replaces any earlier contents with a new array sized from the count, so every slot
        // starts as null.
        params = new Object[paramLength];
        for (int i = 0; i < params.length; i++) {
            type = in.readByte();
            switch (type) {
            case BYTE:
                params[i] = new Byte(in.readByte());
                break;
            case SHORT:
                params[i] = new Short(in.readShort());
                break;
            case INTEGER:
                params[i] = new Integer(in.readInt());
                break;
            case LONG:
                params[i] = new Long(in.readLong());
                break;
            case FLOAT:
                params[i] = new Float(in.readFloat());
                break;
            case DOUBLE:
                params[i] = new Double(in.readDouble());
                break;
            case BOOLEAN:
                params[i] = new Boolean(in.readBoolean());
                break;
            case OBJECT:
                params[i] = in.readObject();
                break;
            case BYTE_ARRAY:
                params[i] = new byte[in.readInt()];
                // readFully blocks until the whole announced length has arrived, whereas read may
                // return fewer bytes.
                in.readFully((byte[]) params[i]);
                break;
            case NULL:
                // The slot is already null from allocation, and no payload follows this code.
                params[i] = null;
            }
        }
    }
}
