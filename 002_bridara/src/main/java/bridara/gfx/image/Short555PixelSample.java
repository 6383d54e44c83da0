/*
 * 16-bit 5-5-5 in bits 0–14 with red highest. A read sets alpha to 255 and leaves the low 3 bits
 * of each color byte zero; a write ignores alpha and leaves bit 15 zero.
 */
package bridara.gfx.image;

class Short555PixelSample extends PixelSample{
    private short[] pix;
    private int offs = 0;
    Short555PixelSample(short[] p){
        pix = p;
    }
    final int nextRGBA(){
        int c = pix[offs++] & 0xFFFF;
        return ((c & 0x7C00) << 17) | ((c & 0x03E0) << 14) | ((c & 0x001F) << 11) | (0xFF); 
    }
    final void setRGBA(int c){
        pix[offs++] = (short)((c & 0xF8000000) >>> 17 | (c & 0xF80000) >>> 14 | (c & 0xF800) >>> 11);
    }
    final void seek(int pos){
        offs = pos;
    }
}
