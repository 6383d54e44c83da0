/*
 * Maps each pixel to two shorts whose high bytes hold red and green; reads leave blue and alpha
 * zero, and seek takes a pixel index rather than a short index.
 */
package bridara.gfx.image;

class Shorts2PixelSample extends PixelSample {
	private int offs = 0;
	private short[] pix;

	Shorts2PixelSample(short[] p) {
		pix = p;
	}
	
	final int nextRGBA(){
		return ((int)pix[offs++]<<(16)) & 0xff000000  | ((int)pix[offs++] <<(8)) & 0x00ff0000;
	}
	
	final void setRGBA(final int c){
		pix[offs++] = (short)((c>>>16) &0xff00);
		pix[offs++] = (short)((c>>>8) &0xff00);
	}

	final void seek(int pos){
		offs = pos*2;
	}

}
