package com.dortavan.common.lib.markdown

import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan

/**
 * Shows an icon in place of the text it covers.
 */
class IconSpan(private val icon: Drawable, verticalAlignment: Int) : DynamicDrawableSpan(verticalAlignment) {
    init {
        if (icon.bounds.isEmpty) icon.setBounds(0, 0, icon.intrinsicWidth.coerceAtLeast(1), icon.intrinsicHeight.coerceAtLeast(1))
    }

    override fun getDrawable(): Drawable = icon
}
