/*
 * Keeps an in-memory tree of Resource nodes, indexed by normalized path in a map whose root key is
 * the empty string, and mirrors each create and delete into an optional ArchiveSource that holds
 * the stored content. Paths are normalized to a leading slash with no trailing slash before
 * lookups and changes, and missing parent directories are filled in automatically. A lookup that
 * misses asks the source for more paths, so the tree can grow lazily. extractDifferences and merge
 * work as a pair: the first builds a diff that turns this archive back into an earlier one,
 * listing paths to remove in a properties manifest, and the second applies such diffs.
 */
package keel.resource;

import backstage.util.FileUtilities;
import backstage.util.FixedObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

public class Archive
{
	/**
	 * Null means the archive lives only in memory: changes are not persisted, and getContent and
	 * getContentBytes return null. close() sets it back to null.
	 */
	private ArchiveSource source;
	/**
	 * Maps each normalized path to its Resource, with the root under the empty key;
	 * addResourceInternal and removeResourceInternal keep it in step with each parent's child set.
	 */
	private Map pathResourceMap;
	private Resource root = new Resource(this, "", true);
	/**
	 * Set once getAllPaths has walked the whole tree and never reset, so later calls return the
	 * map keys without walking again.
	 */
	private boolean allPathLoaded;
	/**
	 * Properties file written by extractDifferences and read by merge; each key is a path, and the
	 * value Removed marks it for deletion.
	 */
	static final String PATHS_MANIFEST_PATH = "/META-INF/ARCHIVE_PATHS.MF";
	static final String PATHS_REMOVED_VALUE = "Removed";
	static final String VERSIONS_MANIFEST_PATH = "/META-INF/ARCHIVE_VERSIONS.MF";
	static final String VERSIONS_VERSION_KEY = "Version";

	public Archive()
	{
		pathResourceMap = new HashMap();
		// The root must be in the map before any add; otherwise adding a top-level entry would
		// make addResourceInternal try to build a parent for the empty path.
		pathResourceMap.put("", root);
		source = null;
		allPathLoaded = false;
	}

	public Archive(ArchiveSource source)
	{
		this();

		if (source == null)
		{
			throw new IllegalArgumentException("source can't be null");
		}

		this.source = source;
		// Builds the initial tree from every path the source reports; more paths may arrive later
		// through loadPaths.
		makeResourceTree(source.getPathList());
	}

	/**
	 * Any of these characters, or the sequence '...', makes normalizePath reject a path.
	 */
	static String forbiddenChars = new String("\\;,:*?\"<>|");

	/**
	 * Backs the archive with a fresh temporary directory that is removed when the JVM exits; if
	 * the directory can't be created, it falls back to a source-less in-memory archive instead of
	 * throwing.
	 */
	public static Archive createTempArchive()
	{
		try
		{
			File tempDir = FileUtilities.createTempDir("temparchive", null);
			FileUtilities.deleteRecursivelyOnExit(tempDir);

			return new Archive(new FileSystemSource(tempDir));
		}
		catch (IOException e)
		{
			e.printStackTrace();

			return new Archive();
		}
	}

	public static Archive openArchive(File src)
		throws IOException
	{
		ArchiveSource newSource;

		// Only a directory whose name does not end in .jar is read as a plain folder; files, and
		// directories named *.jar, go to JarSource.
		if (src.isDirectory() && !src.getName().endsWith(".jar"))
		{
			newSource = new FileSystemSource(src);
		}
		else
		{
			newSource = new JarSource(src);
		}

		return new Archive(newSource);
	}

	public static Archive openArchive(String src)
		throws IOException
	{
		return openArchive(new File(src));
	}

	/**
	 * Prints one line per non-directory resource under target, recursing into directories; an
	 * empty directory prints nothing.
	 */
	public static void dump(Resource target)
	{
		if (target == null)
			throw new NullPointerException("target can't be null");

		if (target.isDirectory())
		{
			Iterator iter = target.getResources().iterator();
			while (iter.hasNext())
			{
				dump((Resource) iter.next());
			}
			return;
		}

		System.out.println(target.getPath() + " (" + target.cache + ")");
	}

