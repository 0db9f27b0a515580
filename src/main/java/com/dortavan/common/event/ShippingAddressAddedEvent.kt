package com.dortavan.common.event

import com.lanvolix.ruelala.data.model.address.Address

/** Posted when a new shipping address has been saved. */
class ShippingAddressAddedEvent(val newAddress: Address?)
