/*
 * Maps a FontStyle to a bundled font resource in one of three families and loads it with
 * ResourcesCompat.getFont, returning the Typeface or null. Open Sans has a resource for all five
 * styles. Nunito Sans and Cabin have no italic or light resources here, so those styles fall back
 * to regular.
 */
package com.dortavan.common.helpers

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.dortavan.common.R

class FontTypeHelper {

    enum class FontStyle { REGULAR, ITALIC, SEMIBOLD, BOLD, LIGHT }

    companion object {

        /**
         * The when covers all five styles without an else branch, so adding a FontStyle constant
         * requires a new branch here.
         */
        fun getOpenSansTypeFace(context: Context, style: FontStyle): Typeface? =

            ResourcesCompat.getFont(
                context, when (style) {
                    FontStyle.REGULAR -> R.font.opensans_regular
                    FontStyle.ITALIC -> R.font.opensans_italic
                    FontStyle.SEMIBOLD -> R.font.opensans_semibold
                    FontStyle.BOLD -> R.font.opensans_bold
                    FontStyle.LIGHT -> R.font.opensans_light
                }
            )

        /**
         * ITALIC and LIGHT both load the regular resource.
         */
        fun getNunitoSansTypeFace(context: Context, style: FontStyle): Typeface? =
            ResourcesCompat.getFont(
                context, when (style) {
                    FontStyle.REGULAR -> R.font.nunitosans_regular
                    FontStyle.SEMIBOLD -> R.font.nunitosans_semibold
                    FontStyle.BOLD -> R.font.nunitosans_bold
                    else -> R.font.nunitosans_regular
                }
            )

        /**
         * As with Nunito Sans, ITALIC and LIGHT load the regular Cabin resource.
         */
        fun getCabinTypeFace(context: Context, style: FontStyle): Typeface? =

            ResourcesCompat.getFont(
                context, when (style) {
                    FontStyle.REGULAR -> R.font.cabin_regular
                    FontStyle.SEMIBOLD -> R.font.cabin_semibold
                    FontStyle.BOLD -> R.font.cabin_bold
                    else -> R.font.cabin_regular
                }
            )
    }
}
