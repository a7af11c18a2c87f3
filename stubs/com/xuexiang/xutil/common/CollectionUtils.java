// Stand-in for XUtil (com.xuexiang:xutil-core): collection helpers. Here arrayIndexOf finds an item
// in an array (text compared by its characters), or -1.
package com.xuexiang.xutil.common;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <T> int arrayIndexOf(T[] array, Object item) {
        if (array == null) {
            return -1;
        }
        for (int i = 0; i < array.length; i++) {
            T a = array[i];
            if (a == null ? item == null : a.equals(item)
                    || (a instanceof CharSequence && item instanceof CharSequence && a.toString().equals(item.toString()))) {
                return i;
            }
        }
        return -1;
    }
}
