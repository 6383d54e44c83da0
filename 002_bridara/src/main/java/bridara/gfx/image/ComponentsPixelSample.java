/*
 * Forwards seek to an inner PixelSample picked from the component count c and the array's element
 * type. A byte[] or short[] gets its own sample class, anything else is cast to int[], and a
 * PixelSample passed in is used as it is.
 */
package bridara.gfx.image;

class ComponentsPixelSample extends PixelSample
{
	protected PixelSample sample;

	ComponentsPixelSample(int c, Object o)
	{
		if (o instanceof PixelSample)
		{
			sample = (PixelSample) o;
		}
		else if (o instanceof byte[])
		{
			// A count outside 1 to 4 leaves sample null, so a later seek throws
			// NullPointerException.
			switch (c)
			{
				case 1:
					sample = new Byte1PixelSample((byte[]) o);
					break;
				case 2:
					sample = new Bytes2PixelSample((byte[]) o);
					break;
				case 3:
					sample = new Bytes3PixelSample((byte[]) o);
					break;
				case 4:
					sample = new Bytes4PixelSample((byte[]) o);
					break;
			}
		}
		else if (o instanceof short[])
		{
			switch (c)
			{
				case 1:
					sample = new Short1PixelSample((short[]) o);
					break;
				case 2:
					sample = new Shorts2PixelSample((short[]) o);
					break;
				case 3:
					sample = new Shorts3PixelSample((short[]) o);
					break;
				case 4:
					sample = new Shorts4PixelSample((short[]) o);
					break;
			}
		}
		else
		{
			switch (c)
			{
				case 1:
					sample = new Int1PixelSample((int[]) o);
					break;
				case 2:
					sample = new Ints2PixelSample((int[]) o);
					break;
				case 3:
					sample = new Ints3PixelSample((int[]) o);
					break;
				case 4:
					sample = new Ints4PixelSample((int[]) o);
					break;
			}
		}
	}

	ComponentsPixelSample(PixelSample s)
	{
		sample = s;
	}

	final void seek(int pos)
	{
		sample.seek(pos);
	}
}
