package com.dortavan.common.util

import android.content.Context
import android.util.TypedValue

/**
 * Size conversions for drawing.
 */
object PixelUtil {
    /** Scaled pixels to pixels, with the user's font scale. */
    fun convertSpToPixels(sp: Float, context: Context): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)

    /** Density-independent pixels to whole pixels. */
    fun convertDpToPixels(dp: Float, context: Context): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}
