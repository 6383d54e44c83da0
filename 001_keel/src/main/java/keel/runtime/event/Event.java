/*
 * Base event holding an int id, an optional source object and a consumed flag. Once consume sets
 * the flag, nothing here clears it.
 */
package keel.runtime.event;

public class Event implements Cloneable
{
	int     id;
	
	Object  source;
	
	boolean consumed;
	
	/**
	 * Leaves id at 0. Only code in this package can call this constructor.
	 */
	Event(){
		source   = null;
		consumed = false;
	}
	
	public Event(int _id)
	{
		id = _id;
	}
	
	public int getID()
	{
		return id;
	}
	
	public Object getSource()
	{
		return source;
	}
	
	public void setSource(Object obj)
	{
		source = obj;
	}
	
	public void consume()
	{
		consumed = true;
	}
	
	public boolean isConsumed()
	{
		return consumed;
	}
}
