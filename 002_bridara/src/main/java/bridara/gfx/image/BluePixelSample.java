/*
 * Reads move the wrapped word's top byte into the blue byte and force alpha to 0xff; writes shift
 * blue back up.
 */
package bridara.gfx.image;

class BluePixelSample extends ComponentsPixelSample {
    BluePixelSample(Object o) {
        super(1, o);
    }

    final int nextRGBA() {
        return sample.nextRGBA() >>> 16 | 0x000000ff;
    }

    final void setRGBA(int c) {
        sample.setRGBA(c << 16);
    }
}
