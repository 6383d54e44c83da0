/*
 * Holds a 1D, 2D or 3D image as a Java array sized for an OpenGL format and type, and moves pixels
 * between it, BufferedImages, the framebuffer and textures. Shape, format, type and alignment live
 * in inherited GLImage fields, and each constructor sets them before makePixBuffer allocates pix.
 * Per-pixel work goes through PixelSample chains built by getPixelSample: a decoder for the packed
 * type wrapped by an adapter for the format, exchanging 0xRRGGBBAA words. Conversions, pixel
 * access and BufferedImage copies all use that path. GL transfers pass pix directly, after setting
 * pack or unpack state from the stored alignment.
 */
package bridara.gfx.image;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferUShort;
import java.awt.image.Raster;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import keel.gfx.GLConstantsUtil;
import keel.gfx.GLGraphics;

/**
 * OpenGLのDrawPixels/ReadPixels/TextImage/ReadImage/CopyImageのパラメータを構成する。
 * BufferedImageに相互変換が可能。
 */

public class ArrayGLImage extends GLImage implements Externalizable {
    private static final long serialVersionUID = 5L;

    private static boolean useNative = false;

    /**
     * Pixel data: a byte[], short[] or int[] chosen by getComponentBits in makePixBuffer, or
     * whatever readExternal restores. It is null after the no-argument constructor until one of
     * those runs. getPixels returns this same array object, and convert replaces it.
     */
    Object pix;


    /**
     * Public no-argument constructor needed by Externalizable; readExternal or fromTexImage fills
     * in the fields afterwards.
     */
    public ArrayGLImage() {
    }

    /**
     * One-dimensional image: height and depth are fixed at 1. Format and type are assigned ahead
     * of the alignment, validation and allocation steps.
     */
    public ArrayGLImage(int _width, int _format, int _type) {
        dimension = 1;
        width  = _width;
        height = 1;
        depth  = 1;
        type   = _type;
        format = _format;
        alignment = GLImage.getMostEfficientAlignment(width, getPixelBits());
        // Validation runs before allocation, so a bad format/type pair or a non-positive size
        // throws IllegalArgumentException without creating a buffer.
        checkFormat();
        makePixBuffer();
        setPreferedInternalFormat(format);
    }

    /**
     * Two-dimensional image with depth 1, using the same setup order as the 1D constructor.
     */
    public ArrayGLImage(int _width, int _height, int _format, int _type) {
        dimension = 2;
        width  = _width;
        height = _height;
        depth  = 1;
        type   = _type;
        format = _format;
        alignment = GLImage.getMostEfficientAlignment(width, getPixelBits());
        checkFormat();
        makePixBuffer();
        setPreferedInternalFormat(format);
    }

    /**
     * Three-dimensional image; pix holds depth slices of width*height pixels one after another,
     * the layout getPixel(x, y, z) indexes.
     */
    public ArrayGLImage(int _width, int _height, int _depth, int _format, int _type) {
        dimension = 3;
        width  = _width;
        height = _height;
        depth  = _depth;
        type   = _type;
        format = _format;
        alignment = GLImage.getMostEfficientAlignment(width, getPixelBits());
        checkFormat();
        makePixBuffer();
        setPreferedInternalFormat(format);
    }

    /**
     * Takes the dimension explicitly, so a caller can copy the shape of an existing image of any
     * dimension, as getConvertedImage does. checkFormat rejects dimensions outside 1 to 3.
     */
    public ArrayGLImage(int _dimension, int _width, int _height, int _depth, int _format, int _type) {
        dimension = _dimension;
        width  = _width;
        height = _height;
        depth  = _depth;
        type   = _type;
        format = _format;
        alignment = GLImage.getMostEfficientAlignment(width, getPixelBits());
        checkFormat();
        makePixBuffer();
        setPreferedInternalFormat(format);
    }

    /**
     * Checks the format/type pair and alignment with isFormatValid, then that dimension is 1 to 3
     * and every extent is positive; any failure throws IllegalArgumentException. The 1D and 2D
     * constructors set their unused extents to 1 so they pass.
     */
    private void checkFormat() {
        if (!isFormatValid(format, type, alignment)) {
            throw new IllegalArgumentException("bad pixel format"
                + " format:" + getFormatString()
                + " type:"   + getTypeString());
        }
        if (dimension <= 0 || dimension > 3)
            throw new IllegalArgumentException("invalid image dimension");
        if (width <= 0 || height <= 0 || depth <= 0)
            throw new IllegalArgumentException("invalid image size");
    }

