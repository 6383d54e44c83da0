/*
 * A read shifts the inner value up one byte and sets alpha to 255; a write shifts it back down
 * with the top byte forced to 0xFF.
 */
package bridara.gfx.image;

class RGB0888PixelSample extends ComponentsPixelSample{
    RGB0888PixelSample(Object p){
        super(3, p);
    }
    final int nextRGBA(){
        return (sample.nextRGBA() << 8) | 0xFF;
    }
    final void setRGBA(int c){
        sample.setRGBA((c >> 8) | 0xFF000000);
    }
}
