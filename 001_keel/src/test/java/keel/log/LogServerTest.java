package keel.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The LogServer program in a child JVM: it prints what a LogServerPrinter set as the root printer
 * of another JVM sends, and `LogServer stop` ends it. Ports from keel.net.test.port.
 */
public class LogServerTest {
	static final int PORT = Integer.getInteger("keel.net.test.port", 21000).intValue() + 50;

	/** The client JVM: logs one record, its argument, through the root logger's printer. */
	public static void main(String[] args) throws Exception {
		Log.get("app.Main").error("hello", args[0]);
		((LogServerPrinter) Log.getDefault().getPrinter()).close();
	}

	private static Process java(File err, String[] args) throws Exception {
		String[] command = new String[args.length + 3];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-cp";
		command[2] = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		System.arraycopy(args, 0, command, 3, args.length);
		ProcessBuilder builder = new ProcessBuilder(command);
		builder.redirectErrorStream(true);
		builder.redirectOutput(err);
		return builder.start();
	}

	@Test(timeout = 60000)
	public void serverPrintsRecordAndStops() throws Exception {
		File serverOut = File.createTempFile("logserver", ".txt");
		File out = File.createTempFile("logclient", ".txt");
		Process server = java(serverOut, new String[] {"keel.log.LogServer", "start", "" + PORT, "secret"});
		Process client = null, stop = null;
		try {
			// LogServerPrinter reports a failed open through Log, i.e. to itself: start after the server
			while (!listening())
				Thread.sleep(50);
			// a client leaving must not end the server: a second one is printed too
			String printed = null;
			for (int i = 1; i <= 2; i++) {
				client = java(out, new String[] {"-Dkeel.log.printer=keel.log.LogServerPrinter",
						"-Dkeel.log.server.inetpoint=localhost:" + PORT, "-Dkeel.log.server.localport=" + (PORT + 2 * i - 1),
						LogServerTest.class.getName(), "client" + i});
				assertTrue(client.waitFor(30, TimeUnit.SECONDS));
				assertEquals(read(out), 0, client.exitValue());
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
			server.destroy();
			if (client != null)
				client.destroy();
			if (stop != null)
				stop.destroy();
			serverOut.delete();
			out.delete();
		}
	}

	private static boolean listening() {
		try {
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
