/*
 * Maps boutique type strings to display variants, with DEFAULT as the fallback.
 */
package com.lanvolix.ruelala.data.model.boutique

import java.util.Locale

enum class BoutiqueType {
    DEFAULT,
    DS_CAROUSEL,
    ANIMATED,
    PRODUCT;

    companion object {
        /**
         * Matching is case-insensitive under the US locale, so "ProductCarousel" gives PRODUCT,
         * while null or unknown text gives DEFAULT.
         */
        fun parseType(typeString: String?): BoutiqueType {
            return when {
                (typeString?.lowercase(Locale.US) == "productcarousel") -> PRODUCT
                (typeString?.lowercase(Locale.US) == "datasciencecarousel") -> DS_CAROUSEL
                (typeString?.lowercase(Locale.US) == "animated")-> ANIMATED
                else -> DEFAULT
            }
        }
    }
}
