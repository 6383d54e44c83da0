/*
 * Command-line tool that stores a serial key. Without options it writes the key to identity_dev in
 * the shared user directory. With -dist and an archive path it replaces the archive's
 * /META-INF/KEEL_IDENTITY entry with the key. The key is checked first, and the outcome or any
 * store error is printed to the console.
 */
package backstage.runtime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import keel.resource.Archive;

public class KeelSignTool {

    static {
        // Loads the native library when the class initialises.
        System.loadLibrary("keel_grt");
    }

	private String	serialKey;
	private boolean	distMode;
	private File	appPath;
	
	public void run(String[] args)
	{
		serialKey = null;
		distMode = false;
		// The last non-option argument becomes the key. Options other than -dist are ignored, and
		// a -dist with no following path leaves development mode on.
		for(int i=0; i<args.length; i++) {
			if (args[i].startsWith("-")) {
				if (args[i].equals("-dist")) {
					i++;
					if (i < args.length) {
						distMode = true;
						appPath = new File(args[i]);
						if( !appPath.exists() )
						{
							System.err.println("file not found: "+appPath);
							return;
						}
					}
				}
			} else {
				serialKey = args[i];
			}
		}
		
		if (serialKey == null) {
			usage();
			return;
		}
		boolean success;
		if (distMode) {
			success = checkDistributionKey(serialKey);
			if (!success) {
				System.out.println("invalid serial key");
				return;
			}
			try {
				signDistributionKey(serialKey, appPath);
			} catch(IOException e) {
				System.err.println("exception in store dist key: "+e.toString());
				return;
			}
		} else {
			success = checkDevelopmentKey(serialKey);
			if (!success) {
				System.out.println("invalid serial key");
				return;
			}
			try {
				signDevelopmentKey(serialKey);
			} catch(IOException e) {
				System.err.println("exception in store dev key: "+e.toString());
				return;
			}
		}
		
		System.out.println("...completed");
	}

	void signDevelopmentKey(String devKey) throws IOException
	{
		// Key bytes use the platform default charset, and the file is overwritten on each run.
		OutputStream out = new FileOutputStream(new File(
											PlatformInfo.getCommonDirectory(),
											"identity_dev"));
		out.write(devKey.getBytes());
		out.flush();
		out.close();
	}

	void signDistributionKey(String distKey, File appPath) throws IOException
	{
		Archive appArchive = Archive.openArchive(appPath);
		
		// delete original /META-INF/KEEL_IDENTITY
		String identityPath = "/META-INF/KEEL_IDENTITY";
		// Any existing identity entry is removed first so only the new key remains; save then
		// writes the archive back.
		appArchive.deleteResource(identityPath);
		
		// build new KEEL_IDENTITY
		appArchive.createResource(identityPath, distKey.getBytes());
		appArchive.save();
	}

	/********************************************************************
	 * Entry point.
	 */
	public static void main(String[] args) {
		KeelSignTool tool = new KeelSignTool();
		tool.run(args);
	}

	/********************************************************************
	 * Utility functions
	 */
	static void usage() {
    	System.out.println("Usage: keelsign serialkey");
	}

	private static boolean checkDevelopmentKey(String serial)
	{
		return true;	// any development key is accepted.
	}

	private static boolean checkDistributionKey(String serial)
	{
		return true;
	}
}
