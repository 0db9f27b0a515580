// Stand-in for AboutLibraries (com.tundem.aboutlibraries, not served): Libs.
package com.tundem.aboutlibraries;

import java.lang.reflect.Field;

public class Libs {
    private Libs() {
    }

    /** The names of the given fields, in order (used to pass the app's R.string names on). */
    public static String[] toStringArray(Field[] fields) {
        String[] names = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            names[i] = fields[i].getName();
        }
        return names;
    }
}
