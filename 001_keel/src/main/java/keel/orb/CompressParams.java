/*
 * Params variant whose fields travel gzip-compressed inside the ORB stream, in a nested object
 * stream that the reader must unwrap the same way.
 */
package keel.orb;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

class CompressParams extends Params {
    public CompressParams() {
    }

    public CompressParams(Object[] obj) {
        super(obj);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // The cast requires an ORBOutputStream; any other ObjectOutput throws ClassCastException.
        GZIPOutputStream gos = new GZIPOutputStream(
                (ORBOutputStream) out);
        ObjectOutputStream oos = new ObjectOutputStream(
                gos);
        super.writeExternal(oos);
        oos.flush();
        // finish writes the gzip trailer without closing the underlying ORB stream, so later
        // objects can still follow it.
        gos.finish();
    }

    public void readExternal(ObjectInput in) throws IOException,
                                                    ClassNotFoundException {
        ORBInputStream orb_is = (ORBInputStream) in;
        // A new ORBInputStream with the same received point and ORB lets proxies inside the
        // parameters be reconnected, just as on the outer stream.
        ObjectInputStream ois = new ORBInputStream(new GZIPInputStream(orb_is),
                                                   orb_is.getInetPoint(),
                                                   orb_is.getORB());
        super.readExternal(ois);
    }
}
