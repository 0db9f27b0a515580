// Stand-in shadowing Guava's com.google.common.base.Objects: the build has Guava 33 (Robolectric needs
// it), whose Objects lost toStringHelper; the code still calls it. Same equal/hashCode as Guava's.
package com.google.common.base;

import java.util.Arrays;

public final class Objects {
    private Objects() {
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hashCode(Object... objects) {
        return Arrays.hashCode(objects);
    }

    public static MoreObjects.ToStringHelper toStringHelper(Object self) {
        return MoreObjects.toStringHelper(self);
    }

    public static MoreObjects.ToStringHelper toStringHelper(Class<?> clazz) {
        return MoreObjects.toStringHelper(clazz);
    }

    public static MoreObjects.ToStringHelper toStringHelper(String className) {
        return MoreObjects.toStringHelper(className);
    }
}
