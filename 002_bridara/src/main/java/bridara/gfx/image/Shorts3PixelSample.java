/*
 * Maps each pixel to three shorts whose high bytes hold red, green and blue; reads give alpha
 * zero, and seek takes a pixel index, which it multiplies by three.
 */
package bridara.gfx.image;

class Shorts3PixelSample extends PixelSample {
	private int offs = 0;
	private short[] pix;

	Shorts3PixelSample(short[] p) {
		pix = p;
	}
	
	final int nextRGBA(){
		return ((int)pix[offs++]<<(16)) & 0xff000000  | ((int)pix[offs++] <<(8)) & 0x00ff0000 | pix[offs++] & 0x0000ff00;
	}
	
	final void setRGBA(final int c){
		pix[offs++] = (short)((c>>>16) &0xff00);
		pix[offs++] = (short)((c>>>8) &0xff00);
		pix[offs++] = (short)(c &0xff00);
	}

	final void seek(int pos){
		offs = pos*3;
	}

}
