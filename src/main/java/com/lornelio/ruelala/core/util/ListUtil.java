/*
 * Treats a null collection the same as an empty one.
 */
package com.lornelio.ruelala.core.util;

import java.util.Collection;

/**
 * Collection checks.
 */
public final class ListUtil {

    private ListUtil() {
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
