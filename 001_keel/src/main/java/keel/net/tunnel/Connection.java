/*
 * Byte-stream link with open and close, input and output streams, the connected host name and a
 * timeout setter.
 */
package keel.net.tunnel;

import java.io.InputStream;
import java.io.OutputStream;

public interface Connection {
	void open() throws ConnectionException;

	void close();

	InputStream getInputStream();

	OutputStream getOutputStream();

	String getConnectedHostName();

	void setTimeout(int timeout);
}
