/*
 * Abstract font contract for drawing through GLGraphics: plain, scaled and attributed strings,
 * per-character lookup, string width, and the whole font's ascent, descent and height.
 */
package bridara.gfx.font;

import java.text.AttributedString;

import keel.gfx.GLGraphics;

public abstract class GLFont {

  public abstract void draw( String text, float x, float y, GLGraphics g );
  public abstract void draw( String text, float x, float y, float size, GLGraphics g );
  public abstract void draw( AttributedString text, float x, float y, GLGraphics g );
  public abstract float getWidth( String text );
  public abstract FontCharacter getCharacter( char c );
  public abstract int getAscent();
  public abstract int getDescent();
  public abstract int getHeight();
  
}
