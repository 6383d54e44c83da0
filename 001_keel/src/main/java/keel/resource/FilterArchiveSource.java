/*
 * Wraps another ArchiveSource and passes every call, with its arguments, results and exceptions,
 * straight to it. The constructor is protected, so instances come from subclasses, which override
 * selected methods and inherit plain delegation for the rest through the protected source field.
 */
package keel.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

public class FilterArchiveSource implements ArchiveSource {

    protected ArchiveSource source;

    protected FilterArchiveSource(ArchiveSource source) {
        this.source = source;
    }

    public List getPathList(String path) {
        return source.getPathList(path);
    }

    public List getPathList() {
        return source.getPathList();
    }

    public void createResource(String path, Serializable content)
            throws IOException {
        source.createResource(path, content);
    }

    public void createDirectory(String path) throws IOException {
        source.createDirectory(path);
    }

    public void deleteResource(String path) throws IOException {
        source.deleteResource(path);
    }

    public byte[] getContentBytes(String path) throws IOException {
        return source.getContentBytes(path);
    }

    public InputStream getContentAsInputStream(String path) throws IOException {
        return source.getContentAsInputStream(path);
    }

    public void save() throws IOException {
        source.save();
    }

    public void close() throws IOException {
        source.close();
    }

}
