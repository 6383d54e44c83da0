/*
 * Reads and writes one byte per pixel, held in the top eight bits of an RGBA int.
 */
package bridara.gfx.image;

class Byte1PixelSample extends PixelSample
{
	private int offs = 0;
	private byte[] pix;

	Byte1PixelSample(byte[] p)
	{
		pix = p;
	}

	final int nextRGBA()
	{
		return (pix[offs++]) << 24;
	}

	final void setRGBA(int c)
	{
		pix[offs++] = (byte) (c >>> 24);
	}

	final void seek(int pos)
	{
		offs = pos;
	}
}
