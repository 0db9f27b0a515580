/*
 * Fills rows of a payment method list and picks a treatment by each item's runtime type: PayPal
 * methods, other Braintree methods and Google Pay each have their own update routine on the same
 * row layout. Rows are recycled through convertView, so each routine rewrites the visibility and
 * click listeners it controls instead of relying on layout defaults. Taps on edit, delete,
 * make-preferred or the whole row are forwarded to the PaymentMethodsListener. How the preferred
 * and not-preferred marker looks is left to subclasses through the two abstract methods.
 */
package com.dortavan.common.pages.adapters.payment

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.member.GooglePayPaymentMethod
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod
import com.dortavan.common.R
import com.dortavan.common.base.PaymentMethodsListener
import com.dortavan.common.util.GooglePaySupport

abstract class BaseViewPaymentsListAdapter(
    val activity: Context,
    val layoutId: Int,
    val objects: List<PaymentMethod>,
    val listener: PaymentMethodsListener
) : ArrayAdapter<PaymentMethod?>(activity, layoutId, objects) {
    /**
     * Card rows are handled here. The row itself is not clickable, while edit, delete and
     * make-preferred each pass this method to the listener. view must be non-null, since the
     * TextView cast and the later !! throw otherwise.
     */
    private fun updateBraintreePaymentMethod(view: View?, braintreePaymentMethod: BraintreePaymentMethod) {
        // Disable parent view's click listener
        view?.setOnClickListener(null)

        // Bind edit button's click handler
        val editButton = view?.findViewById<View>(R.id.payment_list_row_edit)
        editButton?.visibility = View.VISIBLE
        editButton?.setOnClickListener { listener.onEditPaymentClicked(braintreePaymentMethod) }

        // Bind delete button's click handler
        val deleteButton = view?.findViewById<View>(R.id.payment_list_row_delete)
        deleteButton?.visibility = View.VISIBLE
        deleteButton?.setOnClickListener { listener.onDeletePaymentClicked(braintreePaymentMethod) }

        // Bind preferred payment button's click handler
        val makePreferredTextView = view?.findViewById<View>(R.id.payment_list_row_preferred_text) as TextView
        // A preferred Braintree method is marked preferred only while Google Pay is not the
        // preferred method, so a preferred Google Pay overrides it. In every other case the text
        // offers to make this card preferred.
        if (braintreePaymentMethod.isPreferred() && !GooglePaySupport.isGooglePayPreferredPaymentMethod()) {
            makeTextViewPreferred(makePreferredTextView)
        } else {
            makePreferredTextView.visibility = View.VISIBLE
            makeTextViewNotPreferred(makePreferredTextView)
            makePreferredTextView
                .setOnClickListener { listener.onPreferredPaymentClicked(braintreePaymentMethod) }
        }
        val label = view!!.findViewById<TextView>(R.id.label)
        // With no last four digits the label is blanked, though the masked number line below is
        // still shown.
        if (!TextUtils.isEmpty(braintreePaymentMethod.cardLast4)) {
            label.text = braintreePaymentMethod
                .getCardType().getName(context)
        } else {
            label.text = ""
        }
        val text2 = view.findViewById<TextView>(R.id.payment_list_row_text2)
        text2.visibility = View.VISIBLE
        // The masked_card_number resource is used as a format string and filled with cardLast4.
        val maskedNumber = String.format(context.getString(R.string.masked_card_number), braintreePaymentMethod.cardLast4)
        text2.text = maskedNumber

        val imageView = view.findViewById<ImageView>(R.id.payment_list_row_image)
        // A card with no type shows no image rather than looking up an icon.
        if (braintreePaymentMethod.getCardType() == null) {
            imageView.visibility = View.GONE
        } else {
            imageView.setImageResource(braintreePaymentMethod.getCardType().iconResouceId)
            imageView.visibility = View.VISIBLE
        }
    }

    /**
     * PayPal rows are handled here. An account counts as linked when accountEmail is non-empty, so
     * an empty email means unlinked.
     */
    private fun updatePaypalPaymentMethod(view: View?, braintreePaymentMethod: BraintreePaymentMethod) {
        val linkedPaypalAccount = !TextUtils.isEmpty(braintreePaymentMethod.accountEmail)

        // Bind parent view's click listener if there's no linked Paypal Account
        if (!linkedPaypalAccount && view != null) {
            view.setOnClickListener { listener.onPaymentClicked(braintreePaymentMethod) }
        } else {
            view?.setOnClickListener(null)
        }

        // Bind edit button's click handler
        val editButton = view?.findViewById<View>(R.id.payment_list_row_edit)
        // INVISIBLE rather than GONE keeps the buttons' space, so hiding them does not shift the
        // rest of the row.
        editButton?.visibility = if (linkedPaypalAccount) View.VISIBLE else View.INVISIBLE
        editButton?.setOnClickListener { listener.onEditPaymentClicked(braintreePaymentMethod) }

        // Bind delete button's click handler
        val deleteButton = view?.findViewById<View>(R.id.payment_list_row_delete)
        deleteButton?.visibility = View.VISIBLE
        deleteButton?.visibility = if (linkedPaypalAccount) View.VISIBLE else View.INVISIBLE
        deleteButton?.setOnClickListener { listener.onDeletePaymentClicked(braintreePaymentMethod) }

        // Bind preferred payment button's click handler
        val makePreferredTextView = view?.findViewById<View>(R.id.payment_list_row_preferred_text) as TextView
        // getView sends only PAYPAL methods here, so the middle branch hides the preferred text
        // for every unlinked account that is not already marked preferred.
        if (braintreePaymentMethod.isPreferred() && !GooglePaySupport.isGooglePayPreferredPaymentMethod()) {
            makeTextViewPreferred(makePreferredTextView)
        } else if (braintreePaymentMethod.getCardType() == CreditCard.CreditCardType.PAYPAL
            && !linkedPaypalAccount
        ) {
            makePreferredTextView.visibility = View.INVISIBLE
        } else {
            makePreferredTextView.visibility = View.VISIBLE
            makeTextViewNotPreferred(makePreferredTextView)
            makePreferredTextView
                .setOnClickListener { listener.onPreferredPaymentClicked(braintreePaymentMethod) }
        }

        val label = view!!.findViewById<TextView>(R.id.label)
        label.text = context.getString(R.string.paypal)

        val text2 = view.findViewById<TextView>(R.id.payment_list_row_text2)
        // The account email is the second line only for a linked account.
        if (linkedPaypalAccount) {
            text2.visibility = View.VISIBLE
            text2.text = braintreePaymentMethod.accountEmail
        } else {
            text2.visibility = View.GONE
        }
        val imageView = view.findViewById<ImageView>(R.id.payment_list_row_image)
        imageView.setImageResource(braintreePaymentMethod.getCardType().iconResouceId)
        imageView.visibility = View.VISIBLE
    }

    /**
     * Google Pay rows cannot be edited or deleted, so only the preferred marker responds to taps.
     */
    private fun updateGooglePayView(view: View?, googlePayPaymentMethod: GooglePayPaymentMethod) {
        val isGooglePayPreferred = GooglePaySupport.isGooglePayPreferredPaymentMethod()

        // Disable parent view's click listener
        view?.setOnClickListener(null)
        //
        // Hide delete button
        val deleteButton = view?.findViewById<View>(R.id.payment_list_row_delete)
        deleteButton?.visibility = View.INVISIBLE

        // Hide edit button
        val editButton = view?.findViewById<View>(R.id.payment_list_row_edit)
        editButton?.visibility = View.INVISIBLE


        // Bind preferred payment button's click handler
        val makePreferredTextView = view?.findViewById<View>(R.id.payment_list_row_preferred_text) as TextView
        // Preference comes from GooglePaySupport rather than from the item, and it is the same
        // flag that keeps Braintree rows from showing as preferred.
        if (isGooglePayPreferred) {
            makeTextViewPreferred(makePreferredTextView)
        } else {
            makeTextViewNotPreferred(makePreferredTextView)
            makePreferredTextView
                .setOnClickListener { listener.onPreferredPaymentClicked(googlePayPaymentMethod) }
        }
        // The marker is made visible in both branches, after the subclass has styled it.
        makePreferredTextView.visibility = View.VISIBLE

        val label = view!!.findViewById<TextView>(R.id.label)
        label.text = googlePayPaymentMethod.paymentDescription
        val imageView = view.findViewById<ImageView>(R.id.payment_list_row_image)
        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.paymark_checkout_googlepay))
        imageView.visibility = View.VISIBLE
        val text2 = view.findViewById<TextView>(R.id.payment_list_row_text2)
        text2.visibility = View.GONE
    }

    /**
     * Reuses convertView when one is given and otherwise inflates the shared row. The PAYPAL card
     * type is checked before the generic Braintree case, and items of any other type are returned
     * without touching the view.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val `object` = getItem(position)
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.adapter_view_payment_method, parent, false)
        if (`object` is BraintreePaymentMethod) {
            if (`object`.getCardType() === CreditCard.CreditCardType.PAYPAL) {
                updatePaypalPaymentMethod(view, `object`)
            } else {
                updateBraintreePaymentMethod(view, `object`)
            }
        } else if (`object` is GooglePayPaymentMethod) {
            updateGooglePayView(view, `object`)
        }
        return view
    }

    /**
     * Subclasses style the marker text for each state. In the Braintree and PayPal routines the
     * preferred branch sets neither visibility nor a click listener around makeTextViewPreferred.
     */
    abstract fun makeTextViewNotPreferred(makePreferredTextView: TextView?)
    abstract fun makeTextViewPreferred(makePreferredTextView: TextView?)
}
