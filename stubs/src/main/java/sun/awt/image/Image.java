/*
 * Stand-in for sun.awt.image.Image, the toolkit's image class of the old JDKs, gone from today's
 * JDK. KeelRuntimeWindowsImpl.setIconImage only tests `instanceof` against it; no image of
 * today's toolkit is one, so that code draws such images without waiting for them to load.
 */
package sun.awt.image;

public abstract class Image extends java.awt.Image
{
}