    /**
     * The array length is width*height*depth*getPixelComponents() elements, not bytes; for a 4x2
     * image with 4 components of 8 bits that is 4*2*1*4 = 32 bytes, and 16- or 32-bit components
     * get a short[] or int[] of that length. A component size other than 8, 16 or 32 leaves pix
     * unchanged.
     */
    public void makePixBuffer() {
        int size = width * height * depth * getPixelComponents();
        switch (getComponentBits()) {
            case  8: pix = new byte [size]; break;
            case 16: pix = new short[size]; break;
            case 32: pix = new int  [size]; break;
        }
    }

    /*
     * PixelSample を生成する。
     * C の union のイメージ
     */
    PixelSample getPixelSample() {
        // byte,short,int を分解する
        PixelSample typesample = null;
        // Packed types get a decoder over the array, cast to the element type that holds one
        // packed pixel; plain types such as GL_UNSIGNED_BYTE match no case, and the raw array is
        // used as is.
        switch (type) {
          case 32819: /* GL_UNSIGNED_SHORT_4_4_4_4 */      typesample = new Short4444PixelSample((short[])pix); break;
          case 33637: /* GL_UNSIGNED_SHORT_4_4_4_4_REV */  typesample = new Short4444RevPixelSample((short[])pix); break;
          case 33635: /* GL_UNSIGNED_SHORT_5_6_5 */        typesample = new Short565PixelSample((short[])pix); break;
          case 33636: /* GL_UNSIGNED_SHORT_5_6_5_REV */    typesample = new Short565RevPixelSample((short[])pix); break;
          case 33638: /* GL_UNSIGNED_SHORT_1_5_5_5_REV */  typesample = new Short1555RevPixelSample((short[])pix); break;
          case 32820: /* GL_UNSIGNED_SHORT_5_5_5_1 */      typesample = new Short5551PixelSample((short[])pix); break;
          case 32821: /* GL_UNSIGNED_INT_8_8_8_8 */        typesample = new Int8888PixelSample((int[])pix); break;
          case 33639: /* GL_UNSIGNED_INT_8_8_8_8_REV */    typesample = new Int8888RevPixelSample((int[])pix); break;
          case 32822: /* GL_UNSIGNED_INT_10_10_10_2 */     typesample = new Int1010102PixelSample((int[])pix); break;
          case 33640: /* GL_UNSIGNED_INT_2_10_10_10_REV */ typesample = new Int2101010RevPixelSample((int[])pix); break;
          case 32818: /* GL_UNSIGNED_BYTE_3_3_2 */         typesample = new Byte332PixelSample((byte[])pix); break;
          case 33634: /* GL_UNSIGNED_BYTE_2_3_3_REV */     typesample = new Byte233RevPixelSample((byte[])pix); break;
         }
	// o is either that decoder or the bare array; the format adapters take an Object so either can
	// be passed.
	Object o = (typesample != null)
				? typesample : pix; 

        // format から PixelSample を生成
        switch (format) {
          // Each call builds new sample objects, so every caller works with its own sample over
          // pix.
          case 6407:  /* GL_RGB */   return new RGBPixelSample(o);
          case 6408:  /* GL_RGBA */  return new RGBAPixelSample(o);
          case 6403:  /* GL_RED */   return new RedPixelSample(o);
          case 6404:  /* GL_GREEN */ return new GreenPixelSample(o);
          case 6405:  /* GL_BLUE */  return new BluePixelSample(o);
          case 6406:  /* GL_ALPHA */ return new AlphaPixelSample(o);
          case 32993: /* GL_BGRA_EXT */ return new BGRAPixelSample(o);
                                             
          // Index and depth formats are read and written as single-component luminance.
          case 6400:  /* GL_COLOR_INDEX */     //Luminanceで処理
          case 6401:  /* GL_STENCIL_INDEX */
          case 6402:  /* GL_DEPTH_COMPONENT */
          case 6409:  /* GL_LUMINANCE */       return new LuminancePixelSample(o);
          case 6410:  /* GL_LUMINANCE_ALPHA */ return new LuminanceAlphaPixelSample(o);
          case 32768: /* GL_ABGR_EXT */        return new ABGRPixelSample(o);
        }
        // Reached only for a format isFormatValid rejects. The constructors exclude those, but
        // readExternal sets format without a check, and callers then get null.
        return null;
    }
    
