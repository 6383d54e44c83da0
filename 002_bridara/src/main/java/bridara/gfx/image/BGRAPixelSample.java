/*
 * Swaps the first and third bytes, turning 0xBBGGRRAA into 0xRRGGBBAA; the swap is its own
 * inverse, so reads and writes share one expression.
 */
package bridara.gfx.image;

class BGRAPixelSample extends ComponentsPixelSample {
    BGRAPixelSample(Object o) {
        super(4, o);
    }

    final int nextRGBA() {
        int c = sample.nextRGBA();
        return (c & 0x00ff00ff) | (c >>> 16 & 0x0000ff00) | (c << 16 & 0xff000000);
    }
    
    final void setRGBA(int c) {
        sample.setRGBA((c & 0x00ff00ff) | (c >>> 16 & 0x0000ff00) | (c << 16 & 0xff000000));
    }
}
