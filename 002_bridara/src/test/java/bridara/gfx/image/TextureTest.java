package bridara.gfx.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import keel.gfx.GLGraphics;
import keel.resource.Archive;
import keel.runtime.LiveGraphics;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * Images and textures through GL, in the window and context the runtime makes (LiveGraphics).
 */
public class TextureTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	@Rule
	public Timeout timeout = new Timeout(30, TimeUnit.SECONDS);

	GLGraphics g;

	@Before
	public void current() throws Exception {
		g = LiveGraphics.get();
		g.glBindTexture(GLGraphics.GL_TEXTURE_2D, 0); // the default texture, unless a test binds one
	}

	@After
	public void free() {
		if (g == null)
			return;
		g.glDisable(GLGraphics.GL_TEXTURE_3D); // bind enables it; it would hide 2D textures
		g.dispose();
	}

	/** w x h x d opaque pixels, each another colour */
	static ArrayGLImage image(int w, int h, int d, int format) {
		// 5121 is GL_UNSIGNED_BYTE. Images deeper than one slice are 3D.
		ArrayGLImage image = new ArrayGLImage(d > 1 ? 3 : 2, w, h, d, format, 5121);
		for (int i = 0; i < w * h * d; i++)
			image.setPixel(i % w, i / w % h, i / w / h, i * 0x3B5D7F00 + 0x11223300 | 0xFF);
		return image;
	}

	static void assertPixels(ArrayGLImage expected, ArrayGLImage image) {
		assertEquals(expected.getWidth() + "x" + expected.getHeight() + "x" + expected.getDepth(),
			image.getWidth() + "x" + image.getHeight() + "x" + image.getDepth());
		for (int z = 0; z < image.getDepth(); z++)
			for (int y = 0; y < image.getHeight(); y++)
				for (int x = 0; x < image.getWidth(); x++)
					assertEquals(x + "," + y + "," + z, Integer.toHexString(expected.getPixel(x, y, z)),
						Integer.toHexString(image.getPixel(x, y, z)));
	}

	/**
	 * An image uploaded into a named texture comes back as it was: 15-byte RGB rows (GL_RGB8 reads
	 * back as GL_RGB), and a BGRA image from an .agi file of an archive.
	 */
	@Test
	public void texturesReadBackAsUploaded() throws Exception {
		// Five RGB pixels make 15-byte rows, which is not a multiple of GL's default row alignment
		// of 4.
		ArrayGLImage rgb = image(5, 2, 1, 6407);
		PlaneTexture plane = new PlaneTexture(GLGraphics.GL_TEXTURE_2D);
		assertTrue(plane.register());
		assertTrue(plane.bind(g));
		rgb.texImage(32849, g); // GL_RGB8
		assertPixels(rgb, plane.getAsArrayGLImage(g));

		ArrayGLImage bgra = image(4, 3, 1, 32993);
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir.getRoot(), "tex.agi")));
		out.writeObject(bgra);
		out.close();
		ResourceTexture texture = Texture.fromResource(Archive.openArchive(dir.getRoot()).getResource("/tex.agi"));
		assertTrue(texture.register());
		assertEquals(4, texture.getWidth());
		assertTrue(texture.bind(g));
		assertPixels(bgra, texture.getAsArrayGLImage(g));
		// Binding the resource texture must leave the plane's pixels as they were.
		assertPixels(rgb, plane.getAsArrayGLImage(g));
		texture.dispose();
		plane.dispose();
	}

	/**
	 * A part of a 3D image taken from a later slice (and rows cut short) lands in the texture.
	 */
	@Test
	public void subImageFromALaterSlice() {
		PlaneTexture plane = new PlaneTexture(GLGraphics.GL_TEXTURE_3D);
		plane.register();
		plane.bind(g);
		ArrayGLImage blank = new ArrayGLImage(2, 2, 2, 6408, 5121);
		blank.texImage(g);
		ArrayGLImage cube = image(2, 2, 2, 6408);
		cube.texSubImage(0, 0, 0, 0, 2, 1, 1, 0, 1, 1, g);
		// Expected: row y=1 of slice 1 lands in row 0 of slice 0, and the rest stays blank.
		blank.setPixel(0, 0, 0, cube.getPixel(0, 1, 1));
		blank.setPixel(1, 0, 0, cube.getPixel(1, 1, 1));
		assertPixels(blank, ArrayGLImage.fromTexImage(GLGraphics.GL_TEXTURE_3D, g));
		plane.dispose();
	}

	/** the 2D texture bound, read back, as ARGB */
	int[] textureARGB() {
		ArrayGLImage back = ArrayGLImage.fromTexImage(GLGraphics.GL_TEXTURE_2D, g);
		int[] argb = new int[back.getWidth() * back.getHeight()];
		for (int i = 0; i < argb.length; i++) {
			int rgba = back.getPixel(i % back.getWidth(), i / back.getWidth());
			// Moves alpha to the top: 0x112233FF becomes 0xFF112233.
			argb[i] = rgba >>> 8 | rgba << 24;
		}
		return argb;
	}

	/**
	 * A BufferedGLImage handing GL its own int array (texImage, updateByFrameBuffer clipped to the
	 * image), and one going through a copy, uploaded at the level and internal format given.
	 */
	@Test
	public void bufferedImageToAndFromGL() {
		BufferedGLImage direct = new BufferedGLImage(3, 2);
		assertTrue(direct.isDirectDrawing());
		BufferedImage bi = direct.getBufferedImage();
		int[] argb = new int[6];
		for (int i = 0; i < 6; i++)
			argb[i] = i * 0x3B5D7F + 0x80112233;
		bi.setRGB(0, 0, 3, 2, argb, 0, 3);
		direct.texImage(g);
		assertEquals(Arrays.toString(argb), Arrays.toString(textureARGB()));

		g.glClearColor(0.6f, 0, 0, 1);
		// 0x4000 is GL_COLOR_BUFFER_BIT. A red of 0.6 reads back as 0x99.
		g.glClear(0x4000);
		// A 2x2 block placed at (1,1) of the 3x2 image: only pixels 4 and 5 fall inside.
		direct.updateByFrameBuffer(0, 0, 2, 2, 1, 1, g);
		argb[4] = argb[5] = 0xFF990000;
		assertEquals(Arrays.toString(argb), Arrays.toString(bi.getRGB(0, 0, 3, 2, null, 0, 3)));

		BufferedGLImage copied = new BufferedGLImage(4, 4, BufferedImage.TYPE_INT_BGR);
		assertFalse(copied.isDirectDrawing());
		bi = copied.getBufferedImage();
		bi.setRGB(0, 0, 4, 4, new int[16], 0, 4);
		// Placed at (-2,-1), the block covers x 0-1 and y 0-2 of the image. TYPE_INT_BGR has no
		// alpha, so untouched pixels read 0xFF000000.
		copied.updateByFrameBuffer(0, 0, 4, 4, -2, -1, g);
		assertEquals(0xFF990000, bi.getRGB(1, 2));
		assertEquals(0xFF000000, bi.getRGB(2, 0));
		assertEquals(0xFF000000, bi.getRGB(0, 3));
		copied.texImage(1, 32849, g); // GL_RGB8, at level 1
		int[] format = new int[1];
		g.glGetTexLevelParameteriv(GLGraphics.GL_TEXTURE_2D, 1, 4099, format); // GL_TEXTURE_INTERNAL_FORMAT
		assertEquals(32849, format[0]);
	}

	/**
	 * Images GL takes directly that hold no ints: gray bytes from the frame buffer, a part of a
	 * 5-6-5 image into a texture.
	 */
	@Test
	public void directImagesOfBytesAndShorts() {
		g.glClearColor(0.6f, 0, 0, 1);
		g.glClear(0x4000);
		BufferedGLImage gray = new BufferedGLImage(5, 3, BufferedImage.TYPE_BYTE_GRAY);
		// Placed one row down, so bytes 0-4 (row 0) stay 0 and rows 1-2 take 0x99.
		gray.updateByFrameBuffer(0, 0, 5, 3, 0, 1, g);
		byte[] expected = new byte[15];
		Arrays.fill(expected, 5, 15, (byte)0x99);
		assertEquals(Arrays.toString(expected),
			Arrays.toString(((DataBufferByte)gray.getBufferedImage().getRaster().getDataBuffer()).getData()));

		BufferedGLImage shorts = new BufferedGLImage(3, 3, BufferedImage.TYPE_USHORT_565_RGB);
		assertTrue(shorts.isDirectDrawing());
		shorts.texImage(g);
		// Set after the upload, so only the part sent next reaches the texture. Pixel (1,2) lands
		// at texel (0,1), index 3.
		shorts.getBufferedImage().setRGB(1, 2, 0xFF0000);
		shorts.texSubImage(0, 0, 0, 2, 2, 1, 1, g);
		int[] argb = new int[9];
		Arrays.fill(argb, 0xFF000000);
		argb[3] = 0xFFFF0000;
		assertEquals(Arrays.toString(argb), Arrays.toString(textureARGB()));
	}
}
