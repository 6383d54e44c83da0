/*
 * Three bytes per pixel fill the top three bytes of an RGBA int; the first needs no 0xFF mask
 * since shifting by 24 drops its sign bits.
 */
package bridara.gfx.image;

class Bytes3PixelSample extends PixelSample
{
	private int offs = 0;
	private byte[] pix;

	Bytes3PixelSample(byte[] p)
	{
		pix = p;
	}

	final int nextRGBA()
	{
		return (pix[offs++]) << 24
			| (pix[offs++] & 0xFF) << 16
			| (pix[offs++] & 0xFF) << 8;
	}

	final void setRGBA(int c)
	{
		pix[offs++] = (byte) (c >>> 24);
		pix[offs++] = (byte) (c >>> 16);
		pix[offs++] = (byte) (c >>> 8);
	}

	final void seek(int pos)
	{
		offs = pos * 3;
	}
}
