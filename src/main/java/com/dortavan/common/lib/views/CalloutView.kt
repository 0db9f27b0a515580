package com.dortavan.common.lib.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.lanvolix.ruelala.data.model.gfh.GFHInfo
import com.lanvolix.ruelala.data.model.product.Callout
import com.dortavan.common.R
import com.dortavan.common.lib.markdown.MarkwonProcessor.setMarkDownForBullets

/**
 * A callout on the product page: a server callout's message, the shipping-program days left, a
 * gift-for-holiday notice, or markdown shown as one bulleted item. Nothing to show hides it.
 */
class CalloutView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun show(message: String?) {
        if (message.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            text = message
            visibility = View.VISIBLE
        }
    }

    fun loadCallout(callout: Callout?) = show(callout?.message)

    /** The message's %d (if any) takes the days left. */
    fun loadShipping30Callout(callout: Callout?, daysLeft: Int) =
            show(callout?.message?.let { if (it.contains("%d")) String.format(it, daysLeft) else it })

    /** A warning shows in the alert colour. */
    fun loadGfhCallout(info: GFHInfo) {
        show(info.message.takeIf { info.showInfo })
        setTextColor(context.getColor(if (info.messageTreatment == GFHInfo.WARNING) R.color.boutiqueCountdownColor else R.color.black_100))
    }

    fun updateCalloutMessageStyle(bold: Boolean) {
        if (bold) setTypeface(typeface, Typeface.BOLD) else setTypeface(Typeface.create(typeface, Typeface.NORMAL), Typeface.NORMAL)
    }

    /** A null message shows nothing. */
    fun loadBulletedTextCallout(message: String?) {
        if (message.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            setMarkDownForBullets(message)
        }
    }
}
