/*
 * Reversed 2-10-10-10 ints: red sits in bits 0–9, green in 10–19, blue in 20–29 and alpha in the
 * top 2 bits. Each color keeps its top 8 bits, so the low 2 bits are lost on read and written as
 * zero.
 */
package bridara.gfx.image;

class Int2101010RevPixelSample extends PixelSample{
    private int[] pix;
    private int offs = 0;
    Int2101010RevPixelSample(int[] p){
        pix = p;
    }
    final int nextRGBA(){
        int c = pix[offs++];
        return ((c & 0xc0000000) >>> 24) |
                ((c & 0x3fc00000) >>> 14) |
                ((c & 0x000ff000) << 4) |
                ((c & 0x000003fc) << 22);
    }
    final void setRGBA(int c){
        pix[offs++] = ((c & 0xff000000) >>> 22) |
                ((c & 0x00ff0000) >>> 4) |
                ((c & 0x0000ff00) << 14) |
                ((c & 0x000000c0) << 24);
    }
    final void seek(int pos){
        offs = pos;
    }
}
