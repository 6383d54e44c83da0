/*
 * Maps each pixel to four shorts, one per channel in RGBA order, keeping each 8-bit value in the
 * short's high byte and zero in its low byte; seek takes a pixel index.
 */
package bridara.gfx.image;

class Shorts4PixelSample extends PixelSample {
	private int offs = 0;
	private short[] pix;

	Shorts4PixelSample(short[] p) {
		pix = p;
	}
	
	final int nextRGBA(){
		return ((int)pix[offs++]<<(16)) & 0xff000000  | 
		((int)pix[offs++] <<(8)) & 0x00ff0000 |
		pix[offs++] & 0x0000ff00 | 
		(pix[offs++] >>> (8)) & 0x000000ff;
	}
	
	final void setRGBA(final int c){
		pix[offs++] = (short)((c>>>16) &0xff00);
		pix[offs++] = (short)((c>>>8) &0xff00);
		pix[offs++] = (short)(c &0xff00);
		pix[offs++] = (short)(c <<8);
	}

	final void seek(int pos){
		offs = pos*4;
	}

}
