package backstage.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Proxy;

/**
 * An ObjectInputStream that resolves classes through the calling thread's context class loader
 * first, so that objects whose classes come from an archive's class loader can be read back.
 */
public class FixedObjectInputStream extends ObjectInputStream
{
	public FixedObjectInputStream(InputStream in) throws IOException
	{
		super(in);
	}

	protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null)
		{
			try
			{
				// The class is not initialized here. If the context loader can't find it, the
				// default lookup below is used.
				return Class.forName(desc.getName(), false, loader);
			}
			catch (ClassNotFoundException ex)
			{
			}
		}
		return super.resolveClass(desc);
	}

	protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null)
		{
			try
			{
				Class[] classes = new Class[interfaces.length];
				for (int i = 0; i < interfaces.length; i++)
					classes[i] = Class.forName(interfaces[i], false, loader);
				// The proxy is defined in the context loader. If an interface is missing or the
				// proxy can't be made, the default resolution is used.
				return Proxy.getProxyClass(loader, classes);
			}
			catch (ClassNotFoundException ex)
			{
			}
			catch (IllegalArgumentException ex)
			{
			}
		}
		return super.resolveProxyClass(interfaces);
	}
}
