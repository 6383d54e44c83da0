/*
 * One red component: a read forces alpha to 255, and a write passes the full RGBA value to the
 * inner sample.
 */
package bridara.gfx.image;

class RedPixelSample extends ComponentsPixelSample{
    RedPixelSample(Object p){
        super(1, p);
    }
    final int nextRGBA(){
        return sample.nextRGBA() | 0x000000FF;
    }
    final void setRGBA(int c){
        sample.setRGBA(c);
    }
}
