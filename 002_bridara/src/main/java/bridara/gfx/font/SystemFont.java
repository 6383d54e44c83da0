/*
 * Renders text from a java.awt Font through OpenGL by drawing each character once with Java2D into
 * an off-screen canvas and copying its pixels into rows of one shared texture. getCharacter builds
 * and caches a SystemFontCharacter per char; its first draw reserves a span in an AllocTable row
 * and uploads the pixels, and each draw then emits one textured quad. Style setters only set
 * needsinit, and the next getCharacter or resident call runs initFont, which resizes canvas and
 * buffer, drops all cached characters and rows, and sets needssetup. Draws call resident first
 * and, when it returns false, setUpBuffer makes a fresh texture.
 */
package bridara.gfx.font;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Hashtable;

import keel.gfx.GLGraphics;

import bridara.gfx.image.GLImage;

public class SystemFont extends GLFont {

  public static final int BUFFER_SMALL  = 0;
  public static final int BUFFER_MIDDLE = 1;
  public static final int BUFFER_BIG    = 2;
  public static final int BUFFER_HUGE   = 3;
  public static final int BUFFER_DEFAULT= BUFFER_MIDDLE;

  BufferedImage image;
  Graphics2D g2;
  int canvasw,canvash;
  int margin;

  static int format,type;
  
  Color    backcolor;
  Paint fillpaint, strkpaint;
  Stroke stroke;
  boolean overwrite = true;
    
  int id[] = new int[1];
  int bufw, bufh;
  boolean needssetup;
  AllocTable[] tables;
  int clearcurs = 0;
  boolean needsinit;

  Font font;
  FontMetrics metrics;
  int height;
  int avascent;
  int avdescent;
  
  int intrformat;
  
  final Hashtable chars = new Hashtable( 500 );

  public SystemFont( Font baseFont ) {
    // 6406 = GL_ALPHA
    this( baseFont, BUFFER_DEFAULT, 6406);
  }
  
  /**
   * cachesize picks the starting buffer size, and any unknown value falls back to 256x256;
   * initFont may still double either side. The font-size scratch image only supplies a Graphics2D
   * for the metrics, and needsinit makes the first getCharacter build the real canvas.
   */
  public SystemFont( Font baseFont, int cachesize, int internalFormat ) {
    switch( cachesize ) {
    case BUFFER_SMALL:
      bufw = 256;
      bufh = 128;
      break;
    case BUFFER_MIDDLE:
      bufw = 256;
      bufh = 256;
      break;
    case BUFFER_BIG:
      bufw = 512;
      bufh = 256;
      break;
    case BUFFER_HUGE:
      bufw = 512;
      bufh = 512;
      break;
    default:
      bufw = 256;
      bufh = 256;
      break;
    }
    
    font    = baseFont;
    intrformat = internalFormat;
    needsinit = true;
    
    backcolor   = new Color( 0, 0, 0, 0 );
    fillpaint   = new Color( 1f, 1f, 1f, 1f );
    strkpaint   = new Color( 0f, 0f, 0f, 1f );
    stroke      = null;

    int fontsize = font.getSize();
    BufferedImage bufimage = new BufferedImage( fontsize, fontsize, BufferedImage.TYPE_INT_ARGB );
    g2 = (Graphics2D)bufimage.getGraphics();
    g2.setFont( font );
    metrics = g2.getFontMetrics();
    avascent = metrics.getAscent();
    avdescent = metrics.getDescent();
    height = metrics.getHeight();
  }
  
  /**
   * Paint and stroke changes only mark needsinit; the cache is rebuilt on the next draw or
   * getCharacter.
   */
  public void setFillPaint( Paint paint ) { fillpaint = paint; needsinit = true; }
  public void setStrokePaint( Paint paint ) { strkpaint = paint; needsinit = true; }
  public void setStroke( Stroke newStroke ) { stroke = newStroke; needsinit = true; }  
  /**
   * Only a real change forces a rebuild. With overwrite on, the fill is painted over the stroke;
   * with it off, the stroke is painted over the fill.
   */
  public void setOverWriteStroke( boolean enable ) { 
    if( overwrite != enable ) {
      overwrite = enable; 
      needsinit = true; 
    }
  }
  public boolean isOverWriteStroke() { return overwrite; }
      
  /**
   * intrformat becomes the internal format of the next glTexImage2D in setUpBuffer.
   */
  public void setFormat( int internalFormat ) {
    intrformat = internalFormat;
    needsinit = true;
  }
  
