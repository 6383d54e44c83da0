package keel.gfx;

/*
 * Contains utility functions for primitive arrays and for multidimensional arrays whose innermost elements are
 * primitive arrays.
 *
 * <p>
 * Includes the utility functions: contains, indexOf, toUndimensional<type>Array, type, size and toString.
 * Functions taking an Object use instanceof checks to dispatch to the matching primitive function.
 * </p>
 */

public class PrimitiveArrays {

    /**
     * The private constructor keeps this static-only class from being instantiated.
     */
    private PrimitiveArrays() {
    }

    /*
     * Determines whether or not a primitive array contains a certain value, using a linear search.
     *
     * @param array - primitive array to search
     * @param o - value to search for
     * @return true or false depending on if the array contains o
     */
    public static boolean contains(boolean[] array, boolean o) {
        // An empty array returns false without entering the loop; a null array throws
        // NullPointerException at array.length.
        for (int i = 0; i < array.length; i++)
            if (array[i] == o)
                return true;
        return false;
    }


    /*
     * Determines whether or not a primitive array contains a certain value, using a linear search.
     *
     * @param array - primitive array to search
     * @param o - value to search for
     * @return true or false depending on if the array contains o
     */
    public static boolean contains(byte[] array, byte o) {
        for (int i = 0; i < array.length; i++)
            if (array[i] == o)
                return true;
        return false;
    }

    /*
     * Determines whether or not a primitive array contains a certain value, using a linear search.
     *
     * @param array - primitive array to search
     * @param o - value to search for
     * @return true or false depending on if the array contains o
     */
    public static boolean contains(char[] array, char o) {
        for (int i = 0; i < array.length; i++)
            if (array[i] == o)
                return true;
        return false;
    }

    /*
     * Determines whether or not a primitive array contains a certain value, using a linear search.
     *
     * @param array - primitive array to search
     * @param o - value to search for
     * @return true or false depending on if the array contains o
     */
    public static boolean contains(double[] array, double o) {
        // == never matches NaN, so searching for NaN returns false even when the array holds NaN;
        // -0.0 and 0.0 compare equal here.
        for (int i = 0; i < array.length; i++)
            if (array[i] == o)
                return true;
        return false;
    }

    /*
     * Determines whether or not a primitive array contains a certain value, using a linear search.
     *
     * @param array - primitive array to search
     * @param o - value to search for
     * @return true or false depending on if the array contains o
     */
    public static boolean contains(float[] array, float o) {
        // == never matches NaN, so searching for NaN returns false even when the array holds NaN;
        // -0.0f and 0.0f compare equal here.
        for (int i = 0; i < array.length; i++)
            if (array[i] == o)
                return true;
        return false;
    }

    /*
     * Determines whether or not a primitive array contains a certain value, using a linear search.
     *
     * @param array - primitive array to search
     * @param o - value to search for
     * @return true or false depending on if the array contains o
     */
    public static boolean contains(int[] array, int o) {
        for (int i = 0; i < array.length; i++)
            if (array[i] == o)
                return true;
        return false;
    }
    /*
     * Determines whether or not a primitive array contains a certain value, using a linear search.
     *
     * @param array - primitive array to search
     * @param o - value to search for
     * @return true or false depending on if the array contains o
     */
    public static boolean contains(long[] array, long o) {
        for (int i = 0; i < array.length; i++)
            if (array[i] == o)
                return true;
        return false;
    }

    /*
     * Determines whether or not a primitive array contains a certain value, using a linear search.
     *
     * @param array - primitive array to search
     * @param o - value to search for
     * @return true or false depending on if the array contains o
     */
    public static boolean contains(short[] array, short o) {
        for (int i = 0; i < array.length; i++)
            if (array[i] == o)
                return true;
        return false;
    }

    /*
     * Determines the position of a specific value in an array, using a linear search.
     *
     * @return the index of the first match, or -1 if the array does not contain the value
     */
    public static int indexOf(boolean[] array, boolean o) {
        // Only the first match is reported, so duplicates later in the array are never seen; an
        // empty array gives -1.
        for (int i = 0; i < array.length; i++)
            if (array[i] == o)
                return i;
        return -1;
    }

    /*
     * Determines the position of a specific value in an array, using a linear search.
     *
     * @return the index of the first match, or -1 if the array does not contain the value
     */
    public static int indexOf(byte[] array, byte o) {
        for (int i = 0; i < array.length; i++)
            if (array[i] == o)
                return i;
        return -1;
    }

