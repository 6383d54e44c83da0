/*
 * Listener whose four controller callbacks do nothing, so a subclass overrides only the ones it
 * needs.
 */
package keel.runtime.event;

public class ControllerAdapter implements ControllerListener
{
	public void buttonPressed   (ControllerEvent e){}
	public void buttonReleased  (ControllerEvent e){}
	public void axisInclined    (ControllerEvent e){}
	public void hatswitchChanged(ControllerEvent e){}
}