    /*
     * BufferdImage から PixelSample を生成する。
     * C の union のイメージ
     */
    static PixelSample getPixelSample(BufferedImage bi) {
        // Builds a sample directly over the BufferedImage's backing array (DataBuffer getData
        // returns the live array), so reads and writes act on the image itself. Only six image
        // types are handled. Any other type, such as TYPE_INT_ARGB_PRE or TYPE_3BYTE_BGR, yields
        // null, which the callers turn into IllegalArgumentException.
        switch (bi.getType()) {
          case BufferedImage.TYPE_INT_RGB:
              return new RGB0888PixelSample(
                  new Int8888PixelSample(
                      ((DataBufferInt)bi.getRaster().getDataBuffer()).getData()));
          // BufferedImage stores TYPE_INT_ARGB pixels as 0xAARRGGBB ints; ARGBPixelSample rotates
          // them into 0xRRGGBBAA.
          case BufferedImage.TYPE_INT_ARGB:
              return new ARGBPixelSample(
                  new Int8888PixelSample(
                      ((DataBufferInt)bi.getRaster().getDataBuffer()).getData()));
          // TYPE_INT_BGR ints are 0x00BBGGRR; BGR0888PixelSample swaps red and blue into place and
          // reports the pixel as opaque.
          case BufferedImage.TYPE_INT_BGR:
              return new BGR0888PixelSample(
                  new Int8888PixelSample(
                      ((DataBufferInt)bi.getRaster().getDataBuffer()).getData()));
          case BufferedImage.TYPE_USHORT_565_RGB:
              return new RGBPixelSample(
                  new Short565PixelSample(
                      ((DataBufferUShort)bi.getRaster().getDataBuffer()).getData()));
          case BufferedImage.TYPE_USHORT_555_RGB:
              return new RGBPixelSample(
                  new Short555PixelSample(
                      ((DataBufferUShort)bi.getRaster().getDataBuffer()).getData()));
          case BufferedImage.TYPE_BYTE_GRAY:
              return new LuminancePixelSample(
                  new Byte1PixelSample(
                      ((DataBufferByte)bi.getRaster().getDataBuffer()).getData()));
          default:
              return null;
        }
    }
    

    // ----------------------------------------------------------------------
    // pixel Image への accessor
    // ----------------------------------------------------------------------

    public Object getPixels() { return pix; }

    // ----------------------------------------------------------------------
    // image 変換。
    // dest format のバッファを作成して copy する
    // ----------------------------------------------------------------------
    public ArrayGLImage getConvertedImage(int _format, int _type) {
        // Builds a fresh image of the same shape in the target layout (the constructor throws if
        // that layout is invalid), then pipes each pixel through one 0xRRGGBBAA word. size counts
        // pixels, not components, so a 4x4x2 image makes 32 transfers. The loop never seeks; it
        // relies on consecutive nextRGBA and setRGBA calls to step through the pixels. This image
        // is left unchanged.
        ArrayGLImage p =
            new ArrayGLImage(dimension, width, height, depth, _format, _type);

        PixelSample src = getPixelSample();
        PixelSample dst = p.getPixelSample();
	      
        int size = width * height * depth;
        for (int l = 0; l < size; l++) {
            dst.setRGBA(src.nextRGBA());
        }
        return p;
    }

    public void convert(int _format, int _type) {
        // Only the format/type pair is checked here; alignment 1 is always accepted.
        if (!isFormatValid(_format, _type, 1))
            throw new IllegalArgumentException("bad pixel format");

        getComponentBits();
        getPixelBits();

        // The pixels are converted unless format and type stay the same.
        if (_type != type || _format != format)
        {
            // get new buffer
            ArrayGLImage p = getConvertedImage(_format, _type);
            if (p == null) return;
            // Adopt the converted buffer and the alignment computed for it, while the dimensions
            // stay as they are. An array obtained earlier from getPixels still holds the old
            // layout and is no longer this image's data.
            format    = p.format;
            type      = p.type;
            alignment = p.alignment;
            pix       = p.pix;
        } else 
        {
            // same format and type: nothing to convert.
            type      = _type;
            format    = _format;
        }
    }

    // ----------------------------------------------------------------------
    // image 参照メソッド。
    // ----------------------------------------------------------------------
    /**
     * アクセサメソッドも提供。<br>
     * for 1D image
     */
    public final int getPixel(int x) {
        // A new sample is built on every call, so reading many pixels this way allocates each
        // time; getConvertedImage walks a single sample instead. The result is a 0xRRGGBBAA word.
        PixelSample ps = getPixelSample();
        ps.seek(x);
        return ps.nextRGBA();
    }
    /**
     * アクセサメソッドも提供。<br>
     * for 2D image
     */
    public final int getPixel(int x, int y) {
        PixelSample ps = getPixelSample();
        // Row-major pixel index: in a 4-pixel-wide image, (1, 2) is pixel 1 + 4*2 = 9. Coordinates
        // are not range-checked.
        int pos = x + width * y;
        ps.seek(pos);
        return ps.nextRGBA();
    }
    /**
     * アクセサメソッドも提供。<br>
     * for 3D image
     */
    public final int getPixel(int x, int y, int z) {
        PixelSample ps = getPixelSample();
        // Slices of width*height pixels follow each other: with width 4 and height 3, (1, 2, 1) is
        // 1 + 4*(2 + 1*3) = 21.
        int pos = x + width * (y + z * height);
        ps.seek(pos);
        return ps.nextRGBA();
    }

