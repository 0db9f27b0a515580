/*
 * Lazily builds a map from swatch constant names to drawables on first call, then looks up the
 * input after trimming it, lowercasing it and removing its spaces.
 */
package com.dortavan.common.model

import java.util.HashMap
import java.util.Locale

private var swatchIds: HashMap<String, Int>? = null

fun getSwatchResourceId(name: String): Int? {
    if (swatchIds == null) {
        swatchIds = HashMap<String, Int>()

        for (swatch in Swatch.values()) {
            swatchIds!![swatch.name] = swatch.resourceId
        }
    }
    // For example, " Dark Blue " becomes "darkblue", which has no entry, so the result is null.
    return swatchIds!![name.trim { it <= ' ' }.lowercase(Locale.US).replace(" ", "")]
}
