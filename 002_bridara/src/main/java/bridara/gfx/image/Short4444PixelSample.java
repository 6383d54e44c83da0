/*
 * 16-bit 4-4-4-4 with red in the highest nibble. Each nibble becomes the high half of its byte, so
 * 0xF00F reads as 0xF00000F0, and a write keeps each channel's top 4 bits.
 */
package bridara.gfx.image;

class Short4444PixelSample extends PixelSample{
    private short[] pix;
    private int offs = 0;
    Short4444PixelSample(short[] p){
        pix = p;
    }
    final int nextRGBA(){
        int c = pix[offs++] & 0xFFFF;
        return (c & 0xF000) << 16 | (c & 0xF00) << 12 | (c & 0xF0) << 8 | (c & 0xF) << 4; 
    }
    final void setRGBA(int c){
        pix[offs++] = (short)((c & 0xF0000000) >>> 16 | (c & 0xF00000) >>> 12 | (c & 0xF000) >> 8 | (c & 0x000000F0) >>> 4);
    }
    
    final void seek(int pos){
        offs = pos;
    }
    
}
