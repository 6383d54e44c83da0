package backstage.util;

/**
 * An unchecked exception that carries another exception (the meta exception) as its cause, so
 * that the original exception is shown and travels with it when serialized.
 */
public class MetaRuntimeException extends RuntimeException
{
	public MetaRuntimeException(Throwable meta)
	{
		super(meta);
	}

	/**
	 * The cause comes first here, the other way round from RuntimeException(String, Throwable).
	 */
	public MetaRuntimeException(Throwable meta, String message)
	{
		super(message, meta);
	}
}
