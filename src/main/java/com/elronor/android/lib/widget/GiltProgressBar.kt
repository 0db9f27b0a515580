/*
 * A ProgressBar whose indeterminate drawable is tinted with the gold_1 color in each of its three
 * constructors. SRC_IN keeps the drawable's own shape and alpha and replaces its color with the
 * gold, so the spinner animates unchanged but in a single color.
 */
package com.elronor.android.lib.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ProgressBar

import com.elronor.android.R

class GiltProgressBar : ProgressBar {

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        indeterminateDrawable.setColorFilter(resources.getColor(R.color.gold_1, null), PorterDuff.Mode.SRC_IN)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        indeterminateDrawable.setColorFilter(resources.getColor(R.color.gold_1, null), PorterDuff.Mode.SRC_IN)
    }

    constructor(context: Context) : super(context) {
        indeterminateDrawable.setColorFilter(resources.getColor(R.color.gold_1, null), PorterDuff.Mode.SRC_IN)
    }
}
