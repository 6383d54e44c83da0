package backstage.util;

import java.io.InterruptedIOException;

/**
 * A thread that calls init() once and then consume() over and over, until it is stopped or
 * consume() fails. A read time-out (InterruptedIOException) from consume() is a routine poll and
 * just loops again; any other exception goes to error() and ends the loop. close() is called once,
 * on the consumer thread, however the loop ends.
 */
public class ConsumerThread implements Runnable
{
	public interface Consumable
	{
		void init();

		void consume() throws Exception;

		void close() throws Exception;

		void error(Exception ex);
	}

	public static abstract class ConsumableAdapter implements Consumable
	{
		public void init()
		{
		}

		public void close() throws Exception
		{
		}

		public void error(Exception ex)
		{
		}
	}

	private Consumable consumable;
	private Thread thread;
	private boolean stopped = false;
	private boolean suspended = false;
	private boolean closing = false;

	public ConsumerThread(Consumable consumable, String threadName)
	{
		this.consumable = consumable;
		this.thread = new Thread(this, threadName);
	}

	public void start()
	{
		thread.start();
	}

	/**
	 * Asks the loop to end and returns at once; it may be called from the consumer thread itself.
	 * The thread is interrupted so that a consume() blocked in a wait returns.
	 */
	public void stop()
	{
		synchronized (this)
		{
			stopped = true;
			notifyAll();
			// There is no interrupt once closing has begun, so close() is never interrupted. The
			// consumer thread never interrupts itself, which would cut short its own next wait.
			if (!closing && Thread.currentThread() != thread)
				thread.interrupt();
		}
	}

	public synchronized void suspend()
	{
		suspended = true;
	}

	public synchronized void resume()
	{
		suspended = false;
		notifyAll();
	}

	private synchronized boolean waitRunnable()
	{
		// A suspend takes effect only between consume() calls. An interrupt while suspended is
		// swallowed, and the wait goes on unless the loop is stopped.
		while (suspended && !stopped)
		{
			try
			{
				wait();
			}
			catch (InterruptedException ex)
			{
			}
		}
		return !stopped;
	}

	private synchronized boolean isStopped()
	{
		return stopped;
	}

	public void run()
	{
		try
		{
			consumable.init();
			while (waitRunnable())
			{
				try
				{
					consumable.consume();
				}
				catch (InterruptedIOException ex)
				{
				}
				catch (Exception ex)
				{
					// An exception thrown after stop(), for example one caused by its interrupt,
					// is not reported to error().
					if (!isStopped())
						consumable.error(ex);
					break;
				}
			}
		}
		finally
		{
			// close() runs with no interrupt pending and none to come from a later stop()
			synchronized (this)
			{
				closing = true;
				// Clears any interrupt that a stop() set before closing became true.
				Thread.interrupted();
			}
			try
			{
				consumable.close();
			}
			catch (Exception ex)
			{
				// error() may be called twice, once for consume() and once for close().
				consumable.error(ex);
			}
		}
	}
}
