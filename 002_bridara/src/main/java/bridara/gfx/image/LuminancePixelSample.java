/*
 * One luminance component: a read copies it to red, green and blue with alpha 255, and a write
 * keeps the integer mean of red, green and blue, so (30, 60, 90) stores 60.
 */
package bridara.gfx.image;

class LuminancePixelSample extends ComponentsPixelSample{
    LuminancePixelSample(Object p){
        super(1, p);
    }
    final int nextRGBA(){
        int c = sample.nextRGBA();
        return c | (c >>> 8) | (c >>> 16) | 0xFF;
    }
    final void setRGBA(int c){
        sample.setRGBA((((c >>> 24) + ((c >>> 16) & 0xFF) + ((c >>> 8) & 0xFF))/3) << 24);
    }
}
