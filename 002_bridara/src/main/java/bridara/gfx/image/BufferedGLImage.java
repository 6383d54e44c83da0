/*
 * Lets a java.awt BufferedImage be drawn, uploaded as a texture, or filled from the framebuffer
 * with OpenGL. The constructor picks a GL format and type from the image type. When the driver has
 * the needed packed-pixel or BGRA support, GL reads and writes the raster's own array (direct
 * mode). Otherwise pixeldata holds an ArrayGLImage copy in RGBA or RGB bytes. In copy mode, every
 * draw or upload first refreshes that copy from the image, and readback writes pixels back with
 * setRGB.
 */
package bridara.gfx.image;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferUShort;
import java.awt.image.Raster;

import keel.gfx.GLGraphics;

public class BufferedGLImage extends GLImage
{
	static boolean supportPackedPixels = false;
	static boolean supportBGRA = false;
	
	BufferedImage image;
	/**
	 * Null in direct mode; otherwise a byte copy that is refreshed from the image before each draw
	 * or upload.
	 */
	ArrayGLImage pixeldata = null;

	/**
	 * Runs once at class initialization; any GL version string not starting with 1.0 or 1.1 counts
	 * as having packed pixel types.
	 */
	static
	{
		String ver = GLGraphics.getGLVersion();
		supportPackedPixels = !ver.startsWith("1.0") && !ver.startsWith("1.1");
		supportBGRA = GLGraphics.supportExtension("GL_EXT_bgra");
	}

	public BufferedGLImage(int _width, int _height)
	{
		this(new BufferedImage(_width, _height, BufferedImage.TYPE_INT_ARGB));
	}

	public BufferedGLImage(int _width, int _height, int imagetype)
	{
		this(new BufferedImage(_width, _height, imagetype));
	}

	public BufferedGLImage(BufferedImage bi)
	{
		image = bi;
		dimension = 2;
		width = bi.getWidth();
		height = bi.getHeight();
		int imagetype = bi.getType();
		Raster raster = bi.getRaster();
		// Pixel offsets are used as positions in the raster's backing array, which only match
		// image coordinates when the raster starts at 0,0.
		if (raster.getMinX() != 0 || raster.getMinY() != 0)
		{
			throw new IllegalArgumentException(
				"Raster both minx & miny must be 0.");
		}

		switch (imagetype)
		{
			case BufferedImage.TYPE_INT_RGB:
			case BufferedImage.TYPE_INT_ARGB:
			case BufferedImage.TYPE_INT_ARGB_PRE:
				// With BGRA and the reversed 8_8_8_8 type, GL reads each int with alpha in the top
				// byte and blue in the low byte, the same layout as a Java ARGB int, so no
				// conversion is needed.
				if (supportPackedPixels && supportBGRA)
				{
					pixeldata = null;
					format = 32993; // GL_BGRA
					type = 33639; // GL_UNSIGNED_INT_8_8_8_8_REV
				}
				else
				{
					// Fallback copies to RGBA unsigned bytes; 6408 is the RGBA code that
					// setPreferedInternalFormat substitutes.
					makeTempData(6408, 5121);
				}
				break;
			case BufferedImage.TYPE_USHORT_565_RGB:
				if (supportPackedPixels)
				{
					pixeldata = null;
					format = 6407; // GL_RGB
					type = 33635; // GL_UNSIGNED_SHORT_5_6_5
				}
				else
				{
					makeTempData(6407, 5121);
				}
				break;

			case BufferedImage.TYPE_BYTE_GRAY:
				format = 6409; // GL_LUMINANCE
				type = 5121; // GL_UNSIGNED_BYTE
				break;

			case BufferedImage.TYPE_USHORT_555_RGB:
				if (supportPackedPixels)
				{
					pixeldata = null;
					format = 32993; // GL_BGRA
					type = 33638; // GL_UNSIGNED_SHORT_1_5_5_5_REV
				}
				else
				{
					makeTempData(6407, 5121);
				}
				break;

			default:
				makeTempData(6408, 5121);
				break;
		}

		setPreferedInternalFormat(format);
		// Example: width 100 with BGRA and the 32-bit reversed type gives 400 bytes per row, a
		// multiple of 8, so the alignment is 8.
		alignment = getMostEfficientAlignment(width, getPixelBits(format, type));
	}

	private void makeTempData(int _format, int _type)
	{
		pixeldata = ArrayGLImage.fromBufferedImage(
			image, _format, _type);
		format = _format;
		type = _type;
		alignment = pixeldata.getAlignment();
	}

	public BufferedImage getBufferedImage()
	{
		return image;
	}

	public boolean isDirectDrawing()
	{
		return pixeldata == null;
	}

	/**
	 * Returns the raster's backing array itself, so GL works on the image's pixels in place; a
	 * buffer that is neither int nor ushort is cast to DataBufferByte.
	 */
	Object getPixelData()
	{
		DataBuffer db = image.getRaster().getDataBuffer();

		if (db instanceof DataBufferInt)
		{
			return((DataBufferInt) db).getData();
		}
		else if (db instanceof DataBufferUShort)
		{
			return((DataBufferUShort) db).getData();
		}
		else
		{
			return((DataBufferByte) db).getData();
		}
	}

