package backstage.runtime.audio;

import static org.junit.Assert.*;

import org.junit.Test;

import keel.resource.Archive;
import keel.resource.Resource;

public class SmpegPlayerTest {

	@Test
	public void opensAResource() throws Exception {
		Archive archive = new Archive();
		archive.createResource("/bgm.mp3", new byte[] { 1, 2, 3 });
		Resource res = archive.getResource("/bgm.mp3");

		// stands in for the SMPEG natives, which no library here provides
		final byte[][] opened = new byte[1][];
		SmpegPlayer player = new SmpegPlayer() {
			long openSmpeg(byte[] data, int offset, int length) {
				opened[0] = new byte[length];
				System.arraycopy(data, offset, opened[0], 0, length);
				return 1;
			}
			int getTotalTimeSmpeg(long smpeg) { return 500; }
		};
		player.open(res);
		assertTrue(player.isOpened());
		assertArrayEquals(new byte[] { 1, 2, 3 }, opened[0]);
		assertEquals(500, player.getTotalTime());
	}
}
