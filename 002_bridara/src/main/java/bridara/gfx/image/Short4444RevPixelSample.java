/*
 * 16-bit reversed 4-4-4-4 with red in the lowest nibble and alpha in the highest; each nibble
 * becomes the top half of its byte.
 */
package bridara.gfx.image;

class Short4444RevPixelSample extends PixelSample{
    private short[] pix;
    private int offs = 0;
    Short4444RevPixelSample(short[] p){
        pix = p;
    }
    final int nextRGBA(){
        int c = pix[offs++] & 0xFFFF;
        // c << 28 needs no mask, because the bits above the low nibble shift past bit 31 and are
        // dropped.
        return (c & 0xF000) >>> 8 | (c & 0xF00) << 4 | (c & 0xF0) << 16 | c << 28; 
    }
    final void setRGBA(int c){
        pix[offs++] = (short)((c >>> 28) | ((c & 0x00F00000) >>> 16) | ((c & 0x0000F000) >>> 4) | ((c & 0x000000F0) << 8));
    }
    
    final void seek(int pos){
        offs = pos;
    }
    
}
