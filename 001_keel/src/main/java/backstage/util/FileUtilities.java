package backstage.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * File helpers: temporary directories, recursive deletion, copying, extensions.
 */
public class FileUtilities
{
	private static List deleteOnExit;

	private FileUtilities()
	{
	}

	/**
	 * Makes a new, empty directory in the temporary folder; prefix and suffix as in
	 * File.createTempFile.
	 */
	public static File createTempDir(String prefix, String suffix) throws IOException
	{
		File file = File.createTempFile(prefix, suffix);
		// createTempFile reserves a unique name. The file is then swapped for a directory of the
		// same name.
		if (!file.delete() || !file.mkdir())
			throw new IOException("can't create the directory " + file);
		return file;
	}

	/**
	 * Deletes the file, or the directory with all it holds, when the JVM exits.
	 */
	public static synchronized void deleteRecursivelyOnExit(File file)
	{
		// The shutdown hook is registered only once, with the first file. Later files are just
		// added to the list.
		if (deleteOnExit == null)
		{
			deleteOnExit = new ArrayList();
			Runtime.getRuntime().addShutdownHook(new Thread("deleteRecursivelyOnExit")
			{
				public void run()
				{
					// The class lock stops files from being added while the hook walks the list.
					synchronized (FileUtilities.class)
					{
						for (Iterator i = deleteOnExit.iterator(); i.hasNext();)
							deleteRecursively((File)i.next());
					}
				}
			});
		}
		deleteOnExit.add(file);
	}

	/**
	 * Deletes the file, or the directory with all it holds; true when it is gone.
	 */
	public static boolean deleteRecursively(File file)
	{
		// listFiles gives null for a plain file, so only directories recurse. Children go first,
		// because a directory must be empty to be deleted.
		File[] children = file.listFiles();
		if (children != null)
		{
			for (int i = 0; i < children.length; i++)
				deleteRecursively(children[i]);
		}
		return file.delete();
	}

	/**
	 * Copies the file's bytes to dest, replacing what dest held.
	 */
	public static void copy(File src, File dest) throws IOException
	{
		InputStream in = new FileInputStream(src);
		try
		{
			OutputStream out = new FileOutputStream(dest);
			try
			{
				byte[] buffer = new byte[8192];
				int length;
				while ((length = in.read(buffer)) != -1)
					out.write(buffer, 0, length);
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Gives the path with the extension of its file name replaced by ext (given without a dot);
	 * a name without an extension gets one.
	 */
	public static String replaceExtension(String path, String ext)
	{
		int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
		int dot = path.lastIndexOf('.');
		// For example, "a/b.txt" with "png" gives "a/b.png". In "a.d/b" the last dot comes before
		// the slash, so the result is "a.d/b.png".
		if (dot <= slash)
			return path + "." + ext;
		return path.substring(0, dot + 1) + ext;
	}
}
