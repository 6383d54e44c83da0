/*
 * Single green component: a read moves the stored top byte into green with alpha 255, and a write
 * shifts green up into the top byte.
 */
package bridara.gfx.image;

class GreenPixelSample extends ComponentsPixelSample{
    GreenPixelSample(Object p){
        super(1, p);
    }
    final int nextRGBA(){
        return (sample.nextRGBA() >>> 8) | 0xFF;
    }
    final void setRGBA(int c){
        sample.setRGBA(c << 8);
    }
}
