package keel.resource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * A Resource is an abstract resource entry of an Archive.
 * One of the characteristics of a Resource is that it refers to
 * its content lazily.  So the tree structure in an Archive is
 * built beforehand, and the content is loaded on demand.
 *
 * <p>The content is stored as a Serializable.
 * A <code>null</code> cache means the Resource is either a directory
 * or its contents have not been loaded.
 *
 * <p><code>getContentWithoutCache()</code> returns the content without
 * caching it, and <code>getCachedContent()</code> returns the cache
 * directly.
 */
public class Resource implements Comparable {

    /**
     * Children are kept in resourceSet, which is filled lazily; loaded records that
     * archive.loadPaths has already been run for this directory.
     */
    Archive archive;
    String path;
    boolean directory;
    boolean root;
    Set resourceSet;
    boolean loaded;
    Serializable cache;
    Map userData;

    Resource(Archive archive, String path, Serializable content) {
        this(archive, path, false);
        cache = content;
    }

    Resource(Archive archive, String path, boolean directory) {
        this.archive = archive;
        this.path = path;
        this.directory = directory;
        // The empty path is the root; getName returns it unchanged and getParent returns null for
        // it.
        root = path.length() == 0;
        resourceSet = null;
        loaded = false;
        userData = null;
    }

    /**
     * Returns the Resource name.
     *
     * @return resource name
     */
    public String getName() {
        if (root) return path;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Returns the Resource path.
     *
     * @return resource path
     */
    public String getPath() {
        return path;
    }

    /**
     * Returns the Archive which contains the Resource.
     *
     * @return archive which contains resource
     */
    public Archive getArchive() {
        return archive;
    }

    /**
     * Return whether the entry is a directory.
     *
     * @return true if the entry is a directory
     */
    public boolean isDirectory() {
        return directory;
    }

    /**
     * Returns user's data associated.
     *
     * @param key the key to lookup the associated data
     * @return the user data
     * @see #setUserData(Object, Object)
     */
    public Object getUserData(Object key) {
        if (userData == null) return null;
        return userData.get(key);
    }

    /**
     * Sets user's data to associate with the entry.
     * The data is stored with the given key.
     *
     * @param key the key to lookup the associated data
     * @param value the user data
     * @see #getUserData(Object)
     */
    public void setUserData(Object key, Object value) {
        if (userData == null) {
            userData = new HashMap();
        }
        userData.put(key, value);
    }

    /**
     * Deletes the Resource.
     *
     * @throws IOException if an IO error occur
     */
    public void delete() throws IOException {
        archive.deleteResource(path);
    }

    /**
     * Gets a parent Resource of the Resource.
     *
     * @return the parent Resource of the Resource
     */
    public Resource getParent() {
        if (root) return null;
        return archive.getResource(Archive.parsePath(path, ".."));
    }

    /**
     * Renames the Resource.
     *
     * @param newName the new entry name
     * @return the renamed Resource, or null if it couldn't be renamed
     * @throws IOException if an IO error occur
     */
    public Resource rename(String newName) throws IOException {
        if (newName.indexOf('/') >= 0) {
            throw new IllegalArgumentException("illegal entry name: " +
                                               newName);
        }
        if (root) return null;
        // "../" resolves to the parent path with a trailing separator, so the new name is appended
        // as a sibling.
        String newPath = Archive.parsePath(path, "../") + newName;
        if (archive.existsResource(newPath)) return null;
        // Rename is a copy followed by a delete; if the copy yields nothing, the original is kept.
        Set set = archive.copyResource(newPath, this, false);
        if (set.size() != 0) {
            delete();
            return archive.getResource(newPath);
        } else {
            return null;
        }
    }

    public Set copyTo(Resource dir, boolean overwrite) throws IOException {
        // The root is never copied; it returns an empty set.
        if (root) return new TreeSet();
        return dir.getArchive().copyResource(
            dir.getPath() + '/' + getName(),
            this,
            overwrite
        );
    }

    public Set moveTo(Resource dir, boolean overwrite) throws IOException {
        Set set = copyTo(dir, overwrite);
        Iterator it = set.iterator();
        while (it.hasNext()) ((Resource)it.next()).delete();
        return set;
    }

    public Set getResources() {
        // For a file, its siblings are returned through the parent.
        if (!isDirectory()) return getParent().getResources();
        if (!loaded) {
            archive.loadPaths(path);
            loaded = true;
        }
        if (resourceSet == null) {
            resourceSet = new TreeSet();
        }
        return Collections.unmodifiableSet(resourceSet);
    }

    private Set getResourcesRecursively(Set result) {
        if (result == null) {
            throw new NullPointerException("result can't be null");
        }
        Set set = getResources();
        Iterator it = set.iterator();
        Resource r;
        while (it.hasNext()) {
            result.add(r = (Resource)it.next());
            if (r.isDirectory()) r.getResourcesRecursively(result); 
        }
        return result;
    }

    public Set getResourcesRecursively() {
        HashSet result = new HashSet();
        if (!isDirectory()) return getParent().getResourcesRecursively(result);
        return getResourcesRecursively(result);
    }

    public Resource getResource(String path) {
        return archive.getResource(Archive.parsePath(this.path, path));
    }

    public Serializable getContent() {
        // A null cache triggers a load; directories stay null because load only fills the cache of
        // files.
        if (cache == null) load();
        return cache;
    }

    public boolean isCached() {
        return cache != null;
    }

    public void load() {
        if (isDirectory()) {
            Set set = getResources();
            Iterator it = set.iterator();
            while (it.hasNext()) ((Resource)it.next()).load();
        } else {
            try {
                cache = archive.getContent(path);
            } catch (IOException e) {
                // Load errors are only printed, and the cache stays null.
                e.printStackTrace();
            }
        }
    }

    public void flush() {
        cache = null;
        if (isDirectory()) {
            Set set = getResources();
            Iterator it = set.iterator();
            while (it.hasNext()) ((Resource)it.next()).flush();
        }
    }

    /**
     * Returns the Resource content.  If there is a cache, the cache
     * is returned.  Otherwise, the content is retrieved from the
     * Archive, but the content is not cached automatically.
     *
     * @return the Resource content
     */
    public Serializable getContentWithoutCache() {
        if (cache != null) return cache;
        try {
            return archive.getContent(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Serializable getCachedContent() {
        return cache;
    }

    public InputStream getContentAsInputStream() throws IOException {
        if (cache != null && cache instanceof byte[]) {
            return new ByteArrayInputStream((byte[])cache);
        } else {
            return archive.getContentAsInputStream(path);
        }
    }

    public String toString() {
        return getClass().getName() + '[' + path +
               (isDirectory() ? "/" : " (" + cache + ")") + ']';
    }

    public int hashCode() {
        return path.hashCode();
    }

    /**
     * The order is reversed: the argument's path is compared to this path. Objects that are not
     * Resources compare as equal.
     */
    public int compareTo(Object o) {
        if (!(o instanceof Resource)) return 0;
        return ((Resource)o).getPath().compareTo(path);
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Resource)) return false;
        return ((Resource)obj).getPath().equals(path);
    }

    void addResourceInternal(Resource res) {
        if (resourceSet == null) resourceSet = new TreeSet();
        // Adding a file child marks the directory as loaded, so loadPaths is skipped afterwards;
        // adding a directory child does not.
        if (!res.isDirectory()) loaded = true;
        // Remove then add replaces an equal-path entry, because TreeSet add keeps the old element.
        resourceSet.remove(res);
        resourceSet.add(res);
    }

    void removeResourceInternal(Resource res) {
        if (resourceSet == null) return;
        resourceSet.remove(res);
    }

}