  /**
   * Must run before any SystemFontCharacter is built, since characters read g2, margin and
   * canvash. It disposes the current g2 only after reading the max bounds through it.
   */
  void initFont() {
    Rectangle2D maxBounds;

    if( stroke != null && stroke instanceof BasicStroke ) {
      // A stroke widens the margin: line width 2 gives (int)3.5 = 3 pixels on each side.
      margin=(int)(((BasicStroke)stroke).getLineWidth()+1.5f);
    } else {
      margin=1;
    }
    
    maxBounds = metrics.getMaxCharBounds( g2 );
    g2.dispose();
    if( maxBounds instanceof Rectangle2D.Float ) {
      // Rounds up for most fractions: max width 20.3 gives (int)21.2 = 21, plus 2 for margin 1, so
      // 23.
      canvasw = (int)(( (Rectangle2D.Float)maxBounds).width+0.9f )+margin*2;
      canvash = (int)(( (Rectangle2D.Float)maxBounds).height+0.9f)+margin*2;
    } else {
      canvasw = (int)(( (Rectangle2D.Double)maxBounds).width+0.9f )+margin*2;
      canvash = (int)(( (Rectangle2D.Double)maxBounds).height+0.9f)+margin*2;
    }
    // The buffer doubles until a row takes the widest glyph and the buffer one row.
    while( bufw <= canvasw ) bufw *= 2;
    while( bufh < canvash ) bufh *= 2;
    image = new BufferedImage( canvasw, canvash, BufferedImage.TYPE_INT_ARGB );
    g2 = (Graphics2D)image.getGraphics();

    g2.setComposite( AlphaComposite.SrcIn );
    g2.clearRect( 0, 0, canvasw, canvash );
    
    // Disposing the old rows nulls pos on their characters, and clearCharacters drops the cache,
    // so every glyph is drawn again with the new style and margin.
    if( tables != null ) {
      for( int i=0;i<tables.length;i++ ) {
        tables[i].dispose();
      }
      tables = null;
    }
    clearCharacters();
    
    g2.setFont( font );
    g2.setBackground( backcolor );
    if( stroke != null ) {
      g2.setStroke( stroke );
    }
    RenderingHints hints = new RenderingHints( 
        RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON );
    hints.put( RenderingHints.KEY_RENDERING,
               RenderingHints.VALUE_RENDER_QUALITY );
    g2.addRenderingHints( hints );
  
    // Integer division: bufh 256 and canvash 30 give 8 rows at y 0, 30 to 210, and the last 46
    // pixels stay unused.
    int linenum = bufh/canvash;
    tables = new AllocTable[linenum];
    for( int i=0;i<linenum;i++ ) {
      tables[i] = new AllocTable( i*canvash, bufw );
    }
    clearcurs = 0;
    
    // needssetup makes the next resident call delete the current texture, so setUpBuffer creates
    // one of the new size.
    needssetup = true;
    needsinit = false;
  }

  /**
   * end is exclusive; this only builds pixels, and nothing reaches the texture until a character
   * is first drawn.
   */
  public void preCache( int start, int end ) {
    for( int i=start;i<end;i++ ) {
      getCharacter( (char)i );
    }
  }

  /**
   * y is the baseline. The residency check and bind run once, and each character then draws with
   * checkreg false so it skips its own check.
   */
  @Override
  public void draw( String text, float x, float y, GLGraphics g ) {
    SystemFontCharacter c;
    if( !resident( g ) ) {
      setUpBuffer( g );
    }
    g.glEnable( GLGraphics.GL_TEXTURE_2D );
    g.glBindTexture( GLGraphics.GL_TEXTURE_2D, id[0] );    
    for( int i=0;i<text.length();i++ ) {
      c = (SystemFontCharacter)getCharacter( text.charAt( i ) );
      c.draw( x, y, g, false );
      x += c.advance;
    }
  }
  
  @Override
  public void draw( String text, float x, float y, float size, GLGraphics g ) {
    SystemFontCharacter c;
    // size scales quad offsets and advance, while the origin x and y are cut to int each
    // character.
    if( size <= 0 ) return;
    if( !resident( g ) ) {
      setUpBuffer( g );
    }
    g.glEnable( GLGraphics.GL_TEXTURE_2D );
    g.glBindTexture( GLGraphics.GL_TEXTURE_2D, id[0] );    
    for( int i=0;i<text.length();i++ ) {
      c = (SystemFontCharacter)getCharacter( text.charAt( i ) );
      c.draw( x, y, size, g, false );
      x += c.advance*size;
    }
  }
  