	public void updateByFrameBuffer(int _x, int _y, int _width, int _height,
									int _px, int _py, GLGraphics g)
	{
		if (pixeldata != null)
		{
			pixeldata.updateByFrameBuffer(_x, _y, _width, _height, _px, _py, g);

			int w = Math.min(width, _px + _width);
			int h = Math.min(height, _py + _height);
			for (int l = Math.max(_py, 0); l < h; l++)
			{
				for (int c = Math.max(_px, 0); c < w; c++)
				{
					int rgba = pixeldata.getPixel(c, l);
					// Moves alpha from the low byte to the high byte, e.g. 0x11223344 becomes
					// 0x44112233.
					int argb = rgba >>> 8 | rgba << 24; //BufferedImage is ARGB
					image.setRGB(c, l, argb);
				}
			}
		}
		else
		{
			int w = 1;
			int h = 1;

			if (_px > width || _py > height)
			{
				return;
			}
			w = _width;
			// A negative target x skips the source columns that would land left of column 0, e.g.
			// _x 10, _px -3, _width 20 gives _x 13, w 17, _px 0.
			if (_px < 0)
			{
				_x -= _px;
				w += _px;
				_px = 0;
			}
			w = (w + _px > width) ? (width - _px) : w;
			h = _height;
			if (_py < 0)
			{
				_y -= _py;
				h += _py;
				_py = 0;
			}
			h = (h + _py > height) ? (height - _py) : h;
			if (w <= 0 || h <= 0)
			{
				return;
			}

			// Row length is the image width, so GL steps through the full-width array starting at
			// column _px, row _py.
			setPackMode(_px, _py, width, alignment, g);

			g.glReadPixels(_x, _y, w, h,
						   format, type,
						   getPixelData());
		}
	}

	public void draw(GLGraphics g)
	{
		if (pixeldata == null)
		{
			setUnpackMode(g);
			g.glDrawPixels(width, height, format, type, getPixelData());
		}
		else
		{
			// Refreshing the copy first makes edits to the BufferedImage show in what is drawn.
			pixeldata.updateByBufferedImage(image);
			pixeldata.draw(g);
		}
	}

	public void draw(int offsx, int offsy, int _width, int _height,
					 GLGraphics g)
	{
		if (pixeldata == null)
		{
			// Draws the _width by _height subrectangle at offsx, offsy, stepping rows by the full
			// image width; nothing is clipped here.
			setUnpackMode(offsx, offsy, width, alignment, g);
			g.glDrawPixels(_width, _height, format, type, getPixelData());
		}
		else
		{
			pixeldata.updateByBufferedImage(image);
			pixeldata.draw(offsx, offsy, _width, _height, g);
		}
	}

	public void texImage(int level, int interfmt, GLGraphics g)
	{
		if (pixeldata == null)
		{
			setUnpackMode(g);
			g.glTexImage2D(GLGraphics.GL_TEXTURE_2D, level, interfmt,
						   width, height, 0, format, type, getPixelData());
		}
		else
		{
			pixeldata.updateByBufferedImage(image);
			pixeldata.texImage(level, interfmt, g);
		}
	}

	public void texSubImage(int level, GLGraphics g)
	{
		if (pixeldata == null)
		{
			setUnpackMode(g);
			g.glTexSubImage2D(GLGraphics.GL_TEXTURE_2D, level,
							  0, 0, width, height, format, type, getPixelData());
		}
		else
		{
			pixeldata.updateByBufferedImage(image);
			pixeldata.texSubImage(level, g);
		}
	}

	public void texSubImage(int level,
							int _x, int _y, int _z,
							int _width, int _height, int _depth,
							int _px, int _py, int _pz,
							GLGraphics g)
	{
		if (pixeldata == null)
		{
			if (_px > width || _py > height)
			{
				return;
			}
			int w = 1;
			int h = 1;
			int d = 1;
			w = _width;
			if (_px < 0)
			{
				_x -= _px;
				w += _px;
				_px = 0;
			}
			w = (w + _px > width) ? (width - _px) : w;
			h = _height;
			if (_py < 0)
			{
				_y -= _py;
				h += _py;
				_py = 0;
			}
			h = (h + _py > height) ? (height - _py) : h;
			if (w <= 0 || h <= 0)
			{
				return;
			}

			setUnpackMode(_px, _py, width, alignment, g);
			g.glTexSubImage2D(GLGraphics.GL_TEXTURE_2D, level,
							  _x, _y,
							  w, h, format, type, getPixelData());
		}
		else
		{
			pixeldata.updateByBufferedImage(image);
			pixeldata.texSubImage(level,
								  _x, _y, _z,
								  _width, _height, _depth,
								  _px, _py, _pz, g);
		}
	}

}
