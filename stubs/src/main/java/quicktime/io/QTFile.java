/*
 * Stand-in for QuickTime for Java's quicktime.io.QTFile: a file to open a movie from.
 */
package quicktime.io;

import java.io.File;

public class QTFile extends File {

	public QTFile(File file) {
		super(file.getPath());
	}
}