  /**
   * Copies the characters out through the iterator, stopping at DONE.
   */
  @Override
  public void draw( AttributedString text, float x, float y, GLGraphics g ) {
    // One font: the text's attributes are not applied.
    AttributedCharacterIterator it = text.getIterator();
    StringBuffer chars = new StringBuffer();
    for( char c = it.first(); c != AttributedCharacterIterator.DONE; c = it.next() ) {
      chars.append( c );
    }
    draw( chars.toString(), x, y, g );
  }

  /**
   * Sums unscaled advances; it may run initFont and build characters not seen before.
   */
  @Override
  public float getWidth( String text ) {
    float len = 0;
    for( int i=0;i<text.length();i++ ) {
      len += getCharacter( text.charAt( i ) ).advance;
    }
    return len;
  }

  /**
   * The Hashtable is keyed by the char's Integer value, so each char is built only once until the
   * next initFont clears the cache.
   */
  @Override
  public FontCharacter getCharacter( char c ) {
    if( needsinit ) {
      initFont();
    }
    Integer key = new Integer( c );
    SystemFontCharacter chr = (SystemFontCharacter)chars.get( key );
    if( chr != null ) return chr;
    chr = new SystemFontCharacter( c );
    chars.put( key, chr );
    return chr;
  }

  void clearCharacters() {
    chars.clear();
  }
    
  @Override
  public int getAscent() { return avascent; }
  
  @Override
  public int getDescent() { return avdescent; }
  
  @Override
  public int getHeight() { return height; }

  /**
   * glGetTexParameteriv writes the residency flag into this one-element array.
   */
  private final int[] resident = { 1 };  
  static {
    // GL_BGRA / GL_UNSIGNED_INT_8_8_8_8_REV
    format = 32993;
    type = 33639;
    // The packed BGRA ints are used only when the GL version is past 1.1 and GL_EXT_bgra is
    // supported; createPix checks format to pick the matching pixel layout.
    String ver = GLGraphics.getGLVersion();    
    if( ver.startsWith("1.0")
        || ver.startsWith("1.1") 
        || !GLGraphics.supportExtension( "GL_EXT_bgra" ) ) {
      // GL_RGBA / GL_UNSIGNED_BYTE
      format = 6408;
      type = 5121;
    }
  }
  
  /**
   * Returns true only when a texture exists, the driver reports it resident, and no setup is
   * pending. needssetup is cleared on every call, so one pending rebuild is used up by the first
   * call, even one that returns early because no texture exists yet.
   */
  boolean resident( GLGraphics g ) {
    // A pending style change is applied first, so a texture it resizes is made anew now.
    if( needsinit ) {
      initFont();
    }
    boolean wasNeedsSetup = needssetup;
    needssetup = false;
    
    if( id[0] == 0 ) return false;
    g.glEnable( GLGraphics.GL_TEXTURE_2D );
    g.glBindTexture( GLGraphics.GL_TEXTURE_2D, id[0] );
    g.glGetTexParameteriv( GLGraphics.GL_TEXTURE_2D, GLGraphics.GL_TEXTURE_RESIDENT, resident );    
    if( resident[0] != 0 ) {
      if( wasNeedsSetup ) {
        g.glDeleteTextures( 1, id );
        id[0] = 0;
        return false;
      } else return true;
    } else return false;
    
  }
    
