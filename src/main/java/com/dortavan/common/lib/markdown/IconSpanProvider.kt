/*
 * Maps an icon name, plus an optional color and size, to a drawable resource and wraps it in an
 * IconSpan aligned with ALIGN_CENTER. The companion's create method returns the private
 * implementation. That implementation builds a resource name and looks it up among the app's
 * drawables. If no drawable has that name, it uses the fallBack id given to the constructor
 * instead.
 */
package com.dortavan.common.lib.markdown

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan

import androidx.core.content.ContextCompat

abstract class IconSpanProvider(val context: Context, val fallBack: Int) {

    abstract fun provide(name: String, color: String?, size: String?): IconSpan?

    companion object {
        fun create(context: Context, fallBack: Int): IconSpanProvider {
            return Impl(context, fallBack)
        }
    }

    private class Impl(context: Context, fallBack: Int) : IconSpanProvider(context, fallBack) {

        override fun provide(name: String, color: String?, size: String?): IconSpan? {
            val iconName = iconName(name, color, size)

            var resId = context.resources.getIdentifier(
                iconName,
                "drawable",
                context.packageName
            )

            // getIdentifier returns 0 when no drawable has that name, so the fallBack id is loaded
            // in its place.
            if (resId == 0) {
                resId = fallBack
            }

            val d = getDrawable(resId)
            return if (d != null) {
                return IconSpan(d, DynamicDrawableSpan.ALIGN_CENTER)
            } else {
                null
            }
        }

        private fun getDrawable(resId: Int): Drawable? {
            return ContextCompat.getDrawable(context, resId)
        }

        companion object {
            /**
             * The size is appended only when a color is also given. For example, ("star", "red",
             * "16") gives ic_star_red_16dp, while ("star", null, "16") gives ic_star.
             */
            private fun iconName(name: String, color: String?, size: String?): String {
                var res = "ic_" + name
                if (color != null) {
                    res += "_" + color
                    if (size != null) {
                        res += "_" + size + "dp"
                    }
                }
                return res
            }
        }
    }
}
