/*
 * Checks that QTJavaPlayer starts again from the beginning when played after stop. It also checks
 * that seek and getCurrentTime hold a time past an hour, counted in milliseconds as the 300 ms
 * sleep check shows.
 */
package backstage.runtime.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * QTJavaPlayer on the QuickTime stand-in, whose time runs on at rate 1 while it plays.
 */
public class QTJavaPlayerTest {

	@Test
	public void playAfterStopStartsFromTheTop() throws Exception {
		QTJavaPlayer player = new QTJavaPlayer();
		player.open(new ByteArrayInputStream(new byte[16]));
		player.play();
		Thread.sleep(300);
		assertTrue(player.getCurrentTime() >= 300);
		player.stop();
		player.play();
		// Under 200 means playback restarted near zero instead of going on from past 300.
		assertTrue("" + player.getCurrentTime(), player.getCurrentTime() < 200);
		player.close();
	}

	@Test
	public void seeksPastAnHour() throws Exception {
		QTJavaPlayer player = new QTJavaPlayer();
		player.open(new ByteArrayInputStream(new byte[16]));
		// 4,000,000 ms is about 66.7 minutes, more than an hour.
		player.seek(4000000);
		assertEquals(4000000, player.getCurrentTime());
		player.close();
	}
}
