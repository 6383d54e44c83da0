/*
 * Reads move the wrapped word's top byte into the alpha byte, leaving color zero; writes shift
 * alpha back up.
 */
package bridara.gfx.image;

class AlphaPixelSample extends ComponentsPixelSample {
    AlphaPixelSample(Object o) {
        super(1, o);
    }

    final int nextRGBA() {
        return sample.nextRGBA() >>> 24;
    }

    final void setRGBA(int c) {
        sample.setRGBA(c << 24);
    }
}