    /*
     * Determines the position of a specific value in an array, using a linear search.
     *
     * @return the index of the first match, or -1 if the array does not contain the value
     */
    public static int indexOf(char[] array, char o) {
        for (int i = 0; i < array.length; i++)
            if (array[i] == o)
                return i;
        return -1;
    }

    /*
     * Determines the position of a specific value in an array, using a linear search.
     *
     * @return the index of the first match, or -1 if the array does not contain the value
     */
    public static int indexOf(double[] array, double o) {
        // == never matches NaN, so a NaN search returns -1; a search for 0.0 also stops at a -0.0
        // element.
        for (int i = 0; i < array.length; i++)
            if (array[i] == o)
                return i;
        return -1;
    }

    /*
     * Determines the position of a specific value in an array, using a linear search.
     *
     * @return the index of the first match, or -1 if the array does not contain the value
     */
    public static int indexOf(float[] array, float o) {
        // == never matches NaN, so a NaN search returns -1; a search for 0.0f also stops at a
        // -0.0f element.
        for (int i = 0; i < array.length; i++)
            if (array[i] == o)
                return i;
        return -1;
    }

    /*
     * Determines the position of a specific value in an array, using a linear search.
     *
     * @return the index of the first match, or -1 if the array does not contain the value
     */
    public static int indexOf(int[] array, int o) {
        for (int i = 0; i < array.length; i++)
            if (array[i] == o)
                return i;
        return -1;
    }

    /*
     * Determines the position of a specific value in an array, using a linear search.
     *
     * @return the index of the first match, or -1 if the array does not contain the value
     */
    public static int indexOf(long[] array, long o) {
        for (int i = 0; i < array.length; i++)
            if (array[i] == o)
                return i;
        return -1;
    }

    /*
     * Determines the position of a specific value in an array, using a linear search.
     *
     * @return the index of the first match, or -1 if the array does not contain the value
     */
    public static int indexOf(short[] array, short o) {
        for (int i = 0; i < array.length; i++)
            if (array[i] == o)
                return i;
        return -1;
    }


    /*
     * Returns a one-dimensional boolean array holding all innermost elements of a multidimensional array, in order.
     * <p>
     * Implementation detail: computes the total length with size and recursively fills the result.
     *</p>
     * @param array - multidimensional array, or a boolean[] which is returned as is
     * @return a flat array containing the innermost elements
     * @exception ClassCastException - if an innermost element is not a boolean[]
     * @see size - used to predict the length of the outgoing array.
     */
    public static boolean[] toUndimensionalBooleanArray(Object array) {
        if (array instanceof Object[]) {
            // size counts innermost arrays of every primitive type, but the recursive call below
            // casts each one to boolean[]. A nested array that mixes types therefore fails with
            // ClassCastException rather than yielding a short or padded result.
            boolean[] uArray = new boolean[size(array)];
            int index = 0;
            // Elements are visited in index order at each level, so the flat result is row-major.
            // For {{a,b},{c}} the result is {a,b,c}.
            for (int i = 0; i < ((Object[]) array).length; i++) {
                // A null element counts as 0 in size, but the cast below returns null for it, so
                // temp.length throws NullPointerException.
                boolean[] temp = toUndimensionalBooleanArray(((Object[]) array)[i]);
                // The result was sized exactly by size, so the running index plus temp.length
                // never passes uArray.length when all leaves share this type.
                fill(uArray, index, temp);
                // index must advance by the leaf count just copied, or the next block would
                // overwrite it.
                index += temp.length;
            }
            return uArray;
        }
        // The array itself is returned with no copy, so writes to the result also change the
        // argument. A null argument fails the instanceof test and comes back as null. An array of
        // any other type throws ClassCastException.
        return (boolean[]) array;
    }

    /*
     * Returns a one-dimensional char array holding all innermost elements of a multidimensional array, in order.
     * <p>
     * Implementation detail: computes the total length with size and recursively fills the result.
     *</p>
     * @param array - multidimensional array, or a char[] which is returned as is
     * @return a flat array containing the innermost elements
     * @exception ClassCastException - if an innermost element is not a char[]
     * @see size - used to predict the length of the outgoing array.
     */
    public static  char[] toUndimensionalCharArray(Object array) {
        if (array instanceof Object[]) {
            // Same scheme as toUndimensionalBooleanArray: the exact total comes from size, and
            // leaves of another type throw ClassCastException.
            char[] uArray = new char[size(array)];
           int index = 0;
           for (int i = 0; i < ((Object[]) array).length; i++) {
                    char[] temp = toUndimensionalCharArray(((Object[]) array)[i]);
                    fill(uArray, index, temp);
                    index += temp.length;
            }
            return uArray;
        }
        return (char[]) array;
    }

