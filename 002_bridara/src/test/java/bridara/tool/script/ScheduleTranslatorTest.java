/*
 * Writes .sch files into fresh temporary folders and runs ScheduleTranslator.main with its
 * standard output captured. A translated schedule is compiled with the system Java compiler,
 * loaded from its folder, and driven by a ScheduleEngine. Its items append to the static ticks
 * list, and the test checks that list. Bad input must leave no .java file behind, and running with
 * no arguments prints the usage.
 */
package bridara.tool.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backstage.util.FileUtilities;
import bridara.script.schedule.Schedule;
import bridara.script.schedule.ScheduleEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Test;

public class ScheduleTranslatorTest {
	/**
	 * Public and static so the generated code can reach it through its import. It is never
	 * cleared, so the assertions assume one run per JVM.
	 */
	public static List ticks = new ArrayList();

	/**
	 * System.out is put back in finally, even if main throws.
	 */
	private static String translate(String[] args) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			ScheduleTranslator.main(args);
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	private static File write(String name, String text) throws Exception {
		File dir = FileUtilities.createTempDir("schedule", null);
		FileUtilities.deleteRecursivelyOnExit(dir);
		File file = new File(dir, name);
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
		return file;
	}

	@Test(timeout = 60000)
	public void translatedScheduleRunsEachItemOnItsTicks() throws Exception {
		// any Unicode text in comments and blocks, copied as written
		File file = write("Count.sch", "// 数える\nschedule Count;\n"
			+ "import bridara.tool.script.ScheduleTranslatorTest;\n\n"
			+ "at 0 { ScheduleTranslatorTest.ticks.add(\"あ}\" + tick); }\n"
			+ "from 3 to 5 {\n\tif (\"}\".length() > 0) { ScheduleTranslatorTest.ticks.add(\"b\" + tick); } // }\n}\n");
		File java = new File(file.getParent(), "Count.java");
		assertTrue(translate(new String[] {file.getPath()})
			.indexOf("Schedule generated successfully in " + java.getPath() + ".") >= 0);
		// The test's own class path lets the generated source resolve its import and the schedule
		// classes.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp",
			System.getProperty("java.class.path"), java.getPath()));

		// With the test's loader as parent, the loaded Count sees the same ticks list as the test.
		URLClassLoader loader = new URLClassLoader(new URL[] {file.getParentFile().toURI().toURL()},
			getClass().getClassLoader());
		ScheduleEngine engine = new ScheduleEngine();
		engine.attach((Schedule) loader.loadClass("Count").newInstance());
		engine.execute(2);
		assertEquals("[あ}0]", ticks.toString());
		engine.execute(2);
		assertEquals("[あ}0, b3, b4]", ticks.toString());
		engine.execute(0);
		engine.execute(3);
		// After these four calls the "at 0" item has run once, and the "from 3 to 5" item has run
		// for 3, 4 and 5 each once, with 5 included.
		assertEquals("[あ}0, b3, b4, b5]", ticks.toString());
	}

	@Test(timeout = 20000)
	public void badInputWritesNothing() throws Exception {
		// A non-numeric tick must fail the parse.
		File file = write("Bad.sch", "schedule Bad;\nat x { }\n");
		assertTrue(translate(new String[] {file.getPath()})
			.indexOf("Encountered errors during parse.") >= 0);
		assertFalse(new File(file.getParent(), "Bad.java").exists());
		assertTrue(translate(new String[0]).startsWith("Usage is one of:"));
	}
}
