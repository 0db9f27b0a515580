package com.lornelio.ruelala.core.util;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Checks of form fields; a failed check puts an error on the field.
 */
public final class FormValidationUtil {

    private static final Pattern US_ZIP = Pattern.compile("^\\d{5}(-\\d{4})?$");

    private FormValidationUtil() {
    }

    /** True when the field holds a US ZIP code (12345 or 12345-6789); else marks the field. */
    public static boolean validateZipCode(EditText field) {
        String text = field.getText() == null ? "" : field.getText().toString().trim();
        boolean valid = US_ZIP.matcher(text).matches();
        field.setError(valid ? null : "Please enter a valid ZIP code");
        return valid;
    }
}
