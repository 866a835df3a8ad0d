/*
 * Tests whether a value is null or holds nothing, checking strings, arrays of any element type
 * through reflection, and collections; any other object counts as not empty.
 */
package com.valdelix.baselibrary.utils;

import java.lang.reflect.Array;
import java.util.Collection;

public class ObjectUtils {

    /**
     * True for null, an empty string, array or collection.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return obj instanceof Collection && ((Collection) obj).isEmpty();
    }
}
