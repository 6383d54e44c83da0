/*
 * Three components: a read forces alpha to 255, and a write passes the full value on, alpha
 * included.
 */
package bridara.gfx.image;

class RGBPixelSample extends ComponentsPixelSample{
    RGBPixelSample(Object p){
        super(3, p);
    }
    final int nextRGBA(){
        return sample.nextRGBA() | 0x000000FF;
    }
    final void setRGBA(int c){
        sample.setRGBA(c);
    }
}
