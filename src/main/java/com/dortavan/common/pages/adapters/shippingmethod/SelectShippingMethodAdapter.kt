/*
 * Shows one row per entry of shipment.shippingMethods, creating rows through
 * ShippingMethodViewHolder.create and binding each with the method at that position, the whole
 * shipment and the selection callback.
 */
package com.dortavan.common.pages.adapters.shippingmethod

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.offer.Shipment
import com.lanvolix.ruelala.data.model.offer.ShippingMethod

class SelectShippingMethodAdapter(
    val shipment: Shipment,
    val isUserInShippingProgram: Boolean,
    val listener: (shippingMethod: ShippingMethod) -> Unit
) :
    RecyclerView.Adapter<ShippingMethodViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShippingMethodViewHolder {
        return ShippingMethodViewHolder.create(parent)
    }

    override fun getItemCount(): Int {
        // Read from the shipment on every call rather than cached, so the count follows whatever
        // list the shipment holds when RecyclerView asks.
        return shipment.shippingMethods.count()
    }

    override fun onBindViewHolder(holder: ShippingMethodViewHolder, position: Int) {
        val shipmentMethod = shipment.shippingMethods[position]
        holder.bind(shipmentMethod, shipment, listener)
    }

}
