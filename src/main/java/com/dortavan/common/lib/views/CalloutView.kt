package com.dortavan.common.lib.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dortavan.common.lib.markdown.MarkwonProcessor.setMarkDownForBullets

/**
 * A callout text: markdown shown as one bulleted item.
 */
class CalloutView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /** A null message shows nothing. */
    fun loadBulletedTextCallout(message: String?) {
        if (message.isNullOrEmpty()) text = "" else setMarkDownForBullets(message)
    }
}
