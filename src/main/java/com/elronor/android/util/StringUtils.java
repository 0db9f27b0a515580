package com.elronor.android.util;

import android.text.TextUtils;

import com.google.common.base.Optional;

import java.util.Locale;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * A null or empty string gives absent; any other string, even blank, is present.
     */
    public static Optional<String> emptyToAbsent(String value) {
        return TextUtils.isEmpty(value) ? Optional.<String>absent() : Optional.of(value);
    }

    /**
     * "shipped" gives "Shipped"; the rest of the string is left as it is. Null and "" come back
     * unchanged.
     */
    public static String capitalizeFirstLetter(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        return value.substring(0, 1).toUpperCase(Locale.US) + value.substring(1);
    }
}
