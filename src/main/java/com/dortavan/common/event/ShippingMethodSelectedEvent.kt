package com.dortavan.common.event

import com.lanvolix.ruelala.data.model.offer.ShippingMethod

/** Posted when a shipping method has been chosen for a shipment. */
class ShippingMethodSelectedEvent(val newShipMethod: ShippingMethod)
