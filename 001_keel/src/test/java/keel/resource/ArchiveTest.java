/*
 * Runs Archive through folder, jar and memory-only use. It creates, reads, copies, renames, moves
 * and deletes resources, saves and reopens them, and brings one archive up to another by
 * extracting their differences and merging them. A resource holds raw bytes or a serializable
 * object that reads back equal.
 */
package keel.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiveTest
{
	static final byte[] BYTES = { 1, 2, 3 };
	/**
	 * An ArrayList, so equality after a save and reload compares the elements.
	 */
	static final ArrayList LIST = new ArrayList(Arrays.asList(new String[] { "x", "y" }));

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void folderArchive() throws IOException
	{
		edit(tmp.newFolder("folder"));
	}

	@Test
	public void jarArchive() throws IOException
	{
		edit(new File(tmp.getRoot(), "a.jar"));
	}

	private void edit(File file) throws IOException
	{
		Archive a = Archive.openArchive(file);
		Resource d = a.createDirectory("/d");
		// The path has no leading slash, yet the listing below expects /d/e.
		a.createDirectory("d/e");
		a.createResource("/d/e/b.bin", BYTES);
		a.createResource("/d/o.ser", LIST);
		assertArrayEquals(BYTES, (byte[])a.getContent("/d/e/b.bin"));
		assertArrayEquals(BYTES, read(a.getContentAsInputStream("/d/e/b.bin")));
		assertEquals(LIST, a.getContent("/d/o.ser"));

		// The copy makes /d/b.bin, which is then moved to /m/b.bin; the original /d/e/b.bin is
		// deleted. Together with the rename to /d/p.ser this gives the six paths checked after
		// reopening.
		a.getResource("/d/e/b.bin").copyTo(d, false);
		Resource renamed = a.getResource("/d/o.ser").rename("p.ser");
		assertEquals("/d/p.ser", renamed.getPath());
		a.getResource("/d/b.bin").moveTo(a.createDirectory("/m"), false);
		a.deleteResource("/d/e/b.bin");
		a.save();
		a.close();

		Archive b = Archive.openArchive(file);
		// Sorted through a TreeSet, so the order getAllPaths returns does not matter.
		assertEquals("[, /d, /d/e, /d/p.ser, /m, /m/b.bin]", new TreeSet(b.getAllPaths()).toString());
		assertEquals(LIST, b.getResource("/d/p.ser").getContent());
		assertArrayEquals(BYTES, (byte[])b.getContent("/m/b.bin"));
		b.close();
	}

	@Test
	public void patchTurnsOneArchiveIntoTheOther() throws IOException
	{
		File oldDir = tmp.newFolder("old");
		Archive old = Archive.openArchive(oldDir);
		Archive now = Archive.openArchive(tmp.newFolder("new"));
		old.setVersion("1.0");
		now.setVersion("1.1");
		old.createResource("/a/b/c/same.bin", BYTES);
		now.createResource("/a/b/c/same.bin", BYTES);
		old.createResource("/a/b/c/gone.bin", BYTES);
		old.createResource("/a/b/c/changed.ser", LIST);
		now.createResource("/a/b/c/changed.ser", "changed");
		now.createResource("/a/b/c/d/added.bin", BYTES);

		// opened again, the folder archive has not yet loaded its deeper folders
		old = Archive.openArchive(oldDir);
		assertEquals("1.0", old.getVersion());
		// The differences go into a temporary archive and are merged back. Afterwards gone.bin
		// must be gone, changed.ser must hold the string, added.bin must exist in its new folder
		// d, and the version must read 1.1.
		old.merge(old.extractDifferences(now, Archive.createTempArchive()));

		assertEquals("1.1", old.getVersion());
		assertEquals(new TreeSet(now.getAllPaths()), new TreeSet(old.getAllPaths()));
		for (Iterator i = now.getAllPaths().iterator(); i.hasNext();)
		{
			String path = (String)i.next();
			Object content = now.getContent(path);
			if (content instanceof byte[])
				assertArrayEquals(path, (byte[])content, (byte[])old.getContent(path));
			else
				assertEquals(path, content, old.getContent(path));
		}
	}

	@Test
	public void jarSourceAfterSave() throws IOException
	{
		File file = new File(tmp.getRoot(), "b.jar");
		Archive a = Archive.openArchive(file);
		a.createResource("/gone.bin", BYTES);
		a.createResource("/dir/inner.bin", BYTES);
		a.save();

		a = Archive.openArchive(file);
		a.createResource("/new.bin", BYTES);
		a.deleteResource("/gone.bin");
		a.deleteResource("/dir");
		a.save();
		assertArrayEquals(BYTES, (byte[])a.getContent("/new.bin"));
		// After the second save the jar's source lists only /new.bin, so /gone.bin and /dir are
		// gone from the file itself.
		assertEquals(Arrays.asList(new String[] { "/new.bin" }), a.getSource().getPathList());
		a.close();
		// Reopening the file shows that deleting a directory also removed what was inside it.
		assertFalse(Archive.openArchive(file).existsResource("/dir/inner.bin"));
	}

	@Test
	public void copyRenameMoveKeepContentWithoutSource() throws IOException
	{
		// An archive with no file, so copy, rename and move must keep content held only in memory.
		Archive a = new Archive();
		Resource d = a.createDirectory("/d");
		a.createResource("/x.bin", BYTES).copyTo(d, false);
		a.getResource("/x.bin").rename("y.bin");
		a.getResource("/y.bin").moveTo(a.createDirectory("/m"), false);
		assertArrayEquals(BYTES, (byte[])a.getResource("/d/x.bin").getContent());
		assertArrayEquals(BYTES, (byte[])a.getResource("/m/y.bin").getContent());
		assertTrue(!a.existsResource("/x.bin") && !a.existsResource("/y.bin"));
		a.close();
	}

	static byte[] read(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at end of stream. With a 4096-byte buffer it never returns 0, so the
		// loop stops only at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}
}
