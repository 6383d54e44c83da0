package backstage.util;

import keel.resource.ArchiveClassLoader;

/**
 * The archive class loader that ApplicationClassLoader builds on. Classes are found in its
 * archives as ArchiveClassLoader finds them; coded classes are not decoded here.
 */
public class CodedClassLoader extends ArchiveClassLoader
{
}
