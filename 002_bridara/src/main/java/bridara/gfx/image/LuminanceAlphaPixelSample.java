/*
 * Two components, luminance then alpha: a read expands them to (L, L, L, A), and a write stores
 * the integer mean of red, green and blue. For example (30, 60, 90, 200) stores L = 60 and A =
 * 200.
 */
package bridara.gfx.image;

class LuminanceAlphaPixelSample extends ComponentsPixelSample{
    LuminanceAlphaPixelSample(Object p){
        super(2, p);
    }
    final int nextRGBA(){
        int c = sample.nextRGBA();
        return (c & 0xFF000000) | ((c & 0xFF000000) >>> 8) | (c >>> 16);
    }
    final void setRGBA(int c){
        sample.setRGBA((((c >>> 24) + ((c >>> 16) & 0xFF)  + ((c >>> 8) & 0xFF))/3) << 24 | ((c & 0x00FF ) << 16));
    }
}
