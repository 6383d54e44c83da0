/*
 * Stand-in for the Java Advanced Imaging class javax.media.jai.JAI, which can't be had here.
 * Only the call GLImageUtil makes: create with the "fileload" and "stream" operations, decoded
 * through javax.imageio.
 */
package javax.media.jai;

import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class JAI {

	private JAI() {
	}

	/**
	 * "fileload" decodes the file of that name, "stream" the InputStream given.
	 */
	public static RenderedImage create(String opName, Object param) {
		RenderedImage image;
		try {
			// Only "fileload" and "stream" here; real JAI registers many more operations, such as
			// "scale" and "crop".
			if ("fileload".equalsIgnoreCase(opName))
				image = ImageIO.read(new File((String)param));
			else if ("stream".equalsIgnoreCase(opName))
				image = ImageIO.read((InputStream)param);
			else
				throw new IllegalArgumentException("operation not supported: " + opName);
		} catch (IOException e) {
			throw new IllegalArgumentException(opName + ": " + e);
		}
		if (image == null)
			throw new IllegalArgumentException(opName + ": no decoder for " + param);
		return image;
	}
}
