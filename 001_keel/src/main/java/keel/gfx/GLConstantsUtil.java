package keel.gfx;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Names of the GL pixel formats and pixel types that images use.
 */
public class GLConstantsUtil {

	/**
	 * This runs parallel to formatStrings: the name at index i belongs to formats[i]. Both must
	 * change together.
	 */
	public static final int[] formats = {
		0x1900, 0x1901, 0x1902, 0x1903, 0x1904, 0x1905, 0x1906, 0x1907, 0x1908, 0x1909, 0x190A,
		0x8000, 0x80E1,
	};

	public static final List formatStrings = Collections.unmodifiableList(Arrays.asList(new String[] {
		"GL_COLOR_INDEX", "GL_STENCIL_INDEX", "GL_DEPTH_COMPONENT", "GL_RED", "GL_GREEN", "GL_BLUE",
		"GL_ALPHA", "GL_RGB", "GL_RGBA", "GL_LUMINANCE", "GL_LUMINANCE_ALPHA",
		"GL_ABGR_EXT", "GL_BGRA_EXT",
	}));

	/**
	 * This runs parallel to typeStrings, index for index.
	 */
	public static final int[] types = {
		0x1400, 0x1401, 0x1402, 0x1403, 0x1404, 0x1405,
		0x8032, 0x8033, 0x8034, 0x8035, 0x8036,
		0x8362, 0x8363, 0x8364, 0x8365, 0x8366, 0x8367, 0x8368,
	};

	public static final List typeStrings = Collections.unmodifiableList(Arrays.asList(new String[] {
		"GL_BYTE", "GL_UNSIGNED_BYTE", "GL_SHORT", "GL_UNSIGNED_SHORT", "GL_INT", "GL_UNSIGNED_INT",
		"GL_UNSIGNED_BYTE_3_3_2", "GL_UNSIGNED_SHORT_4_4_4_4", "GL_UNSIGNED_SHORT_5_5_5_1",
		"GL_UNSIGNED_INT_8_8_8_8", "GL_UNSIGNED_INT_10_10_10_2",
		"GL_UNSIGNED_BYTE_2_3_3_REV", "GL_UNSIGNED_SHORT_5_6_5", "GL_UNSIGNED_SHORT_5_6_5_REV",
		"GL_UNSIGNED_SHORT_4_4_4_4_REV", "GL_UNSIGNED_SHORT_1_5_5_5_REV",
		"GL_UNSIGNED_INT_8_8_8_8_REV", "GL_UNSIGNED_INT_2_10_10_10_REV",
	}));

	/**
	 * Types that images name in messages but don't hold.
	 */
	private static final int GL_BITMAP = 0x1A00, GL_FLOAT = 0x1406;

	/**
	 * What stringToConstant gives for a name it doesn't know; neither a format nor a type.
	 */
	public static final int UNKNOWN = -1;

	private GLConstantsUtil() {
	}

	public static String formatToString(int format) {
		return toString(formats, formatStrings, format);
	}

	public static String typeToString(int type) {
		// These are checked before the table, since neither constant is in types.
		if (type == GL_BITMAP)
			return "GL_BITMAP";
		if (type == GL_FLOAT)
			return "GL_FLOAT";
		return toString(types, typeStrings, type);
	}

	/**
	 * The format or type of that name; GL_BGRA stands for GL_BGRA_EXT and GL_ABGR for GL_ABGR_EXT.
	 * UNKNOWN for any other name.
	 */
	public static int stringToConstant(String name) {
		int i = formatStrings.indexOf(name);
		// For example, "GL_BGRA" isn't listed, so "GL_BGRA_EXT" is tried. Formats are searched
		// before types.
		if (i < 0)
			i = formatStrings.indexOf(name + "_EXT");
		if (i >= 0)
			return formats[i];
		i = typeStrings.indexOf(name);
		if (i >= 0)
			return types[i];
		return UNKNOWN;
	}

	private static String toString(int[] constants, List names, int constant) {
		for (int i = 0; i < constants.length; i++) {
			if (constants[i] == constant)
				return (String)names.get(i);
		}
		// Unlisted constants come back in hex; UNKNOWN (-1) gives "0xffffffff". The result is
		// never null.
		return "0x" + Integer.toHexString(constant);
	}
}
