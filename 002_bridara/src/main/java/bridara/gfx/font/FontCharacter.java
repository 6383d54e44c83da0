/*
 * Abstract holder of one character's metrics: subclasses fill ascent, descent, advance, left-side
 * bearing and integer bounds, and draw the glyph at a point, optionally scaled by size.
 */
package bridara.gfx.font;

import java.awt.Rectangle;

import keel.gfx.GLGraphics;

public abstract class FontCharacter {
  
  float ascent;
  float descent;
  float advance;
  float lsb;
  Rectangle bounds;

  public float getAscent() { return ascent; }
  public float getDescent(){ return descent; }
  public float getLSB()    { return lsb; }
  public Rectangle getRect() { return bounds; }
  public float getAdvance(){ return advance; }

  public abstract void draw( float x, float y, GLGraphics g );
  public abstract void draw( float x, float y, float size, GLGraphics g );

}
