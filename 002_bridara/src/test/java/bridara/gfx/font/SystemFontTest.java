package bridara.gfx.font;

import static org.junit.Assert.assertEquals;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;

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
			g.glMatrixMode(0x1701); // GL_PROJECTION
			g.glLoadIdentity();
			g.glOrtho(0, 128, 64, 0, -1, 1); // y down
			g.glMatrixMode(0x1700); // GL_MODELVIEW
			g.glLoadIdentity();
			g.glEnable(0x0BE2); // GL_BLEND
			g.glBlendFunc(0x0302, 0x0303); // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
			assertEquals(layout.getAdvance(), font.getWidth("HI"), 0.5f);
			for (int stroke = 0; stroke <= 6; stroke += 6) {
				Shape outline = layout.getOutline(null);
				if (stroke > 0) {
					font.setStroke(new BasicStroke(stroke));
					outline = new BasicStroke(stroke).createStrokedShape(outline);
				}
				g.glClearColor(0, 0, 0, 1);
				g.glClear(0x4000);
				font.draw("HI", 20, 44, g);
				Rectangle ink = ink(g);
				g.glClear(0x4000);
				font.draw(new AttributedString("HI"), 20, 44, g);
				assertEquals("attributed, stroke " + stroke, ink, ink(g));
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

	/** the bounds of the lit pixels, y down */
	static Rectangle ink(GLGraphics g) {
		ArrayGLImage frame = ArrayGLImage.fromFrameBuffer(0, 0, 128, 64, 6408, 5121, g);
		Rectangle ink = null;
		for (int i = 0; i < 128 * 64; i++) {
			if (frame.getPixel(i % 128, i / 128) >>> 24 > 127) {
				Rectangle pixel = new Rectangle(i % 128, 63 - i / 128, 1, 1);
				ink = ink == null ? pixel : ink.union(pixel);
			}
		}
		return ink;
	}
}
