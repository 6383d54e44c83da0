package backstage.util;

/**
 * A counting semaphore: get() waits for a unit and takes it, signal() gives one back. The name is
 * not kept.
 */
public class Semaphore
{
	private int count;

	public Semaphore(int count, String name)
	{
		this.count = count;
	}

	public synchronized void get()
	{
		boolean interrupted = false;
		// Interrupts don't end the wait, so a unit is always taken. The interrupt status is
		// restored afterwards.
		while (count <= 0)
		{
			try
			{
				wait();
			}
			catch (InterruptedException ex)
			{
				interrupted = true;
			}
		}
		count--;
		if (interrupted)
			Thread.currentThread().interrupt();
	}

	public synchronized void signal()
	{
		count++;
		notify();
	}
}
