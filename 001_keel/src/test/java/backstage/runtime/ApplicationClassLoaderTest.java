/*
 * Checks that an ApplicationClassLoader given an entry class name loads that class from an opened
 * archive instead of its parent. It also checks that other classes still come from the parent, and
 * that an entry class the archive lacks is refused with ClassNotFoundException.
 */
package backstage.runtime;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import keel.resource.Archive;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApplicationClassLoaderTest
{
	public static class Entry
	{
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void entryClassComesFromItsArchive() throws Exception
	{
		// Used both to read Entry's compiled bytes from the class path and as the resource name
		// inside the archive.
		String path = "/backstage/runtime/ApplicationClassLoaderTest$Entry.class";
		InputStream in = getClass().getResourceAsStream(path);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;)
			bytes.write(b);
		in.close();
		File dir = tmp.newFolder("app");
		// Copies those bytes into a new archive in a temporary folder, giving the loader its own
		// copy of Entry.
		Archive.openArchive(dir).createResource(path, bytes.toByteArray());

		// the parent has Entry too, but the archive comes first
		ApplicationClassLoader loader = new ApplicationClassLoader(Entry.class.getName());
		loader.openArchive(dir.getPath());
		assertSame(loader, loader.loadClass(Entry.class.getName()).getClassLoader());
		// A class that is not the entry class resolves to the very Class object the parent loaded.
		assertSame(getClass(), loader.loadClass(getClass().getName()));

		// an entry class that the archive lacks is refused, though the parent has it
		loader = new ApplicationClassLoader(getClass().getName());
		loader.openArchive(dir.getPath());
		try
		{
			loader.loadClass(getClass().getName());
			fail();
		}
		catch (ClassNotFoundException expected)
		{
		}
	}
}
