package keel.orb;

import java.io.Serializable;

/**
 * <p>Object By Value</p>
 * <p>This interface is used to mark the value of a object to be passed
 * around
 * </p>
 * 
 */
public interface ObjectByValue extends Serializable {
}
