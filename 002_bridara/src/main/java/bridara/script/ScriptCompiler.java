/*
 * Compiles Java script source into a PackedScript. The source is parsed to find its public class
 * and class names, and each such name is renamed with a numeric suffix unique to this compile. The
 * rewritten file is then built by the external javac into a temporary output folder, and each
 * class file found there is read into the script's name-to-bytes map and deleted. The static
 * initializer sets up that folder once and schedules it for deletion when the JVM exits.
 */
package bridara.script;

import backstage.script.JavaParser;
import backstage.script.ParseException;
import backstage.util.FileUtilities;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;


public class ScriptCompiler {
	/**
	 * When true, the rewritten source is printed to standard output before compiling.
	 */
	private static final boolean DEBUG = true;
	private static final boolean RETAIN_TMP_FILE = false;

	static File tempDir;
	static File destDir;

	static {
		// javac writes every generated class into the dest subfolder, which compile later empties
		// file by file.
		try {
			tempDir = FileUtilities.createTempDir("scriptompiler", null);
			destDir = new File(tempDir.getPath() + "/dest");
			destDir.mkdir();
			Javac.destPath = destDir.getPath();
			FileUtilities.deleteRecursivelyOnExit(tempDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private ScriptCompiler() {
	}

	/**
	 * Reads the whole reader through the shared 4096-char buffer, then compiles the text; an I/O
	 * error becomes a ScriptException with its message.
	 */
	public static PackedScript compile(Reader reader) throws ScriptException {
		CharArrayWriter caw = new CharArrayWriter();
		try {
			int n;
			while ((n = reader.read(buf)) > 0) {
				caw.write(buf, 0, n);
			}
			return compile(caw.toString());
		} catch (IOException e) {
			e.printStackTrace();
			throw new ScriptException(e.getMessage());
		}
	}


	public static PackedScript compile(String source) throws ScriptException {


		JavaParser parser = new JavaParser(new StringReader(source));

		try {
			parser.CompilationUnit();
		} catch (ParseException e) {
			e.printStackTrace();
			throw new ScriptException(e.getMessage());
		}

		String publicClassName = null;
		publicClassName = parser.getPublicClassName();
		if (publicClassName == null) {
			throw new ScriptException("public class not found.");
		} else {
			System.out.println("public class name: " + publicClassName);
		}


		// Adding a millisecond timestamp keeps class names unique across compilations; a compile
		// within the same millisecond as the last one takes the next number.
		String suffix = Long.toString(nextSuffix());


		PackedScript pScript = new PackedScript();
		pScript.source = source;
		// The loadable name is the public class name plus the suffix, matching the renamed class
		// in the rewritten source.
		pScript.className = publicClassName + suffix;


		List classNames = parser.getClassNames();

		// append the suffix to every class name token so each compilation gets unique class names
		StringBuffer tempBuffer = new StringBuffer(source.length());
		// The source is rebuilt exactly except for the renamed identifiers; string and character
		// literals and comments are copied as they are.
		int length = source.length();
		// Splits the source into tokens: a run of identifier characters, a quoted literal up to
		// its unescaped closing quote, a line comment through its newline, a block comment through
		// its closing mark, or otherwise a single character. Example: with class name A and suffix
		// 42, "class A { A() {} }" becomes "class A42 { A42() {} }".
		for (int i = 0; i < length;) {
			char c = source.charAt(i);
			int start = i++;
			if (Character.isJavaIdentifierPart(c)) {
				while (i < length && Character.isJavaIdentifierPart(source.charAt(i))) {
					i++;
				}
			} else if (c == '"' || c == '\'') {
				for (; i < length && source.charAt(i) != c; i++) {
					if (source.charAt(i) == '\\') {
						i++;
					}
				}
				i++;
			} else if (source.startsWith("//", start)) {
				i = source.indexOf('\n', start) + 1;
			} else if (source.startsWith("/*", start)) {
				i = source.indexOf("*/", start) + 2;
			}
			// An unterminated literal pushes i past length, and a line comment with no newline
			// sets i back to 0; in either case the token is extended to the end of the source.
			if (i <= start || i > length) {
				i = length;
			}
			String token = source.substring(start, i);

			// Matching whole tokens means identifiers that merely contain a class name, and
			// literals, which keep their quotes, are never renamed.
			if (classNames.contains(token)) {
				tempBuffer.append(token + suffix);
			} else {
				tempBuffer.append(token);
			}
		}

		String fixSourceCode = tempBuffer.toString();

		if (DEBUG) {
			System.out.println(fixSourceCode);
		}

		// javac needs a public class to be in a file named after it, so the suffixed public name
		// is used as the file name.
		File tempFile = new File(tempDir.getPath() + "/" + pScript.className + ".java");
		try {
			FileOutputStream fos = new FileOutputStream(tempFile);
			fos.write(fixSourceCode.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A failed build throws a ScriptException that carries javac's error output.
		Javac.compile(tempFile.getPath());
		tempFile.delete();


		// Every file in the output folder is taken as a class of this compile, and each is deleted
		// after it is read, so the next compile does not pick it up.
		File[] classFileList = destDir.listFiles();


		for (int i = 0; i < classFileList.length; i++) {
			File classFile = classFileList[i];
			String className = classFile.getName();
			// Strips the six-character ".class" ending; for example, "Foo42.class" gives the class
			// name "Foo42".
			className = className.substring(0, className.length() - 6);

			System.out.println("genarated class: " + className);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();

			try {
				FileInputStream fis = new FileInputStream(classFile);
				byte[] b = new byte[4096];
				int n;
				while ((n = fis.read(b)) != -1) {
					bytes.write(b, 0, n);
				}
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				classFile.delete();
			}

			pScript.map.put(className, bytes.toByteArray());
		}

		return pScript;
	}

	static class Javac {
		static String javacPath = "javac";
		/**
		 * Scripts compile against the running program's own classpath, so they can use its
		 * classes.
		 */
		static String classPath = System.getProperty("java.class.path");
		static String destPath = ".";

		/**
		 * Runs the external javac and throws ScriptException with its stderr text when the exit
		 * code is nonzero, or with the error's message when javac can't be run or waited for.
		 */
		static void compile(String sources) throws ScriptException {
			compile(null, sources);
		}

		static void compile(String options, String sources)
			throws ScriptException {
			// One argument per path, so a path containing a space stays whole; options may hold
			// several, split on spaces.
			List command = new ArrayList();
			command.add(javacPath);
			command.add("-classpath");
			command.add(classPath);
			command.add("-d");
			command.add(destPath);

			if (options != null) {
				for (StringTokenizer st = new StringTokenizer(options); st.hasMoreTokens();) {
					command.add(st.nextToken());
				}
			}

			if (sources != null) {
				command.add(sources);
			}

			try {
				Process process = Runtime.getRuntime().exec(
					(String[]) command.toArray(new String[command.size()]));

				StringBuffer errorBuffer = new StringBuffer();
				BufferedReader error;
				String s;

				error = new BufferedReader(
					new InputStreamReader(process.getErrorStream()));

				// stderr is read to its end before waitFor, which collects the whole diagnostic
				// text for the exception.
				while ((s = error.readLine()) != null) {
					errorBuffer.append(s);
					errorBuffer.append("\n");
				}

				error.close();

				process.waitFor();

				if (process.exitValue() != 0) {
					throw new ScriptException(errorBuffer.toString());
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new ScriptException(e.getMessage());
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw new ScriptException(e.getMessage());
			}
		}
	}

	private static char buf[] = new char[4096];

	private static long lastSuffix;

	/**
	 * The result is strictly increasing, even when the clock steps back: with last at 1000, a
	 * clock reading of 1000 gives 1001 and a reading of 1005 gives 1005.
	 */
	private static synchronized long nextSuffix() {
		lastSuffix = Math.max(lastSuffix + 1, System.currentTimeMillis());
		return lastSuffix;
	}
}
