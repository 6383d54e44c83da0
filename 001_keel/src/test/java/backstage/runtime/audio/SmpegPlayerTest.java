/*
 * Plays a 1.5 s MP3 through the shared SmpegPlayer from getPlayer, which is closed after each
 * test. It opens the sound from an Archive resource and from a File, and rejects a non-MPEG file
 * with IOException. It checks a restart from the top after stop, a resume from a seek point, and
 * looping until setLoop(false) lets the play thread end.
 */
package backstage.runtime.audio;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import keel.resource.Archive;

/**
 * The player on keel_smpeg and libsmpeg, with SDL's dummy audio driver (set by the build).
 * tone.mp3: 1.5 s of 440 Hz, made with lame -m m -b 8 --resample 16.
 */
public class SmpegPlayerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	SmpegPlayer player = SmpegPlayer.getPlayer();

	@After
	public void close() {
		player.close();
	}

	File tone() throws Exception {
		return new File(getClass().getResource("tone.mp3").toURI());
	}

	/**
	 * Polls every 10 ms for up to 5 s until the time reaches the target, then asserts, so a slow
	 * start does not fail the test.
	 */
	void awaitTime(int time) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (player.getCurrentTime() < time && System.currentTimeMillis() < end) Thread.sleep(10);
		assertTrue("time " + player.getCurrentTime(), player.getCurrentTime() >= time);
	}

	@Test
	public void playsAResourceAndStartsAgainFromTheTop() throws Exception {
		Archive archive = new Archive();
		archive.createResource("/tone.mp3", Files.readAllBytes(tone().toPath()));
		player.open(archive.getResource("/tone.mp3"));
		// The reported length must be within 150 ms of 1500.
		assertEquals(1500, player.getTotalTime(), 150);
		player.play();
		awaitTime(300);
		player.stop();
		player.play();
		assertTrue(player.getCurrentTime() < 300);
	}

	@Test
	public void opensAFileAndSeeks() throws Exception {
		File text = tmp.newFile("text.mp3");
		Files.write(text.toPath(), "not MPEG audio".getBytes());
		try {
			player.open(text);
			fail();
		} catch (IOException expected) {
		}
		player.open(tone());
		player.play();
		player.stop();
		// Seeking while stopped sets where the next play begins, so the time lands between 700 and
		// 1200.
		player.seek(800);
		player.play();
		int time = player.getCurrentTime();
		assertTrue("time " + time, time >= 700 && time < 1200);
	}

	@Test
	public void loopsUntilLoopIsTurnedOff() throws Exception {
		player.open(tone());
		player.play();
		// Sleeping a second past the total time shows playback looped: the thread is still alive.
		Thread.sleep(player.getTotalTime() + 1000);
		assertTrue(player.player.isAlive());
		player.setLoop(false);
		// After loop is turned off, the thread must end within one more pass plus three seconds.
		player.player.join(player.getTotalTime() + 3000);
		assertFalse(player.player.isAlive());
		assertFalse(player.playingSmpeg(player.smepgAudio));
	}
}
