/*
 * Callbacks for three key event kinds: typed, pressed and released.
 */
package keel.runtime.event;

public interface KeyListener extends EventListener
{
	public void keyTyped (KeyEvent e);
	
	public void keyPressed (KeyEvent e);

	public void keyReleased (KeyEvent e);
}
