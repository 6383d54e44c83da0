package backstage.util;

import java.util.LinkedList;

/**
 * One daemon thread that runs every action handed to it, in order. It starts itself.
 */
public class DelegationThread implements Runnable
{
	public static abstract class Action
	{
		private Object result;
		private boolean done = false;

		public abstract Object run();
	}

	private LinkedList actions = new LinkedList();

	public DelegationThread(String name)
	{
		Thread thread = new Thread(this, name);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Queues the action and returns at once.
	 */
	public synchronized void invoke(Action action)
	{
		actions.addLast(action);
		notifyAll();
	}

	/**
	 * Runs the action on this thread and returns what it returned.
	 */
	public Object invokeAndWait(Action action)
	{
		invoke(action);
		synchronized (this)
		{
			boolean interrupted = false;
			// An interrupt doesn't end the wait. It is remembered and restored once the action is
			// done.
			while (!action.done)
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
			if (interrupted)
				Thread.currentThread().interrupt();
			return action.result;
		}
	}

	public void run()
	{
		while (true)
		{
			Action action;
			synchronized (this)
			{
				while (actions.isEmpty())
				{
					try
					{
						wait();
					}
					catch (InterruptedException ex)
					{
					}
				}
				action = (Action)actions.removeFirst();
			}
			Object result = null;
			try
			{
				result = action.run();
			}
			catch (RuntimeException ex)
			{
				ex.printStackTrace();
			}
			synchronized (this)
			{
				action.result = result;
				action.done = true;
				notifyAll();
			}
		}
	}
}