    // ----------------------------------------------------------------------
    // image 変更メソッド。
    // ----------------------------------------------------------------------
    /**
     * アクセサメソッドも提供。<br>
     * for 1D image
     */
    public void setPixel(int x, final int color) {
        // color is 0xRRGGBBAA and is written straight into pix, so a later draw or texture upload
        // sees it without any further call.
        PixelSample ps = getPixelSample();
        ps.seek(x);
        ps.setRGBA(color);
    }
    /**
     * アクセサメソッドも提供。<br>
     * for 2D mage
     */
    public void setPixel(int x, int y, final int color) {
        PixelSample ps = getPixelSample();
        // Same unchecked row-major index as getPixel(x, y).
        int pos = x + width * y;
        ps.seek(pos);
        ps.setRGBA(color);
    }
    /**
     * アクセサメソッドも提供。<br>
     * for 3D image
     */
    public void setPixel(int x, int y, int z, final int color) {
        PixelSample ps = getPixelSample();
        // Same slice-major index as getPixel(x, y, z).
        int pos = x + width * (y + z * height);
        ps.seek(pos);
        ps.setRGBA(color);
    }

    // ----------------------------------------------------------------------
    // BufferedImage 変換
    // ----------------------------------------------------------------------

    /**
     * BufferdImageの内容をPixelBufferに転送する。<br>
     * サイズが合わない場合は例外<br>
     */
    public void updateByBufferedImage(BufferedImage bi) {
        // Only a 2D image of exactly the BufferedImage's size is accepted; a size mismatch also
        // throws IllegalStateException.
        if (dimension != 2 || width != bi.getWidth() || height != bi.getHeight()) {
            throw new IllegalStateException("Image dimension != 2.");
        }
        Raster raster = bi.getRaster();
        if(raster.getMinX() != 0 || raster.getMinY() != 0) {
            throw new IllegalArgumentException("Raster both minx & miny must be 0.");
        }
        PixelSample src = getPixelSample(bi);
        if (src==null) {
            throw new IllegalArgumentException("BufferdImage format error");
        }
        PixelSample dst = getPixelSample();
        // Copies width*height pixels, each passing through a 0xRRGGBBAA word, so this image's
        // format and type decide what is kept.
        src.copyTo(dst, width * height);
    }
    
    /**
     * FrameBufferの内容をこのイメージに転送する。<br>
     * オフセット位置から詰めて読み出し。
     */
    public void updateByFrameBuffer(int _x, int _y, int _width, int _height, int _px, int _py, GLGraphics g) {
        // Reads a _width x _height block at window position (_x, _y) into this 2D image, with its
        // corner at (_px, _py), after clipping the block to the image.
        int w = 1, h = 1;
        
        int[] tmp = new int[1];
        if (dimension != 2) {
            throw new IllegalStateException("ArrayGLImage format error. dimension must be 2.");
        }
        
	  //dstimageのピクセル座標が整合性を失う場合。
	  //ArrayImageの仕様サイズをはみ出す為。
	  if ((_px > width) || (_py > height))
	  {
	  	// A start beyond the right or top edge leaves nothing to copy; a start exactly at the edge
	  	// is caught below, when w or h reaches 0.
	  	return;
	  }
	  
	  //矩形抜き出しコピー処理
	  //先にpack座標を検査してから抜き出すwidth,heightを決める。
        w = _width; 
          // A negative target x moves the source start right by the same amount and shortens the
          // block: _x 10, _px -3 and _width 8 give _x 13, w 5 and _px 0.
          if (_px < 0) { _x -= _px; w += _px; _px = 0; }                  //srcX,draw位置(ArrayImageの座標での)trimming
	  // Then the right edge is clipped: with width 16, _px 12 and w 8, w becomes 4.
	  if (w + _px > width)   { w = (width - _px);}                    //draw位置でimageからはみ出る場合、image幅に制限 
	  
	  h = _height;
        // Rows are clipped the same way.
        if (_py < 0) { _y -= _py; h += _py; _py = 0; }   
        if (h + _py > height)   { h = (height - _py);}    
        
        // Nothing remains after clipping, so no GL call is made.
        if (w <= 0 || h <= 0) return;
        
        // pix rows are width pixels long while only w are read, so the pack state carries the
        // image width and the _px, _py offset before glReadPixels writes into pix.
        GLImage.setPackMode(_px, _py, width, alignment, g);
        g.glReadPixels(_x, _y, w, h, format, type, pix);                  
    }



