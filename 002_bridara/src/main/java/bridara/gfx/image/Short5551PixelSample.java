/*
 * 16-bit 5-5-5-1 with red in the top 5 bits and alpha in bit 0. Colors keep their top 5 bits,
 * alpha reads as 0x80 or 0, and a write keeps only alpha's top bit.
 */
package bridara.gfx.image;

class Short5551PixelSample extends PixelSample{
    private short[] pix;
    private int offs = 0;
    Short5551PixelSample(short[] p){
        pix = p;
    }
    final int nextRGBA(){
        int c = pix[offs++] & 0xFFFF;
        return ((c & 0xF800) << 16) | ((c & 0x07C0) << 13) | ((c & 0x003E) << 10) | ((c & 0x0001) << 7); 
    }
    final void setRGBA(int c){
        pix[offs++] = (short)((c & 0xF8000000) >>> 16 | (c & 0xF80000) >>> 13 | (c & 0xF800) >>> 10 | (c & 0x80) >>> 7);
    }
    final void seek(int pos){
        offs = pos;
    }
}
