/*
 * Packs one byte per pixel, with red in the low three bits, green in the next three and blue in
 * the top two; reads always give alpha 0xFF and setRGBA drops alpha.
 */
package bridara.gfx.image;

class Byte233RevPixelSample extends PixelSample
{
	private int offs = 0;
	private byte[] pix;

	Byte233RevPixelSample(byte[] p)
	{
		pix = p;
	}

	final int nextRGBA()
	{
		int c = pix[offs++] & 0xFF;
		return (c & 0xc0) << 8 | (c & 0x38) << 18 | (c & 0x7) << 29 | 0xFF;
	}

	final void setRGBA(int c)
	{
		pix[offs++] = (byte) ((c & 0xE0000000) >>> 29
							  | (c & 0x00E00000) >>> 18
							  | (c & 0x0000C000) >> 8);
	}

	final void seek(int pos)
	{
		offs = pos;
	}
}