    // ----------------------------------------------------------------------
    // image 描画系メソッド。
    // ----------------------------------------------------------------------

    public void draw(GLGraphics g) {  
	  //glDrawPixelの場合alignment値を正確に設定する必要がある。
	  //unpack系のglPixelの設定が必要。
	  setUnpackMode(g);
	  
        // Draws the first width x height plane at the current raster position; for a 3D image the
        // later slices are not drawn.
        g.glDrawPixels(width, height, format, type, pix);
    }

    
    /**
     * Draws the _width x _height block starting at (offsx, offsy) inside pix, stepping rows by the
     * full image width. Nothing is clipped here, so the caller keeps the block inside the image.
     */
    public void draw(int offsx, int offsy, int _width, int _height, GLGraphics g) {  
   	    GLImage.setUnpackMode(offsx, offsy, width, alignment, g);
        g.glDrawPixels(_width, _height, format, type, pix);
    }
    
    
    // ----------------------------------------------------------------------
    // image テクスチャ
    // ----------------------------------------------------------------------

    public void texImage(int level, int interfmt, GLGraphics g) {
	  //glDrawPixelの場合alignment値を正確に設定する必要がある。
	  //unpack系のglPixelの設定が必要。
	  setUnpackMode(g);
	  
        g.glFlush();
        // The target follows dimension; the border is 0 and interfmt is passed through unchanged,
        // so the caller chooses the internal format.
        switch (dimension) {
          case 1:
            g.glTexImage1D(GLGraphics.GL_TEXTURE_1D,
                          level, interfmt,
                          width, 0,
                          format, type, pix);
            break;
          case 2:
            g.glTexImage2D(GLGraphics.GL_TEXTURE_2D,
                          level, interfmt,
                          width, height, 0,
                          format, type, pix);
            break;
          case 3:
            g.glTexImage3D(GLGraphics.GL_TEXTURE_3D,
                          level, interfmt,
                          width, height, depth, 0,
                          format, type, pix);
            break;
        }
    }
    
    /**
     * Replaces a whole texture level from offset 0 with this image; glTexSubImage requires that
     * level to exist already and be at least this large. A row length of 0 in the unpack state
     * makes GL take the upload width, which is width here, as the row length.
     */
    public void texSubImage(int level, GLGraphics g)
    {
	  //glDrawPixelの場合alignment値を正確に設定する必要がある。
	  //unpack系のglPixelの設定が必要。
	  setUnpackMode(0, 0, 0, alignment, g);
	  
        switch(dimension)
        {
        case 1:
            g.glTexSubImage1D(GLGraphics.GL_TEXTURE_1D,
                             level, 0,
                             width,
                             format, type, pix);
            break;
        case 2:
            g.glTexSubImage2D(GLGraphics.GL_TEXTURE_2D,
                             level, 0, 0,
                             width, height,
                             format, type, pix);
            break;
        case 3:
            g.glTexSubImage3D(GLGraphics.GL_TEXTURE_3D,
                             level, 0, 0, 0,
                             width, height, depth,
                             format, type, pix);
            break;
        }
    }

    /**
     * Uploads a block of this image, starting at (_px, _py, _pz), into the bound texture at offset
     * (_x, _y, _z), clipping it to the image as updateByFrameBuffer does. y and z are checked and
     * clipped only when dimension has them; otherwise h and d stay 1.
     */
    public void texSubImage(int level, int _x, int _y, int _z, int _width, int _height, int _depth, int _px, int _py, int _pz, GLGraphics g)
    {
	  //dstimageのピクセル座標が整合性を失う場合。
	  //ArrayImageの仕様サイズをはみ出す為。
	  if (   (_px > width)
	  	|| ((dimension > 1)&&(_py > height))
		|| ((dimension > 2)&&(_pz > depth))
		)
	  {
	  	// A start past an edge copies nothing.
	  	return;
	  }
	  
	  //矩形抜き出しコピー処理
        int w = 1, h = 1, d = 1;
        
        //先にpack座標を順検してから抜き出すwidth,heightを決める。
        w = _width; 
          // Skipped source pixels also move the texture offset: _px -2, _x 5 and _width 6 become
          // _x 7, w 4 and _px 0.
          if (_px < 0) { _x -= _px; w += _px; _px = 0; }                  //srcX,draw位置(ArrayImageの座標での)trimming  
	  if (w + _px > width)   { w = (width - _px);}                    //draw位置でimageからはみ出る場合、image幅に制限 
	         
	  if (dimension > 1){
	  	h = _height;
        	if (_py < 0) { _y -= _py; h += _py; _py = 0; }   
        	if (h + _py > height)   { h = (height - _py);}    
        	
        	if (dimension > 2){
        		d = _depth;
        		// Depth is clipped like rows, for 3D images only.
        		if (_pz < 0) { _z -= _pz; d += _pz; _pz = 0; }   
        		if (d + _pz > depth) { d = (depth - _pz); }    
        	}
        }
	 	  
        // An empty extent returns before any GL state is touched.
        if (w <= 0 || h <= 0 || d <= 0) return;
        
        
        // x and y skips, with width as the row length; the z skip and slice height only for 3D.
        GLImage.setUnpackMode(_px, _py, width, alignment, g);	
        switch(dimension)
        {
        case 1:            
            g.glTexSubImage1D(GLGraphics.GL_TEXTURE_1D,
                             level, _x,
                             w,
                             format, type, pix);
            break;
        case 2:
            g.glTexSubImage2D(GLGraphics.GL_TEXTURE_2D,
                             level, _x, _y,
                             w, h,
                             format, type, pix);
            break;
        case 3:
            // Slices sit width*height pixels apart in pix, so a 3D upload also sets the slice skip
            // and image height. Both are reset to 0 afterwards so later unpacks are not affected.
            g.glPixelStorei(32877, _pz); // GL_UNPACK_SKIP_IMAGES
            g.glPixelStorei(32878, height); // GL_UNPACK_IMAGE_HEIGHT
            g.glTexSubImage3D(GLGraphics.GL_TEXTURE_3D,
                             level, _x, _y, _z,
                             w, h, d,
                             format, type, pix);
            g.glPixelStorei(32877, 0);
            g.glPixelStorei(32878, 0);
            break;
        }
    }


