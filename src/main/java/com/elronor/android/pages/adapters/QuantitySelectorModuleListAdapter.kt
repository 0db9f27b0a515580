/*
 * Lists every quantity a shopper can pick for one shipment item and reports a tapped row through
 * ProductQuantitySelectorListener. The row position is the quantity. onBindViewHolder passes the
 * position to the holder, which stores it and shows it as text. A click then sends that stored
 * value, together with the shipment item given to the adapter, to the listener.
 */
package com.elronor.android.pages.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elronor.android.R
import com.lanvolix.ruelala.data.model.offer.ShipmentItem
import com.lanvolix.ruelala.data.model.product.Product
import com.dortavan.common.widget.CustomFontTextView

class QuantitySelectorModuleListAdapter(private val shipmentItem: ShipmentItem, private val product: Product, private val listener: ProductQuantitySelectorListener) : RecyclerView.Adapter<QuantitySelectorModuleListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_view_quantity_selector_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position is the quantity: with maxPerCart 3 and totalInventory 5 there are min(3, 5) + 1
        // = 4 rows, positions 0 to 3.
        holder.bind(position)
    }

    // One row per selectable quantity, starting at zero
    override fun getItemCount() = Math.min(product.maxPerCart, product.totalInventory) + 1

    interface ProductQuantitySelectorListener {
        fun onQuantitySelected(shipmentItem: ShipmentItem, quantity: Int)
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * Stays -1 until bind runs, so a click before any bind would report -1.
         */
        private var quantity = -1

        init {
            view.setOnClickListener(this)
        }

        /**
         * Text is set only when the inflated root is a CustomFontTextView; any other root shows
         * nothing but still reports its quantity on click.
         */
        fun bind(quantity: Int) {
            this.quantity = quantity
            (view as? CustomFontTextView)?.text = quantity.toString()
        }

        override fun onClick(v: View?) {
            listener.onQuantitySelected(shipmentItem, quantity)
        }
    }
}
