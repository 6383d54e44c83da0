/*
 * Four ints per pixel hold red, green, blue and alpha in their top bytes. Java's left-to-right
 * evaluation of the pix[offs++] operands keeps that order, and seek multiplies the pixel index by
 * four.
 */
package bridara.gfx.image;

class Ints4PixelSample extends PixelSample{
    private int[] pix;
    private int offs = 0;
    Ints4PixelSample(int[] p){
        pix = p;
    }
    final int nextRGBA(){
        return (pix[offs++] & 0xFF000000)
            | ((pix[offs++] >>> 8) & 0x00FF0000)
            | ((pix[offs++] >>> 16) & 0x0000FF00)
            | (pix[offs++] >>> 24);
    }
    final void setRGBA(int c){
        pix[offs++] = c & 0xFF000000;
        pix[offs++] = (c << 8) & 0xFF000000;
        pix[offs++] = (c << 16) & 0xFF000000;
        // c << 24 moves alpha from the low byte of the RGBA int into the top byte.
        pix[offs++] = c << 24;
    }
    final void seek(int pos){
        offs = pos * 4;
    }
}
