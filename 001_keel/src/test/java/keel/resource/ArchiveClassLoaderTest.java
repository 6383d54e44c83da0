/*
 * Writes Probe's compiled bytes into a jar archive and loads Probe through an ArchiveClassLoader
 * whose only parent is the bootstrap loader. It then checks that update returns false for an
 * archive that leaves loaded classes alone and true for one that holds a loaded class's path.
 * Content from both update archives ends up in the loader's archive.
 */
package keel.resource;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiveClassLoaderTest
{
	public static class Probe
	{
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsFromJarAndTellsWhenPatchTouchesLoadedClass() throws Exception
	{
		String path = "/keel/resource/ArchiveClassLoaderTest$Probe.class";
		// Reads the nested class's bytes from the test classpath.
		byte[] bytes = ArchiveTest.read(getClass().getResourceAsStream(path));
		File jar = new File(tmp.getRoot(), "classes.jar");
		Archive archive = Archive.openArchive(jar);
		archive.createResource(path, bytes);
		archive.save();

		// no parent but the bootstrap loader, so the class can come only from the jar
		ArchiveClassLoader loader = new ArchiveClassLoader(Archive.openArchive(jar), null);
		assertSame(loader, loader.loadClass(Probe.class.getName()).getClassLoader());

		Archive other = Archive.createTempArchive();
		other.createResource("/other/Thing.class", bytes);
		assertFalse(loader.update(new Archive[] { other }));
		Archive patch = Archive.createTempArchive();
		patch.createResource(path, bytes);
		assertTrue(loader.update(new Archive[] { patch }));
		assertTrue(loader.getArchive().existsResource("/other/Thing.class"));
	}
}
