/*
 * Converts 16-bit 5-6-5 shorts, with red in the high bits, to packed RGBA ints with red in the top
 * byte, and back again, using one short per pixel; alpha always reads as 0xff and is dropped on
 * write.
 */
package bridara.gfx.image;

class Short565PixelSample extends PixelSample {
	private int offs = 0;
	private short[] pix;

	Short565PixelSample(short[] p) {
		pix = p;
	}
	
	final int nextRGBA(){
		final int c = pix[offs++] & 0xffff;
		return ((c & 0xf800) <<16) | ((c &  0x7e0) << (13)) | ((c & 0x1f) <<(3+8)) | 0xff;
	}
	
	final void setRGBA(final int c){
		pix[offs++] = (short)(((c & 0xf8000000) >>> 16) | ((c & 0xfc0000) >>> 13) | ((c & 0xf800) >>> 11));
	}

	final void seek(int pos){
		offs = pos;
	}

}