	/**
	 * Resolves path against basePath one segment at a time: '.' is skipped and '..' drops the last
	 * segment. For example, base '/a' with 'b/../c/' gives '/a/b', then '/a', then '/a/c', and the
	 * trailing slash of path turns it into '/a/c/'. A null or '/' base counts as the root ''.
	 */
	public static String parsePath(String basePath, String path)
	{
		if (path == null)
			throw new IllegalArgumentException("path can't be null");

		String newPath = basePath;
		if ((newPath == null) || (newPath.equals("/")))
			newPath = "";
		else if (newPath.equals(""))
			;
		else
		{
			if (newPath.endsWith("/"))
				newPath = newPath.substring(0, newPath.length() - 1);
			if (!newPath.startsWith("/"))
				newPath = '/' + newPath;
		}

		StringTokenizer tk = new StringTokenizer(path, "/");
		while (tk.hasMoreTokens())
		{
			String nextToken = tk.nextToken();
			if (nextToken.equals("."))
				continue;
			if (nextToken.equals(".."))
			{
				int slash = newPath.lastIndexOf('/');
				// A '..' above the root, such as base '' with '..', has no segment left to drop,
				// so the result is null.
				if (slash < 0)
					return null;
				newPath = newPath.substring(0, slash);
				continue;
			}
			newPath = newPath + '/' + nextToken;
		}

		if ((!newPath.endsWith("/")) && (path.endsWith("/")))
			newPath = newPath + '/';

		return newPath;
	}

