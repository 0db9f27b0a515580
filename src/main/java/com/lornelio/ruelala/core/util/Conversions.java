/*
 * Converts density-independent sizes to whole pixels for the current display.
 */
package com.lornelio.ruelala.core.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversions for drawing.
 */
public final class Conversions {

    private Conversions() {
    }

    public static int getPixelsForDP(Resources resources, float dp) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives 15.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
