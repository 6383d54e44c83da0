/*
 * Event for a change on one element of a controller: a button press or release, an axis tilt or a
 * hatswitch change, with ids 700 to 703. It holds the element, its controller, the axis values and
 * hatswitch value when given, and a port number that can be set after construction.
 */
package keel.runtime.event;

import keel.runtime.ctrl.Controller;
import keel.runtime.ctrl.ControllerElement;

public class ControllerEvent extends Event
{
	public static final int CONTROLLER_FIRST          = 700;
	
	public static final int BUTTON_PRESSED            = CONTROLLER_FIRST;
	
	public static final int BUTTON_RELEASED           = CONTROLLER_FIRST + 1;
	
	public static final int AXIS_INCLINED             = CONTROLLER_FIRST + 2;
	
	public static final int HATSWITCH_CHANGED         = CONTROLLER_FIRST + 3;
	
	public static final int CONTROLLER_LAST           = CONTROLLER_FIRST + 3;
	
	private ControllerElement  source;
	
	private Controller         controller;
	
	private float[]            axisPoint;
	
	private int                hatswitchValue;
	
	private int                port;
	
	/**
	 * Leaves the axis point null and the hatswitch value 0, so readers of getAxisPoint must handle
	 * null on events built this way.
	 */
	public ControllerEvent(int id, ControllerElement source, Controller controller)
	{
		this(id, source, controller, null, 0);
	}
	
	public ControllerEvent(
		int         id,
		ControllerElement source,
		Controller  controller,
		float[]     axisPoint,
		int         hatswitchValue)
	{
		super(id);
		
		this.source          = source;
  	    this.controller      = controller;
	    this.axisPoint       = axisPoint;
	    this.hatswitchValue  = hatswitchValue;
		// Every event starts with port -1, and only setPort changes it, so -1 means no port has
		// been assigned.
		this.port = -1;
	}
	
	public ControllerElement getSource()
	{
		return source;
	}
	
	/**
	 * Returns the stored array itself, so a listener that changes its values changes them for
	 * every other reader of this event.
	 */
	public float[] getAxisPoint()
	{
		return axisPoint;
	}
	
	public int getHatswitchValue()
	{
		return hatswitchValue;
	}
	
	public Controller getController()
	{
		return controller;
	}
	
	public void setPort(int value)
	{
		port = value;
	}
	
	public int getPort()
	{
		return port;
	}
	
	public String toString()
	{
		String typeStr;
		
		// The id field comes from Event. Any id outside 700 to 703 prints as unknown type, and the
		// axis, hatswitch and port values are not included in the text.
		switch (id)
		{
			case BUTTON_PRESSED:              typeStr = "BUTTON_PRESSED";    break;
			case BUTTON_RELEASED:             typeStr = "BUTTON_RELEASED";   break;
			case AXIS_INCLINED:               typeStr = "AXIS_INCLINED";     break;
			case HATSWITCH_CHANGED:           typeStr = "HATSWITCH_CHANGED"; break;
			default:                          typeStr = "unknown type";      break;
		}
		
		return
			getClass().getName() +
			"[" + typeStr + 
			", controller " + controller +
			", source element " + source +
			"]";
	}
}
