/*
 * Round black badge with centered white text that shows a positive count.
 */
package com.dortavan.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.core.view.isVisible
import com.dortavan.common.R

class NumberBadge
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    CustomFontTextView(context, attrs, defStyle) {

    init {
        setBackgroundResource(R.drawable.background_black_circle)
        setTextColor(resources.getColor(R.color.white))
        gravity = Gravity.CENTER
    }

    // A zero or negative count hides the badge and leaves its old text in place. A count of 5
    // shows the badge with the text 5.
    fun updateCount(count: Int) {
        if (count > 0) {
            isVisible = true
            text = count.toString()
        } else {
            isVisible = false
        }
    }
}
