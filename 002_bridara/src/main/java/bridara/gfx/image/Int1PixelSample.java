/*
 * One channel held in the top byte of each int; reads and writes keep only that byte and zero the
 * rest.
 */
package bridara.gfx.image;

class Int1PixelSample extends PixelSample{
    private int[] pix;
    private int offs = 0;
    Int1PixelSample(int[] p){
        pix = p;
    }
    final int nextRGBA(){
        return pix[offs++] & 0xFF000000;
    }
    final void setRGBA(int c){
        pix[offs++] = c & 0xFF000000;
    }
    final void seek(int pos){
        offs = pos;
    }
}