    /*
     * Returns a one-dimensional byte array holding all innermost elements of a multidimensional array, in order.
     * <p>
     * Implementation detail: computes the total length with size and recursively fills the result.
     *</p>
     * @param array - multidimensional array, or a byte[] which is returned as is
     * @return a flat array containing the innermost elements
     * @exception ClassCastException - if an innermost element is not a byte[]
     * @see size - used to predict the length of the outgoing array.
     */
    public static  byte[] toUndimensionalByteArray(Object array) {
        if (array instanceof Object[]) {
            // Same scheme as toUndimensionalBooleanArray: the exact total comes from size, and
            // leaves of another type throw ClassCastException.
            byte[] uArray = new byte[size(array)];
           int index = 0;
           for (int i = 0; i < ((Object[]) array).length; i++) {
                    byte[] temp = toUndimensionalByteArray(((Object[]) array)[i]);
                    fill(uArray, index, temp);
                    index += temp.length;
            }
            return uArray;
        }
        return (byte[]) array;
    }

    /*
     * Returns a one-dimensional short array holding all innermost elements of a multidimensional array, in order.
     * <p>
     * Implementation detail: computes the total length with size and recursively fills the result.
     *</p>
     * @param array - multidimensional array, or a short[] which is returned as is
     * @return a flat array containing the innermost elements
     * @exception ClassCastException - if an innermost element is not a short[]
     * @see size - used to predict the length of the outgoing array.
     */
    public static  short[] toUndimensionalShortArray(Object array) {
        if (array instanceof Object[]) {
            // Same scheme as toUndimensionalBooleanArray: the exact total comes from size, and
            // leaves of another type throw ClassCastException.
            short[] uArray = new short[size(array)];
           int index = 0;
           for (int i = 0; i < ((Object[]) array).length; i++) {
                    short[] temp = toUndimensionalShortArray(((Object[]) array)[i]);
                    fill(uArray, index, temp);
                    index += temp.length;
            }
            return uArray;
        }
        return (short[]) array;
    }

    /*
     * Returns a one-dimensional int array holding all innermost elements of a multidimensional array, in order.
     * <p>
     * Implementation detail: computes the total length with size and recursively fills the result.
     *</p>
     * @param array - multidimensional array, or an int[] which is returned as is
     * @return a flat array containing the innermost elements
     * @exception ClassCastException - if an innermost element is not an int[]
     * @see size - used to predict the length of the outgoing array.
     */
    public static int[] toUndimensionalIntArray(Object array) {
        if (array instanceof Object[]) {
           // Same scheme as toUndimensionalBooleanArray. For a 3x3x3 int array, size gives 27 and
           // the loop copies three blocks of 9.
           int[] uArray = new int[size(array)];
           int index = 0;
           for (int i = 0; i < ((Object[]) array).length; i++) {
                    int[] temp = toUndimensionalIntArray(((Object[]) array)[i]);
                    fill(uArray, index, temp);
                    index += temp.length;
            }
            return uArray;
        }
        return (int[]) array;
    }

    /*
     * Returns a one-dimensional long array holding all innermost elements of a multidimensional array, in order.
     * <p>
     * Implementation detail: computes the total length with size and recursively fills the result.
     *</p>
     * @param array - multidimensional array, or a long[] which is returned as is
     * @return a flat array containing the innermost elements
     * @exception ClassCastException - if an innermost element is not a long[]
     * @see size - used to predict the length of the outgoing array.
     */
    public static  long[] toUndimensionalLongArray(Object array) {
        if (array instanceof Object[]) {
            // Same scheme as toUndimensionalBooleanArray: the exact total comes from size, and
            // leaves of another type throw ClassCastException.
            long[] uArray = new long[size(array)];
           int index = 0;
           for (int i = 0; i < ((Object[]) array).length; i++) {
                    long[] temp = toUndimensionalLongArray(((Object[]) array)[i]);
                    fill(uArray, index, temp);
                    index += temp.length;
            }
            return uArray;
        }
        return (long[]) array;
    }

