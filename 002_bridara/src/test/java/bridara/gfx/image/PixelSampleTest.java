/*
 * Writes four fixed colours into a 2x2 image of each format and type pair that ArrayGLImage
 * accepts, then reads them back. It reads them once from that image and once after converting to
 * RGBA unsigned bytes, and also converts the other way. The constructor turns the pair's names
 * into a component string and per-component masks. expected() uses these two to predict each
 * pixel, so it keeps the same order of components the format stores.
 */
package bridara.gfx.image;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collection;

import keel.gfx.GLConstantsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Colours (0xRRGGBBAA) through the PixelSample of every format and type ArrayGLImage accepts.
 * What comes back is worked out here from the components the format keeps, each cut to the bits
 * the type gives it.
 */
@RunWith(Parameterized.class)
public class PixelSampleTest {

	/**
	 * The full-precision format and type that getConvertedImage targets and that convertFromRGBA
	 * starts from.
	 */
	static final int RGBA = 6408, UNSIGNED_BYTE = 5121;
	/**
	 * Colour i goes to pixel (i % 2, i / 2), so the four of them fill the 2x2 image.
	 */
	static final int[] COLOURS = {0x12345678, 0xFEDCBA98, 0x80FF01C3, 0x3C5AA50F};

	@Parameters(name = "{0} {1}")
	public static Collection pairs() {
		Collection pairs = new ArrayList();
		// Every format is crossed with every type, and only the pairs isFormatValid accepts become
		// runs. Each run gets the names, which the constructor maps back to constants.
		for (int f = 0; f < GLConstantsUtil.formats.length; f++)
			for (int t = 0; t < GLConstantsUtil.types.length; t++)
				if (ArrayGLImage.isFormatValid(GLConstantsUtil.formats[f], GLConstantsUtil.types[t], 1))
					pairs.add(new Object[] {GLConstantsUtil.formatStrings.get(f),
						GLConstantsUtil.typeStrings.get(t)});
		// A fixed count, so adding or dropping an accepted pair fails here until the tables below
		// are checked for it.
		assertEquals(98, pairs.size());
		return pairs;
	}

	final int format, type;
	/**
	 * The channels the format stores, in order, and the bits the type keeps of each.
	 */
	final String components;
	/**
	 * Indexed by position in components, not by colour channel. For a 5_6_5 type the first three
	 * entries are 0xF8, 0xFC and 0xF8.
	 */
	final int[] masks;

	public PixelSampleTest(String format, String type) {
		this.format = GLConstantsUtil.stringToConstant(format);
		this.type = GLConstantsUtil.stringToConstant(type);
		// Any format not listed falls through to "L".
		components = format.equals("GL_RGB") ? "RGB" : format.equals("GL_RGBA") ? "RGBA"
			: format.equals("GL_BGRA_EXT") ? "BGRA" : format.equals("GL_ABGR_EXT") ? "ABGR"
			: format.equals("GL_RED") ? "R" : format.equals("GL_GREEN") ? "G"
			: format.equals("GL_BLUE") ? "B" : format.equals("GL_ALPHA") ? "A"
			: format.equals("GL_LUMINANCE_ALPHA") ? "LA" : "L";
		// `indexOf(...) > 0` can never match at index 0, because type names carry a "GL_" prefix.
		// 5_5_5 keeps one alpha bit (0x80), and 10_10 keeps two (0xC0).
		masks = type.endsWith("3_3_2") || type.endsWith("2_3_3_REV") ? new int[] {0xE0, 0xE0, 0xC0}
			: type.indexOf("5_6_5") > 0 ? new int[] {0xF8, 0xFC, 0xF8}
			: type.indexOf("4_4_4_4") > 0 ? new int[] {0xF0, 0xF0, 0xF0, 0xF0}
			: type.indexOf("5_5_5") > 0 ? new int[] {0xF8, 0xF8, 0xF8, 0x80}
			: type.indexOf("10_10") > 0 ? new int[] {0xFF, 0xFF, 0xFF, 0xC0}
			: new int[] {0xFF, 0xFF, 0xFF, 0xFF};
	}

	/**
	 * Example: 0x12345678 as GL_RGB with a 5_6_5 type gives R 0x12&0xF8=0x10, G 0x34&0xFC=0x34 and
	 * B 0x56&0xF8=0x50. Alpha is absent, so the result is 0x103450FF.
	 */
	int expected(int c) {
		int[] rgba = {c >>> 24, c >>> 16 & 0xFF, c >>> 8 & 0xFF, c & 0xFF};
		int[] out = {-1, -1, -1, -1};
		// The index in "ABGR" maps a letter to its RGBA slot: R→0, G→1, B→2, A→3. 'L' averages R,
		// G and B: for 0x12345678 that is (0x12+0x34+0x56)/3 = 0x34, which goes into all three
		// slots.
		for (int i = 0; i < components.length(); i++) {
			char ch = components.charAt(i);
			if (ch == 'L')
				out[0] = out[1] = out[2] = (rgba[0] + rgba[1] + rgba[2]) / 3 & masks[i];
			else
				out[3 - "ABGR".indexOf(ch)] = rgba[3 - "ABGR".indexOf(ch)] & masks[i];
		}
		// Slots no component filled stay -1. They become 0 for colour and 0xFF for alpha.
		int e = 0;
		for (int i = 0; i < 4; i++)
			e = e << 8 | (out[i] >= 0 ? out[i] : i == 3 ? 0xFF : 0);
		return e;
	}

	void assertColours(ArrayGLImage image) {
		for (int i = 0; i < COLOURS.length; i++)
			assertEquals("pixel " + i, Integer.toHexString(expected(COLOURS[i])),
				Integer.toHexString(image.getPixel(i % 2, i / 2)));
	}

	@Test
	public void setAndGetPixels() {
		// Losses happen in setPixel. The conversion to RGBA must keep what is left unchanged.
		ArrayGLImage image = new ArrayGLImage(2, 2, format, type);
		for (int i = 0; i < COLOURS.length; i++)
			image.setPixel(i % 2, i / 2, COLOURS[i]);
		assertColours(image);
		assertColours(image.getConvertedImage(RGBA, UNSIGNED_BYTE));
	}

	@Test
	public void convertFromRGBA() {
		ArrayGLImage image = new ArrayGLImage(2, 2, RGBA, UNSIGNED_BYTE);
		for (int i = 0; i < COLOURS.length; i++)
			image.setPixel(i % 2, i / 2, COLOURS[i]);
		// Converting from full precision has to cut each component to the same bits that setPixel
		// would.
		image.convert(format, type);
		assertEquals(format, image.getFormat());
		assertColours(image);
	}
}
