package com.lornelio.ruelala.core.util;

import java.util.List;
import java.util.Locale;

/**
 * Names used in analytics tags.
 */
public final class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    /** The screen name of a site section, e.g. "Women" -> "Boutique Women". */
    public static String getSectionName(String section) {
        return "Boutique " + section;
    }

    /** The category trail joined with commas, e.g. [Women, Shoes] -> "women,shoes". */
    public static String getCategoryTrailString(List<String> categories) {
        if (categories == null) return "";
        StringBuilder trail = new StringBuilder();
        for (String category : categories) {
            if (trail.length() > 0) trail.append(',');
            trail.append(category.toLowerCase(Locale.US));
        }
        return trail.toString();
    }
}