    /*
     * Returns a one-dimensional float array holding all innermost elements of a multidimensional array, in order.
     * <p>
     * Implementation detail: computes the total length with size and recursively fills the result.
     *</p>
     * @param array - multidimensional array, or a float[] which is returned as is
     * @return a flat array containing the innermost elements
     * @exception ClassCastException - if an innermost element is not a float[]
     * @see size - used to predict the length of the outgoing array.
     */
    public static float[] toUndimensionalFloatArray(Object array) {
        if (array instanceof Object[]) {
            // Same scheme as toUndimensionalBooleanArray: the exact total comes from size, and
            // leaves of another type throw ClassCastException.
            float[] uArray = new float[size(array)];
            int index = 0;
            for (int i = 0; i < ((Object[]) array).length; i++) {
                    float[] temp = toUndimensionalFloatArray(((Object[]) array)[i]);
                    fill(uArray, index, temp);
                    index += temp.length;
            }
            return uArray;
        }
        return (float[]) array;
    }

    /*
     * Returns a one-dimensional double array holding all innermost elements of a multidimensional array, in order.
     * <p>
     * Implementation detail: computes the total length with size and recursively fills the result.
     *</p>
     * @param array - multidimensional array, or a double[] which is returned as is
     * @return a flat array containing the innermost elements
     * @exception ClassCastException - if an innermost element is not a double[]
     * @see size - used to predict the length of the outgoing array.
     */
    public static double[] toUndimensionalDoubleArray(Object array) {
        if (array instanceof Object[]) {
            // Same scheme as toUndimensionalBooleanArray: the exact total comes from size, and
            // leaves of another type throw ClassCastException.
            double[] uArray = new double[size(array)];
            int index = 0;
            for (int i = 0; i < ((Object[]) array).length; i++) {
                    double[] temp = toUndimensionalDoubleArray(((Object[]) array)[i]);
                    fill(uArray, index, temp);
                    index += temp.length;
            }
            return uArray;
        }
        return (double[]) array;
    }

    /*
     * Used by the toUndimensional functions to copy all of vals into a, starting at fromIndex.
     * The caller must ensure a is large enough.
     */
    private static void fill(boolean[] a, int fromIndex, boolean[] vals) {
        // No bounds check is made beyond the JVM's own, so a too-small a throws
        // ArrayIndexOutOfBoundsException partway through and leaves a partly written.
        for (int i = 0; i < vals.length; i++)
            a[fromIndex + i] = vals[i];
    }

    private static void fill(char[] a, int fromIndex, char[] vals) {
        for (int i = 0; i < vals.length; i++)
            a[fromIndex + i] = vals[i];
    }

    private static void fill(byte[] a, int fromIndex, byte[] vals) {
        for (int i = 0; i < vals.length; i++)
            a[fromIndex + i] = vals[i];
    }

    private static void fill(short[] a, int fromIndex, short[] vals) {
        for (int i = 0; i < vals.length; i++)
            a[fromIndex + i] = vals[i];
    }

    private static void fill(int[] a, int fromIndex, int[] vals) {
        for (int i = 0; i < vals.length; i++)
            a[fromIndex + i] = vals[i];
    }

    private static void fill(long[] a, int fromIndex, long[] vals) {
        for (int i = 0; i < vals.length; i++)
            a[fromIndex + i] = vals[i];
    }

    private static void fill(float[] a, int fromIndex, float[] vals) {
        for (int i = 0; i < vals.length; i++)
            a[fromIndex + i] = vals[i];
    }

    private static void fill(double[] a, int fromIndex, double[] vals) {
        for (int i = 0; i < vals.length; i++)
            a[fromIndex + i] = vals[i];
    }

    /*
     * Determines the primitive element type of an array. For an Object[] only the first element is inspected,
     * recursively.
     *
     * @param array - standard array
     * @return the primitive class of the innermost elements, or null for an empty Object[] or a non-primitive array
     */
    public static Class type(Object array) {
        if (array instanceof Object[]) {          
            // Only element 0 is inspected. A jagged array whose first row is an empty Object[]
            // gives null even if later rows hold ints, and mixed-type rows report only the first
            // row's type.
            if (((Object[]) array).length != 0) {
                // An Object[] of non-array objects, such as Strings, ends here as null because no
                // primitive branch matches.
                return type(((Object[]) array)[0]);
            }
            else
                return null;
        }
        else if (array instanceof boolean[])
            return boolean.class;
        else if (array instanceof char[])
            return char.class;
        else if (array instanceof byte[])
            return byte.class;
        else if (array instanceof short[])
            return short.class;
        else if (array instanceof int[])
            return int.class;
        else if (array instanceof long[])
            return long.class;
        else if (array instanceof float[])
            return float.class;
        else if (array instanceof double[])
            return double.class;
        else
            return null;
    }

