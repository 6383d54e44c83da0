/*
 * Four components passed through unchanged in both directions.
 */
package bridara.gfx.image;

class RGBAPixelSample extends ComponentsPixelSample{
    RGBAPixelSample(Object p){
        super(4, p);
    }
    final int nextRGBA(){
        return sample.nextRGBA();
    }
    final void setRGBA(int c){
        sample.setRGBA(c);
    }
}
