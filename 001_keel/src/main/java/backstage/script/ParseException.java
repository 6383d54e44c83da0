package backstage.script;

/**
 * A syntax error found by JavaParser; the message tells where and what.
 */
public class ParseException extends Exception
{
	/**
	 * JavaParser puts "line N: " before a syntax error's message; I/O failures pass their message
	 * unchanged.
	 */
	public ParseException(String message)
	{
		super(message);
	}
}
