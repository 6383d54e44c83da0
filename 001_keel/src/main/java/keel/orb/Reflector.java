package keel.orb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>Reflector</p>
 * <p>Use Java2 reflection technology to break in the methods of the
 * object.
 * </p>
 * 
 */
class Reflector {
    protected Object baseObject;
    
    /**
     * <p> Constructor </p>
     * @param baseObject Object for use of reflection
     */
    public Reflector(Object baseObject) {
        this.baseObject = baseObject;
    }
    
    /**
     * 	get the base object
     * 	@return base object
     */
    public Object getBaseObject() {
    	return baseObject;
    }
    
    /**
     * <p>
     * Invoke Method
     * </p>
     * 
     * @param method the method to be invoked
     * @param args arguments of the method
     * @return result data of the method
     */
    public Object invoke(Method method, Object[] args) throws Throwable {
        try {
            // args may be null for no-argument methods.
            return method.invoke(baseObject, args);
        } catch (InvocationTargetException e) {
            // Unwrapped so the caller sees the target method's own exception.
            throw e.getTargetException();
        } catch (IllegalAccessException e) {
            // Turned into an Error, which RequestHandler wraps in RemoteException.
            throw new IllegalAccessError(e.getMessage());
        }
    }
    
}
