/*
 * Maps 0x00BBGGRR words from the wrapped sample to 0xRRGGBBAA by swapping red and blue into place;
 * reads report alpha as 0xff, and writes drop it.
 */
package bridara.gfx.image;

class BGR0888PixelSample extends ComponentsPixelSample {
    BGR0888PixelSample(Object o) {
        super(3, o);
    }

    final int nextRGBA() {
        int c = sample.nextRGBA();
        return (c >>> 8 & 0x0000ff00) | (c << 8 & 0x00ff0000) | (c << 24) | 0x000000ff;
    }
    
    final void setRGBA(int c) {
        // 0xRRGGBBAA is stored as 0x00BBGGRR.
        sample.setRGBA((c >>> 8 & 0x0000ff00) | (c << 8 & 0x00ff0000) | (c >>> 24));
    }
}
