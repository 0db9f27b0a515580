/*
 * setCheckoutUIData flattens the checkout data into an ordered list of row kinds and redraws the
 * whole list. Each row kind maps to one of four layouts: item, CVV and upsell rows have their own,
 * and every other row shares a title-and-detail text layout. Binding fills a row from the stored
 * data and sends taps to one of two listeners: shipments and their items go to the shipment
 * listener, and every other row goes to the details listener. The data and the rows are always
 * replaced together, so each position stays matched to the data the rows were built from.
 */
package com.dortavan.common.pages.adapters.checkout

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.cache.BorderFreeCache
import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.offer.Shipment
import com.lanvolix.ruelala.data.model.offer.ShipmentItem
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.lib.ab.experiments.ESW
import com.dortavan.common.util.getResourceString
import com.dortavan.common.viewmodel.CheckoutUIData

/**
 * The rows of the checkout page (the bag is its list of shipments): campaign banner, ship-to
 * country, each shipment with its shipping method and items, the shipping upsell, the shipping
 * address, the payment method (with its CVV when the card asks for one) and the order summary.
 */
class CheckoutPageAdapter(
    private val borderFreeCache: BorderFreeCache,
    private val isForceProductExpiry: Boolean,
    private val isGuaranteedDeliveryEnabled: Boolean,
    private val detailsListener: OnCheckoutDetailsInteractionListener,
    private val shipmentListener: OnShipmentInteractionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each shipment header keeps its shipment and zero-based index; each item row keeps its
     * shipment item. Every other row reads what it needs from the stored data when it is bound.
     */
    private sealed class Row {
        object Campaign : Row()
        object Country : Row()
        class ShipmentHeader(val shipment: Shipment, val index: Int) : Row()
        class Item(val item: ShipmentItem) : Row()
        object Upsell : Row()
        object Address : Row()
        object Payment : Row()
        object Cvv : Row()
        object Summary : Row()
    }

    /**
     * Null until the first setCheckoutUIData call; until then rows is empty and nothing is bound.
     */
    private var data: CheckoutUIData? = null
    private var rows: List<Row> = emptyList()

    fun setCheckoutUIData(checkoutUIData: CheckoutUIData) {
        data = checkoutUIData
        rows = buildRows(checkoutUIData)
        notifyDataSetChanged()
    }

    private fun buildRows(ui: CheckoutUIData): List<Row> {
        val list = ArrayList<Row>()
        // A campaign with no message, or no campaign at all, adds no banner row.
        if (!ui.campaign?.message().isNullOrEmpty()) list.add(Row.Campaign)
        list.add(Row.Country)
        // Each shipment's header comes right before that shipment's items, so two shipments give
        // header, items, header, items.
        ui.offer?.shipments?.forEachIndexed { index, shipment ->
            list.add(Row.ShipmentHeader(shipment, index))
            shipment.items?.forEach { list.add(Row.Item(it)) }
        }
        if (ui.offer?.shippingUpsell != null) list.add(Row.Upsell)
        // International checkouts have no address, payment or CVV rows.
        if (!ui.isInternational) {
            list.add(Row.Address)
            list.add(Row.Payment)
            // The CVV row is added only when the selected method is a Braintree method whose card
            // asks for a CVV; a null or different method adds none.
            if ((ui.selectedPaymentMethod as? BraintreePaymentMethod)?.isCvvRequired == true) list.add(Row.Cvv)
        }
        // Summary is only added with an offer, which is why its binding can assert the offer is
        // non-null.
        if (ui.offer != null) list.add(Row.Summary)
        return list
    }

    override fun getItemCount(): Int = rows.size

    /**
     * The row objects are compared by identity and the row classes by type; every row kind not
     * listed shares the text layout.
     */
    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        is Row.Item -> TYPE_ITEM
        Row.Cvv -> TYPE_CVV
        Row.Upsell -> TYPE_UPSELL
        else -> TYPE_TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val layout = when (viewType) {
            TYPE_ITEM -> R.layout.adapter_view_checkout_item
            TYPE_CVV -> R.layout.adapter_view_checkout_cvv
            TYPE_UPSELL -> R.layout.adapter_view_checkout_upsell
            else -> R.layout.adapter_view_checkout_text_row
        }
        val view = inflater.inflate(layout, parent, false)
        // Only CVV rows need their own holder class; the rest use a bare holder and find their
        // views on each bind.
        return if (viewType == TYPE_CVV) CvvHolder(view) else object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ui = data ?: return
        val view = holder.itemView
        // Holders of the shared text layout are reused across row kinds, so a click listener left
        // by an earlier row is cleared before this row sets its own, if it has one.
        view.setOnClickListener(null)
        when (val row = rows[position]) {
            Row.Campaign -> {
                // text() resets the detail view's listener, so the footnote listener must be set
                // after this call or it would be lost.
                text(view, ui.campaign?.message() ?: "", getResourceString(R.string.checkout_campaign_details))
                view.setOnClickListener { detailsListener.onBannerUrlClick(ui.campaign) }
                view.findViewById<TextView>(R.id.checkout_row_detail).setOnClickListener {
                    detailsListener.onBannerFootNoteClick(ui.campaign)
                }
            }
            Row.Country -> {
                if (ui.isInternational) {
                    val esw = BaseApplication.instance.internationalCache.internationalInformation
                    // When the ESW switch is on, the country and currency come from the
                    // international cache; otherwise they come from the BorderFree cache. For
                    // example, a country name Canada with currency CAD shows as "Canada (CAD)".
                    text(view, getResourceString(R.string.checkout_ship_to),
                        if (ESW().isSwitchEnabled()) "${esw.countryName} (${esw.currencyCode})"
                        else "${borderFreeCache.country.countryName} (${borderFreeCache.currency.code})")
                    view.setOnClickListener { detailsListener.onCountryCurrencyOptionClick() }
                } else {
                    // The empty detail hides the detail view, so only the prompt shows.
                    text(view, getResourceString(R.string.checkout_international_prompt), "")
                    view.setOnClickListener { detailsListener.onInternationalPromptClick() }
                }
            }
            is Row.ShipmentHeader -> {
                val method = row.shipment.selectedShippingMethod
                // A star is appended only when guaranteed delivery is on and the chosen method
                // carries gfhInfo; with no method chosen there is no star.
                val gd = if (isGuaranteedDeliveryEnabled && method?.gfhInfo != null) " *" else ""
                // Adds one to the index, so the first shipment is numbered 1. The detail is the
                // chosen method's name, or the choose-method prompt when none is chosen.
                text(view, String.format(getResourceString(R.string.checkout_shipment_title), row.index + 1),
                    (method?.name ?: getResourceString(R.string.checkout_choose_shipping_method)) + gd)
                view.setOnClickListener { shipmentListener.onEditShippingMethodClick(row.shipment) }
            }
            is Row.Item -> bindItem(view, row.item)
            Row.Upsell -> {
                val check = view.findViewById<CheckBox>(R.id.checkout_upsell_check)
                // Clears the previous row's listener before the checkbox is set up again, so the
                // listener that stays is the one for this row.
                check.setOnCheckedChangeListener(null)
                check.text = ui.offer?.shippingUpsell?.message
                check.setOnCheckedChangeListener { _, _ -> detailsListener.onUpdateShippingUpSellChecked() }
            }
            Row.Address -> {
                text(view, getResourceString(R.string.checkout_shipping_address),
                    ui.shippingAddress?.toString() ?: getResourceString(R.string.checkout_add_shipping_address))
                view.setOnClickListener { detailsListener.onShippingAddressClick() }
            }
            Row.Payment -> {
                text(view, getResourceString(R.string.checkout_payment_method),
                    ui.selectedPaymentMethod?.let { method ->
                        // A saved card shows its name, number and expiry; any other method its own description.
                        if (method is BraintreePaymentMethod && method.cardType != CreditCard.CreditCardType.PAYPAL) method.toString()
                        else method.paymentDescription
                    } ?: getResourceString(R.string.add_new_payment_method))
                view.setOnClickListener { detailsListener.onPaymentMethodClick() }
            }
            // The CVV holder's watcher was attached when it was created, so binding has nothing to
            // fill.
            Row.Cvv -> (holder as CvvHolder).bind()
            Row.Summary -> {
                // Safe because buildRows adds Summary only when the offer is non-null, and data
                // and rows are set together.
                val offer = ui.offer!!
                // Missing amounts drop out of the list. Credit is shown only when positive and
                // with a minus sign, so a subtotal and tax with no shipping give two lines.
                val lines = listOfNotNull(
                    offer.subtotal?.let { getResourceString(R.string.checkout_subtotal) + " " + it.convertedString() },
                    offer.shipping?.let { getResourceString(R.string.checkout_shipping) + " " + it.convertedString() },
                    offer.tax?.let { getResourceString(R.string.checkout_tax) + " " + it.convertedString() },
                    offer.credit?.takeIf { it.isPositiveAmount }?.let { getResourceString(R.string.checkout_credit) + " -" + it.convertedString() }
                )
                // A null total leaves the title as the total label followed by a space.
                text(view, getResourceString(R.string.checkout_total) + " " + (offer.total?.convertedString() ?: ""),
                    lines.joinToString("\n"))
            }
        }
    }

    private fun text(view: View, title: String, detail: String) {
        view.findViewById<TextView>(R.id.checkout_row_title).text = title
        view.findViewById<TextView>(R.id.checkout_row_detail).apply {
            text = detail
            // An empty detail hides the detail view instead of leaving a blank line.
            visibility = if (detail.isEmpty()) View.GONE else View.VISIBLE
            // The shared layout may have had a listener and clickability from another row kind, so
            // both are reset here.
            setOnClickListener(null)
            isClickable = false
        }
    }

    private fun bindItem(view: View, item: ShipmentItem) {
        // Nulls are skipped, so a missing brand leaves just the name with no leading space.
        view.findViewById<TextView>(R.id.checkout_item_name).text = listOfNotNull(item.brand, item.name).joinToString(" ")
        view.findViewById<TextView>(R.id.checkout_item_detail).text =
            listOfNotNull(item.color(), item.size(), item.unitPrice?.convertedString()).filter { it.isNotEmpty() }.joinToString(" · ")
        view.findViewById<TextView>(R.id.checkout_item_quantity).apply {
            // A null quantity shows as 0.
            text = String.format(getResourceString(R.string.checkout_item_quantity), item.quantity ?: 0)
            setOnClickListener { shipmentListener.onShipmentItemQuantityChangeClick(item) }
        }
        view.findViewById<TextView>(R.id.checkout_item_remove).setOnClickListener {
            shipmentListener.onShipmentItemRemoveClick(item)
        }
        view.setOnClickListener { shipmentListener.onCartItemClick(item) }
    }

    private inner class CvvHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val cvv: EditText = view.findViewById(R.id.checkout_cvv)

        init {
            // Attached once per holder when it is created, not on each bind, so rebinding never
            // stacks watchers; each change reports the whole current text, or an empty string for
            // null.
            cvv.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    detailsListener.onCvvChanged(s?.toString() ?: "")
                }
            })
        }

        fun bind() {}
    }

    /**
     * The view type values, used in both getItemViewType and onCreateViewHolder.
     */
    companion object {
        private const val TYPE_TEXT = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_CVV = 2
        private const val TYPE_UPSELL = 3
    }
}
