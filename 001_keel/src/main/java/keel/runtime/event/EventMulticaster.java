/*
 * Joins listeners into a binary tree of EventMulticaster nodes that implements all four listener
 * interfaces. Each dispatch method calls a and then b, so add(add(L1, L2), L3) gives ((L1, L2),
 * L3) and L1, L2, L3 hear each event in that order. The static add and remove overloads cast the
 * result of addInternal and removeInternal back to the caller's type. Those helpers drop null
 * sides, so a single listener comes back as itself and an empty chain comes back as null. remove
 * rebuilds only the nodes whose subtree changed.
 */
package keel.runtime.event;

/**
 * リスナーを 2 分木の連鎖にまとめて、登録された順に通知します。
 * add と remove は null を受け付け、リスナーがないときは null を返します。
 */
public class EventMulticaster
	implements ControllerListener, KeyListener, MouseListener, InputMethodListener
{
	/**
	 * The two sides of this node; addInternal builds a node only when both are non-null, so the
	 * dispatch methods call both without a null check.
	 */
	protected final EventListener a, b;
	
	protected EventMulticaster(EventListener a, EventListener b)
	{
		this.a = a;
		this.b = b;
	}
	
	/**
	 * old を取り除いた連鎖を返します。変化がなければ自身を返します。
	 */
	protected EventListener remove(EventListener old)
	{
		// When old is a direct side, the node collapses to its other side. For example, removing
		// L3 from ((L1, L2), L3) returns (L1, L2). If L was added twice, as in ((L, M), L), only
		// the top copy goes and L still hears events once.
		if (old == a) return b;
		if (old == b) return a;
		// Otherwise look for old in both subtrees; removeInternal returns a side unchanged when
		// old is not in it.
		EventListener a2 = removeInternal(a, old);
		EventListener b2 = removeInternal(b, old);
		// Identity shows nothing was removed, so the same node is returned and no new one is
		// allocated.
		if (a2 == a && b2 == b) return this;
		// addInternal drops a side that became null, so the chain never keeps a node with a null
		// side.
		return addInternal(a2, b2);
	}
	
	protected static EventListener addInternal(EventListener a, EventListener b)
	{
		if (a == null) return b;
		if (b == null) return a;
		return new EventMulticaster(a, b);
	}
	
	protected static EventListener removeInternal(EventListener l, EventListener old)
	{
		// A plain match is removed, and an empty chain stays empty.
		if (l == old || l == null) return null;
		// A nested node searches its own sides and returns its rebuilt or unchanged subtree.
		if (l instanceof EventMulticaster) return ((EventMulticaster)l).remove(old);
		return l;
	}
	
	/**
	 * The cast holds when both arguments are ControllerListeners, because the result is one of
	 * them, null, or a new EventMulticaster, which implements ControllerListener.
	 */
	public static ControllerListener add(ControllerListener a, ControllerListener b)
	{
		return (ControllerListener)addInternal(a, b);
	}
	
	public static ControllerListener remove(ControllerListener l, ControllerListener oldl)
	{
		return (ControllerListener)removeInternal(l, oldl);
	}
	
	public static KeyListener add(KeyListener a, KeyListener b)
	{
		return (KeyListener)addInternal(a, b);
	}
	
	public static KeyListener remove(KeyListener l, KeyListener oldl)
	{
		return (KeyListener)removeInternal(l, oldl);
	}
	
	public static MouseListener add(MouseListener a, MouseListener b)
	{
		return (MouseListener)addInternal(a, b);
	}
	
	public static InputMethodListener add(InputMethodListener a, InputMethodListener b)
	{
		return (InputMethodListener)addInternal(a, b);
	}
	
	// ControllerListener
	public void buttonPressed(ControllerEvent e)
	{
		((ControllerListener)a).buttonPressed(e);
		((ControllerListener)b).buttonPressed(e);
	}
	
	/**
	 * Like every dispatch method here, this calls a before b; an exception thrown by a keeps the
	 * event from reaching b.
	 */
	public void buttonReleased(ControllerEvent e)
	{
		((ControllerListener)a).buttonReleased(e);
		((ControllerListener)b).buttonReleased(e);
	}
	
	public void axisInclined(ControllerEvent e)
	{
		((ControllerListener)a).axisInclined(e);
		((ControllerListener)b).axisInclined(e);
	}
	
	public void hatswitchChanged(ControllerEvent e)
	{
		((ControllerListener)a).hatswitchChanged(e);
		((ControllerListener)b).hatswitchChanged(e);
	}
	
	// KeyListener
	public void keyTyped(KeyEvent e)
	{
		((KeyListener)a).keyTyped(e);
		((KeyListener)b).keyTyped(e);
	}
	
	public void keyPressed(KeyEvent e)
	{
		((KeyListener)a).keyPressed(e);
		((KeyListener)b).keyPressed(e);
	}
	
	public void keyReleased(KeyEvent e)
	{
		((KeyListener)a).keyReleased(e);
		((KeyListener)b).keyReleased(e);
	}
	
	// MouseListener
	public void mouseClicked(MouseEvent e)
	{
		((MouseListener)a).mouseClicked(e);
		((MouseListener)b).mouseClicked(e);
	}
	
	public void mousePressed(MouseEvent e)
	{
		((MouseListener)a).mousePressed(e);
		((MouseListener)b).mousePressed(e);
	}
	
	public void mouseReleased(MouseEvent e)
	{
		((MouseListener)a).mouseReleased(e);
		((MouseListener)b).mouseReleased(e);
	}
	
	public void mouseWheelMoved(MouseEvent e)
	{
		((MouseListener)a).mouseWheelMoved(e);
		((MouseListener)b).mouseWheelMoved(e);
	}
	
	public void mouseMoved(MouseEvent e)
	{
		((MouseListener)a).mouseMoved(e);
		((MouseListener)b).mouseMoved(e);
	}
	
	public void mouseDragged(MouseEvent e)
	{
		((MouseListener)a).mouseDragged(e);
		((MouseListener)b).mouseDragged(e);
	}
	
	public void mouseEntered(MouseEvent e)
	{
		((MouseListener)a).mouseEntered(e);
		((MouseListener)b).mouseEntered(e);
	}
	
	public void mouseExited(MouseEvent e)
	{
		((MouseListener)a).mouseExited(e);
		((MouseListener)b).mouseExited(e);
	}
	
	// InputMethodListener
	public void textChanged(InputMethodEvent e)
	{
		((InputMethodListener)a).textChanged(e);
		((InputMethodListener)b).textChanged(e);
	}
}
