/*
 * Packs RGBA into 10-10-10-2 ints by keeping each 8-bit channel as the top bits of its field.
 * Reading 0xFFFFFFFF gives 0xFFFFFFC0, because the two alpha bits fill only the top of their byte,
 * and the low 2 bits of each color field are dropped.
 */
package bridara.gfx.image;

class Int1010102PixelSample extends PixelSample{
    private int[] pix;
    private int offs = 0;
    Int1010102PixelSample(int[] p){
        pix = p;
    }
    final int nextRGBA(){
        int c = pix[offs++];
        return (c & 0xFF000000) | ((c & 0x3FC000) << 2) | ((c & 0xFF0) << 4) | ((c & 0x3) << 6);
    }
    final void setRGBA(int c){
        pix[offs++] = (c & 0xFF000000) | ((c & 0xFF0000) >>> 2) | ((c & 0xFF00) >>> 4) | ((c & 0xC0) >>> 6);
    }
    final void seek(int pos){
        offs = pos;
    }
}
