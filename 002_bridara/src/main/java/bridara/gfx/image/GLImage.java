/*
 * Base for pixel images handed to OpenGL: holds dimension, size, format, type, row alignment and
 * the preferred internal format. Static helpers size pixels and rows from GL format and type
 * codes. Subclasses fill the fields and implement drawing, framebuffer readback and texture
 * upload. The shorter texImage and texSubImage forms supply level 0, the preferred internal format
 * or zero z and depth, then call the abstract forms. setUnpackMode and setPackMode set the
 * pixel-store values that subclasses apply right before each transfer.
 */
package bridara.gfx.image;

import keel.gfx.GLConstantsUtil;
import keel.gfx.GLGraphics;

public abstract class GLImage
{
	protected int dimension;
	protected int format;
	protected int type;
	protected int width = 0;
	/**
	 * Height and depth default to 1, so a 1D or 2D image still counts as one row or one slice.
	 */
	protected int height = 1;
	protected int depth = 1;
	protected int alignment = 1;
	protected int intrformat = 6407; // GL_RGB

	public String getFormatString()
	{
		return GLConstantsUtil.formatToString(format);
	}

	public String getTypeString()
	{
		return GLConstantsUtil.typeToString(type);
	}

	public int getDimension()
	{
		return dimension;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int getDepth()
	{
		return depth;
	}

	public int getFormat()
	{
		return format;
	}

	public int getType()
	{
		return type;
	}

	public int getAlignment()
	{
		return alignment;
	}

	public int getPixelBits()
	{
		return getPixelBits(format, type);
	}

	/**
	 * A packed or bitmap type already gives the whole pixel's bits; otherwise component bits are
	 * multiplied by the component count, e.g. 6407 (RGB) with 5121 (unsigned byte) gives 24.
	 * Unknown codes give 0.
	 */
	public static final int getPixelBits(int format, int type)
	{
		int compbits = getComponentBits(type);

		// bitmap and packed pixel types hold a whole pixel in one component
		switch (type)
		{
			case 6656:
			case 32818:
			case 32819:
			case 32820:
			case 32821:
			case 32822:
			case 33634:
			case 33635:
			case 33636:
			case 33637:
			case 33638:
			case 33639:
			case 33640:
				return compbits;
		}

		switch (format)
		{
			case 6400:
			case 6401:
			case 6402:
			case 6403:
			case 6404:
			case 6405:
			case 6406:
			case 6409:
				return compbits;
			case 6410:
				return compbits * 2;
			case 6407:
				return compbits * 3;
			case 6408:
			case 32768:
			case 32993:
				return compbits * 4;

		}
		return 0;
	}

	public int getComponentBits()
	{
		return getComponentBits(type);
	}

	public static final int getComponentBits(int type)
	{
		switch (type)
		{
			case 6656:
				return 1;
			case 5120:
			case 5121:
			case 32818:
			case 33634:
				return 8;
			case 5122:
			case 5123:
			case 32819:
			case 32820:
			case 33635:
			case 33636:
			case 33637:
			case 33638:
				return 16;
			case 5124:
			case 5125:
			case 32821:
			case 32822:
			case 33639:
			case 33640:
				return 32;
		}
		return 0;
	}

	/**
	 * A packed type stores the whole pixel in one value, so it counts as one component whatever
	 * the format.
	 */
	public int getPixelComponents()
	{
		switch (type)
		{
			case 32818:
			case 32819:
			case 32820:
			case 32821:
			case 32822:
			case 33634:
			case 33635:
			case 33636:
			case 33637:
			case 33638:
			case 33639:
			case 33640:
				return 1;
		}
		return getPixelComponents(format);
	}

	public static final int getPixelComponents(int format)
	{
		switch (format)
		{
			case 6400:
			case 6401:
			case 6402:
			case 6403:
			case 6404:
			case 6405:
			case 6406:
			case 6409:
				return 1;
			case 6407:
				return 3;
			case 6408:
			case 32768:
			case 32993:
				return 4;
			case 6410:
				return 2;
		}
		return 0;
	}

	public boolean isPackedPixel()
	{
		return isPackedPixel(type);
	}

	public static boolean isPackedPixel(int type)
	{
		switch (type)
		{
			case 32818:
			case 32819:
			case 32820:
			case 32821:
			case 32822:
			case 33634:
			case 33635:
			case 33636:
			case 33637:
			case 33638:
			case 33639:
			case 33640:
				return true;
		}
		return false;
	}

	/**
	 * Row bytes use integer division, so sub-byte pixels round down; the result is the largest of
	 * 8, 4 or 2 that divides the row, e.g. width 30 at 24 bits is 90 bytes, giving 2.
	 */
	public static final int getMostEfficientAlignment(int width, int pbits)
	{
		int wp = width * pbits / 8;
		if ( (wp & 0x7) == 0)
		{
			return 8;
		}
		else if ( (wp & 0x3) == 0)
		{
			return 4;
		}
		else if ( (wp & 0x1) == 0)
		{
			return 2;
		}
		return 1;
	}

	public final int getRowBytes()
	{
		return getRowBytes(getComponentBits(), getPixelBits(), alignment, width);
	}

	/**
	 * If a component is at least as large as the alignment, rows need no padding; otherwise the
	 * row is rounded up to a multiple of the alignment, e.g. 8-bit components, 24-bit pixels,
	 * alignment 4 and width 30 give 92 instead of 90.
	 */
	public static final int getRowBytes(int compbits, int pixbits, int alignment, int width)
	{
		double s = compbits / 8.0;
		double sn = pixbits / 8.0;
		double a = (double) alignment;
		double l = (double) width;

		if (s >= a)
		{
			return (int) (sn * l);
		}
		else
		{
			return (int) ( (a / s) * Math.ceil( (sn * l) / a) * s);
		}
	}

	/**
	 * Height counts only above dimension 1 and depth only above dimension 2.
	 */
	public int getTotalBytes()
	{
		return getRowBytes() * (dimension > 1 ? height : 1) * (dimension > 2 ? depth : 1);
	}

	protected void setUnpackMode(GLGraphics g)
	{
		setUnpackMode(0, 0, 0, alignment, g);
	}

	/**
	 * r is the row length in pixels, where 0 means the transfer width; x and y give the start of
	 * the subrectangle inside those rows.
	 */
	public static final void setUnpackMode(int x, int y, int r, int a, GLGraphics g)
	{
		g.glPixelStorei(3313, 0);
		g.glPixelStorei(3314, r); // row length
		g.glPixelStorei(3316, x); // skip pixels
		g.glPixelStorei(3315, y); // skip rows
		g.glPixelStorei(3317, a); // alignment
	}

	protected void setPackMode(GLGraphics g)
	{
		setPackMode(0, 0, 0, alignment, g);
	}

	public static final void setPackMode(int x, int y, int r, int a, GLGraphics g)
	{
		g.glPixelStorei(3329, 0);
		g.glPixelStorei(3330, r); // row length
		g.glPixelStorei(3332, x); // skip pixels
		g.glPixelStorei(3331, y); // skip rows
		g.glPixelStorei(3333, a); // alignment
	}

	/**
	 * Returns 0 for a dimension outside 1 to 3.
	 */
	public int getTexTarget()
	{
		switch (dimension)
		{
			case 1: return GLGraphics.GL_TEXTURE_1D;
			case 2: return GLGraphics.GL_TEXTURE_2D;
			case 3: return GLGraphics.GL_TEXTURE_3D;
		}
		return 0;
	}

	public int getPreferedInternalFormat()
	{
		return intrformat;
	}

	public void setPreferedInternalFormat(int _intrformat)
	{
		// BGRA and ABGR are not valid internal formats, use RGBA instead
		if (_intrformat == 32993
			|| _intrformat == 32768)
		{
			_intrformat = 6408;
		}
		intrformat = _intrformat;
	}

	public abstract void updateByFrameBuffer(
		int _x, int _y, int _width, int _height, int _px, int _py, GLGraphics g);

	public abstract void draw(GLGraphics g);

	public abstract void draw(int offsx, int offsy, int _width, int _height, GLGraphics g);

	public void texImage(GLGraphics g)
	{
		texImage(0, intrformat, g);
	}

	public void texImage(int interfmt, GLGraphics g)
	{
		texImage(0, interfmt, g);
	}

	public abstract void texImage(int level, int interfmt, GLGraphics g);

	public void texSubImage(GLGraphics g)
	{
		texSubImage(0, g);
	}

	public abstract void texSubImage(int level, GLGraphics g);

	/**
	 * A 2D sub-image call sends zero for z, depth and pz.
	 */
	public void texSubImage(int level, int _x, int _y, int _width, int _height, int _px, int _py, GLGraphics g)
	{
		texSubImage(level, _x, _y, 0, _width, _height, 0, _px, _py, 0, g);
	}

	public abstract void texSubImage(int level,
									 int _x, int _y, int _z,
									 int _width, int _height, int _depth,
									 int _px, int _py, int _pz,
									 GLGraphics g);
}
