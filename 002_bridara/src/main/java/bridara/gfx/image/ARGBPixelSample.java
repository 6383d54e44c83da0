/*
 * Reads rotate the wrapped word left 8 bits (0xAARRGGBB to 0xRRGGBBAA); writes rotate it back
 * right.
 */
package bridara.gfx.image;

class ARGBPixelSample extends ComponentsPixelSample {
    ARGBPixelSample(Object o) {
        super(4, o);
    }

    final int nextRGBA() {
        int c = sample.nextRGBA();
        return (c << 8) | (c >>>24);
    }

    final void setRGBA(int c) {
        sample.setRGBA((c >>> 8) | (c << 24));
    }
}
