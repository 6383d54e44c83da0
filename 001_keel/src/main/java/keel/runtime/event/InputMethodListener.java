/*
 * Listener with a single callback, called when input method text changes.
 */
package keel.runtime.event;

/**
 * InputMethodEvent のリスナーです。
 */
public interface InputMethodListener extends EventListener
{
	public void textChanged(InputMethodEvent event);
}
