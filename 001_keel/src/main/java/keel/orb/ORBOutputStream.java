/*
 * Object output stream holding an ORB reference; its replaceObject hook returns each object
 * unchanged.
 */
package keel.orb;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

class ORBOutputStream extends ObjectOutputStream {
	private ORB orb;

	public ORBOutputStream(OutputStream out, ORB anORB) throws IOException {
		super(out);
		this.orb = anORB;

	}

	protected Object replaceObject(Object obj) throws IOException {
		return obj;
	}
}
