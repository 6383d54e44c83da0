/*
 * Asks the client for a composition location, returned as an int array.
 */
package keel.runtime.im;

public interface PassiveInputMethodRequests
{
	public int[]  getCompositionLocation();
}
