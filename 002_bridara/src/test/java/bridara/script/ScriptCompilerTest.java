/*
 * Compiles script source with ScriptCompiler, which runs the program named in Javac.javacPath with
 * Javac.classPath. Several tests change those static fields, and the @After method puts them back.
 * The tests cover class renaming, two scripts declaring the same class names, errors reported as
 * ScriptException, and a class path entry containing a space. They also cover distinct names for
 * compiles that race each other, and a class file whose bytes arrive in separate writes.
 */
package bridara.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.concurrent.CyclicBarrier;

import org.junit.After;
import org.junit.Test;

public class ScriptCompilerTest {

	/** A public script class and a helper; the helper's text names the helper class. */
	private static String script(String word) {
		// The helper's string literal and its comment both name Helper. Renaming that reached past
		// identifiers into text would change what say() returns.
		return "public class Greeter implements bridara.script.Script {\n"
			+ "\tpublic String toString() { return new Helper().say(); }\n"
			+ "}\n"
			+ "class Helper {\n"
			+ "\t// Helper's comment, don't rename\n"
			+ "\tString say() { return \"the Helper says " + word + "\"; }\n"
			+ "}\n";
	}

	/**
	 * Captured once when the class loads, so restoreJavac can undo the changes from
	 * classPathWithSpace.
	 */
	private static final String CLASS_PATH = ScriptCompiler.Javac.classPath;

	@After
	public void restoreJavac() {
		ScriptCompiler.Javac.javacPath = "javac";
		ScriptCompiler.Javac.classPath = CLASS_PATH;
	}

	@Test(timeout = 60000)
	public void scriptWithHelperRuns() throws Exception {
		// This call passes a Reader; the other tests pass the String directly.
		Script script = ScriptCompiler.compile(new StringReader(script("hello"))).createScript();
		// the class names are renamed in the code but not inside the string literal
		assertEquals("the Helper says hello", script.toString());
		assertFalse(script.getClass().getName().equals("Greeter"));
	}

	@Test(timeout = 60000)
	public void scriptsWithSameClassNamesWorkSideBySide() throws Exception {
		// Both sources declare Greeter and Helper. Each compiled script must still reach its own
		// Helper.
		PackedScript a = ScriptCompiler.compile(script("a"));
		PackedScript b = ScriptCompiler.compile(script("b"));
		assertEquals("the Helper says a", a.createScript().toString());
		assertEquals("the Helper says b", b.createScript().toString());
		assertEquals(script("b"), b.getSource());
	}

	@Test(timeout = 60000)
	public void errorsComeBackAsScriptException() {
		assertRefused("public class Bad implements bridara.script.Script { int x = ; }",
			"illegal start of expression");
		assertRefused("public class Bad implements bridara.script.Script { int x = y; }",
			"cannot find symbol");
		assertRefused("class Bad implements bridara.script.Script { }", "public class not found.");
		// The message must name the program that could not be run.
		ScriptCompiler.Javac.javacPath = "no-such-javac";
		assertRefused(script("x"), "no-such-javac");
	}

	/** a class path entry with a space in it stays one argument */
	@Test(timeout = 60000)
	public void classPathWithSpace() throws Exception {
		ScriptCompiler.Javac.classPath = new File("with space").getAbsolutePath() + File.pathSeparator + CLASS_PATH;
		assertEquals("the Helper says x", ScriptCompiler.compile(script("x")).createScript().toString());
	}

	/**
	 * Passes only when compile throws a ScriptException whose message contains the given text. A
	 * successful compile fails with the source as the message.
	 */
	private static void assertRefused(String source, String message) {
		try {
			ScriptCompiler.compile(source);
			fail(source);
		} catch (ScriptException e) {
			if (e.getMessage().indexOf(message) < 0) {
				fail(e.getMessage());
			}
		}
	}

	@Test(timeout = 20000)
	public void compilesInOneMillisecondGetDistinctNames() throws Exception {
		// Two parties, and cyclic so it can be reused in each of the three rounds.
		final CyclicBarrier barrier = new CyclicBarrier(2);
		PrintStream out = System.out;
		// the two compiles wait for each other just before they take their suffix
		System.setOut(new PrintStream(out) {
			public void println(String s) {
				super.println(s);
				try {
					if (s.startsWith("public class name")) {
						barrier.await();
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// A program that exits with 0 and writes nothing, so only the naming part of compile is
		// exercised.
		ScriptCompiler.Javac.javacPath = "true";
		try {
			for (int i = 0; i < 3; i++) {
				final PackedScript[] twin = new PackedScript[1];
				Thread thread = new Thread() {
					public void run() {
						try {
							// A swallowed exception leaves twin[0] null, which then fails the
							// comparison below with a NullPointerException.
							twin[0] = ScriptCompiler.compile("public class Twin {}");
						} catch (ScriptException e) {
						}
					}
				};
				thread.start();
				PackedScript p = ScriptCompiler.compile("public class Twin {}");
				thread.join();
				assertFalse(p.className.equals(twin[0].className));
			}
		} finally {
			// Restored even when an assertion fails, so later tests print normally.
			System.setOut(out);
		}
	}

	@Test(timeout = 20000)
	public void classFileArrivingInPiecesIsReadWhole() throws Exception {
		// stands in for javac: the class file is a pipe whose bytes come in two writes
		File javac = File.createTempFile("javac", ".sh");
		javac.deleteOnExit();
		FileWriter w = new FileWriter(javac);
		// The script treats its fourth argument as the output directory and its fifth as the
		// source file. It exits while the background writer is still sleeping, so the reader at
		// first sees only "CAFE".
		w.write("#!/bin/sh\nf=$4/`basename $5 .java`.class\nmkfifo $f\n"
			+ "(printf CAFE; sleep 0.2; printf BABE) 2>/dev/null >$f &\n");
		w.close();
		javac.setExecutable(true);
		ScriptCompiler.Javac.javacPath = javac.getPath();
		PackedScript p = ScriptCompiler.compile("public class Piece {}");
		// All eight bytes must be there, so reading has to continue until the pipe closes.
		assertEquals("CAFEBABE", new String((byte[]) p.map.get(p.className)));
	}
}
