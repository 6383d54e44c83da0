/*
 * Three ints per pixel, one component each in the top byte, read as red, green, blue because Java
 * evaluates the operands left to right. Alpha reads as zero, and seek triples the index.
 */
package bridara.gfx.image;

class Ints3PixelSample extends PixelSample{
    private int[] pix;
    private int offs = 0;
    Ints3PixelSample(int[] p){
        pix = p;
    }
    final int nextRGBA(){
        return (pix[offs++] & 0xFF000000)
            | ((pix[offs++] >>> 8) & 0x00FF0000)
            | ((pix[offs++] >>> 16) & 0x0000FF00);
    }
    final void setRGBA(int c){
        pix[offs++] = c & 0xFF000000;
        pix[offs++] = (c << 8) & 0xFF000000;
        pix[offs++] = (c << 16) & 0xFF000000;
    }
    final void seek(int pos){
        offs = pos * 3;
    }
}
