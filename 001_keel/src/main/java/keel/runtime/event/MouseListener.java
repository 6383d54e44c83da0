/*
 * Callbacks for the eight mouse event kinds. They match the MouseEvent ids from MOUSE_FIRST to
 * MOUSE_LAST, including wheel movement and dragging.
 */
package keel.runtime.event;

/**
 * マウスイベントのリスナーです。
 */
public interface MouseListener extends EventListener
{
	public void mouseClicked(MouseEvent e);

	public void mousePressed(MouseEvent e);

	public void mouseReleased(MouseEvent e);

	public void mouseWheelMoved(MouseEvent e);

	public void mouseMoved(MouseEvent e);

	public void mouseDragged(MouseEvent e);

	public void mouseEntered(MouseEvent e);

	public void mouseExited(MouseEvent e);
}
