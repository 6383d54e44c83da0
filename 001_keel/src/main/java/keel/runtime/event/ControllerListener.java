/*
 * Callbacks for the four controller event kinds, one for each id from BUTTON_PRESSED to
 * HATSWITCH_CHANGED.
 */
package keel.runtime.event;

/**
 * コントローラーイベントのリスナーです。
 */
public interface ControllerListener extends EventListener
{
	public void buttonPressed   (ControllerEvent e);
	public void buttonReleased  (ControllerEvent e);
	public void axisInclined    (ControllerEvent e);
	public void hatswitchChanged(ControllerEvent e);
}
