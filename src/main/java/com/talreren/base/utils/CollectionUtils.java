/*
 * Behaves as the inherited class; isCollectionEmpty only forwards to its isEmpty.
 */
package com.talreren.base.utils;

import java.util.Collection;

/**
 * 同 com.talreren.base.util.CollectionUtils
 */
public class CollectionUtils extends com.talreren.base.util.CollectionUtils {

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }
}
