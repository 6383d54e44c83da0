/*
 * Tests ArrayGLImage as a resource and alongside BufferedImage. A 3D image is serialized into a
 * folder, opened through Archive and turned into a texture that is returned again for the same
 * resource. Pixels also pass in RGBA form between ArrayGLImage and five BufferedImage types.
 */
package bridara.gfx.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import keel.gfx.GLGraphics;
import keel.resource.Archive;
import keel.resource.Resource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArrayGLImageTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * A 3D image written as an .agi file comes back from a folder archive, and a texture is made
	 * of it.
	 */
	@Test
	public void textureFromSerializedImage() throws Exception {
		ArrayGLImage image = new ArrayGLImage(3, 2, 2, 6407, 33635); // GL_RGB, 5_6_5
		// Both values hold only bits that 5_6_5 keeps, so they read back unchanged. A pixel never
		// set reads back black with full alpha.
		image.setPixel(2, 1, 1, 0xF8FC00FF);
		image.setPixel(0, 1, 0, 0x0800F8FF);
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir.getRoot(), "cube.agi")));
		out.writeObject(image);
		out.close();

		Resource r = Archive.openArchive(dir.getRoot()).getResource("/cube.agi");
		ResourceTexture texture = Texture.fromResource(r);
		// A second call with the same resource returns the same texture object.
		assertSame(texture, Texture.fromResource(r));
		assertEquals(GLGraphics.GL_TEXTURE_3D, texture._getTarget());
		ArrayGLImage back = (ArrayGLImage)r.getContent();
		// Everything from the first '@' on is cut, so only the leading description is compared.
		assertEquals(image.toString().replaceAll("@.*", ""), back.toString().replaceAll("@.*", ""));
		assertEquals(0xF8FC00FF, back.getPixel(2, 1, 1));
		assertEquals(0x0800F8FF, back.getPixel(0, 1, 0));
		assertEquals(0x000000FF, back.getPixel(0, 0, 1));
	}

	/**
	 * The BufferedImage types ArrayGLImage takes pixels from, read and written through their
	 * samples. The colour's channels are the same in 5 bits.
	 */
	@Test
	public void bufferedImageSamples() {
		int[] types = {BufferedImage.TYPE_INT_RGB, BufferedImage.TYPE_INT_ARGB, BufferedImage.TYPE_INT_BGR,
			BufferedImage.TYPE_USHORT_565_RGB, BufferedImage.TYPE_USHORT_555_RGB};
		// Alpha 0x80, red 0x10, green 0, blue 0x08. Red and blue have no bits below the top five,
		// so the 565 and 555 types store them exactly.
		int argb = 0x80100008;
		for (int i = 0; i < types.length; i++) {
			BufferedImage bi = new BufferedImage(2, 1, types[i]);
			bi.setRGB(1, 0, argb);
			// Only TYPE_INT_ARGB keeps alpha; the other types read back opaque.
			int opaque = types[i] == BufferedImage.TYPE_INT_ARGB ? argb : argb | 0xFF000000;
			// ARGB to RGBA: shift left a byte and move alpha to the bottom, so 0xFF100008 becomes
			// 0x100008FF.
			int rgba = opaque << 8 | opaque >>> 24;
			assertEquals("type " + types[i], rgba, ArrayGLImage.fromBufferedImage(bi, 6408, 5121).getPixel(1, 0));
			// setRGBA on the sample must store a colour that getRGB then reads at (0, 0) as the
			// same ARGB value.
			ArrayGLImage.getPixelSample(bi).setRGBA(rgba);
			assertEquals("type " + types[i], Integer.toHexString(opaque), Integer.toHexString(bi.getRGB(0, 0)));
		}
	}
}
