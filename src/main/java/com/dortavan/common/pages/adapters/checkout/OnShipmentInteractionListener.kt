package com.dortavan.common.pages.adapters.checkout

import com.lanvolix.ruelala.data.model.offer.Shipment
import com.lanvolix.ruelala.data.model.offer.ShipmentItem

/** Taps on the shipments and their items in the checkout page. */
interface OnShipmentInteractionListener {
    fun onEditShippingMethodClick(shipment: Shipment)

    fun onShipmentItemRemoveClick(shipmentItem: ShipmentItem)

    fun onShipmentItemQuantityChangeClick(shipmentItem: ShipmentItem)

    fun onCartItemClick(shipmentItem: ShipmentItem)
}
