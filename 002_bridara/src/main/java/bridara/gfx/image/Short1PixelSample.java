/*
 * One component in the high byte of each short: a read moves it to the top byte of the RGBA int,
 * and a write leaves the short's low byte zero.
 */
package bridara.gfx.image;

class Short1PixelSample extends PixelSample{
    private short[] pix;
    private int offs = 0;
    Short1PixelSample(short[] p){
        pix = p;
    }
    
    final int nextRGBA(){
        return (pix[offs++] << 16) & 0xFF000000;
    }
    
    final void setRGBA(int c){
        pix[offs++] = (short)((c >>> 16) & 0xFF00);
    }
    
    final void seek(int pos){
        offs = pos;
    }
}