    // ----------------------------------------------------------------------
    // 出力
    // ----------------------------------------------------------------------

    public void writeExternal(ObjectOutput out) throws IOException {
        // Writes the shape, layout, alignment and preferred internal format, then the pixel array
        // as one object; readExternal must read the same fields in this order.
        out.writeInt(dimension);
        out.writeInt(format);
        out.writeInt(type);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(depth);
        out.writeInt(alignment);
        out.writeInt(intrformat);
        out.writeObject(pix);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Restores the fields in writeExternal's order without validation; pix comes back as
        // whatever array was written.
        dimension = in.readInt();
        format    = in.readInt();
        type      = in.readInt();
        width     = in.readInt();
        height    = in.readInt();
        depth     = in.readInt();
        alignment = in.readInt();
        intrformat= in.readInt();
        pix = in.readObject();
    }

    public String toString() {
        return getClass().getName()
            + "[format="    + GLConstantsUtil.formatToString(format)
            + ",dimension=" + dimension 
            + "," + width + "x" + height + "x" + depth
            + ",type="      + GLConstantsUtil.typeToString(type)
            + ",alignment=" + alignment
            + ",pixels="    + pix + ")]";
    }
    

    public static final boolean isFormatValid(int format, int type, int alignment) {
        // alignment must be 1, 2, 4 or 8, the values GL accepts for pack and unpack alignment.
        if (alignment != 1 && alignment != 2 && alignment != 4 && alignment != 8) {
            return false;
        }
        
        // Plain types accept any listed format, the 3_3_2 and 5_6_5 types accept only GL_RGB, and
        // the 4-component packed types accept only GL_RGBA or GL_BGRA_EXT. For example, GL_RGB
        // with GL_UNSIGNED_SHORT_4_4_4_4 returns false, as does any unlisted type or format.
        switch(type)
        {
          default: return false;
          
          // ------ 非圧縮データ -----
          case 	5120: // GL_BYTE
          case 	5121: // GL_UNSIGNED_BYTE
          case 	5122: // GL_SHORT
          case 	5123: // GL_UNSIGNED_SHORT
          case 	5124: // GL_INT
          case 	5125: // GL_UNSIGNED_INT
                        switch (format) {
                          default: return false;
                          case 6400: // GL_COLOR_INDEX (Luminanceで処理)
                          case 6401: // GL_STENCIL_INDEX
                          case 6402: // GL_DEPTH_COMPONENT
                          case 6403: // GL_RED
                          case 6404: // GL_GREEN
                          case 6405: // GL_BLUE
                          case 6406: // GL_ALPHA
	                    case 6410: // GL_LUMINANCE_ALPHA
	                    case 6409: // GL_LUMINANCE
                          case 6407: // GL_RGB
                          case 6408: // GL_RGBA
                          case 32768: // GL_ABGR_EXT
                          case 32993: // GL_BGRA_EXT
                        	  	   break;
                            } break;

  	     case 32818: // GL_UNSIGNED_BYTE_3_3_2
  	     case 33634: // GL_UNSIGNED_BYTE_2_3_3_REV
		    case 33635: // GL_UNSIGNED_SHORT_5_6_5
          case 33636: // GL_UNSIGNED_SHORT_5_6_5_REV
          					switch (format) {
                          default: return false;
	                    case 6407: // GL_RGB
                        	  	   break;
                            } break;
                            
  	     case 32819: // GL_UNSIGNED_SHORT_4_4_4_4
  	     case 33637: // GL_UNSIGNED_SHORT_4_4_4_4_REV
		case 32820: // GL_UNSIGNED_SHORT_5_5_5_1
        	case 33638: // GL_UNSIGNED_SHORT_1_5_5_5_REV

		case 32821: // GL_UNSIGNED_INT_8_8_8_8
		case 33639: // GL_UNSIGNED_INT_8_8_8_8_REV

		case 32822: // GL_UNSIGNED_INT_10_10_10_2
		case 33640: // GL_UNSIGNED_INT_2_10_10_10_REV
					  switch (format) {
					    default:       return false;
					    case 6408: // GL_RGBA
					    case 32993: /* GL_BGRA_EXT */  break;
					  }
	}
        return true;
    }
    
