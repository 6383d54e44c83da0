package keel.orb;

import backstage.util.MetaRuntimeException;

/**
 * Server throw other runtime exceptions Except remote exceptions except other
 * runtime exceptions occured the method at target object
 * 
 */
public class ORBRuntimeException extends MetaRuntimeException {
    /**
     * Unchecked, so proxy callers get transport and class-loading failures without declaring them.
     */
    public ORBRuntimeException(Throwable meta) {
        super(meta);
    }

    public ORBRuntimeException(Throwable meta, String message) {
        super(meta, message);
    }
}
