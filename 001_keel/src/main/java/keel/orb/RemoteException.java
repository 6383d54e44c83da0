package keel.orb;

/**
 * Server throw remote exceptions
 * Exceptions occured the method at target object
 * 
 */
public class RemoteException extends ORBRuntimeException {
    /**
     * Wraps Errors and RuntimeExceptions thrown by the target method. Checked exceptions travel
     * unwrapped.
     */
    public RemoteException(Throwable meta) {
        super(meta);
    }
}
