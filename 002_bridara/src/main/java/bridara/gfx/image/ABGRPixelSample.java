/*
 * Adapts a four-component sample stored in ABGR byte order: reads and writes both reverse all four
 * bytes, so 0xAABBGGRR and 0xRRGGBBAA map onto each other.
 */
package bridara.gfx.image;

class ABGRPixelSample extends ComponentsPixelSample {
    ABGRPixelSample(Object o) {
        super(4, o);
    }

    final int nextRGBA() {
        int c = sample.nextRGBA();
        return (c >>> 24) | (c >>> 8 & 0x0000ff00) | (c << 8 & 0x00ff0000) | (c << 24);
    }
    
    final void setRGBA(int c) {
        sample.setRGBA((c >>> 24) | (c >>> 8 & 0x0000ff00) | (c << 8 & 0x00ff0000) | (c << 24));
    }
    
}
