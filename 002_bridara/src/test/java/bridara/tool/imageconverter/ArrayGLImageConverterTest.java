/*
 * Runs ArrayGLImageConverter through its main in a separate JVM, working in a temporary folder. It
 * reads back the .agi files that main writes by Java deserialization. It then checks the default
 * format for a PNG and a JPEG, the -f and -t options, and that an unknown type prints usage and
 * writes nothing.
 */
package bridara.tool.imageconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import bridara.gfx.image.ArrayGLImage;

/**
 * The converter as its command runs it, in a JVM of its own (it ends with System.exit).
 */
public class ArrayGLImageConverterTest {

	/**
	 * Six opaque ARGB pixels laid out as a 3x2 image, row by row.
	 */
	static final int[] PIXELS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFABCDEF, 0xFF808080, 0xFF123456};

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	String convert(String[] args) throws Exception {
		// The five fixed leading arguments: the java binary, headless mode, -cp, the test's class
		// path, and the converter class.
		String[] command = new String[args.length + 5];
		command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		command[1] = "-Djava.awt.headless=true";
		command[2] = "-cp";
		command[3] = System.getProperty("java.class.path");
		command[4] = ArrayGLImageConverter.class.getName();
		System.arraycopy(args, 0, command, 5, args.length);
		// Relative file names resolve inside the temporary folder. Standard error is merged into
		// standard output, so a single read loop drains both.
		Process p = new ProcessBuilder(command).directory(dir.getRoot()).redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = p.getInputStream();
		// The output is read to its end before waitFor, so the child cannot stall on a full pipe.
		for (int b; (b = in.read()) >= 0;)
			out.write(b);
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(out.toString(), 0, p.exitValue());
		return out.toString();
	}

	ArrayGLImage read(String name) throws Exception {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir.getRoot(), name)));
		try {
			return (ArrayGLImage)in.readObject();
		} finally {
			in.close();
		}
	}

	/**
	 * Rotates ARGB into RGBA, e.g. 0xFFABCDEF becomes 0xABCDEFFF.
	 */
	static int rgba(int argb) {
		return argb << 8 | argb >>> 24;
	}

	@Test
	public void convertImages() throws Exception {
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, 3, 2, PIXELS, 0, 3);
		ImageIO.write(image, "png", dir.newFile("a.png"));
		BufferedImage photo = new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 8; y++)
				photo.setRGB(x, y, y < 4 ? 0x3366CC : 0xCC9933);
		ImageIO.write(photo, "jpg", dir.newFile("b.jpg"));

		convert(new String[] {"a.png", "b.jpg"});
		ArrayGLImage a = read("a.agi");
		assertEquals("GL_RGBA GL_UNSIGNED_BYTE 3x2", a.getFormatString() + " " + a.getTypeString() + " " + a.getWidth() + "x" + a.getHeight());
		for (int i = 0; i < PIXELS.length; i++)
			assertEquals(rgba(PIXELS[i]), a.getPixel(i % 3, 1 - i / 3));
		ArrayGLImage b = read("b.agi");
		assertEquals(16, b.getWidth());
		int[] expected = {0xCC9933FF, 0x3366CCFF};
		for (int y = 0; y < 2; y++)
			for (int c = 0; c < 32; c += 8)
				assertEquals(expected[y] >>> c & 0xFF, b.getPixel(3, 1 + y * 5) >>> c & 0xFF, 12);

		convert(new String[] {"-f", "GL_LUMINANCE", "a.png"});
		a = read("a.agi");
		assertEquals(6409, a.getFormat());
		// Pixel (1, 1) is pure green: (0+255+0)/3 = 0x55. Pixel (1, 0) is the grey 0x808080, which
		// stays 0x80.
		assertEquals(0x555555FF, a.getPixel(1, 1));
		assertEquals(0x808080FF, a.getPixel(1, 0));

		convert(new String[] {"-f", "GL_RGB", "-t", "GL_UNSIGNED_SHORT_5_6_5", "a.png"});
		a = read("a.agi");
		// One short per pixel.
		assertEquals(3 * 2, ((short[])a.getPixels()).length);
		// Pixel (0, 0) is 0xABCDEF: 0xAB&0xF8=0xA8, 0xCD&0xFC=0xCC and 0xEF&0xF8=0xE8. The format
		// has no alpha, so alpha reads as 0xFF.
		assertEquals(0xA8CCE8FF, a.getPixel(0, 0));

		// Deleted first, so its absence afterwards shows that the refused run wrote nothing.
		// convert also asserts that the run still exits with 0.
		assertTrue(new File(dir.getRoot(), "a.agi").delete());
		assertTrue(convert(new String[] {"-t", "GL_UNSIGNED_NOTHING", "a.png"}).indexOf("Usage") >= 0);
		assertFalse(new File(dir.getRoot(), "a.agi").exists());
	}
}
