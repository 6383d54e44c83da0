/*
 * Asks the client for a candidate location, returned as an int array.
 */
package keel.runtime.im;

public interface ActiveInputMethodRequests
{
	public int[] getCandidateLocation();
}
