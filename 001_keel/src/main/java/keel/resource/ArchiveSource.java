/*
 * Storage behind an Archive: it lists paths, stores and deletes entries, returns raw content as
 * bytes or as a stream, and saves or closes itself. Archive passes paths normalized to the '/a/b'
 * form and writes here before changing its own tree.
 */
package keel.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

public abstract interface ArchiveSource
{
	/**
	 * Entries ending in '/' become directories when Archive builds its tree.
	 */
	public abstract List getPathList();

	public abstract List getPathList(String path);

	public abstract void createResource(String path, Serializable content)
		throws IOException;

	public abstract void createDirectory(String path)
		throws IOException;

	public abstract void deleteResource(String path)
		throws IOException;

	public abstract InputStream getContentAsInputStream(String path)
		throws IOException;

	public abstract byte[] getContentBytes(String path)
		throws IOException;

	public abstract void save()
		throws IOException;

	public abstract void close()
		throws IOException;
}
