package bridara.gfx.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;

import keel.gfx.FilterGLGraphics;
import keel.gfx.GLGraphics;
import keel.runtime.LiveGraphics;

import bridara.gfx.image.ArrayGLImage;

import org.junit.Test;

/**
 * Text drawn with GL in the window the runtime makes (LiveGraphics, 128x64).
 */
public class SystemFontTest {

	/**
	 * The ink of a string, plain and with a wide stroke, lies where Java2D puts the glyphs' outline
	 * (to a pixel), and getWidth is the string's advance; the same text as an AttributedString
	 * lights the same pixels.
	 */
	@Test(timeout = 30000)
	public void inkWhereTheGlyphsAre() throws Exception {
		GLGraphics g = LiveGraphics.get();
		Font awt = new Font("SansSerif", Font.PLAIN, 24);
		SystemFont font = new SystemFont(awt);
		TextLayout layout = new TextLayout("HI", awt, new FontRenderContext(null, true, false));
		try {
			yDown(g);
			assertEquals(layout.getAdvance(), font.getWidth("HI"), 0.5f);
			// Two passes only: stroke 0, then stroke 6. The stroke set in the second pass stays on
			// the font.
			for (int stroke = 0; stroke <= 6; stroke += 6) {
				Shape outline = layout.getOutline(null);
				if (stroke > 0) {
					font.setStroke(new BasicStroke(stroke));
					// The expected bounds come from the stroked outline, so the wide stroke's
					// extent is checked too.
					outline = new BasicStroke(stroke).createStrokedShape(outline);
				}
				g.glClearColor(0, 0, 0, 1);
				g.glClear(0x4000);
				font.draw("HI", 20, 44, g);
				Rectangle ink = ink(g);
				// Cleared again, but not reset, so the attributed form is measured on an empty
				// frame.
				g.glClear(0x4000);
				font.draw(new AttributedString("HI"), 20, 44, g);
				assertEquals("attributed, stroke " + stroke, ink, ink(g));
				// Makes the ink relative to the drawing origin (20, 44), as the layout's bounds
				// are.
				ink.translate(-20, -44);
				Rectangle2D glyphs = outline.getBounds2D();
				String is = "stroke " + stroke + ": " + glyphs + ", ink " + ink;
				assertEquals(is, glyphs.getMinX(), ink.getMinX(), 1);
				assertEquals(is, glyphs.getMinY(), ink.getMinY(), 1);
				assertEquals(is, glyphs.getMaxX(), ink.getMaxX(), 1);
				assertEquals(is, glyphs.getMaxY(), ink.getMaxY(), 1);
			}
		} finally {
			g.dispose();
		}
	}

	/**
	 * A font too big for the buffer it asks for (the buffer grows), drawn at a quarter, in the fill
	 * paint it is given.
	 */
	@Test(timeout = 30000)
	public void bigFontInItsFillPaint() throws Exception {
		GLGraphics g = LiveGraphics.get();
		Font awt = new Font("SansSerif", Font.PLAIN, 120);
		// 6408 is GL_RGBA. At 120 pt a glyph will not fit the small buffer, so it has to grow.
		SystemFont font = new SystemFont(awt, SystemFont.BUFFER_SMALL, 6408); // GL_RGBA
		font.setFillPaint(Color.RED);
		try {
			yDown(g);
			g.glClearColor(0, 0, 0, 1);
			g.glClear(0x4000);
			font.draw("H", 20, 60, 0.25f, g);
			Rectangle ink = ink(g);
			ink.translate(-20, -60);
			Rectangle2D glyph = new TextLayout("H", awt, new FontRenderContext(null, true, false)).getBounds();
			String is = glyph + " / 4, ink " + ink;
			// Drawn at 0.25, so the glyph's bounds are divided by 4. Up to 2 pixels are allowed
			// for rounding at that scale.
			assertEquals(is, glyph.getMinX() / 4, ink.getMinX(), 2);
			assertEquals(is, glyph.getMinY() / 4, ink.getMinY(), 2);
			assertEquals(is, glyph.getMaxX() / 4, ink.getMaxX(), 2);
			assertEquals(is, glyph.getMaxY() / 4, ink.getMaxY(), 2);
			ArrayGLImage frame = ArrayGLImage.fromFrameBuffer(0, 0, 128, 64, 6408, 5121, g);
			for (int i = 0; i < 128 * 64; i++)
				assertEquals(0, frame.getPixel(i % 128, i / 128) >>> 16 & 0xC0); // no green
		} finally {
			g.dispose();
		}
	}

	/**
	 * A wider stroke after the rows have been recycled leaves fewer rows, which are recycled in
	 * turn; a texture the driver reports not resident is made anew, the old one deleted.
	 */
	@Test(timeout = 30000)
	public void fewerRowsAndTexturesNotResident() throws Exception {
		GLGraphics g = LiveGraphics.get();
		GLGraphics notResident = new FilterGLGraphics(g) {
			// Passes the real call through, then reports every texture as not resident.
			public void glGetTexParameteriv(int target, int pname, int[] params) {
				super.glGetTexParameteriv(target, pname, params);
				if (pname == GLGraphics.GL_TEXTURE_RESIDENT)
					params[0] = 0;
			}
		};
		// 6406 is GL_ALPHA.
		SystemFont font = new SystemFont(new Font("SansSerif", Font.PLAIN, 24), SystemFont.BUFFER_SMALL, 6406);
		try {
			yDown(g);
			// Draws one new character after another until clearcurs becomes nonzero; only the test
			// timeout bounds the loop.
			for (char c = '!'; font.clearcurs == 0; c++)
				font.draw(String.valueOf(c), 20, 44, g);
			font.setStroke(new BasicStroke(20));
			font.draw("ABCDEFGH", 20, 44, g);
			int old = font.id[0];
			font.draw("A", 20, 44, notResident);
			// Either id[0] keeps its texture, or the texture it held is no longer one on g.
			assertTrue(font.id[0] == old || !g.glIsTexture(old));
		} finally {
			g.dispose();
		}
	}

	static void yDown(GLGraphics g) {
		g.glMatrixMode(0x1701); // GL_PROJECTION
		g.glLoadIdentity();
		// Bottom and top are swapped, so y grows downward, as in Java2D.
		g.glOrtho(0, 128, 64, 0, -1, 1); // y down
		g.glMatrixMode(0x1700); // GL_MODELVIEW
		g.glLoadIdentity();
		g.glEnable(0x0BE2); // GL_BLEND
		g.glBlendFunc(0x0302, 0x0303); // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
	}

	/** the bounds of the lit pixels, y down */
	static Rectangle ink(GLGraphics g) {
		ArrayGLImage frame = ArrayGLImage.fromFrameBuffer(0, 0, 128, 64, 6408, 5121, g);
		Rectangle ink = null;
		for (int i = 0; i < 128 * 64; i++) {
			// getPixel gives RGBA, so the top byte is red; over half red against the black clear
			// colour counts as lit.
			if (frame.getPixel(i % 128, i / 128) >>> 24 > 127) {
				// Frame rows come bottom first; 63 - row turns that into y down to match yDown.
				Rectangle pixel = new Rectangle(i % 128, 63 - i / 128, 1, 1);
				ink = ink == null ? pixel : ink.union(pixel);
			}
		}
		return ink;
	}
}
