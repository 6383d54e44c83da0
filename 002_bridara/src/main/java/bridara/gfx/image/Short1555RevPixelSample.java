/*
 * 16-bit reversed 1-5-5-5: red is in bits 0–4, green in 5–9, blue in 10–14 and alpha in bit 15.
 * Each 5-bit color becomes the top of its byte, so 0xFFFF reads as 0xF8F8F880.
 */
package bridara.gfx.image;

class Short1555RevPixelSample extends PixelSample{
    private short[] pix;
    private int offs = 0;
    Short1555RevPixelSample(short[] p){
        pix = p;
    }
    final int nextRGBA(){
        // Masking with 0xFFFF stops the short's sign from spreading into the upper bits.
        int c = pix[offs++] & 0xFFFF;
        return ((c & 0x00008000) >>> 8) | ((c & 0x00007C00) << 1) | ((c & 0x000003E0) << 14) | ((c & 0x0000001F) << 27);
    }
    final void setRGBA(int c){
        pix[offs++] = (short)((c >>> 27) | ((c & 0xF80000) >>> 14) | ((c & 0xF800) >>> 1) | ((c & 0x80) << 8));
    }
    final void seek(int pos){
        offs = pos;
    }
}
