/*
 * Declares the app's custom permission name as a string constant.
 */
package com.elronor.android;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.elronor.android.permission.C2D_MESSAGE";
    }
}
