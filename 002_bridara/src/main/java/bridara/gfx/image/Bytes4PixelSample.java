/*
 * Reads and writes four bytes per pixel, high byte first, as one RGBA int; seek takes a pixel
 * index, so the byte offset is four times it.
 */
package bridara.gfx.image;

class Bytes4PixelSample extends PixelSample
{
	private int offs = 0;
	private byte[] pix;

	Bytes4PixelSample(byte[] p)
	{
		pix = p;
	}

	final int nextRGBA()
	{
		return (pix[offs++]) << 24
			| (pix[offs++] & 0xFF) << 16
			| (pix[offs++] & 0xFF) << 8
			| (pix[offs++] & 0xFF);
	}

	final void setRGBA(int c)
	{
		pix[offs++] = (byte) (c >>> 24);
		pix[offs++] = (byte) (c >>> 16);
		pix[offs++] = (byte) (c >>> 8);
		pix[offs++] = (byte) (c);
	}

	final void seek(int pos)
	{
		offs = pos * 4;
	}
}