    // ----------------------------------------------------------------------
    // BufferedImage から pixel bufferへ変換する。
    // ----------------------------------------------------------------------

    public static ArrayGLImage fromBufferedImage(BufferedImage bi, int _format, int _type) {
        // Checks the target layout, then that the BufferedImage type is supported, before anything
        // is allocated.
        if (!isFormatValid(_format, _type, 1))
            throw new IllegalArgumentException("bad pixel format");
        PixelSample src = getPixelSample(bi);
        if (src==null)
            throw new IllegalArgumentException("BufferdImage format error : invalid image type");
        Raster raster = bi.getRaster();
        if(raster.getMinX() != 0 || raster.getMinY() != 0) {
            throw new IllegalArgumentException("Raster both minx & miny must be 0.");
        }


        // The new 2D image takes the BufferedImage's size, so the dimension and size test in
        // updateByBufferedImage passes.
        ArrayGLImage p =
            new ArrayGLImage( bi.getWidth(), bi.getHeight(), _format, _type);

        p.updateByBufferedImage(bi);
        return p;
    }

    // ----------------------------------------------------------------------
    // FrameBuffer の内容を pixel Image へ変換する。
    // ----------------------------------------------------------------------
    public static ArrayGLImage fromFrameBuffer(int _x, int _y, int _width, int _height,
                                              int _format, int _type,GLGraphics g)
    {
        // The layout is checked here; a non-positive size throws in the constructor before any
        // read.
        if (!isFormatValid(_format, _type, 1))
            throw new IllegalArgumentException("bad pixel format");

        ArrayGLImage p =
            new ArrayGLImage(_width, _height, _format, _type);

        // With no skips and no row length, GL packs rows by the image's alignment alone, matching
        // the buffer layout.
        GLImage.setPackMode(0, 0, 0, p.alignment, g);          //alighmentの再設定が必要。

        // Reads the window rectangle at (_x, _y) straight into p.pix; _format and _type equal the
        // image's own.
        g.glReadPixels(_x, _y, _width, _height, _format, _type, p.pix);
        return p;
    }


    //----------------------------------------------------------------------
    // テクスチャの内容を pixel Image に変換する。
    // ----------------------------------------------------------------------
    public static ArrayGLImage fromTexImage(int target, GLGraphics g) {
        // Reads back level 0 of the texture bound to target. Sizes and internal format come from
        // GL queries, and format and type are picked from the internal format before the buffer is
        // sized.
        ArrayGLImage p = new ArrayGLImage();

        int[] tmp = new int[1];

        switch (target) {
          case GLGraphics.GL_TEXTURE_1D: p.dimension = 1; break;
          case GLGraphics.GL_TEXTURE_2D: p.dimension = 2; break;
          case GLGraphics.GL_TEXTURE_3D: p.dimension = 3; break;
          default:
            throw new IllegalArgumentException("Invalid Texture target!!");
        }
        // Extents the target lacks stay 1.
        p.height = 1;
        p.depth  = 1;

        // テクスチャのサイズを得る
        g.glGetTexLevelParameteriv(target, 0, GLGraphics.GL_TEXTURE_WIDTH, tmp);
        p.width = tmp[0];
        if (p.dimension > 1) {
            g.glGetTexLevelParameteriv(target, 0, GLGraphics.GL_TEXTURE_HEIGHT, tmp);
            p.height = tmp[0];
            if (p.dimension > 2) {
                g.glGetTexLevelParameteriv(target, 0, GLGraphics.GL_TEXTURE_DEPTH, tmp);
                p.depth = tmp[0];
            }
        }

        // A zero extent means level 0 has no image, so IllegalStateException is thrown instead of
        // allocating an empty buffer.
        if (p.width <= 0 || p.height <= 0 || p.depth <= 0)
            throw new IllegalStateException("Texture not current!!");

        // テクスチャフォーマットを得る
        g.glGetTexLevelParameteriv(target, 0, 4099, tmp);      // GL_TEXTURE_INTERNAL_FORMAT
        // Format and type must be set before the alignment and the buffer below are computed.
        p.setFormatFromInternalFormat(tmp[0]);

        // Rows are unpadded, as makePixBuffer makes them.
        p.alignment = GLImage.getMostEfficientAlignment(p.width, p.getPixelBits());
        // バッファを準備
        p.makePixBuffer();
        p.setPreferedInternalFormat(tmp[0]);

	GLImage.setPackMode(0, 0, 0, p.alignment, g);
        // GL converts the texture into p.format and p.type while writing into p.pix.
        g.glGetTexImage(target, 0, p.format, p.type, p.pix);
        return p;
    }

