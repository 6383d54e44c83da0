package backstage.util;

/**
 * The pool of worker threads that ORB and TunnelServer hold. Both of them still start a thread of
 * their own for each task, so the pool only keeps its size.
 */
public class ThreadPool
{
	/**
	 * Used by the no-argument constructor. The size is only stored.
	 */
	private static final int DEFAULT_SIZE = 4;

	private int size;

	public ThreadPool()
	{
		this(DEFAULT_SIZE);
	}

	public ThreadPool(int size)
	{
		this.size = size;
	}
}