  /**
   * Allocates the whole bufw by bufh texture from a zero-filled byte array, then re-inits every
   * row. Row init nulls each character's pos, so all glyphs upload again on their next draw.
   */
  void setUpBuffer( GLGraphics g ) {
    g.glPixelStorei( 3313, 0 ); // GL_UNPACK_LSB_FIRST
    g.glPixelStorei( 3314, 0 ); // GL_UNPACK_ROW_LENGTH
    g.glPixelStorei( 3315, 0 ); // GL_UNPACK_SKIP_ROWS
    g.glPixelStorei( 3316, 0 ); // GL_UNPACK_SKIP_PIXELS
    g.glPixelStorei( 3317, 8 ); // GL_UNPACK_ALIGNMENT
    // A texture the driver no longer holds resident is deleted before its name is replaced.
    if( id[0] != 0 ) g.glDeleteTextures( 1, id );
    g.glGenTextures( 1, id );
    g.glBindTexture( GLGraphics.GL_TEXTURE_2D, id[0] );
    g.glTexParameteri( GLGraphics.GL_TEXTURE_2D, GLGraphics.GL_TEXTURE_MAG_FILTER, GLGraphics.GL_LINEAR );
    g.glTexParameteri( GLGraphics.GL_TEXTURE_2D, GLGraphics.GL_TEXTURE_MIN_FILTER, GLGraphics.GL_LINEAR );
    // GL_TEXTURE_PRIORITY
    g.glTexParameterf( GLGraphics.GL_TEXTURE_2D, 32870, 0f );
    
    byte[] buf = new byte[bufw*bufh];
    // GL_ALPHA, GL_UNSIGNED_BYTE
    g.glTexImage2D( GLGraphics.GL_TEXTURE_2D, 0, intrformat, bufw, bufh, 0, 6406, 5121, buf );

    if( tables != null ) {
      for( int i=0;i<tables.length;i++ ) tables[i].init( bufw );
    }
  }
  
  /**
   * Tries rows top to bottom and takes the first gap found. When all are full, the row at
   * clearcurs is emptied, its characters lose pos, and the cursor moves on and wraps: with 8 rows,
   * 7 becomes 0.
   */
  AllocPos allocChar( SystemFontCharacter character, int width, GLGraphics g ) {
    AllocPos p = null;
    
    for( int i=0;i<tables.length&&p==null;i++ ) p = tables[i].alloc( character, width );
    if( p == null ) {
      // no free space: recycle rows in round-robin order
      tables[clearcurs].init(bufw);
      p = tables[clearcurs].alloc( character, width );
      clearcurs = (clearcurs+1)%tables.length;
    }
    createCache( character, p, g );
    
    return p;
  }

  /**
   * Writes a block len wide and canvash high at the span start and row y; pix must hold that many
   * pixels in the layout chosen by format and type.
   */
  void createCache( SystemFontCharacter character, AllocPos allocPos, GLGraphics g ) {
    GLImage.setUnpackMode( 0, 0, 0, 4, g );
    g.glTexSubImage2D( GLGraphics.GL_TEXTURE_2D, 0, allocPos.pos, allocPos.parent.y, allocPos.len, canvash, 
        format, type, character.pix );
  }

  /**
   * Inner class: it reads the outer g2, font, margin, canvash and buffer sizes. u and v are
   * texture coordinates; x1 to y2 are unscaled quad offsets from the draw origin.
   */
  public class SystemFontCharacter extends FontCharacter {
    
    char chr;
    String text;
    Shape shape;    
    
    AllocPos pos;
    float u1,u2,v1,v2;
    int x1,x2,y1,y2;
    
    Object pix = null;
    
    /**
     * Metrics come from LineMetrics and the first glyph; bounds is the integer box of a
     * TextLayout. Pixels are built at once, but texture space is taken only on the first draw.
     */
    SystemFontCharacter( char c ) {
      chr = c;
      text = new String( new char[] { c } );
      FontRenderContext frc = g2.getFontRenderContext();
      LineMetrics lm = font.getLineMetrics( text, frc );
      GlyphVector gv = font.createGlyphVector( frc, text );

      ascent = lm.getAscent();
      descent = lm.getDescent();
      advance = gv.getGlyphMetrics( 0 ).getAdvance();
      lsb = gv.getGlyphMetrics( 0 ).getLSB();
      bounds = new TextLayout( text, font, frc ).getBounds().getBounds();
      createPix();
    }
    
    /**
     * Public draws pass checkreg true, so each call checks residency itself.
     */
    public void draw( float x, float y, GLGraphics g ) {
      draw( x, y, 1, g, true );
    }

    public void draw( float x, float y, float size, GLGraphics g ) {
      draw( x, y, size, g, true );    
    }
    
    void draw( float x, float y, GLGraphics g, boolean checkreg ) {
      draw( x, y, 1, g, checkreg );
    }
    
