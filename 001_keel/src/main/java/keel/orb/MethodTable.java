/*
 * Numbers the public methods of a set of classes in a fixed order: classes, then each class's
 * methods, are sorted by their toString text and numbered from 0, so peers built from the same
 * classes agree. One map holds both directions, number to Method and Method to number.
 */
package keel.orb;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

class MethodTable {
    Map methodTable;

    MethodTable(Class[] classes) {
        methodTable = new HashMap();
        int methodNum = 0;
        Object[] sortedClasses = nameSort(classes);
        for (int i = 0; i < sortedClasses.length; i++) {
            Method[] methods = ( (Class) sortedClasses[i]).getMethods();
            Object[] sortedMethods = nameSort(methods);
            for (int j = 0; j < sortedMethods.length; j++) {
                // For example, with two classes of 2 and 3 methods, the first class gets 0 and 1
                // and the second gets 2 to 4.
                Integer num = new Integer(methodNum);
                methodTable.put(num, sortedMethods[j]);
                methodTable.put(sortedMethods[j], num);
                methodNum++;
            }
        }
    }

    Integer getMethodNumber(Method method) {
        return (Integer) methodTable.get(method);
    }

    Method getMethod(Integer methodNumber) {
        return (Method) methodTable.get(methodNumber);
    }

    public String toString() {
        return methodTable.toString();
    }

    /**
     * Elements with equal toString text collapse to the last one.
     */
    Object[] nameSort(Object[] array) {
        TreeMap map = new TreeMap();
        for (int i = 0; i < array.length; i++) {
            map.put(array[i].toString(), array[i]);
        }
        return map.values().toArray();
    }
}
