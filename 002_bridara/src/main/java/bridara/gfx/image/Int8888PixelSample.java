/*
 * Ints that already match the RGBA form pass through unchanged, and seek positions count whole
 * pixels.
 */
package bridara.gfx.image;

class Int8888PixelSample extends PixelSample{
    private int[] pix;
    private int offs = 0;
    Int8888PixelSample(int[] p){
        pix = p;
    }
    final int nextRGBA(){
        return pix[offs++];
    }
    final void setRGBA(int c){
        pix[offs++] = c;
    }

    final void seek(int pos){
        offs = pos;
    }
}
