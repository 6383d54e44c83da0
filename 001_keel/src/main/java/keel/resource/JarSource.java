package keel.resource;

import backstage.util.FileUtilities;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

/**
 * JarSource is the class that provides interface to access contents
 * in a JAR file.  This class implements ArchiveSource so it can be
 * used as an ArchiveSource implementation.
 */
public class JarSource implements ArchiveSource {

    /**
     * Pending changes are kept in addedEntries and removedEntries, and are written into the JAR
     * only by save().
     */
    private JarFile jarFile;
    private File jarFilePath;
    private List jarEntries;
    private Set removedEntries;
    private Archive addedEntries;

    /**
     * Constructs JarSource for a byte array.
     *
     * @param data bytes of a JAR file
     * @throws IOException if an IO error occur
     */
    public JarSource(byte[] data) throws IOException {
        this();
        // The bytes are copied to a temporary file because JarFile needs a file; that copy is then
        // the file save() writes to.
        File f = File.createTempFile("jarsource", "jar");
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
        init(f);
    }

    /**
     * Constructs JarSource for a JAR file.
     *
     * @param jarFile a JAR file
     * @throws IOException if an IO error occur
     */
    public JarSource(File jarFile) throws IOException {
        this();
        init(jarFile);
    }

    /**
     * Constructs JarSource for a JAR file.
     *
     * @param filename the path of a JAR file
     * @throws IOException if an IO error occur
     */
    public JarSource(String filename) throws IOException {
        this(new File(filename));
    }

    private JarSource() {}

    private void init(File jarFile) throws IOException {
        jarFilePath = jarFile;
        jarEntries = new ArrayList();
        removedEntries = new HashSet();
        // A JAR that does not exist yet is allowed: jarFile stays null and only added entries can
        // be read.
        addedEntries = Archive.createTempArchive();
        if (jarFilePath.exists()) {
            this.jarFile = new JarFile(jarFilePath);
            Enumeration ents = this.jarFile.entries();
            String name;
            while (ents.hasMoreElements()) {
                name = ((JarEntry)ents.nextElement()).getName();
                // Entry names are stored with a leading '/' so they match the path form used by
                // callers.
                if (!name.startsWith("/")) name = '/' + name;
                jarEntries.add(name);
            }
        } else {
            this.jarFile = null;
        }
    }

    /**
     * Returns a list of resource paths in the JAR file.
     *
     * @return a list of resource paths in the JAR file
     */
    public List getPathList() {
        // Lists only the entries read from the JAR, not pending additions.
        return Collections.unmodifiableList(jarEntries);
    }

    /**
     * Not supported.
     *
     * @return null
     */
    public List getPathList(String path) {
        return null;
    }

    public synchronized void createResource(String path, Serializable content)
            throws IOException {
        // A path that is already added is left unchanged; existing content is not replaced.
        if (addedEntries.existsResource(path)) return;
        Resource res = addedEntries.createResource(path, content);
        // The cache is dropped when the archive has a backing source, so the content is read back
        // from there and not held in memory.
        if (addedEntries.hasSource()) res.flush();
        removedEntries.remove(path);
    }

    public synchronized void createDirectory(String path) throws IOException {
        addedEntries.createDirectory(path);
        removedEntries.remove(path);
    }

    public synchronized void deleteResource(String path) throws IOException {
        addedEntries.deleteResource(path);
        // The path is added to removedEntries so the JAR's original entry is hidden until save();
        // a directory's entries go with it.
        removedEntries.add(path);
        Iterator it = jarEntries.iterator();
        while (it.hasNext()) {
            String name = (String)it.next();
            if (name.startsWith(path + '/')) removedEntries.add(name.endsWith("/") ? name.substring(0, name.length() - 1) : name);
        }
    }

    public synchronized InputStream getContentAsInputStream(String path)
            throws IOException {
        // Pending additions take precedence over JAR entries, but a removal hides both.
        if (!addedEntries.existsResource(path) &&
            !jarEntries.contains(path)) return null;
        if (removedEntries.contains(path)) return null;
        if (addedEntries.getResource(path) != null) {
            return addedEntries.getContentAsInputStream(path);
        }
        if (jarFile == null) return null;
        String entryName = path.substring(1); // remove first '/'
        ZipEntry entry = jarFile.getEntry(entryName);
        if (entry == null || entry.isDirectory()) return null;
        return jarFile.getInputStream(entry);
    }

