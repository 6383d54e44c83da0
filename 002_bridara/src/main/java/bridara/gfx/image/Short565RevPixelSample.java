/*
 * Works like the 5-6-5 sample above, but red sits in the low five bits of each short and blue in
 * the high five; alpha reads as 0xff and is not stored.
 */
package bridara.gfx.image;

class Short565RevPixelSample extends PixelSample {
	private int offs = 0;
	private short[] pix;

	Short565RevPixelSample(short[] p) {
		pix = p;
	}
	
	final int nextRGBA(){
		final int c = pix[offs++] & 0xffff;
		return (c & 0xf800) | ((c &  0x7e0) << (13)) | ((c & 0x1f) <<(24+3)) | 0xff;
	}
	
	final void setRGBA(final int c){
		pix[offs++] = (short)(((c & 0xf8000000) >>> 27) | ((c & 0xfc0000) >>> 13) | (c & 0xf800));
	}

	final void seek(int pos){
		offs = pos;
	}

}
