/*
 * Loads classes from the bytes of '.class' resources held in one or more Archives, after the usual
 * ClassLoader delegation to the parent, searching the archives in the order they were added.
 * Archives may be registered under a key for later lookup. update merges patch archives into an
 * archive, saves it, and reports whether any patched path names a class this loader has already
 * loaded.
 */
package keel.resource;

import java.io.IOException;
import java.io.Serializable;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArchiveClassLoader extends ClassLoader
{
	/**
	 * Search order for findClass; an archive passed to a constructor comes first and has no key.
	 */
	private List archiveList;
	private Map keyArchiveMap;
	/**
	 * Captured at construction, so findClass reads archives with the permissions of the code that
	 * created the loader.
	 */
	private AccessControlContext accessContext = AccessController.getContext();

	public ArchiveClassLoader(Archive archive) {
		this(archive, ClassLoader.getSystemClassLoader());
	}

	public ArchiveClassLoader(Archive archive, ClassLoader parent)
	{
		this(parent);

		archiveList.add(archive);
	}

	public ArchiveClassLoader()
	{
		this(ClassLoader.getSystemClassLoader());
	}

	public ArchiveClassLoader(ClassLoader parent) {
		super(parent);
		archiveList = new ArrayList();
		keyArchiveMap = new HashMap();
	}

	public synchronized void addArchive(Object key, Archive archive)
	{
		if (key == null)
			throw new IllegalArgumentException("key can't be null");
		if (archive == null)
			throw new IllegalArgumentException("archive can't be null");
		// An archive already in the list is not added again, and in that case its key is not
		// recorded either.
		if (archiveList.contains(archive))
			return;
		archiveList.add(archive);
		keyArchiveMap.put(key, archive);
	}

	public Archive getArchive()
	{
		if (archiveList.size() == 0)
		{
			return null;
		}
		return (Archive)archiveList.get(0);
	}

	public Archive getArchive(Object key)
	{
		return (Archive)keyArchiveMap.get(key);
	}

	public List getAllArchives()
	{
		return Collections.unmodifiableList(archiveList);
	}

	public Set getArchiveKeySet()
	{
		return Collections.unmodifiableSet(keyArchiveMap.keySet());
	}

	/**
	 * Uses the first archive in the list as the merge target.
	 */
	public boolean update(Archive[] patchs)
		throws IOException
	{
		if (archiveList.size() == 0)
		{
			throw new IllegalStateException("archive is empty");
		}
		return update((Archive)archiveList.get(0), patchs);
	}

	public synchronized boolean update(Archive archive, Archive[] patchs)
		throws IOException
	{
		if (patchs == null)
		{
			throw new IllegalArgumentException("patchs is null");
		}
		if (!archiveList.contains(archive))
		{
			throw new IllegalArgumentException("archive isn't contain in list");
		}
		archive.merge(patchs);
		archive.save();

		for (int i = 0; i < patchs.length; i++)
		{
			Set paths = patchs[i].getAllPaths();
			Iterator iter = paths.iterator();
			while (iter.hasNext())
			{
				String className = null;
				String path = (String)iter.next();
				if (path.length() == 0) {
					continue;
				}
				// Turns a path into a class name: '/a/b/C.class' gives 'a/b/C.class', then the
				// last extension is cut and slashes become dots, giving 'a.b.C'. Paths without a
				// dot keep their slashes and are looked up as they are.
				className = path.substring(1);
				int idx = className.lastIndexOf('.');
				if (idx >= 0)
				{
					className = className.substring(0, idx).replace('/', '.');
				}

				Class cls = findLoadedClass(className);
				if (cls != null)
				{
					// Returns true at the first hit, since a class this loader has already defined
					// cannot take the patched bytes.
					return true;
				}
			}
		}

		return false;
	}

	protected synchronized Class findClass(final String name)
		throws ClassNotFoundException
	{
		try
		{
			return (Class)AccessController.doPrivileged(new PrivilegedExceptionAction() {
				public Object run() throws ClassNotFoundException {
					String path = "/" + name.replace('.', '/').concat(".class");

					Resource resource = null;
					Iterator iter = archiveList.iterator();
					while (iter.hasNext())
					{
						Archive archive = (Archive)iter.next();
						resource = archive.getResource(path);
						if (resource != null)
						{
							break;
						}
					}
					// The first archive holding the path wins; content that is not a byte array is
					// also treated as not found.
					if (resource == null)
					{
						throw new ClassNotFoundException(name);
					}

					Object obj = resource.getContentWithoutCache();
					if (!(obj instanceof byte[]))
					{
						throw new ClassNotFoundException(name);
					}

					byte[] classBytes = (byte[])obj;

					return defineClass(name, classBytes);
				} }
			, accessContext);
		}
		catch (PrivilegedActionException e)
		{
			// The only checked exception run throws is ClassNotFoundException, so this cast holds.
			throw ((ClassNotFoundException)e.getException());
		}
	}

	/**
	 * Defines the package on first use with no manifest attributes, so getPackage works for
	 * classes from archives; a class with no dot is in the default package and gets no package.
	 */
	private Class defineClass(String name, byte[] classBytes)
	{
		int idx = name.lastIndexOf('.');
		if (idx >= 0)
		{
			String pkgName = name.substring(0, idx);
			if (getPackage(pkgName) == null)
			{
				definePackage(pkgName, null, null, null, null, null, null, null);
			}
		}
		return defineClass(name, classBytes, 0, classBytes.length);
	}
}
