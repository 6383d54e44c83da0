/*
 * Two ints per pixel, each holding one component in its top byte. Red and green are read in array
 * order, blue and alpha read as zero, and seek doubles the pixel index.
 */
package bridara.gfx.image;

class Ints2PixelSample extends PixelSample{
    private int[] pix;
    private int offs = 0;
    Ints2PixelSample(int[] p){
        pix = p;
    }
    final int nextRGBA(){
        return (pix[offs++] & 0xFF000000) | ((pix[offs++] >>> 8) & 0x00FF0000);
    }
    final void setRGBA(int c){
        pix[offs++] = c & 0xFF000000;
        pix[offs++] = (c << 8) & 0xFF000000;
    }
    final void seek(int pos){
        offs = pos * 2;
    }
}
