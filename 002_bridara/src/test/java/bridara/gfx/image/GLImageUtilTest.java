package bridara.gfx.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import javax.imageio.ImageIO;

import keel.gfx.GLConstantsUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GLImageUtilTest {

	/**
	 * ARGB, top row first; the last row holds a transparent and a half transparent pixel.
	 */
	static final int[] PIXELS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0x00ABCDEF, 0x80A0C833, 0xFF123456};

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	static byte[] png() throws Exception {
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, 3, 2, PIXELS, 0, 3);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	File pngFile() throws Exception {
		File file = dir.newFile("image.png");
		FileOutputStream out = new FileOutputStream(file);
		out.write(png());
		out.close();
		return file;
	}

	/**
	 * Opaque pixels; the AWT toolkit decodes to premultiplied pixels, which keep no colour where
	 * alpha is 0.
	 */
	@Test
	public void imagesFromBytesAndFromFile() throws Exception {
		BufferedImage image = GLImageUtil.createBufferedImage(png(), BufferedImage.TYPE_INT_ARGB, false);
		for (int i = 0; i < 3; i++)
			assertEquals(PIXELS[i], image.getRGB(i, 0));
		image = GLImageUtil.createBufferedImage(pngFile().getPath(), BufferedImage.TYPE_INT_RGB, true);
		// With flip, row 0 holds the bottom row, so (2, 0) is PIXELS[5]. TYPE_INT_RGB keeps no
		// alpha, so only the colour is compared.
		assertEquals(PIXELS[5] & 0xFFFFFF, image.getRGB(2, 0) & 0xFFFFFF);

		ArrayGLImage gl = GLImageUtil.createArrayGLImage(png());
		// (1, 1) holds the top row's green pixel: rows come bottom first.
		assertEquals(0x00FF00FF, gl.getPixel(1, 1));
		gl = GLImageUtil.createArrayGLImage(new File(dir.getRoot(), "image.png").getPath(), 6407, 33635, false);
		// Unflipped, (2, 0) is PIXELS[2], blue. In 5_6_5, 0xFF becomes 0xF8.
		assertEquals(0x0000F8FF, gl.getPixel(2, 0));
	}

	/** bytes and files the toolkit can't decode are refused, not handed on as null */
	@Test
	public void undecodableImagesRefused() {
		try {
			GLImageUtil.createArrayGLImage(new byte[] {1, 2, 3});
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			GLImageUtil.createBufferedImage(new File(dir.getRoot(), "none.png").getPath(), BufferedImage.TYPE_INT_ARGB, true);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * The JAI path, taken on Windows where JAI is installed; here GLImageUtil is loaded again with
	 * os.name set so, and JAI is the stand-in. Unflipped, the pixels come as they are; the flip
	 * goes through premultiplied pixels, so there only the opaque ones are checked.
	 */
	@Test
	public void imagesThroughJAI() throws Exception {
		URL[] path = {location(GLImageUtil.class), location(GLConstantsUtil.class),
			location(javax.media.jai.JAI.class)};
		String os = System.getProperty("os.name");
		Class util;
		System.setProperty("os.name", "Windows XP");
		try {
			// With a null parent, GLImageUtil is loaded and initialized anew, and its static setup
			// reads os.name as set here. The property is restored right after, so other tests see
			// the real one.
			util = Class.forName(GLImageUtil.class.getName(), true, new URLClassLoader(path, null));
		} finally {
			System.setProperty("os.name", os);
		}
		Method fromBytes = util.getMethod("createBufferedImage", new Class[] {byte[].class, int.class, boolean.class});
		Method fromFile = util.getMethod("createBufferedImage", new Class[] {String.class, int.class, boolean.class});
		Object[] flags = {Boolean.FALSE, Boolean.TRUE};
		for (int f = 0; f < 2; f++) {
			Object[] args = {png(), new Integer(BufferedImage.TYPE_INT_ARGB), flags[f]};
			BufferedImage image = (BufferedImage)fromBytes.invoke(null, args);
			// newFile fails on a file that already exists, so the PNG is written only in the first
			// pass; the second reuses its path.
			args[0] = f == 0 ? pngFile().getPath() : new File(dir.getRoot(), "image.png").getPath();
			BufferedImage fromfile = (BufferedImage)fromFile.invoke(null, args);
			for (int i = 0; i < PIXELS.length; i++) {
				// Flipped pixels pass through premultiplied form, so those with alpha below 0xFF
				// are skipped.
				if (f == 1 && PIXELS[i] >>> 24 != 0xFF)
					continue;
				// Flipped, the top row of PIXELS lands at y 1.
				int y = f == 0 ? i / 3 : 1 - i / 3;
				assertEquals("pixel " + i, Integer.toHexString(PIXELS[i]), Integer.toHexString(image.getRGB(i % 3, y)));
				assertEquals(image.getRGB(i % 3, y), fromfile.getRGB(i % 3, y));
			}
		}
	}

	static URL location(Class c) {
		return c.getProtectionDomain().getCodeSource().getLocation();
	}
}