    /**
     * Returns the resource data at the given path in the JAR file.
     * Content that is not a byte array is returned in serialized form.
     *
     * @param path the resource path in the JAR file
     * @return the resource data, null if there is no such resource
     * @throws IOException if an IO error occur
     */
    public synchronized byte[] getContentBytes(String path) throws IOException {
        if (!addedEntries.existsResource(path) &&
            !jarEntries.contains(path)) return null;
        if (removedEntries.contains(path)) return null;
        if (addedEntries.getResource(path) != null) {
            Serializable content = addedEntries.getContent(path);
            if (!(content instanceof byte[])) {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ObjectOutputStream oout = new ObjectOutputStream(out);
                    oout.writeObject(content);
                    oout.flush();
                    content = out.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException("internal error");
                }
            }
            return (byte[])content;
        }
        if (jarFile == null) return null;
        String entryName = path.substring(1); // remove first '/'
        ZipEntry entry = jarFile.getEntry(entryName);
        if (entry == null || entry.isDirectory()) return null;
        DataInputStream in = new DataInputStream(jarFile.getInputStream(entry));
        // The size comes from the entry header; an entry of unknown size (-1) cannot be read this
        // way.
        byte[] buffer = new byte[(int)entry.getSize()];
        in.readFully(buffer);
        in.close();
        return buffer;
    }

    public synchronized void save() throws IOException {
        // The new JAR is built in a temporary file, and the original is replaced only after
        // writing succeeds.
        File tmp = File.createTempFile(
            "hogehoge",
            null
        );
        tmp.deleteOnExit();
        JarOutputStream out = new JarOutputStream(new FileOutputStream(tmp));
        Set paths = addedEntries.getAllPaths();
        writeContents(out, paths, addedEntries);
        if (jarFile != null) {
            // Iterates over a copy because jarEntries is modified inside the loop.
            HashSet set = new HashSet(jarEntries);
            Iterator it = set.iterator();
            String name, path;
            while (it.hasNext()) {
                name = (String)it.next();
                // A trailing '/' is removed so directory entries match the path form used in
                // addedEntries and removedEntries.
                if (name.endsWith("/")) {
                    path = name.substring(0, name.length() - 1);
                } else {
                    path = name;
                }
                String entryName = name.substring(1); // remove first '/'
                // Entries that were re-added are skipped here, since writeContents has already
                // written them; copying them again would duplicate the entry.
                if (paths.contains(path)) {
                    continue;
                } else if (removedEntries.contains(path)) {
                    jarEntries.remove(name);
                } else {
                    out.putNextEntry(new JarEntry(entryName));
                    if (entryName.endsWith("/")) {
                        continue;
                    } else {
                        out.write(getContentBytes(path));
                    }
                }
            }
            // The old JarFile is closed before the original file is deleted, because an open
            // handle can block deletion.
            jarFile.close();
        }
        try {
            out.flush();
            out.close();
            if (jarFilePath.exists() && !jarFilePath.delete()) {
                throw new IOException("couldn't delete file: " +
                                      jarFilePath.getPath());
            }
            // When rename fails, for example across file systems, the data is copied instead.
            if (!tmp.renameTo(jarFilePath)) {
                try {
                    FileUtilities.copy(tmp, jarFilePath);
                } catch (IOException e) {
                    throw new IOException("couldn't rename file to: " +
                                          jarFilePath.getPath() + " : " +
                                          e);
                }
                tmp.delete();
            }
            jarFile = new JarFile(jarFilePath);
            // The added entries are now the JAR's own, listed like those read in init().
            Iterator it = paths.iterator();
            while (it.hasNext()) {
                String path = (String)it.next();
                String name = addedEntries.getResource(path).isDirectory() ? path + '/' : path;
                if (path.length() > 1 && !jarEntries.contains(name)) jarEntries.add(name);
            }
            addedEntries.getRoot().delete();
            removedEntries.clear();
        } catch (IOException e) {
            // On failure the handle is reopened on whatever file now exists, so the source stays
            // readable.
            if (jarFilePath.exists()) {
                jarFile = new JarFile(jarFilePath);
            } else {
                jarFile = null;
            }
            throw e;
        }
    }

    public synchronized void close() throws IOException {
        if (jarFile != null) {
            jarFile.close();
            jarFile = null;
        }
    }

    private void writeContents(JarOutputStream out, Set paths, Archive archive)
            throws IOException {
        Iterator it = paths.iterator();
        String path;
        while (it.hasNext()) {
            path = (String)it.next();
            // Paths of length 0 or 1 name the root and produce no entry.
            if (path.length() <= 1) continue; // ignore root
            Resource res = archive.getResource(path);
            String entryName = path.substring(1); // remove first '/'
            if (res.isDirectory()) {
                out.putNextEntry( // append '/' to indicate directory
                    new JarEntry(entryName + '/')
                );
            } else {
                out.putNextEntry(new JarEntry(entryName));
                Serializable content = res.getContentWithoutCache();
                if (content instanceof byte[]) {
                    out.write((byte[])content);
                } else if (content instanceof Serializable) {
                    // A new ObjectOutputStream per entry writes a fresh stream header, so each
                    // entry can be deserialized on its own.
                    ObjectOutputStream oout = new ObjectOutputStream(out);
                    oout.writeObject(content);
                }
            }
        }
    }

}
