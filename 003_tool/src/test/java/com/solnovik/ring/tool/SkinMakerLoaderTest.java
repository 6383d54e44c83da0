/*
 * Compiles a bare SkinMaker JFrame once per class and packs it alone into a jar. SkinMakerLoader
 * is then run on that jar. Agreeing is tested in this JVM and must show the frame, loaded by an
 * ApplicationClassLoader. Cancel, close and escape each run in a child JVM that starts from this
 * class's main and must end with status 1. answer() waits until the loader's terms dialog is
 * inside its modal loop, then answers it by a button click, a window-closing event or the Escape
 * key.
 */
package com.solnovik.ring.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backstage.runtime.ApplicationClassLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Needs a display (Xvfb in CI). The SkinMaker archive is the user's; this test builds a small one.
 */
public class SkinMakerLoaderTest
{
	/**
	 * The entry path inside the jar, which is also where javac writes the class under the -d
	 * folder.
	 */
	static final String CLASS = "com/solnovik/ring/tool/SkinMaker.class";

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Set once in makeSkinMakerJar and shared by every test.
	 */
	static File jar;

	@BeforeClass
	public static void makeSkinMakerJar() throws IOException
	{
		File src = new File(tmp.getRoot(), "SkinMaker.java");
		FileWriter writer = new FileWriter(src);
		writer.write("package com.solnovik.ring.tool;\n"
			+ "public class SkinMaker extends javax.swing.JFrame {}\n");
		writer.close();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
			new String[] { "-d", tmp.getRoot().getPath(), src.getPath() }));

		File classFile = new File(tmp.getRoot(), CLASS);
		byte[] bytes = Files.readAllBytes(classFile.toPath());
		// Removed after its bytes are read, so the only copy of the class left is the one inside
		// the jar.
		classFile.delete();
		jar = new File(tmp.getRoot(), "skin.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		out.putNextEntry(new JarEntry(CLASS));
		out.write(bytes);
		out.close();
	}

	@AfterClass
	public static void disposeWindows()
	{
		// Disposes whatever windows the in-process test left, including the SkinMaker frame.
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			windows[i].dispose();
	}

	@Test(timeout = 60000)
	public void agreeShowsSkinMakerFromTheArchive() throws Exception
	{
		// The loader runs on its own thread because it waits on the modal dialog that answer() has
		// to find and answer from here.
		FutureTask loader = new FutureTask(new Callable()
		{
			public Object call() throws Exception
			{
				SkinMakerLoader.main(new String[] { jar.getPath() });
				return null;
			}
		});
		new Thread(loader).start();
		answer("agree");
		// Rethrows anything main threw, and fails if main has not returned within 30 seconds.
		loader.get(30, TimeUnit.SECONDS);

		Window[] windows = Window.getWindows();
		Window frame = null;
		for (int i = 0; i < windows.length; i++)
			if (windows[i].getClass().getName().equals("com.solnovik.ring.tool.SkinMaker"))
				frame = windows[i];
		assertTrue(frame.isShowing());
		assertEquals(new Dimension(600, 400), frame.getSize());
		assertTrue(frame.getClass().getClassLoader() instanceof ApplicationClassLoader);
	}

	@Test(timeout = 90000)
	public void cancelCloseOrEscapeExitsWithOne() throws Exception
	{
		// This class's main exits only with 0 or 2, so a status of 1 has to come from inside
		// SkinMakerLoader.
		assertEquals(1, runLoader("cancel"));
		assertEquals(1, runLoader("close"));
		assertEquals(1, runLoader("escape"));
	}

	private int runLoader(String answer) throws Exception
	{
		File log = new File(tmp.getRoot(), answer + ".log");
		// The child gets the answer and the jar path as its two arguments. Everything it prints
		// goes to a log named after the answer.
		Process process = new ProcessBuilder(new String[] {
			System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-cp", System.getProperty("java.class.path"), getClass().getName(), answer, jar.getPath()})
			.redirectErrorStream(true).redirectOutput(log).start();
		// A child still running after 40 seconds is killed, and the exit value from the kill then
		// fails the assertion.
		if (!process.waitFor(40, TimeUnit.SECONDS))
			process.destroyForcibly().waitFor();
		String output = new String(Files.readAllBytes(log.toPath()));
		// Shows the dialog was actually found and answered, not that the child ended some other
		// way.
		assertTrue(output, output.indexOf("answer: " + answer) >= 0);
		return process.exitValue();
	}

	/**
	 * The child process: answers the terms dialog ("agree", "cancel", "close" or "escape") while
	 * SkinMakerLoader waits for it; 0 when the loader returns, 2 when it fails.
	 */
	public static void main(final String[] args) throws Exception
	{
		Thread answering = new Thread()
		{
			public void run()
			{
				try
				{
					answer(args[0]);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		};
		// A daemon, so this thread never holds the JVM open on its own.
		answering.setDaemon(true);
		answering.start();
		try
		{
			SkinMakerLoader.main(new String[] { args[1] });
		}
		catch (Throwable th)
		{
			th.printStackTrace();
			// Status 2 keeps a failure apart from the loader's own 1.
			System.exit(2);
		}
		System.exit(0);
	}

	static void answer(final String answer) throws Exception
	{
		// The dialog is answered only once the modal loop of show() runs on the event thread:
		// hidden before that, show() would wait for ever, and the pane resets its value on the
		// event of being shown, which was posted before that loop began.
		final JDialog[] dialog = new JDialog[1];
		// Polls every 50 ms, each check running on the event thread.
		while (dialog[0] == null)
		{
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					// The event thread's own stack contains WaitDispatchSupport only while a modal
					// loop is dispatching. Only then is a showing JDialog taken; if several are
					// showing, the last one found wins.
					StackTraceElement[] stack = new Throwable().getStackTrace();
					Window[] windows = Window.getWindows();
					for (int i = 0; i < stack.length; i++)
						if (stack[i].getClassName().startsWith("java.awt.WaitDispatchSupport"))
							for (int j = 0; j < windows.length; j++)
								if (windows[j] instanceof JDialog && windows[j].isShowing())
									dialog[0] = (JDialog)windows[j];
				}
			});
		}
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// runLoader looks for this line in the child's log.
				System.out.println("answer: " + answer);
				if (answer.equals("close"))
					dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING));
				else if (answer.equals("escape"))
				{
					// The key press goes to a button inside the dialog, so key bindings registered
					// on the dialog can see it.
					AbstractButton agree = button(dialog[0], "同意する");
					agree.dispatchEvent(new KeyEvent(agree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
						KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
				}
				else
					button(dialog[0], answer.equals("agree") ? "同意する" : "キャンセル").doClick();
			}
		});
	}

	/**
	 * Depth-first search for a button whose text matches exactly. Returns null if none is found.
	 */
	static AbstractButton button(Container container, String text)
	{
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++)
		{
			if (components[i] instanceof AbstractButton && text.equals(((AbstractButton)components[i]).getText()))
				return (AbstractButton)components[i];
			if (components[i] instanceof Container)
			{
				AbstractButton button = button((Container)components[i], text);
				if (button != null)
					return button;
			}
		}
		return null;
	}
}
