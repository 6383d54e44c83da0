/*
 * Carries a compiled script as its source text, its suffixed public class name and a map from
 * class names to class-file bytes. createScript turns it into a Script by giving those bytes to
 * one class loader that all packed scripts share, then loading and instantiating the public class.
 */
package bridara.script;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PackedScript implements Serializable, SourceAvailable{
	String className;
	HashMap map = new HashMap();
	String source;

	PackedScript() {
	}
	
	public String getSource(){
		return source;
	}

	/**
	 * Any load or instantiation failure is printed and rethrown as a bare RuntimeException;
	 * success needs the class to have an accessible no-argument constructor.
	 */
	public Script createScript() {
		try {
			classLoader.putAll(
				map);

			Class clazz = Class.forName(className,
				true,
				classLoader);

			return (Script) clazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	static PackedScriptClassLoader classLoader = new PackedScriptClassLoader();

	static class PackedScriptClassLoader extends ClassLoader {
		HashMap map = new HashMap();

		public void putAll(Map aMap) {
			map.putAll(aMap);
		}

		/**
		 * Bytes are dropped once a class is defined, so a later lookup of that name finds either
		 * the loaded class or nothing.
		 */
		protected Class findClass(String name) throws ClassNotFoundException {
			byte[] b = (byte[]) map.get(name);
			if (b == null) {
				throw new ClassNotFoundException(name);
			}
			map.remove(name);
			return defineClass(
				name,
				b,
				0,
				b.length);
		}
	}

}