    /*
     * Recursively determines the total number of primitive elements in an n-dimensional primitive array.
     *
     * @param array - an Object which contains a generic array of some sorts
     * @return size - the number of primitive elements, or 0 for anything that is not such an array.
     * @see toUndimensional[type]Array functions - use this to size their result.
     */
    public static  int size(Object array) {
        if (array instanceof Object[]) {
            int total = 0;
            // Null and non-array elements add 0, so size stays defined where the toUndimensional
            // functions would throw.
            for (int i = 0; i < ((Object[]) array).length; i++) {
                // The int sum is not checked for overflow.
                total += size(((Object[]) array)[i]);
            }
            // An empty Object[] gives 0, so the matching toUndimensional call returns a
            // zero-length array.
            return total;
        }
        else if (array instanceof boolean[])
            return ((boolean[]) array).length;
        else if (array instanceof char[])
            return ((char[]) array).length;
        else if (array instanceof byte[])
            return ((byte[]) array).length;
        else if (array instanceof short[])
            return ((short[]) array).length;
        else if (array instanceof int[])
            return ((int[]) array).length;
        else if (array instanceof long[])
            return ((long[]) array).length;
        else if (array instanceof float[])
            return ((float[]) array).length;
        else if (array instanceof double[])
            return ((double[]) array).length;
        else
            return 0;
    }

    /*
     * Returns a nested, comma separated representation of an array, recursing into Object[] elements and
     * dispatching to the matching primitive toString.
     *
     * @param array - Object array of generic or primitive type.
     * @return string in the format {x0,x1,...,x(n)}, nested for multidimensional arrays, or "" for anything else
     */
    public static String toString(Object array) {
        // Null and non-array objects give "", so an Object[] of Strings prints as commas between
        // empty entries, for example {,,}.
        if (array instanceof Object[]) {
            StringBuffer s = new StringBuffer();
            s.append('{');
            for (int i = 0; i < ((Object[]) array).length; i++) {
                // The comma is written before every element but the first, so no trailing comma
                // appears and an empty array prints as {}.
                if(i != 0)
                    s.append(',');                
                s.append(toString(((Object[]) array)[i]));
            }
            s.append('}');
            return s.toString();
        }
        else if (array instanceof boolean[])
            return toString((boolean[]) array);
        else if (array instanceof char[])
            return toString((char[]) array);
        else if (array instanceof byte[])
            return toString((byte[]) array);
        else if (array instanceof short[])
            return toString((short[]) array);
        else if (array instanceof int[])
            return toString((int[]) array);
        else if (array instanceof long[])
            return toString((long[]) array);
        else if (array instanceof float[])
            return toString((float[]) array);
        else if (array instanceof double[])
            return toString((double[]) array);
        else
            return "";
    }

    /*
     * Loops through a boolean array and returns it as a comma separated string.
     *
     * @param array - primitive array, boolean.
     * @return string in the format {x0,x1,...,x(n)}
     */
    public static String toString(boolean[] array) {
        // The capacity of length * 2 is only a starting hint for one value and one comma each.
        // StringBuffer grows as needed, so longer values such as "false" still fit.
        StringBuffer s = new StringBuffer(array.length * 2);
        s.append('{');
        for (int i = 0; i < array.length; i++) {
            if(i != 0)
                s.append(',');
            s.append(array[i]);
        }
        s.append('}');
        return s.toString();
    }

    /*
     * Loops through a byte array and returns it as a comma separated string.
     *
     * @param array - primitive array, byte.
     * @return string in the format {x0,x1,...,x(n)}
     */
    public static String toString(byte[] array) {
        StringBuffer s = new StringBuffer(array.length * 2);
        s.append('{');
        for (int i = 0; i < array.length; i++) {
            if(i != 0)
                s.append(',');
            s.append(array[i]);
        }
        s.append('}');
        return s.toString();
    }

    /*
     * Loops through a char array and returns it as a comma separated string.
     *
     * @param array - primitive array, char.
     * @return string in the format {x0,x1,...,x(n)}
     */
    public static String toString(char[] array) {
        // Chars are appended as characters, not as numeric codes, so {'a','b'} prints as {a,b}.
        StringBuffer s = new StringBuffer(array.length * 2);
        s.append('{');
        for (int i = 0; i < array.length; i++) {
            if(i != 0)
                s.append(',');
            s.append(array[i]);
        }
        s.append('}');
        return s.toString();
    }

