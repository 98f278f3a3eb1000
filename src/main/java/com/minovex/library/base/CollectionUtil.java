package com.minovex.library.base;

import java.util.Collection;
import java.util.List;

public class CollectionUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The last element, or null for a null or empty list.
     */
    public static <T> T getLastOne(List<T> list) {
        return isEmpty(list) ? null : list.get(list.size() - 1);
    }
}
