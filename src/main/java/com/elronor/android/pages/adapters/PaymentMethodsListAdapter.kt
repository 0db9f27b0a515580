/*
 * Styles the preferred-payment label on payment method rows by overriding two hooks of the base
 * adapter. The preferred style is a bold, all-caps primary label in the primary color, with any
 * click listener removed. The not-preferred style is underlined set-as-preferred text in regular
 * type. Both hooks return at once for a null view.
 */
package com.elronor.android.pages.adapters

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.elronor.android.R
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.dortavan.common.base.PaymentMethodsListener
import com.dortavan.common.helpers.FontTypeHelper
import com.dortavan.common.pages.adapters.payment.BaseViewPaymentsListAdapter
import com.dortavan.common.util.formatHtmlString

class PaymentMethodsListAdapter(context: Context, layoutId: Int,
                                objects: List<PaymentMethod>, listener: PaymentMethodsListener) :
        BaseViewPaymentsListAdapter(context, layoutId, objects, listener) {

    override fun makeTextViewPreferred(textView: TextView?) {
        textView ?: return
        textView.visibility = View.VISIBLE
        textView.isAllCaps = true
        textView.setText(R.string.payment_primary)
        textView.setTextColor(context.resources.getColor(R.color.colorPrimary,null))
        textView.setTypeface(FontTypeHelper.getCabinTypeFace(context, FontTypeHelper.FontStyle.BOLD),Typeface.BOLD)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_size_10))
        textView.letterSpacing = context.resources.getFloat(R.dimen.letter_spacing_0175)

        // The preferred label keeps no click action, so any listener left over from an earlier
        // state is dropped.
        if (textView.hasOnClickListeners()) {
            textView.setOnClickListener(null)
        }
    }

    override fun makeTextViewNotPreferred(textView: TextView?) {
        textView ?: return
        // Wrapping the text in u tags before HTML formatting makes the label appear underlined.
        val set_as_preferred = ("<u>" + context.resources.getString(R.string.set_as_preferred) + "</u>").formatHtmlString()
        textView.text = set_as_preferred
        textView.isAllCaps = false
        textView.setTypeface(FontTypeHelper.getCabinTypeFace(context, FontTypeHelper.FontStyle.REGULAR))
        // Caps, typeface, spacing, size and color are all reset because the same view may have
        // held the preferred style.
        textView.letterSpacing = 0f
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_size_11))
        textView.setTextColor(context.getResources().getColor(R.color.neutral_9,null))
    }
}
