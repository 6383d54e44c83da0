/*
 * Chooses the per-user settings directory once at class load: ~/Library/Keel on Mac OS X and
 * ~/keel elsewhere. A digit is appended (keel0, keel1, ...) while the candidate is an existing
 * non-directory, and the directory is created if absent.
 */
package backstage.runtime;

import java.io.File;

public class PlatformInfo
{
	static File		commonDir;
	static {

		final String sep = System.getProperty("file.separator");
		final String os = System.getProperty("os.name");
		final String dirname;

		if (os.startsWith("Windo"))
			dirname = System.getProperty("user.home")+sep+"keel";
		else if (os.startsWith("Mac OS X"))
			dirname = System.getProperty("user.home")+sep+"Library"+sep+"Keel";
		else
			dirname = System.getProperty("user.home")+sep+"keel";

		commonDir = new File(dirname);
		int i = 0;
		while(commonDir.exists() && !commonDir.isDirectory())
		{
			commonDir = new File(dirname+i);
			i++;
		}
		if(!commonDir.exists())
			commonDir.mkdirs();
	}

	public static File	getCommonDirectory()
	{	return commonDir;	}
}
