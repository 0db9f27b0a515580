/*
 * Binds one shipping option row: its name, an optional note with icon, either a price or a free
 * label, the ETA text, and a radio button marking whether this option is the shipment's selected
 * one. Tapping anywhere on the row checks the radio button, whose change listener then calls the
 * callback passed to bind if this option differs from shipment.selectedShippingMethod. create
 * inflates item_shipping_method for the adapter, and every bind rewrites visibility and listeners
 * because holders are reused for other methods.
 */
package com.dortavan.common.pages.adapters.shippingmethod

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.offer.Shipment
import com.lanvolix.ruelala.data.model.offer.ShippingMethod
import com.lanvolix.ruelala.data.util.CHECKOUT_ETA_DATE_FORMAT
import com.lanvolix.ruelala.data.util.CHECKOUT_ETA_DATE_FORMAT_ACCESSIBILITY
import com.lanvolix.ruelala.data.util.toDate
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication

class ShippingMethodViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

    /**
     * Views are looked up once per holder; each is nullable, so a layout lacking one of these ids
     * just leaves that part untouched.
     */
    private val nameTextView: TextView? = itemView.findViewById(R.id.shipping_method_name)
    private val priceTextView: TextView? = itemView.findViewById(R.id.shipping_method_price)
    private val priceFreeTextView: TextView? = itemView.findViewById(R.id.shipping_method_price_free)
    private val etaTextView: TextView? = itemView.findViewById(R.id.shipping_method_eta)
    private val additionalInformationTextView: TextView? = itemView.findViewById(R.id.shipping_method_additional_information)
    private val additionalInformationIcon: ImageView? = itemView.findViewById(R.id.shipping_method_additional_information_icon)
    private val shippingMethodRadioButton: RadioButton? = itemView.findViewById(R.id.shipping_method_radio_button)

    init {
        // The whole row is the click target; onClick forwards it to the radio button.
        itemView.setOnClickListener(this)
    }

    fun bind(shipmentMethod: ShippingMethod,
             shipment: Shipment,
             listener: (shippingMethod: ShippingMethod) -> Unit) {
        nameTextView?.text = shipmentMethod.promotionalName

        // The note shows only when the application check passes and gfhInfo.showInfo is true; a
        // null gfhInfo or null showInfo fails the == true test and hides it.
        if (BaseApplication.instance.isGuaranteedDeliveryEnabled() &&
            shipmentMethod.gfhInfo?.showInfo == true) {
            additionalInformationTextView?.visibility = View.VISIBLE
            additionalInformationIcon?.visibility = View.VISIBLE
            additionalInformationTextView?.text = shipmentMethod.gfhInfo?.message
            // An exact match on "Info" picks the gift icon; any other treatment, including null,
            // falls to the alert icon.
            if(shipmentMethod.gfhInfo?.messageTreatment == "Info"){
                additionalInformationIcon?.setImageDrawable( ContextCompat
                    .getDrawable(itemView.context, R.drawable.ic_gift_fill))
            }
            else {
                additionalInformationIcon?.setImageDrawable( ContextCompat
                    .getDrawable(itemView.context, R.drawable.ic_alert_black));
            }
        }
        else {
            // GONE also drops the space these views take in the row.
            additionalInformationTextView?.visibility = View.GONE
            additionalInformationIcon?.visibility = View.GONE
        }

        // A total reporting isZero shows the free label instead of a price; a null total fails the
        // == true test and takes the else branch, where the price text is set to null.
        if (shipmentMethod.total?.isZero() == true) {
            priceTextView?.visibility = View.GONE
            priceFreeTextView?.visibility = View.VISIBLE
        } else {
            priceTextView?.visibility = View.VISIBLE
            priceFreeTextView?.visibility = View.GONE
            priceTextView?.text = shipmentMethod.total?.localizedString()
        }

        // The same eta is formatted twice: the CHECKOUT_ETA_DATE_FORMAT result is shown on screen,
        // while the accessibility format becomes the content description read by screen readers,
        // each wrapped by the text_get_it_by string.
        val etaString = shipmentMethod.eta.toDate(CHECKOUT_ETA_DATE_FORMAT)
        val etaStringFormatted = itemView.context.getString(R.string.text_get_it_by,
                etaString)

        val etaStringAccessibility = shipmentMethod.eta.toDate(CHECKOUT_ETA_DATE_FORMAT_ACCESSIBILITY)
        val etaStringAccessibilityFormatted = itemView.context.getString(R.string.text_get_it_by,
            etaStringAccessibility)
        etaTextView?.text = etaStringFormatted
        etaTextView?.contentDescription = etaStringAccessibilityFormatted



        // Detach the previous bind's listener first, otherwise setting isChecked below on a reused
        // row would fire a listener still holding another method and shipment.
        shippingMethodRadioButton?.setOnCheckedChangeListener(null)
        // Checked when this method's id equals the selected method's id.
        shippingMethodRadioButton?.isChecked = shipmentMethod.id == shipment.selectedShippingMethod?.id

        // Only a change to checked can call listener, and only when this method is not already the
        // selection, so re-checking the current option, for example by tapping its row, sends
        // nothing.
        shippingMethodRadioButton?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.isChecked) {
                if(shipmentMethod.id != shipment.selectedShippingMethod?.id) {
                    listener(shipmentMethod)
                }
            }
        }
    }

    override fun onClick(view: View) {
        // Checking the radio button routes row taps through the same change listener; if it is
        // already checked, no change event fires.
        shippingMethodRadioButton?.isChecked = true
    }

    companion object {
        /**
         * Inflates without attaching to parent, since RecyclerView attaches item views itself.
         */
        fun create(parent: ViewGroup): ShippingMethodViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_shipping_method, parent, false)
            return ShippingMethodViewHolder(view)
        }
    }
}
