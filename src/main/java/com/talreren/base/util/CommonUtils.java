/*
 * Checks emptiness without failing on null: a null collection counts as empty.
 */
package com.talreren.base.util;

import java.util.Collection;

public class CommonUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
