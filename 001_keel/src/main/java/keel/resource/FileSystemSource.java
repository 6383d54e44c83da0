/*
 * Exposes a directory on disk as an archive source, mapping archive paths that begin with '/' onto
 * files under a root directory. Writes go straight to disk: byte arrays are stored raw and any
 * other content is Java-serialized, while reads return a file's bytes or a stream over it. Listing
 * walks at most two levels below the listed directory and produces '/'-prefixed paths with '/' as
 * separator. Most reading, writing and listing methods are synchronized on the instance, so such
 * calls on one source run one at a time.
 */
package keel.resource;

import backstage.util.FileUtilities;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileSystemSource implements ArchiveSource {

    private File rootDir;
    private int depth;

    public FileSystemSource(String path) throws IOException {
        this(new File(path));
    }

    /**
     * A missing root is created along with its parents, and an existing path that is not a
     * directory is rejected, so a constructed source always has a directory as rootDir.
     */
    public FileSystemSource(File rootDir) throws IOException {
        this.rootDir = rootDir;
        if (!this.rootDir.exists()) {
            if (!this.rootDir.mkdirs()) {
                throw new IOException("couldn't make directory: " +
                                      this.rootDir.getPath());
            }
        } else {
            if (!this.rootDir.isDirectory()) {
                throw new IOException("not directory: " +
                                      this.rootDir.getPath());
            }
        }
    }

    public List getPathList() {
        return getPathList("/");
    }

    /**
     * The leading '/' is stripped so the path resolves under rootDir, and a missing path gives
     * null. For a file, its parent directory's contents are listed instead, with no entry for the
     * directory itself.
     */
    public synchronized List getPathList(String path) {
        if (path.startsWith("/")) path = path.substring(1);
        File base = new File(rootDir, path);
        if (!base.exists()) return null;
        List list = new ArrayList();
        if (base.isDirectory()) {
            // Directory entries always end in '/' and, like the entries below, start with one, so
            // "a/b", "/a/b" and "a/b/" are listed the same way.
            if (!path.endsWith("/")) path += '/';
            list.add(path.startsWith("/") ? path : '/' + path);
        } else {
            base = base.getParentFile();
        }
        // Depth 1 from level 0 goes one step down. For "/a" holding directory "b" with "c" inside,
        // the list is "/a/", "/a/b/c", "/a/b/", and nothing under "/a/b/c" is read.
        getFilesRecursively(base, 1, 0, list);
        return list;
    }

    /**
     * Each write reaches the disk as its call is made, so save and close have nothing to do.
     */
    public void save() {}

    public void close() {}

    public synchronized void createResource(String path, Serializable content)
            throws IOException {
        // Paths shorter than two characters ("" and "/") would name the root itself, so they are
        // rejected.
        if (path.length() <= 1) {
            throw new IllegalArgumentException("illegal path: " + path);
        }
        File file = createParent(path);
        if (file == null) {
            throw new IOException("couldn't create file: " + file);
        }
        FileOutputStream out = new FileOutputStream(file);
        // Byte arrays are written as is, so getContentBytes returns them unchanged. Other content
        // is written as a serialized object stream.
        if (content instanceof byte[]) {
            out.write((byte[])content);
            out.flush();
        } else {
            ObjectOutputStream oout = new ObjectOutputStream(out);
            oout.writeObject(content);
            oout.flush();
        }
        out.close();
    }

    public synchronized void createDirectory(String path) throws IOException {
        if (path.length() <= 1) {
            throw new IllegalArgumentException("illegal path: " + path);
        }
        File file = createParent(path);
        if (file == null) {
            throw new IOException("couldn't create directory: " + file);
        }
        // mkdir also returns false when the directory already exists, so creating an existing
        // directory raises IOException.
        if (!file.mkdir()) {
            throw new IOException("couldn't create directory: " + file);
        }
    }

    public synchronized void deleteResource(String path) throws IOException {
        if (path.length() <= 1) {
            throw new IllegalArgumentException("illegal path: " + path);
        }
        // A false result from deleteRecursively is turned into an IOException.
        File file = new File(rootDir, path.substring(1));
        if (!FileUtilities.deleteRecursively(file)) {
            throw new IOException("couldn't delete file: " + file);
        }
    }

    public synchronized byte[] getContentBytes(String path) throws IOException {
        // An empty path gives null. For any other path, the first character is dropped as the
        // leading '/'.
        if (path.length() == 0) return null;
        File file = new File(rootDir, path.substring(1));
        if (file.isDirectory()) return null;
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        // The buffer is sized from the file's length at this moment, and readFully throws
        // EOFException if the file ends sooner. A missing file fails earlier, in FileInputStream.
        byte[] buffer = new byte[(int)file.length()];
        in.readFully(buffer);
        in.close();
        return buffer;
    }

    public synchronized InputStream getContentAsInputStream(String path)
            throws IOException {
        File file = getFile(path);
        if (file == null || file.isDirectory()) return null;
        return new FileInputStream(file);
    }

    public File getFile(String path) {
        // An empty path maps to rootDir itself. Otherwise a path whose file doesn't exist gives
        // null rather than a File.
        if (path.length() == 0) return rootDir;
        File file = new File(rootDir, path.substring(1));
        if (!file.exists()) return null;
        return file;
    }

    /**
     * Resolves the path under rootDir and creates any missing parent directories. It returns null
     * when they can't be made or when the parent exists but is not a directory.
     */
    private File createParent(String path) {
        File file = new File(rootDir, path.substring(1));
        File parent = file.getParentFile();
        if (!parent.exists()) {
            if (!parent.mkdirs()) return null;
        } else {
            if (!parent.isDirectory()) return null;
        }
        return file;
    }

    private List getFilesRecursively(
        File base, int depth, int currentDepth, List list
    ) {
        File[] files = base.listFiles();
        // Cutting the root's absolute-path length off each child's absolute path leaves a path
        // that starts with the separator, e.g. "/a/b" once separators become '/'.
        int len = rootDir.getAbsolutePath().length();
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            String path = f.getAbsolutePath().substring(len);
            if (File.separatorChar != '/') {
                path = path.replace(File.separatorChar, '/');
            }
            // Directories get a trailing '/' and are recursed into only while currentDepth differs
            // from depth. Each directory is added after its contents.
            if (f.isDirectory()) {
                if (!path.endsWith("/")) path += '/';
                if (currentDepth != depth) {
                    getFilesRecursively(
                        files[i], depth, currentDepth + 1, list
                    );
                }
            }
            list.add(path);
        }
        return list;
    }

}
