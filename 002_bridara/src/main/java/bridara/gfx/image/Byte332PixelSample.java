/*
 * Packs one byte per pixel with red in the top three bits, green next and blue in the low two;
 * e.g. byte 0xFF reads as 0xE0E0C0FF.
 */
package bridara.gfx.image;

class Byte332PixelSample extends PixelSample
{
	private int offs = 0;
	private byte[] pix;

	Byte332PixelSample(byte[] p)
	{
		pix = p;
	}

	final int nextRGBA()
	{
		int c = pix[offs++] & 0xFF;
		return (c & 0xE0) << 24 | (c & 0x1C) << 19 | (c & 0x3) << 14 | 0xFF;
	}

	final void setRGBA(int c)
	{
		pix[offs++] = (byte) ((c & 0xE0000000) >>> 24
							  | (c & 0x00E00000) >>> 19
							  | (c & 0x0000C000) >>> 14);
	}

	final void seek(int pos)
	{
		offs = pos;
	}
}