    /**
     * The block is bounds.width plus two margins wide and canvash high. The baseline sits at
     * canvash minus descent minus margin: canvash 30 and descent 6.4 give (int)23.6 - 1 = 22.
     * Shifting by -lsb+margin places the ink margin pixels from the left edge.
     */
    void createPix() {
      FontRenderContext frc = g2.getFontRenderContext();
      int fw = bounds.width+margin*2;
      int size = fw*canvash;
      g2.setComposite( AlphaComposite.SrcIn );
      // SrcIn with clearRect clears a region one pixel larger than the block on the top and left.
      g2.clearRect( -1, -1, fw+1, canvash+1 );
      g2.setComposite( AlphaComposite.SrcOver );
      if( stroke == null ) {
        g2.setPaint( fillpaint );
        g2.drawString( text, -lsb+margin, (int)( (float)canvash-descent )-margin );
      } else {
        TextLayout tl = new TextLayout( text, font, frc );
        Shape sha = tl.getOutline( AffineTransform.getTranslateInstance( -lsb+margin, (int)( (float)canvash-descent )-margin) );
        if( overwrite ) {
          g2.setPaint( strkpaint );
          g2.draw( sha );
          g2.setPaint( fillpaint );
          g2.fill( sha );
        } else {
          g2.setPaint( fillpaint );
          g2.fill( sha );
          g2.setPaint( strkpaint );
          g2.draw( sha );
        }

      }
      // Each ARGB int is split into R, G, B, A bytes. Canvas rows are canvasw wide, so poffs skips
      // the unused tail: canvasw 23 and fw 15 skip 8 pixels per row.
      if( format != 32993 ) {
        // convert ARGB ints to RGBA bytes
        int[] buf = ((DataBufferInt)image.getRaster().getDataBuffer()).getData();
        pix = new byte[ size*4 ];
        byte[] bpix = (byte[])pix;
        int outIndex = 0;
        int inIndex = 0;
        int poffs = canvasw - fw;
        for( int y=0;y<canvash;y++ ) {
          for( int x=0; x<fw;x++ ) {
            bpix[ outIndex++ ] = (byte)(buf[ inIndex ] >> 16);
            bpix[ outIndex++ ] = (byte)(buf[ inIndex ] >> 8);
            bpix[ outIndex++ ] = (byte)buf[ inIndex ];
            bpix[ outIndex++ ] = (byte)(buf[ inIndex ] >> 24);
            inIndex++;
          }
          inIndex += poffs;
        }
      } else {
        // The int layout copies the fw by canvash region straight from the raster.
        pix = new int[ size ];
        image.getRaster().getDataElements( 0, 0, bounds.width+margin*2, canvash, (int[])pix );
      }
    }
    
    /**
     * The first draw reserves a span and derives the coordinates, and later draws reuse them until
     * a row reset nulls pos.
     */
    void draw( float x, float y, float size, GLGraphics g, boolean checkreg ) {
      
      if( checkreg && !resident( g ) ) {
        setUpBuffer( g );
        g.glEnable( GLGraphics.GL_TEXTURE_2D );
        g.glBindTexture( GLGraphics.GL_TEXTURE_2D, id[0] );
      }
      
      if( pos == null ) {
        pos = allocChar( this, bounds.width+margin*2, g );
        // Span fractions of the buffer: pos 20, len 15 and bufw 256 give u1 0.078 and u2 0.137.
        u1 = (float)pos.pos/bufw;
        u2 = (float)(pos.pos+pos.len)/bufw;
        v1 = (float)pos.parent.y/bufh;
        v2 = (float)(pos.parent.y+canvash)/bufh;
        // x1 subtracts the margin, matching the offset createPix drew the glyph at.
        x1 = (int)(lsb-margin);
        x2 = (int)(lsb+bounds.width+margin);
        y1 = (int)(-ascent-margin);
        // The quad is canvash high, the height of the uploaded block.
        y2 = y1+canvash;
      }

      int _x =  (int)x;
      int _y =  (int)y;
      // Offsets scale around the origin and are truncated after scaling.
      int _x1 = (int)(x1*size);
      int _x2 = (int)(x2*size);
      int _y1 = (int)(y1*size);
      int _y2 = (int)(y2*size);

      // 7 = GL_QUADS
      g.glBegin( 7 );
      // Corners run top-left, bottom-left, bottom-right, top-right, with v1 at the row's top.
      g.glTexCoord2f( u1, v1 ); g.glVertex2i( _x1+_x, _y1+_y );
      g.glTexCoord2f( u1, v2 ); g.glVertex2i( _x1+_x, _y2+_y );
      g.glTexCoord2f( u2, v2 ); g.glVertex2i( _x2+_x, _y2+_y );
      g.glTexCoord2f( u2, v1 ); g.glVertex2i( _x2+_x, _y1+_y );
      g.glEnd();      
    } 
  }

}
