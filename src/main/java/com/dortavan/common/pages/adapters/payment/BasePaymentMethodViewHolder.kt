/*
 * Holds the views of one payment-method row, each looked up once from a shared layout. Subclasses
 * each bind one kind of payment method. They are built through inflateView, call
 * showAsSelectableRow first in bind, and then show, hide or fill the parts their kind needs.
 */
package com.dortavan.common.pages.adapters.payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortavan.common.R

/**
 * One row of the select-payment-method list (R.layout.adapter_view_payment_method). Each kind of
 * payment method shows the parts it needs and hides the others.
 */
open class BasePaymentMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each view is nullable because findViewById returns null when the layout lacks that id. Every
     * use goes through a safe call.
     */
    val paymentLogoImageView: ImageView? = itemView.findViewById(R.id.payment_list_row_logo)
    val paymentTypeImageImageView: ImageView? = itemView.findViewById(R.id.payment_list_row_image)
    val editImageView: ImageView? = itemView.findViewById(R.id.payment_list_row_edit)
    val deleteImageView: ImageView? = itemView.findViewById(R.id.payment_list_row_delete)
    val setupTextView: TextView? = itemView.findViewById(R.id.payment_list_row_setup)
    val selectRadioButton: RadioButton? = itemView.findViewById(R.id.payment_list_row_select)
    val nameTextView: TextView? = itemView.findViewById(R.id.payment_list_row_text)
    val secondaryNameTextView: TextView? = itemView.findViewById(R.id.payment_list_row_text2)

    /** Hides the controls only the account's payment list uses. */
    protected fun showAsSelectableRow() {
        // Each view's visibility is set explicitly because rows are recycled. A row last bound as
        // another kind may have left a part shown or hidden.
        paymentLogoImageView?.visibility = View.GONE
        editImageView?.visibility = View.GONE
        deleteImageView?.visibility = View.GONE
        setupTextView?.visibility = View.GONE
        secondaryNameTextView?.visibility = View.GONE
        selectRadioButton?.visibility = View.VISIBLE
        paymentTypeImageImageView?.visibility = View.VISIBLE
    }

    companion object {
        fun inflateView(parent: ViewGroup): View =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_view_payment_method, parent, false)
    }
}
