/*
 * Reads and writes two bytes per pixel as the top two bytes of an RGBA int; seek takes a pixel
 * index.
 */
package bridara.gfx.image;

class Bytes2PixelSample extends PixelSample
{
	private int offs = 0;
	private byte[] pix;

	Bytes2PixelSample(byte[] p)
	{
		pix = p;
	}

	final int nextRGBA()
	{
		return (pix[offs++]) << 24 | (pix[offs++] & 0xFF) << 16;
	}

	final void setRGBA(int c)
	{
		pix[offs++] = (byte) (c >>> 24);
		pix[offs++] = (byte) (c >>> 16);
	}

	final void seek(int pos)
	{
		offs = pos * 2;
	}
}
