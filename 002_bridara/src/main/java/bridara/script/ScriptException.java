/*
 * A checked exception for script parse failures, a missing public class, I/O errors or javac
 * errors.
 */
package bridara.script;

public class ScriptException extends Exception {

	public ScriptException() {
		super();
	}

	public ScriptException(String s) {
		super(s);
	}
}
