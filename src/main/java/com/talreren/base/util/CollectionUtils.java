/*
 * Null-tolerant collection checks in which null counts as empty and as size 0.
 */
package com.talreren.base.util;

import java.util.Collection;

public class CollectionUtils {

	public static boolean isEmpty(Collection c) {
		return c == null || c.isEmpty();
	}

	public static boolean isNotEmpty(Collection c) {
		return !isEmpty(c);
	}

	public static int size(Collection c) {
		return c == null ? 0 : c.size();
	}
}
