/*
 * Copies varargs into a new ArrayList, which can grow or shrink, unlike Arrays.asList.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArraysUtil {

    /**
     * A modifiable list of the items.
     */
    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        List<T> list = new ArrayList<>();
        // No items give an empty list; a null array throws.
        Collections.addAll(list, items);
        return list;
    }
}
