package backstage.script;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.Tree;
import com.sun.source.util.JavacTask;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.lang.model.element.Modifier;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

/**
 * Parses one Java compilation unit with the JDK's own parser and tells the names of its top-level
 * classes and interfaces. Needs a JDK (the system Java compiler) at run time.
 */
public class JavaParser
{
	private Reader reader;
	private String publicClassName;
	private List classNames = new ArrayList();

	public JavaParser(Reader reader)
	{
		this.reader = reader;
	}

	/**
	 * Parses the whole source; the first syntax error is thrown as ParseException.
	 */
	public void CompilationUnit() throws ParseException
	{
		// The whole source is read first, because the file object gives javac its text as one
		// CharSequence.
		final StringBuffer source = new StringBuffer();
		try
		{
			char[] buf = new char[4096];
			int n;
			while ((n = reader.read(buf)) != -1)
				source.append(buf, 0, n);
		}
		catch (IOException e)
		{
			throw new ParseException(e.getMessage());
		}

		SimpleJavaFileObject file = new SimpleJavaFileObject(URI.create("string:///Script.java"),
			SimpleJavaFileObject.Kind.SOURCE)
		{
			public CharSequence getCharContent(boolean ignoreEncodingErrors)
			{
				return source;
			}
		};
		DiagnosticCollector diagnostics = new DiagnosticCollector();
		// getSystemJavaCompiler returns null when no JDK is present.
		JavacTask task = (JavacTask)ToolProvider.getSystemJavaCompiler().getTask(null, null,
			diagnostics, null, null, Collections.singletonList(file));
		Iterable units;
		try
		{
			// parse only builds syntax trees, with no attribution, so unresolved names and type
			// errors are not reported here.
			units = task.parse();
		}
		catch (IOException e)
		{
			throw new ParseException(e.getMessage());
		}
		// Only the first ERROR diagnostic is thrown; warnings and notes are ignored.
		for (Iterator i = diagnostics.getDiagnostics().iterator(); i.hasNext();)
		{
			Diagnostic d = (Diagnostic)i.next();
			if (d.getKind() == Diagnostic.Kind.ERROR)
				throw new ParseException("line " + d.getLineNumber() + ": " + d.getMessage(null));
		}

		for (Iterator i = units.iterator(); i.hasNext();)
		{
			CompilationUnitTree unit = (CompilationUnitTree)i.next();
			for (Iterator j = unit.getTypeDecls().iterator(); j.hasNext();)
			{
				Tree tree = (Tree)j.next();
				if (!(tree instanceof ClassTree))
					continue;
				ClassTree type = (ClassTree)tree;
				String name = type.getSimpleName().toString();
				classNames.add(name);
				// Kind.CLASS leaves out interfaces, enums and annotation types. If there are
				// several public classes, the last one is kept.
				if (type.getKind() == Tree.Kind.CLASS
					&& type.getModifiers().getFlags().contains(Modifier.PUBLIC))
					publicClassName = name;
			}
		}
	}

	/**
	 * The public top-level class, or null if there is none.
	 */
	public String getPublicClassName()
	{
		return publicClassName;
	}

	/**
	 * The names of every top-level class and interface.
	 */
	public List getClassNames()
	{
		return classNames;
	}
}