	/**
	 * Only IllegalArgumentException counts as incorrect; a null path still throws
	 * NullPointerException from normalizePath.
	 */
	public static boolean isCorrectPath(String path)
	{
		try
		{
			normalizePath(path);
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
		return true;
	}

	public synchronized Resource createResource(String path, Serializable content)
		throws IOException
	{
		if (content == null) {
			throw new IllegalArgumentException("content can't be null");
		}
		path = normalizePath(path);
		if (!canAddResource(path)) {
			throw new IllegalArgumentException("can't create path: " + path);
		}
		// The source is written first, so if it throws, the in-memory tree is left unchanged.
		if (source != null) {
			source.createResource(path, content);
		}
		Resource resource = new Resource(this, path, content);
		addResourceInternal(resource);
		return resource;
	}

	public synchronized Resource createDirectory(String path)
		throws IOException
	{
		path = normalizePath(path);

		// An existing directory makes the call idempotent; an existing file, or a file among the
		// ancestors, is an error.
		if (!canAddResource(path))
		{
			Resource tmp = getResource(path);
			if ((tmp != null) && (tmp.isDirectory()))
			{
				return tmp;
			}

			throw new IllegalArgumentException("can't create path: " + path);
		}

		if (source != null) {
			source.createDirectory(path);
		}

		Resource newResource = new Resource(this, path, true);
		addResourceInternal(newResource);

		return newResource;
	}

	/**
	 * Walks upward with '..': for '/a/b/c' it checks '/a/b', then '/a', and stops at ''. A path
	 * that is already present, or any ancestor present as a file, blocks the add; missing
	 * ancestors are allowed because addResourceInternal creates them.
	 */
	private boolean canAddResource(String path)
	{
		if (pathResourceMap.get(path) != null)
			return false;

		String parentPath = parsePath(path, "..");
		while (!parentPath.equals(""))
		{
			Resource tmp = (Resource)pathResourceMap.get(parentPath);
			if ((tmp != null) && (!tmp.isDirectory()))
			{
				return false;
			}
			parentPath = parsePath(parentPath, "..");
		}
		return true;
	}

	/**
	 * Tries three lookups in rising cost: the raw path minus one trailing slash, then the
	 * normalized path, then the normalized path again after the source has been asked to load
	 * paths under it. Unlike the mutators it is not synchronized, and it throws for paths that
	 * normalizePath rejects.
	 */
	public Resource getResource(String path)
	{
		if (path.endsWith("/"))
		{
			path = path.substring(0, path.length() - 1);
		}

		Resource tmp = (Resource)pathResourceMap.get(path);
		if (tmp != null)
		{
			return tmp;
		}

		path = normalizePath(path);
		tmp = (Resource)pathResourceMap.get(path);
		if (tmp != null)
		{
			return tmp;
		}

		loadPaths(path);

		return (Resource)pathResourceMap.get(path);
	}

	public boolean existsResource(String path)
	{
		return getResource(path) != null;
	}

	public synchronized void deleteResource(String path)
		throws IOException
	{
		path = normalizePath(path);
		Resource resource = getResource(path);
		if (resource == null)
		{
			return;
		}

		// Without a source only the in-memory tree changes. Deleting the root removes each
		// top-level entry from the source, not the root itself.
		if (source == null);
		else if (resource == root)
		{
			Iterator iter = root.getResources().iterator();
			while (iter.hasNext())
			{
				source.deleteResource(((Resource) iter.next()).getPath());
			}
		}
		else
		{
			source.deleteResource(path);
		}

		removeResourceInternal(resource);
	}

	/**
	 * The returned set is a read-only view of the live map keys, so it changes with later creates
	 * and deletes and includes '' for the root.
	 */
	public Set getAllPaths()
	{
		if (!allPathLoaded)
		{
			root.getResourcesRecursively();
			allPathLoaded = true;
		}

		return Collections.unmodifiableSet(pathResourceMap.keySet());
	}

	/**
	 * Copies resource, and for a directory its whole subtree, to path in this archive; returns the
	 * copied-from Resources whose copy led to a newly created entry here.
	 */
	public synchronized Set copyResource(String path, Resource resource, boolean overwrite)
		throws IOException
	{
		return copyResource(normalizePath(path), resource, overwrite, new HashSet());
	}

	public Resource getRoot() {
		return root;
	}

	/**
	 * Reads the raw bytes from the source and tries to deserialize them; if that fails, the bytes
	 * themselves are returned, so callers get either the stored object or a byte array.
	 */
	public Serializable getContent(String path) throws IOException {

		if (source == null)
			return null;

		path = normalizePath(path);
		byte[] bytes = source.getContentBytes(path);

		if (bytes == null)
			return null;

		Serializable obj = readObject(bytes);
		return obj != null ? obj : bytes;
	}

	public InputStream getContentAsInputStream(String path) throws IOException
	{
		if (source == null)
			return null;

		path = normalizePath(path);
		return source.getContentAsInputStream(path);
	}

	/**
	 * Every resource reporting isCached is rewritten through the source first, and then the source
	 * saves; without a source nothing happens.
	 */
	public void save() throws IOException {

		if (source == null)
			return;

		Iterator iter = pathResourceMap.values().iterator();
		while (iter.hasNext())
		{
			Resource resource = (Resource) iter.next();
			if (resource.isCached())
			{
				source.createResource(resource.getPath(), resource.getContent());
			}
		}

		source.save();
	}

	/**
	 * Close errors are only printed, and the source is dropped either way, so afterwards the
	 * archive behaves as source-less.
	 */
	public void close()
	{
		try
		{
			if (source != null)
				source.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		source = null;
	}

	public boolean hasSource()
	{
		return source != null;
	}

	public ArchiveSource getSource() {
		return source;
	}

	/**
	 * Fills diffResources with what must be applied to this archive to get prevResources back.
	 * Entries whose type or content differs take the previous version, entries found only in
	 * prevResources are copied, and entries found only here are listed as Removed in the paths
	 * manifest. Byte arrays are compared by content, other contents with equals.
	 */
	public Archive extractDifferences(Archive prevResources, Archive diffResources)
		throws IOException
	{
		Set remainingPaths = new HashSet(prevResources.getAllPaths());
		Set removedPaths = new HashSet();

		Iterator iter = getAllPaths().iterator();
		while (iter.hasNext())
		{
			String currentPath = (String)iter.next();
			if (!remainingPaths.contains(currentPath))
			{
				removedPaths.add(currentPath);
			}
			else
			{
				Resource thisResource = getResource(currentPath);
				Resource prevResource = prevResources.getResource(currentPath);

				// A type change stores the previous form: a former file gets its content back and
				// a former directory is recreated; two directories need nothing.
				if ((thisResource.isDirectory()) || (prevResource.isDirectory()))
				{
					if (!prevResource.isDirectory())
					{
						Serializable prevContent = prevResource.getContentWithoutCache();
						diffResources.createResource(currentPath, prevContent);
					}
					else if (!thisResource.isDirectory())
					{
						diffResources.createDirectory(currentPath);
					}

					remainingPaths.remove(currentPath);
				} else {
					Object thisContent = thisResource.getContentWithoutCache();
					Object prevContent = prevResource.getContentWithoutCache();
					if ((thisContent instanceof byte[]) && (prevContent instanceof byte[]))
					{
						if (!Arrays.equals((byte[]) thisContent, (byte[]) prevContent)) {
							diffResources.createResource(currentPath, (Serializable) prevContent);
						}
					}
					else if (!thisContent.equals(prevContent)) {
						diffResources.createResource(currentPath, (Serializable) prevContent);
					}

					remainingPaths.remove(currentPath);
				}
			}
		}

		iter = remainingPaths.iterator();

		while (iter.hasNext())
		{
			String currentPath = (String)iter.next();
			// Skips paths already in the diff, such as parent directories created earlier when a
			// child was added.
			if (diffResources.existsResource(currentPath))
			{
				continue;
			}

			Resource prevResource = prevResources.getResource(currentPath);
			if (prevResource.isDirectory())
			{
				diffResources.createDirectory(currentPath);
			}
			else
			{
				diffResources.createResource(currentPath, prevResource.getContentWithoutCache());
			}
		}

		if (removedPaths.size() > 0)
		{
			Properties props = new Properties();
			Resource propsResource = diffResources.getResource(PATHS_MANIFEST_PATH);
			// A manifest already in the diff is read, combined with the new removals and written
			// again, because createResource refuses an existing path.
			if (propsResource != null)
			{
				Object propsObj = propsResource.getContentWithoutCache();
				if ((propsObj instanceof byte[]))
				{
					props.load(new ByteArrayInputStream((byte[])propsObj));
				}

				diffResources.deleteResource(PATHS_MANIFEST_PATH);
			}

			iter = removedPaths.iterator();
			while (iter.hasNext())
			{
				String removePath = (String)iter.next();
				props.setProperty(removePath, PATHS_REMOVED_VALUE);
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			props.store(baos, "Archive paths manifest");
			diffResources.createResource(PATHS_MANIFEST_PATH, baos.toByteArray());
			baos.close();
		}

		return diffResources;
	}

	public void merge(Archive diff) throws IOException
	{
		merge(new Archive[] { diff });
	}

	/**
	 * Applies diffs in order. Removals are taken only from the manifest of the last diff and run
	 * first; then every path of each diff replaces the entry here, so a later diff wins over an
	 * earlier one. File contents are read as raw bytes from each diff's source.
	 */
	public void merge(Archive[] diffs) throws IOException
	{
		if (diffs == null)
			throw new NullPointerException("diffs is null");
		if (diffs.length == 0) {
			throw new IllegalArgumentException("diffs length must be > 0");
		}

		Resource propsResource = diffs[(diffs.length - 1)].getResource(PATHS_MANIFEST_PATH);

		if (propsResource != null)
		{
			Object propsObj = propsResource.getContentWithoutCache();
			if ((propsObj instanceof byte[]))
			{
				Properties props = new Properties();
				props.load(new ByteArrayInputStream((byte[])propsObj));

				Enumeration enum_ = props.propertyNames();
				while (enum_.hasMoreElements())
				{
					String currentPath = (String)enum_.nextElement();
					String currentValue = props.getProperty(currentPath);
					if (currentValue.equals(PATHS_REMOVED_VALUE))
					{
						deleteResource(currentPath);
					}
				}
			}
		}

		for (int i = 0; i < diffs.length; i++)
		{
			Archive diffResource = diffs[i];
			Set allPaths = diffResource.getAllPaths();

			Iterator iter = allPaths.iterator();
			while (iter.hasNext())
			{
				String currentPath = (String)iter.next();

				Resource currentResource = getResource(currentPath);
				if (currentResource != null)
				{
					// a non-empty directory is kept as it is
					if ((currentResource.isDirectory()) && (currentResource.getResources().size() != 0))
					{
						continue;
					}
					// Files and empty directories are deleted so that the create below does not
					// fail on an existing path.
					deleteResource(currentPath);
				}
				if (diffResource.getResource(currentPath).isDirectory())
				{
					createDirectory(currentPath);
				}
				else if (diffResource.getResource(currentPath) != propsResource)
				{
					createResource(currentPath, diffResource.getContentBytes(currentPath));
				}
			}
		}
	}

	/**
	 * Replaces the version manifest with a properties file that holds version under the Version
	 * key; the old one is deleted first because createResource rejects an existing path.
	 */
	public void setVersion(String version) throws IOException {
		if (getResource(VERSIONS_MANIFEST_PATH) != null) {
			deleteResource(VERSIONS_MANIFEST_PATH);
		}
		Properties props = new Properties();
		props.setProperty(VERSIONS_VERSION_KEY, version);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		props.store(baos, "Archive versions manifest");
		createResource(VERSIONS_MANIFEST_PATH, baos.toByteArray());
		baos.close();
	}

	/**
	 * Returns null when the manifest is absent, its content is not a byte array, or reading it
	 * fails.
	 */
	public String getVersion() {
		Properties props = new Properties();

		Resource verResource = getResource(VERSIONS_MANIFEST_PATH);
		if (verResource != null) {
			try {
				Object verObj = verResource.getContentWithoutCache();
				if ((verObj instanceof byte[])) {
					props.load(new ByteArrayInputStream((byte[])verObj));
					return props.getProperty(VERSIONS_VERSION_KEY);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Rejects null, '...' and forbidden characters, then strips one trailing slash, adds a leading
	 * slash and resolves '.' and '..'. For example, 'a/./b/../c/' becomes '/a/./b/../c' and then
	 * '/a/c', and '/' becomes ''. A path that climbs above the root yields null.
	 */
	private static String normalizePath(String path)
	{
		if (path == null)
			throw new NullPointerException("path can't be null");
		if (path.indexOf("...") >= 0)
			throw new IllegalArgumentException("illegal indicator in path: " + path);
		for (int i = 0; i < path.length(); i++)
		{
			char c = path.charAt(i);
			if ((c == '/') || (forbiddenChars.indexOf(c) < 0))
				continue;
			throw new IllegalArgumentException("forbidden char in " + path + ": " + c);
		}

		String newPath = path;
		if (newPath.endsWith("/"))
		{
			newPath = newPath.substring(0, newPath.length() - 1);
		}
		if ((!newPath.startsWith("/")) && (newPath.length() > 0))
		{
			newPath = '/' + newPath;
		}

		return parsePath(null, newPath);
	}

	/**
	 * Any failure, whether the bytes are not a serialized object or a class is missing, yields
	 * null so that getContent can fall back to the raw bytes.
	 */
	private static Serializable readObject(byte[] content)
	{
		try
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(content);
			FixedObjectInputStream ois = new FixedObjectInputStream(bais);
			return (Serializable)ois.readObject();
		}
		catch (Exception e)
		{
		}

		return null;
	}

	/**
	 * A trailing slash in the original path marks a directory; paths already present or lying
	 * under a file are skipped quietly, so loading the same list again adds nothing.
	 */
	private void makeResourceTree(List list)
	{
		if (list == null) {
			return;
		}
		for (Iterator iter = list.iterator(); iter.hasNext(); ) {
			String path = (String) iter.next();
			String normalizedPath = normalizePath(path);

			if (canAddResource(normalizedPath)) {
				addResourceInternal(new Resource(this, normalizedPath, path.endsWith("/")));
			}
		}
	}

	/**
	 * Creates any missing parent directories in memory only, recursing up toward the root, before
	 * linking the resource into the map and into its parent. If the parent is a file, the resource
	 * is dropped silently.
	 */
	private void addResourceInternal(Resource resource)
	{
		String parentPath = parsePath(resource.getPath(), "..");
		Resource parent = (Resource)pathResourceMap.get(parentPath);
		if ((parent != null) && (!parent.isDirectory()))
		{
			return;
		}
		if (parent == null)
		{
			parent = new Resource(this, parentPath, true);

			addResourceInternal(parent);
		}
		pathResourceMap.put(resource.getPath(), resource);
		parent.addResourceInternal(resource);
	}

	/**
	 * Removes every descendant of a directory from the map, then detaches the resource itself; the
	 * root is emptied but stays.
	 */
	private void removeResourceInternal(Resource resource)
	{
		if (resource.isDirectory())
		{
			Set lowerResources = resource.getResourcesRecursively();
			Iterator iter = lowerResources.iterator();
			while (iter.hasNext())
			{
				Resource lowerResource = (Resource)iter.next();
				resource.removeResourceInternal(lowerResource);
				pathResourceMap.remove(lowerResource.getPath());
			}
		}

		if (resource == root)
			return;
		resource.getParent().removeResourceInternal(resource);
		pathResourceMap.remove(resource.getPath());
	}

	private Set copyResource(String path, Resource resource, boolean overwrite, Set result)
		throws IOException
	{
		if (resource == null)
		{
			return result;
		}

		// A directory copy merges into an existing directory; a file in the way is replaced only
		// when overwrite is set, and otherwise the whole subtree is skipped.
		Resource oldlocation = getResource(path);
		if (resource.isDirectory())
		{
			if (oldlocation != null && !oldlocation.isDirectory())
			{
				if (overwrite)
				{
					deleteResource(path);
					oldlocation = null;
				}
				else
				{
					return result;
				}
			}

			if (oldlocation == null)
			{
				oldlocation = createDirectory(path);
				result.add(resource);
			}

			Iterator i = resource.getResources().iterator();
			while (i.hasNext())
			{
				Resource childResource = (Resource)i.next();
				copyResource(oldlocation.getPath() + '/' + childResource.getName(), childResource, overwrite, result);
			}

			return result;
		}

		// An existing target is replaced only when overwrite is set, and never when it is the
		// root.
		if (oldlocation != null)
		{
			if ((oldlocation != root) && (overwrite))
				deleteResource(path);
			else
				return result;
		}

		Resource locatedResource = createResource(path, resource.getContentWithoutCache());
		// flush runs only when a source exists to receive the content.
		if ((locatedResource != null) && (hasSource()))
		{
			locatedResource.flush();
		}
		result.add(resource);
		return result;
	}

	/**
	 * Package-level access lets merge read another archive's stored bytes without deserializing
	 * them.
	 */
	byte[] getContentBytes(String path) throws IOException
	{
		if (source == null)
			return null;
		path = normalizePath(path);
		return source.getContentBytes(path);
	}

	/**
	 * Called on a lookup miss; asks the source for paths under the given one and adds those not
	 * yet known.
	 */
	void loadPaths(String path)
	{
		if (source == null) {
			return;
		}
		makeResourceTree(source.getPathList('/' + path));
	}
}