    /*
     * Loops through a short array and returns it as a comma separated string.
     *
     * @param array - primitive array, short.
     * @return string in the format {x0,x1,...,x(n)}
     */
    public static String toString(short[] array) {  
        StringBuffer s = new StringBuffer(array.length * 2);
        s.append('{');
        for (int i = 0; i < array.length; i++) {
            if(i != 0)
                s.append(',');
            s.append(array[i]);
        }
        s.append('}');
        return s.toString();
    }

    /*
     * Loops through an int array and returns it as a comma separated string.
     *
     * @param array - primitive array, int.
     * @return string in the format {x0,x1,...,x(n)}
     */
    public static String toString(int[] array) {
        StringBuffer s = new StringBuffer(array.length * 2);
        s.append('{');
        for (int i = 0; i < array.length; i++) {
            if(i != 0)
                s.append(',');
            s.append(array[i]);
        }
        s.append('}');
        return s.toString();
    }

    /*
     * Loops through a long array and returns it as a comma separated string.
     *
     * @param array - primitive array, long.
     * @return string in the format {x0,x1,...,x(n)}
     */
    public static String toString(long[] array) {
        StringBuffer s = new StringBuffer(array.length * 2);
        s.append('{');
        for (int i = 0; i < array.length; i++) {
            if(i != 0)
                s.append(',');
            s.append(array[i]);
        }
        s.append('}');
        return s.toString();
    }

    /*
     * Loops through a float array and returns it as a comma separated string.
     *
     * @param array - primitive array, float.
     * @return string in the format {x0,x1,...,x(n)}
     */
    public static String toString(float[] array) {
        StringBuffer s = new StringBuffer(array.length * 2);
        s.append('{');
        for (int i = 0; i < array.length; i++) {
            if(i != 0)
                s.append(',');
            s.append(array[i]);
        }
        s.append('}');
        return s.toString();
    }

    /*
     * Loops through a double array and returns it as a comma separated string.
     *
     * @param array - primitive array, double.
     * @return string in the format {x0,x1,...,x(n)}
     */
    public static String toString(double[] array) {
        StringBuffer s = new StringBuffer(array.length * 2);
        s.append('{');
        for (int i = 0; i < array.length; i++) {
            if(i != 0)
                s.append(',');
            s.append(array[i]);
        }
        s.append('}');
        return s.toString();
    }

    /*
     * Demonstrates the functions on a three-dimensional int array and its flattened form.
     */
    public static void main(String[] args) {
        // The last row holds 25 twice and no 26, so the 27 values are not a full 0..26
        // permutation.
        int[][][] array = new int[][][] { {{2,1,0},{5,4,3},{8,7,6}},
                                          {{11,10,9},{14,13,12},{17,16,15}},
                                          {{20,19,18},{23,22,21},{25,25,24}}};      
        System.out.println("array");
        // This prints the array object's default identity text, not its contents. toString below
        // gives the contents.
        System.out.println(array);
        System.out.println(" length: " + array.length);
        System.out.println(" type: " + type(array));
        // With 3*3*3 leaves, size reports 27.
        System.out.println(" size: " + size(array));
        System.out.println(" elements: " + toString(array));
        System.out.println("\n");

        // Flattening keeps row-major order, so uArray begins 2,1,0,5,4,3.
        int[] uArray = toUndimensionalIntArray(array);
        System.out.println("uArray");
        System.out.println(uArray);
        // The length of uArray matches the size of 27 printed for the nested array.
        System.out.println(" length: " + uArray.length);
        // Calling type on the flat int[] reports int, the same as for the nested array.
        System.out.println(" type: " + type(uArray));
        System.out.println(" size: " + size(uArray));
        System.out.println(" elements: " + toString(uArray));
        System.out.println("\n");
       
        System.out.println("uArray contains 0: " + contains(uArray, 0));
        System.out.println("uArray contains 27: " + contains(uArray, 27));
        // 0 sits third in the first row, so indexOf gives 2.
        System.out.println("uArray indexOf 0: " + indexOf(uArray, 0));
        // 27 does not occur, so indexOf gives -1 and contains above gives false.
        System.out.println("uArray indexOf 27: " + indexOf(uArray, 27));
    }
}