    /**
     * Chooses a readback layout for a texture internal format. RGBA4 and RGB5_A1 keep their packed
     * 16-bit types and GL_R3_G3_B2 keeps 3_3_2, while the rest use 8-bit components, so 10-, 12-
     * and 16-bit formats lose precision. Intensity formats read back as luminance-alpha, and any
     * unlisted internal format falls back to GL_RGBA with GL_UNSIGNED_BYTE.
     */
    private void setFormatFromInternalFormat(int internalFormat) {
        switch (internalFormat) {
          case 10768: // GL_R3_G3_B2
            format = 6407;   // GL_RGB
            type   = 32818;  // GL_UNSIGNED_BYTE_3_3_2
            break;
          case 32827: // GL_ALPHA4
          case 32828: // GL_ALPHA8
          case 32829: // GL_ALPHA12
          case 32830: // GL_ALPHA16
            format = 6406;   // GL_ALPHA
            type   = 5121;   // GL_UNSIGNED_BYTE
            break;
          case 32831: // GL_LUMINANCE4
          case 32832: // GL_LUMINANCE8
          case 32833: // GL_LUMINANCE12
          case 32834: // GL_LUMINANCE16
            format = 6409;   // GL_LUMINANCE
            type   = 5121;   // GL_UNSIGNED_BYTE
            break;
          case 32835: // GL_LUMINANCE4_ALPHA4
          case 32837: // GL_LUMINANCE8_ALPHA8
          case 32839: // GL_LUMINANCE12_ALPHA12
          case 32840: // GL_LUMINANCE16_ALPHA16
          case 32842: // GL_INTENSITY4
          case 32843: // GL_INTENSITY8
          case 32844: // GL_INTENSITY12
          case 32845: // GL_INTENSITY16
            format = 6410;   // GL_LUMINANCE_ALPHA
            type   = 5121;   // GL_UNSIGNED_BYTE
            break;
          case 32847: // GL_RGB4
          case 32848: // GL_RGB5
          case 32849: // GL_RGB8
          case 32850: // GL_RGB10
          case 32851: // GL_RGB12
          case 32852: // GL_RGB16
            format = 6407;   // GL_RGB
            type   = 5121;   // GL_UNSIGNED_BYTE
            break;
          case 32853: // GL_RGBA2
          case 32856: // GL_RGBA8
          case 32857: // GL_RGB10_A2
          case 32858: // GL_RGBA12
          case 32859: // GL_RGBA16
            format = 6408;   // GL_RGBA
            type   = 5121;   // GL_UNSIGNED_BYTE
            break;
          case 32854: // GL_RGBA4
            format = 6408;   // GL_RGBA
            type   = 32819;  // GL_UNSIGNED_SHORT_4_4_4_4
            break;
          case 32855: // GL_RGB5_A1
            format = 6408;   // GL_RGBA
            type   = 32820;  // GL_UNSIGNED_SHORT_5_5_5_1
            break;

          default:
            format = 6408;   // GL_RGBA
            type   = 5121;   // GL_UNSIGNED_BYTE
            break;
        }
    }
    
    // ----------------------------------------------------------------------
    // Native 実装使用
    // ----------------------------------------------------------------------

    private static final native
    void _convert(int src_format, int src_type,
                  int src_width, int src_height, int src_depth,
                  int src_alignment, Object src_pixels,
                  int dst_format, int dst_type,
                  int dst_alignment, Object dst_pixels);

    // javax.media.opengl の内部表現の pixels に BufferedImage を変更する。
    private static final native
    void _update( int format,
                  int type,
                  int dst_width,
                  Object dst_pixels,
                  int bi_type,
                  int bi_width,int bi_height,
                  Object bi_pixels);
}
