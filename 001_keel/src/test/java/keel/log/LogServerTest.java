package keel.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import keel.net.Lane;
import keel.net.LaneAddress;
import keel.net.LaneManager;

import org.junit.Test;

/**
 * The LogServer program in a child JVM: it prints what a LogServerPrinter set as the root printer
 * of another JVM sends, and `LogServer stop` ends it. Ports from keel.net.test.port.
 */
public class LogServerTest {
	/**
	 * The +50 keeps these ports, PORT to PORT+9, off the ones LaneTest takes from the same
	 * property.
	 */
	static final int PORT = Integer.getInteger("keel.net.test.port", 21000).intValue() + 50;

	/** The client JVM: logs one record, its argument, through the root logger's printer. */
	public static void main(String[] args) throws Exception {
		// args[0] names the client in the printed record. The cast holds only when
		// keel.log.printer selects LogServerPrinter.
		Log.get("app.Main").error("hello", args[0]);
		((LogServerPrinter) Log.getDefault().getPrinter()).close();
	}

	private static Process java(File err, String[] args) throws Exception {
		String[] command = new String[args.length + 3];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-cp";
		// Under surefire, surefire.test.class.path holds the test classpath. java.class.path is
		// the fallback.
		command[2] = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		System.arraycopy(args, 0, command, 3, args.length);
		ProcessBuilder builder = new ProcessBuilder(command);
		// Output and errors share one file, which the asserts show as their message.
		builder.redirectErrorStream(true);
		builder.redirectOutput(err);
		return builder.start();
	}

	@Test(timeout = 60000)
	public void serverPrintsRecordAndStops() throws Exception {
		File serverOut = File.createTempFile("logserver", ".txt");
		File out = File.createTempFile("logclient", ".txt");
		// The stop command below must pass the same last argument.
		Process server = java(serverOut, new String[] {"keel.log.LogServer", "start", "" + PORT, "secret"});
		Process client = null, stop = null;
		try {
			// a record sent before the server listens is lost: start after the server
			while (!listening())
				Thread.sleep(50);
			// a client leaving must not end the server: a second one is printed too
			String printed = null;
			for (int i = 1; i <= 2; i++) {
				client = java(out, new String[] {"-Dkeel.log.printer=keel.log.LogServerPrinter",
						"-Dkeel.log.server.inetpoint=localhost:" + PORT, "-Dkeel.log.server.localport=" + (PORT + 2 * i - 1),
						LogServerTest.class.getName(), "client" + i});
				// waitFor gives false if the child is still running after the timeout.
				assertTrue(client.waitFor(30, TimeUnit.SECONDS));
				assertEquals(read(out), 0, client.exitValue());
				// Polls until this client's record appears. printed keeps the last read for the
				// message at the end.
				while ((printed = read(serverOut)).indexOf("<app.Main> hello: client" + i) < 0)
					Thread.sleep(50);
			}

			stop = java(out, new String[] {"-Dkeel.net.port=" + (PORT + 4), "keel.log.LogServer", "stop",
					"localhost:" + PORT, "secret"});
			assertTrue("stop still running", stop.waitFor(15, TimeUnit.SECONDS));
			assertEquals(read(out), 0, stop.exitValue());
			assertTrue("server still running", server.waitFor(10, TimeUnit.SECONDS));
			assertEquals(printed, 0, server.exitValue());
		} finally {
			// Destroying an ended process does nothing. This ensures no child outlives a failed
			// test.
			server.destroy();
			if (client != null)
				client.destroy();
			if (stop != null)
				stop.destroy();
			serverOut.delete();
			out.delete();
		}
	}

	/** Without a server the client's printer fails, says so once and the client ends. */
	@Test(timeout = 60000)
	public void clientWithoutServerEnds() throws Exception {
		File out = File.createTempFile("logclient", ".txt");
		// Nothing listens on PORT+9.
		Process client = java(out, new String[] {"-Dkeel.log.printer=keel.log.LogServerPrinter",
				"-Dkeel.log.server.inetpoint=localhost:" + (PORT + 9), "-Dkeel.log.server.localport=" + (PORT + 8),
				LogServerTest.class.getName(), "alone"});
		try {
			assertTrue(client.waitFor(30, TimeUnit.SECONDS));
			assertEquals(read(out), 0, client.exitValue());
		} finally {
			client.destroy();
			out.delete();
		}
	}

	/** Keeps what it is given. */
	static class Kept implements Log.Printer {
		List printed = new ArrayList();
		public synchronized void print(Object o) {
			printed.add(o);
			// Wakes the test waiting for "end".
			notifyAll();
		}
	}

	/**
	 * In one JVM: the server reads a Level and an exception with its stack trace but no other
	 * objects; closing a printer leaves the other lanes of the LaneManager it was given open.
	 */
	@Test(timeout = 30000)
	public void serverReadsLogDataOnly() throws Exception {
		Kept kept = new Kept();
		LaneManager clientLM = new LaneManager(PORT + 7);
		LogServer server = new LogServer(kept, new LaneManager(PORT + 6));
		LaneAddress address = new LaneAddress("localhost:" + (PORT + 6), LogServer.NAME);
		LogServerPrinter printer = new LogServerPrinter(new Lane(address, clientLM), clientLM);
		Lane other = new Lane(address, clientLM);
		try {
			other.open();
			Exception ex = new IllegalStateException("outer", new IOException("inner"));
			// The Date is the one object the server must not pass on, so three of the four arrive:
			// the Level, the exception and "end".
			printer.print(Log.WARNING);
			printer.print(ex);
			printer.print(new Date());
			printer.print("end");
			synchronized (kept) {
				// "end" is sent last, so once it is kept the earlier objects have been handled.
				while (!kept.printed.contains("end"))
					kept.wait();
			}
			assertEquals(kept.printed.toString(), 3, kept.printed.size());
			assertEquals("WARNING", kept.printed.get(0).toString());
			Throwable read = (Throwable) kept.printed.get(1);
			assertEquals("inner", read.getCause().getMessage());
			// Compared element by element, so the trace travels with the exception.
			assertArrayEquals(ex.getStackTrace(), read.getStackTrace());
			printer.close();
			assertTrue(other.isOpened());
		} finally {
			server.close();
			clientLM.dispose();
		}
	}

	private static boolean listening() {
		try {
			// A successful connect is the only sign that the child server is listening.
			new Socket("localhost", PORT).close();
			return true;
		} catch (IOException ex) {
			return false;
		}
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
