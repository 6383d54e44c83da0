package backstage.util;

/**
 * A counting semaphore with a name: get() waits for a unit and takes it, signal() gives one back.
 */
public class Semaphore
{
	private int count;
	private String name;

	public Semaphore(int count, String name)
	{
		this.count = count;
		this.name = name;
	}

	public synchronized void get()
	{
		boolean interrupted = false;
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

	public String toString()
	{
		return "Semaphore[" + name + "," + count + "]";
	}
}
