/*
 * Reverses the four bytes of each int in both directions, for example 0x11223344 becomes
 * 0x44332211. Applying it twice gives back the original value.
 */
package bridara.gfx.image;

class Int8888RevPixelSample extends PixelSample{
    private int[] pix;
    private int offs = 0;
    Int8888RevPixelSample(int[] p){
        pix = p;
    }
    final int nextRGBA(){
        int c = pix[offs++];
        return (c >>> 24) |
                (c << 24) |
                ((c & 0x00FF0000) >>> 8) |
                ((c & 0x0000FF00) << 8);
    }
    final void setRGBA(int c){
        pix[offs++] = (c >>> 24) |
                (c << 24) |
                ((c & 0x00FF0000) >>> 8) |
                ((c & 0x0000FF00) << 8);
    }
    final void seek(int pos){
        offs = pos;
    }
}
